package com.galvizo.ui;

import android.webkit.WebView;

import cn.galvizo.MainController;
import cn.galvizo.data.DataHeader;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlockGoods;
import cn.galvizo.ui.BaseWebPageClient;
import cn.galvizo.ui.PageLoadListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class SwWebViewClient extends BaseWebPageClient
{
	final SWWebViewPage page;

	protected SwWebViewClient(SWWebViewPage swwebviewpage)
	{
		super(swwebviewpage);
		page = swwebviewpage;
	}

	@Override
	protected final boolean handleUrl(String s){
		int i;
		
		boolean flag = false;
		if(s == null){
			return false;
		}

		if(s.startsWith("objc://callExt")){
			if(s.contains("objc://callExt?gotologin")){
				CStock.currentInstance.openLogin((byte) 0, page.loginTarget);
				return true;	
			}else{
				try {
					i = s.indexOf("?");
					if (i < s.length() && i > 0) {
						// The query after '?' is split on '&' into two integers and two
						// URL-decoded strings. For example, ?1&2&buy&600000 calls submitOrder(1,
						// 2, "buy", "600000"). A missing or non-numeric part throws, is caught,
						// and false is returned.
						String t[] = s.substring(i + 1).split("&");
						int par1 = Integer.valueOf(t[0]);
						int par2 = Integer.valueOf(t[1]);
						String type = URLDecoder.decode(t[2], "utf-8");
						String code = URLDecoder.decode(t[3], "utf-8");
						page.submitOrder(par1, par2, type, code);
                        flag = true;
                        return flag;
					}
					return flag;
				} catch (UnsupportedEncodingException | RuntimeException exception) {
					exception.printStackTrace();
				}
			}
			
		}else if(s.startsWith("showgoods:")){
			try {
				// The whole URL is decoded first. The text after the first ':' is then split on
				// '|' into a numeric code and a name, as in showgoods:1001|Name.
				s = URLDecoder.decode(s, "utf-8");
				
				i = s.indexOf(":");
                if (i < s.length() && i > 0) {
                    flag = true;
                    String codeasdsa[] = s.substring(i + 1).trim().split("[|]");
                    int code = Integer.valueOf(codeasdsa[0]);
                    String name = codeasdsa[1];
                    DataHeader header = new DataHeader(code, name);
                    // A goods page is created for the parsed header, loaded with it, and shown
                    // through the main controller.
                    CBlockGoods goods = page.createGoodsPager(page);
                    goods.onDataLoaded(header);
                    MainController.instance.showContent(goods);
                    return flag;
                }
			} catch (UnsupportedEncodingException | RuntimeException e1) {
				e1.printStackTrace();
			} 
		}else{
			return super.handleUrl(s);
		}
		return flag;
		
	}
	
	@Override
	public final void onPageFinished(WebView webview, String s){
		super.onPageFinished(webview, s);
		if(page.pageLoadListener != null){
			PageLoadListener listener = page.pageLoadListener;
		}
	}
}
