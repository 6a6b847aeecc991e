package cn.galvizo.ui.system;

import cn.galvizo.callback.ResultCallback;

final class SuggestSubmitCallback implements ResultCallback {
   final CBlockSuggest suggest;

   SuggestSubmitCallback(CBlockSuggest suggest) {
      this.suggest = suggest;
   }

   /**
    * "0" (or no answer at all) means failure and "1" means success. Any other result is shown to
    * the user as-is.
    */
   public final void onResult(String result) {
      this.suggest.dismissProgress();
      if(result == null || result.equals("0")) {
         this.suggest.showDialog("提示", "提交失败，请稍后再试！", "确定");
      } else if(result.equals("1")) {
         this.suggest.showDialog("提示", "提交成功！感谢您的建议，我们会尽快处理！", "确定");
      } else {
         this.suggest.showDialog("提示", result, "确定");
      }

   }
}
