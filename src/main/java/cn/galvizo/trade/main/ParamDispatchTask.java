/*
 * Turns the block's pendingQuery into a ValueMap keyed by field codes and applies it to a page
 * control one second later. Pairs without "=" are skipped, as are names whose code is zero or
 * less. E.g. "a=1&b" can keep only a, since b has no "=". A null control or query stops it before
 * parsing.
 */
package cn.galvizo.trade.main;

import android.os.Handler;

import cn.galvizo.trade.access.ValueMap;
import cn.galvizo.trade.ctrls.ui.EmClassCtrl;
import cn.galvizo.trade.ids.FieldCodes;

final class ParamDispatchTask
  implements Runnable
{
  final CTrade owner;
  private final EmClassCtrl ctrl;

  ParamDispatchTask(CTrade owner, EmClassCtrl ctrlRef)
  {
    this.owner = owner;
    this.ctrl = ctrlRef;
  }

  @Override
  public final void run() {
    if ((this.ctrl == null) || (this.owner.pendingQuery == null)) {
      return;
    }
    // Query has the form "name=value&name=value"; names are mapped to field codes.
    String[] arrayOfString = this.owner.pendingQuery.split("\\&");
    String str1 = this.owner.pendingQuery;
    final ValueMap localValueMap = new ValueMap();
    if ((arrayOfString != null) && (arrayOfString.length > 0))
    {
      for (int i = 0; i < arrayOfString.length; i++) {
        int j = arrayOfString[i].indexOf("=");
        if (j == -1)
          continue;
        int k = FieldCodes.toInt(arrayOfString[i].substring(0, j));
        String str2 = arrayOfString[i].substring(j + 1);
        if (k <= 0)
          continue;
        localValueMap.put(k, str2);
      }
    }

    // The new Handler binds to the looper of the thread running this task, which is handler2's,
    // since initPopup posts the task there.
    new Handler().postDelayed(new DelayedParamApply(this.ctrl, localValueMap), 1000L);
  }
}
