/*
 * Binds the push service if needed, registers the block for alerts, hides the progress dialog,
 * requests index info, marks StockUtils loaded, saves settings and refreshes the widget. When
 * CBlock.isInStockPage() holds in portrait and CStock.pageLayout is pending, it builds and
 * attaches that page and makes it MainController's current block. Otherwise it ends startup:
 * StockUtils.apnId, the flags and the block's type decide whether the stored server message is
 * forwarded, or a login toast or dialog is shown. The watch list is saved last, except on branches
 * that return early.
 */
package cn.galvizo.ui;

import cn.galvizo.MainController;
import cn.galvizo.StockUtils;
import cn.galvizo.data.DataHeader;
import cn.galvizo.data.InfoItem;
import cn.galvizo.data.NewsEntry;
import cn.galvizo.level2.CStock;

import com.galvizo.ui.SWRegisterPage;
import com.galvizo.ui.SWStartPage;
import com.zygj.stock.R;

final class PageLoadRunnable implements Runnable {
	final CBlock block;
	
	private final int index;
	private final String text;
	private final String message;
	private final short shortValue;
	
	PageLoadRunnable(CBlock cBlock, int i, String s, short v, String m) {
		this.block = cBlock;
		this.index = i;
		this.text = s;
		this.shortValue = v;
		this.message = m;
	}

