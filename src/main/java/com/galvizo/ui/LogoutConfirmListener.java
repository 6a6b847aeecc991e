/*
 * Logs the user out when the confirm button is pressed. It resets shared StockUtils state, empties
 * the watch lists and saves them so the empty lists are what persists, and tears down any trade
 * session along with its stored login record. The app then restarts from the loading start page
 * with a fresh socket. The steps run in this order, so the start page opens only after the old
 * session state has been cleared.
 */
package com.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.MainController;
import cn.galvizo.level2.CStock;
import cn.galvizo.trade.main.CTrade;
import cn.galvizo.trade.storage.RecordStore;
import cn.galvizo.ui.CBlockReadZXG;

import com.zygj.stock.R;

final class LogoutConfirmListener
	implements android.content.DialogInterface.OnClickListener
{
	final SwCBlockRegisterInfo registerInfo;

	LogoutConfirmListener(SwCBlockRegisterInfo swcblockregisterinfo)
	{
		registerInfo = swcblockregisterinfo;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		cn.galvizo.StockUtils.priceText = "";
		cn.galvizo.StockUtils.isPortrait = false;
		cn.galvizo.StockUtils.capabilityFlags = 0;
		cn.galvizo.StockUtils.flags = 2;
		cn.galvizo.StockUtils.isLoaded = true;
		if(CStock.currentInstance != null){
			CStock.currentInstance.saveSettings();
		}
		CBlockReadZXG.zxgLoaded = false;
		if(cn.galvizo.StockUtils.indexNameList != null){
			cn.galvizo.StockUtils.indexNameList.removeAllElements();
		}	
		// The code list and the name list are both saved from the same emptied vector, so each key
		// holds an empty list after logout; the ZJ pair below is handled the same way.
		if(CStock.currentInstance != null){
			//保存自选股到本地
			CStock.currentInstance.saveGoodsList("ZXG", cn.galvizo.StockUtils.indexNameList);	
			CStock.currentInstance.saveGoodsList("ZXGNAME", cn.galvizo.StockUtils.indexNameList);	
			if(cn.galvizo.StockUtils.zjNameList != null){
				cn.galvizo.StockUtils.zjNameList.removeAllElements();
			}	
			CStock.currentInstance.saveGoodsList("ZJ", cn.galvizo.StockUtils.zjNameList);	
			CStock.currentInstance.saveGoodsList("ZJNAME", cn.galvizo.StockUtils.zjNameList);	
		}		
		if(CTrade.instance != null){
			if(CTrade.mainCtrl != null){
				CTrade.mainCtrl = null;
			}	
			try
			{
				// The stored trade login is deleted. A failure here is only logged, so the rest of
				// the logout still runs.
				RecordStore.open(CTrade.instance.getContext(), "trade_info", "trade_custom_info").deleteRecord("login");
			}
			catch (Exception localException2)
			{
				System.out.println("dbg>>>>删去交易中的存储信息出错!");
			}	
			CTrade.instance.resetState();
			// Nulling the instance after resetState makes later checks like the one above see no
			// trade session.
			CTrade.instance = null;
		}		
		cn.galvizo.StockUtils.initIndicators();
		cn.galvizo.StockUtils.isRefreshing = true;
		registerInfo.getStock().onLogout();
		// A controller is built only when none exists and a stock activity is present to give it.
		if((CStock.blockNavigator == null) && (CStock.currentInstance != null)){
			CStock.blockNavigator = new MainController(CStock.currentInstance);
		}		
		SWStartPage startPage = (SWStartPage)MainController.inflateBlock(R.layout.cstock_frame_no_menuscroll_title, R.layout.sywg_start_loading);
		MainController.instance.currentBlock = startPage;
		startPage.startSocket();
	}
}