	public final void run() {			
		// Binds push only in portrait and only when not yet bound, so repeated runs do not bind
		// twice.
		if (CStock.currentInstance != null &&
			StockUtils.isPortrait &&
			!CStock.currentInstance.serviceBound)
			CStock.currentInstance.bindPushService();
		
		CBlock.registerAlert(block);
		
		if (block.progressDialog != null)
			block.progressDialog.dismiss();
    					
		MainController.instance.requestIndexInfo(block.getContext());
		StockUtils.isLoaded = true;
                	    				
		block.getStock().saveSettings();
		  															
		block.refreshWidget();
		
    	// A pageLayout of 0 skips page building and goes to the startup branch instead.
    	if (CBlock.isInStockPage() &&
    			StockUtils.isPortrait &&
    			CStock.pageLayout != 0) {
    		CBlock.resetStockFlag();    		
    		    		
    		if (CStock.pageLayout == R.layout.cstock_goods_group) {
       			CBlockPager rs = 
    				(CBlockPager)CBlock.inflateLayout(R.layout.cstock_goods_group);
    			
    			if (MainController.instance != null)
    				MainController.instance.currentBlock = rs;
    			
    			if (rs.contentFrame != null) {
    				rs.initViews();
    			
    				rs.setParentBlock((CBlock) null);
    			}
    			
    			DataHeader data = new DataHeader(
        				CStock.currentInstance.goodsId, 
        				CStock.currentInstance.goodsName);
        	  
        		rs.onDataLoaded(data);
    			
        		if (rs != null) {
        			// requestId selects the sub-page. Equal to loginStep, it shows page 0 with the
        			// current-money chart; equal to lastError, page 1 with the history chart; any
        			// other value falls back to page 0.
        			if (StockUtils.requestId == 
        				StockUtils.loginStep) {        				    				
        				CBlockPicCur v = 
            				(CBlockPicCur)rs.findView(R.id.c_flipperpiccurmoney);
        				if (v != null) {
        					v.setBlockAndType(null, true);
        		
        					v.autoFocus = false;
        				}
        	        	
            			rs.showPage(0, false);
            			block.setupPager(rs);
					}
        			else if (StockUtils.requestId == 
        				StockUtils.lastError) {
        				CBlockPicHis fh = 
            				(CBlockPicHis)rs.findView(R.id.c_blockpichis);
        				
        				if (block.isDataReady()) {
        					fh.setBlockAndType((CBlock) null, StockUtils.sendLevel);
        					fh.mode = 1;
        				}
        				else {
        					fh.setBlockAndType((CBlock) null, StockUtils.recvLevel);
        					fh.mode = 1;
        				}
            			
            			rs.showPage(1, false);
        			}
        			else {
        				CBlockPicCur v = 
            				(CBlockPicCur)rs.findView(R.id.c_flipperpiccurmoney);
            			v.setBlockAndType(null, true);
            		
    					v.autoFocus = false;
    					
    					rs.showPage(0, false);    				
    					block.setupPager(rs);
        			}
            	}
        		CBlock.attachView(rs);
    		}
    		else if(CStock.pageLayout == R.layout.cstock_addzxg){
    			CBlockAddZXG addZXG = (CBlockAddZXG)CBlock.inflateLayout(R.layout.cstock_addzxg);
    			MainController.instance.currentBlock = addZXG;
    			addZXG.stopped = true;  
    			CBlock.attachView(addZXG);
    		}
    		else if (CStock.pageLayout == R.layout.cstock_info){
    			CBlockInfo info = (CBlockInfo)CBlock.inflateLayout(R.layout.cstock_info);
    			info.parentBlock = null;
    			info.viewIndex = 2;
    			MainController.instance.currentBlock = info;
    			CBlock.attachView(info);
    			info.selectMenuItem(info.newsTab);
    		}else if(CStock.pageLayout == R.layout.cstock_infotext_net){
    			CBlockInfoText content = (CBlockInfoText)CBlock.inflateLayout(R.layout.cstock_infotext_net);
            	content.setInfoItem(new InfoItem(CStock.currentInstance.infoMsg,CStock.currentInstance.infoUrl));
    			content.setNewsEntry(
    					new NewsEntry(CStock.currentInstance.infoUrl, "", 
    							block.getResources().getString(R.string.push_title_name), "",""));
    			content.initData();
    			
    			// Keeps the old current block as parent before replacing it; swapping these two
    			// lines would make the text page its own parent.
    			content.parentBlock = MainController.instance.currentBlock;
    			MainController.instance.currentBlock = content;
        		// Views are built only when indexOfTitle returns a negative value for this URL.
        		if(block.getStock().indexOfTitle(CStock.currentInstance.infoUrl) < 0){
        			content.buildViews();
        		}
        		
        		content.onAttachPages();
        		
        		CBlock.attachView(content);
    		}	
    		
		}
		else {
			CBlock.checkFlag();
									
			if (CBlock.canShowAd()) {
				if (StockUtils.apnId != 0) {
					// On the first registration pass (flags 0 on the register page), it sets flags
					// to 2, saves settings and returns after forwarding the message. This skips
					// the isApnSet reset and saveWatchList below.
					if (StockUtils.apnId != 0 &&
						StockUtils.flags == 0 &&
						block instanceof SWRegisterPage) {
						// set flags
						StockUtils.isPortrait = true;
						StockUtils.flags = 2;
						StockUtils.isLoaded = true;
									
						CStock st = CStock.currentInstance;							
						st.saveSettings();
						
						block.handleServerMessage(this.index, this.text, this.shortValue, this.message);
						return;
					}
					else {
						CBlock.finishStartup(block);
						
						block.handleServerMessage(this.index, this.text, this.shortValue, this.message);
					}
				}
				else {
					if (MainController.instance.currentBlock instanceof CBlockLogin) {
						MainController.instance.goBackIfLoggedIn();
					}
					else {
						CBlock.finishStartup(block);
						
						block.showLoginToast();
					}
				}
					
			} 
			else {
				// Start page with a non-empty priceText and flags below 2: stops the socket thread
				// if one runs, forwards the message and returns early.
				if (StockUtils.apnId != 0 && 
					StockUtils.priceText != null && 
					StockUtils.priceText.length() > 0 && 
					StockUtils.flags < 2 &&
					block instanceof SWStartPage) {
					if (block instanceof SWStartPage && 
						((SWStartPage)block).socketThread != null) {
						
						((SWStartPage)block).stopSocket();
					}

					block.handleServerMessage(this.index, this.text, this.shortValue, this.message);
					
					StockUtils.isApnSet = false;
		        	return;
    			} 
				else if (StockUtils.apnId != 0 && 
						StockUtils.flags == 2 &&
						block instanceof SWStartPage) {
					((SWStartPage)block).stopSocket();
					
					// With flags already at 2, the login counts as failed, and the stored text is
					// shown in a two-button confirm dialog before returning.
					block.showConfirmDialog("登录失败", this.text, 
							"匿名登录", "退出");
					
					StockUtils.isApnSet = false;
		        	return;
				}
					
				// Every remaining case ends startup, closes the block dialog and shows the login
				// toast; the message is forwarded only when apnId is non-zero.
				CBlock.finishStartup(block);
				CBlock.dismissBlockDialog();
					
				block.showLoginToast(); 
				
				if (StockUtils.apnId != 0)
					block.handleServerMessage(this.index, this.text, this.shortValue, this.message);
			}
        	
			StockUtils.isApnSet = false;
		}
		
		block.saveWatchList();
		
		block.getStock(); 
		
		CStock.doNothing();
	}
}
