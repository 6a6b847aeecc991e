/*
 * Drives the start screen by picking the quote server, reading start-up configuration and running
 * a progress thread. The configuration JSON, from a start request or from the bundled raw list, is
 * split by four parsers into static StockUtils fields and CStock.currentInstance: server list,
 * update info, mobile numbers and an ad node. onAttachPages builds the views and calls
 * initServers, which either picks a known host or parses the bundled list; buildRegisterUrl then
 * starts a StartProgressRunnable thread with a fresh handler4. The start request runs through
 * onErorrOpenProgram and onSuccessOpenProgram. An empty reply rotates serverIndex and retries, and
 * after three retries or unreadable JSON the chain falls back to initServers.
 */
package com.galvizo.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galvizo.MainController;
import cn.galvizo.StateHolder;
import cn.galvizo.StockUtils;
import cn.galvizo.net.http.NetRequest;
import cn.galvizo.net.http.queue.RequestQueue;
import cn.galvizo.data.StockQuote;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlockWelcome;

import com.zygj.stock.R;

import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SWStartPage extends CBlockWelcome {
	
	protected Handler handler4 = null;
	/**
	 * Counts failed start requests in onErorrOpenProgram. Three retries are allowed before the
	 * fallback to initServers, and any non-empty reply resets the count to 0.
	 */
	private int retryCount = 0;
	protected int lastProgress = 0;
	protected int progress = 0;
	/**
	 * Full scale of progressBar2; releaseViews sets progress one short of it, at 99.
	 */
	protected int progressMax = 100;
	protected ProgressBar progressBar2 = null;
	protected TextView hintView = null;
	/**
	 * Set while a progress run is active. onStartDone clears it, and onAttachPages starts a run
	 * only when it is null.
	 */
	protected Thread loadThread = null;
	
	boolean started = false;

    public SWStartPage(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public SWStartPage(Context context) {
        super(context);
    }
	
	/***
	 * 解释update节点的文字信息
	 * @param root
	 */
    private void parseUpdate(JSONObject root) {
		// Fields left out of the update node keep their defaults: empty strings, and forced false.
		if (root != null) {
			String version = "";//升级信息(升级的版本号)
			String url = "";//升级信息(地址)
			boolean forceUpdate = false;//升级信息(是否强制)
			String msg = "";//升级信息(提示内容)
			// updateInfo is created on demand so the values read below have somewhere to go.
			if (CStock.currentInstance != null && CStock.currentInstance.updateInfo==null) {
				CStock.currentInstance.updateInfo = new StateHolder();
			}
			try {
				JSONObject json2 = null;
				if (root.has("update")) {
					json2 = root.getJSONObject("update");
				}
				if (json2 != null) {
					if (json2.has("version")) {
						version = json2.getString("version");
					}
					if (json2.has("url")) {
						url = json2.getString("url");
					}
					if (json2.has("forced")) {
						forceUpdate = json2.getBoolean("forced");
					}
					if (json2.has("msg")) {
						msg = json2.getString("msg");
					}
					if (CStock.currentInstance!=null && CStock.currentInstance.updateInfo!=null) {
						try {
							// A version that is not a whole number is only logged. total keeps its
							// previous value, while url and msg are still stored.
							CStock.currentInstance.updateInfo.total = Integer.parseInt(version);
						} catch (NumberFormatException e) {
							System.out.println("升级版本号格式有误!" + e.getMessage());
						}
						CStock.currentInstance.updateInfo.label = url;
						CStock.currentInstance.updateInfo.text = msg;
					}
					if (forceUpdate) {//强制升级
						// Both the forced and the optional path act only when
						// StockUtils.isPortrait is false; otherwise the update data is stored and
						// nothing else happens.
						if (!StockUtils.isPortrait) {
							if (CStock.currentInstance!=null && CStock.currentInstance.updateInfo!=null) {
								CStock.currentInstance.updateInfo.flag = true;
							}
							if (MainController.instance != null && CStock.currentInstance != null ) {
								StockUtils.isLoginPending = true;
								MainController.instance.checkUpdate();
							}
						}
					} else {//非强制升级
						if (!StockUtils.isPortrait) {
							if (CStock.currentInstance!=null && CStock.currentInstance.updateInfo!=null) {
								CStock.currentInstance.updateInfo.flag = false;
							}
							if (CStock.currentInstance != null) {
								CStock.currentInstance.loadUrlCache();
							}
							// Times a TCP connect to each alternate host and makes the quickest
							// one the quote server.
							long startTime = System.currentTimeMillis();
							long[] times = null;
							long[] times2 = null;
							int firstIndex = -1;
							if (StockUtils.altHosts!=null && StockUtils.altHosts.length>0) {
								times = new long[StockUtils.altHosts.length];
								times2 = new long[StockUtils.altHosts.length];
								for (int i=0;i<StockUtils.altHosts.length;i++) {
									Socket socket = null;
									String host = "";
									String port = "";
									if (StockUtils.altHosts[i] != null) {
										String serv = "";
										if (StockUtils.altHosts[i].contains("http://")) {
											serv = StockUtils.altHosts[i].substring("http://".length());
										}
										int colonIdx = -1;
										if (!serv.equals("")) {
											if (serv.contains(":")) {
												colonIdx = serv.indexOf(":");
											}
										} else {
											if (StockUtils.altHosts[i].contains(":")) {
												colonIdx = StockUtils.altHosts[i].indexOf(":");
											}
										}
										if (colonIdx != -1) {
											if (!serv.equals("")) {
												port = serv.substring(colonIdx+1);
												host = serv.substring(0, colonIdx);
											} else {
												host = StockUtils.altHosts[i].substring(0, colonIdx);
												port = StockUtils.altHosts[i].substring(colonIdx+1);
											}
										} else {
											host = StockUtils.altHosts[i];
										}
										startTime = System.currentTimeMillis();
										try {
											// The Socket constructor connects before it returns,
											// so the elapsed time is the connect time. A refused
											// or unknown host throws and lands in the catch.
											socket = new Socket(host, Integer.parseInt(port));
							                if (socket.isConnected()) {
							                	times[i] = times2[i] = System.currentTimeMillis() - startTime;//记录某个站点连接所用的时间
							                }
										} catch (Exception e) {
											times[i] = times2[i] = Long.MAX_VALUE;
											System.out.println("测速socket联接出错!" + e.getMessage());
										}
										try {
							            	if (socket != null) socket.close();
							            } catch(Exception e) {
							            	System.out.println("测速socket联接关闭出错!" + e.getMessage());
							            }
						            }
								}
								// times2 is sorted while times keeps host order, and the loop
								// finds which host holds the smallest time. Example: times {120,
								// MAX, 80} sorts to {80, 120, MAX}, so firstIndex is 2. On a tie
								// the last matching host wins. If every host failed, all times are
								// MAX and the last host is chosen.
								Arrays.sort(times2);
								for (int i=0;i<times.length;i++) {
									if (times2[0] == times[i]) {
										firstIndex = i;
									}
								}
							}
							// firstIndex stays -1 only when there are no alternate hosts, and then
							// the fallback below has nothing to pick either.
							if (firstIndex!=-1) {
								if (StockUtils.altHosts!=null && StockUtils.altHosts.length>firstIndex) {
									StockUtils.quoteServerAddr = StockUtils.altHosts[firstIndex];
								}
							} else {
								if (StockUtils.altHosts!=null && StockUtils.altHosts.length>0) {
									StockUtils.quoteServerAddr = StockUtils.altHosts[0];
								}
							}
							// Starts a fresh progress run before checkUpdate is called with login
							// pending.
							buildRegisterUrl();
							if (MainController.instance != null && CStock.currentInstance != null) {
								if (CStock.currentInstance != null && CStock.currentInstance.updateInfo!=null) {
									CStock.currentInstance.updateInfo.flag = false;
								}
								StockUtils.isLoginPending = true;
								MainController.instance.checkUpdate();
							}
						}
					} 
            	}
            } catch(Exception e) {
            	System.out.println("解释升级内容出错!" + e.getMessage());
            }
		}  
	}
	
	/**
	 * 解释severlist节点的文字信息
	 * @param root 整个JSONObject对象
	 */
	private static void parseServerList(JSONObject root) {
		if (root != null) {
			JSONArray json2 = null;
			try {
				if (root.has("serverlist")) {
					json2 = root.getJSONArray("serverlist");
				}
				// An empty or absent serverlist leaves the stored list as it was; only a non-empty
				// one clears and refills it.
				if (json2 != null && json2.length()>0) {
					if (CStock.currentInstance!=null && CStock.currentInstance.serverList==null) {
						CStock.currentInstance.serverList = new ArrayList<StockQuote>();
					}
					if (CStock.currentInstance!=null && CStock.currentInstance.serverList!=null) {
						CStock.currentInstance.serverList.clear();
					}
					// These are declared outside the loop, so a key missing from one entry keeps
					// the value from the entry before it.
					String lbName = null,lbIp = null,infoName = null,infoIp = null,tradeName = null,tradeIp = null,dsIp = null;
					for (int i = 0; i < json2.length(); i++) {
				    	JSONObject json3 = json2.getJSONObject(i);
				    	if (json3!=null) {
				    		if (json3.has("lbname")) {
				    			lbName = json3.getString("lbname");
				    		}
				    		if (json3.has("lbip")) {
				    			lbIp = json3.getString("lbip");
				    		}
				    		if (json3.has("infoname")) {
				    			infoName = json3.getString("infoname");
				    		}
				    		if (json3.has("infoip")) {
				    			infoIp = json3.getString("infoip");
				    		}
				    		if (json3.has("tradename")) {
				    			tradeName = json3.getString("tradename");
				    		}
				    		if (json3.has("tradeip")) {
				    			tradeIp = json3.getString("tradeip");
				    		}
				    		if (json3.has("dsip")) {
				    			dsIp = json3.getString("dsip");
				    		}
				    		// The server fields go into StockQuote slots: lbname as name, lbip as
				    		// code, infoname as market, infoip as price, dsip as timeAlt,
				    		// tradename as change and tradeip as time.
				    		StockQuote server = new StockQuote();
				    		server.setName(lbName);
				    		server.setCode(lbIp);
				    		server.setMarket(infoName);
				    		server.setPrice(infoIp);
				    		server.setTimeAlt(dsIp);
				    		server.setChange(tradeName);
				    		server.setTime(tradeIp);
				    		if (CStock.currentInstance!=null && CStock.currentInstance.serverList!=null) {
					    		CStock.currentInstance.serverList.add(server);
				    		}
				        }
				        
					}
					
					// The three saves run only when at least one server was read.
					if (CStock.currentInstance!=null && CStock.currentInstance.serverList!=null && CStock.currentInstance.serverList.size() > 0) {
						CStock.currentInstance.saveAllUrls(CStock.currentInstance.serverList);
						CStock.currentInstance.saveLbUrls(CStock.currentInstance.serverList);
						CStock.currentInstance.saveInfoUrls(CStock.currentInstance.serverList);
		            }
				}
            } catch(Exception e) {
            	System.out.println("解释severList内容出错!" + e.getMessage());
            }
		}
	}
	
	/**
	 * 解释mobile节点的文字信息
	 * @param root
	 */
	private static void parseMobileNumbers(JSONObject root) {
		if (root != null) {
			JSONArray json2 = null;
			try {
				if (root.has("mobile")) {
					json2 = root.getJSONArray("mobile");
				}
				if (json2 != null && json2.length()>0) {
					if (CStock.currentInstance!=null && CStock.currentInstance.mobileList==null) {
						CStock.currentInstance.mobileList = new Vector<HashMap<String,String>>();
					}
					if (CStock.currentInstance!=null && CStock.currentInstance.mobileList!=null) {
						CStock.currentInstance.mobileList.clear();
					}
					String allMsg = "";
					for (int i = 0; i < json2.length(); i++) {
						JSONObject json3 = null;
						HashMap<String,String> temp = new HashMap<String,String>();
						// Unlike the server list, each entry here starts with an empty name,
						// number and msg.
						String nameDesc = "",number = "",msg = "";
				    	json3 = json2.getJSONObject(i);
				    	if (json3!=null) {
				    		
				    		if (json3.has("name")) {
				    			nameDesc = json3.getString("name");
				    		}
				    		if (json3.has("number")) {
				    			number = json3.getString("number");
				    		}
				    		if (json3.has("msg")) {
				    			msg = json3.getString("msg");
				    		}
				    		// Each entry adds name:number*msg/q, so two entries n1/p1/m1 and
				    		// n2/p2/m2 give "n1:p1*m1/qn2:p2*m2/q". This packed string, not the
				    		// map list, is what goes to saveMobiles.
				    		allMsg += nameDesc + ":" + number + "*" + msg + "/q";
				    		temp.put("name", nameDesc);
				    		temp.put("number", number);
				    		temp.put("msg", msg);
				    		if (CStock.currentInstance!=null && CStock.currentInstance.mobileList!=null) {
					    		CStock.currentInstance.mobileList.add(temp);
				    		}
				        }
				    }
					if (CStock.currentInstance!=null && !allMsg.equals("")) {
						CStock.currentInstance.saveMobiles(allMsg);
					}
				}
            } catch(Exception e) {
            	System.out.println("解释通讯号内容出错!" + e.getMessage());
            }
		}
	}
	
	/***
	 * 解释ad节点的文字信息
	 * @param root 整个JSONObject对象
	 */
	private static void parseAd(JSONObject root) {
		if (root != null) {
			JSONObject json2 = null;
			try {
				// getJSONObject throws when there is no ad node, so a reply without one is only
				// logged by the catch below.
				json2 = root.getJSONObject("ad");
				if (json2 != null) {
					String tempTime = "";
					if (json2.has("updateTime")) {
						tempTime = json2.getString("updateTime");
					}
					
					String adList = "";
					String[] adLists = null;
					if (json2.has("images")) {
						adList = json2.getString("images");
						// The images value is comma-separated: "a.jpg,b.jpg" splits into two
						// names.
						adLists = adList.split(",");
					}
            	}
            } catch(Exception e) {
            	System.out.println("解释开机图片内容出错!" + e.getMessage());
            }
		}
	}
	
	/***
	 * 创建注册页并显示
	 */
	public static void scheduleFinish() {
		// The page is built from a frame layout and the register layout, and is shown as the
		// current content.
		SWRegisterPage block = (SWRegisterPage) createView(R.layout.cstock_frame_nomenuscroll, R.layout.sywg_register_page);
		MainController.instance.showContent(block);
	}

    private String readLocalServerList() {
    	String error = "";
        try {
            // Reads the whole bundled server list into one buffer sized by available() and decodes
            // it as UTF-8. Any failure returns the empty string, which initServers treats as
            // nothing to parse.
            InputStream in = getResources().openRawResource(com.zygj.stock.R.raw.zyserverlist);
            int length = in.available();
            byte [] buffer = new byte[length];
            in.read(buffer);
            error = EncodingUtils.getString(buffer, "utf-8");
            in.close();
            return error;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return error;    
    }
    
    
    /***
	 * 选定行情服务器地址,没有站点列表时解释本地的severList,app_upgrade,Mobile,Ad
	 */
	private void initServers(){
		if(CStock.currentInstance != null)CStock.currentInstance.loadUrlCache();
		// With no known hosts, the bundled list is parsed the same way as a server reply, and the
		// method returns without choosing a host itself. A host is chosen only if parseUpdate
		// takes its non-forced path.
		if(StockUtils.altHosts == null || StockUtils.altHosts.length <= 0){			
			String errorMsg = readLocalServerList();
			if(errorMsg != null && errorMsg.length() > 0){
				try {
		        	JSONObject jSONObject = new JSONObject(errorMsg);
		            if (jSONObject.has("slversion")) {
		            	StockUtils.volumeText = jSONObject.getString("slversion");
		            }
		            if (jSONObject.has("channelversion")) {
		            	StockUtils.amountText = jSONObject.getString("channelversion");
		            }
		            if (CStock.currentInstance != null) {
		            	CStock.currentInstance.saveVersion();
		            }
		            parseServerList(jSONObject);//解释severList内容
		            parseUpdate(jSONObject);//解释升级内容
		            parseMobileNumbers(jSONObject);//解释通讯号内容
		            parseAd(jSONObject);//解释图片相关的内容
		        } catch (Exception e) {
		        	System.out.println("解释本地文件站点列表出错!" + "");
		        }
			}
			return;
		}
		// A valid serverIndex picks that host and -1 picks the first host; any other out-of-range
		// index leaves quoteServerAddr unchanged. Either way, a progress run is started
		// afterwards.
		if (StockUtils.serverIndex>=0 && StockUtils.altHosts!=null && StockUtils.altHosts.length>StockUtils.serverIndex) {
			StockUtils.quoteServerAddr = StockUtils.altHosts[StockUtils.serverIndex];
		} else {
			if (StockUtils.serverIndex == -1) {
				StockUtils.quoteServerAddr = StockUtils.altHosts[0];
			}
		}
		buildRegisterUrl();
	}
	
	/**
	 * Runs once CStock has put the page in place: builds its views, chooses the quote server (from
	 * the known hosts, or from the bundled list when none is known) and starts the progress run,
	 * which starts the login at 25 %.
	 */
	public final void onAttachPages() {
		initViews();
		initServers();
		// initServers may already have started a run through buildRegisterUrl; this starts one
		// only when it did not.
		if (loadThread == null) {
			buildRegisterUrl();
		}
	}

	/** Logs in over the quote socket; the reply goes through the block's login handling. */
	public final void startLogin() {
		stopped = false;
		connectPending = true;
		startSocket();
	}

	/** The start run is over: the bar shows full. */
	public final void onStartDone() {
		if (progressBar2 != null) {
			progressBar2.setProgress(progressMax);
		}
		// Clearing loadThread tells onAttachPages and releaseViews that no run is active.
		loadThread = null;
	}

	public final void getUrlForType(int version){
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = version;	
		// handler4 exists only after buildRegisterUrl has run, so this must not be called before
		// that. The handler gets what = 1 with the version in arg1.
		handler4.sendMessage(msg);
	}
    
    @Override
    public final boolean isConfigured() {
        return true;
    }
    
	@Override
	public final void releaseViews() {
		if (loadThread != null) {
			// With a run active, progress jumps to 99, one short of progressMax, before the views
			// are released.
			progress = progressMax-1;
		}
		super.releaseViews();
	}
	
	/**
	 * The empty body keeps the parent's popup set-up from running on this page.
	 */
	@Override
	protected final void initPopup() {
	}
	
	@Override
	public final void buildRegisterUrl() {
		super.buildRegisterUrl();
		progressBar2 = (ProgressBar)findViewById(R.id.sywg_start_progressbar);
		hintView = (TextView)findViewById(R.id.sywg_start_tv_hint);
		
		// Every call replaces handler4 and the loadThread reference and starts a new
		// StartProgressRunnable thread; after the resets above, both null checks always pass.
		if (handler4 != null) {
			handler4 = null;
		}
		if (handler4 == null) {
			handler4 = new StartPageHandler(this);
		}
		
		if (loadThread!=null) {
			loadThread = null;
		}
		if (loadThread == null) {
			StartProgressRunnable run = new StartProgressRunnable(this);
			loadThread = new Thread(run);
			loadThread.start();
		}
	}
	
	public void onErorrOpenProgram(NetRequest request) {
		// retryCount values 0, 1 and 2 each send one more request; at 3 the chain ends in
		// initServers.
		if (retryCount<3) {
			retryCount++;
			if (CStock.currentInstance != null) {
				CStock.currentInstance.loadFirstFixed();
			}
			if (CStock.currentInstance != null) {
				CStock.currentInstance.loadVersion();
			}
			String openProgramUrl = "";
			// The first failure resends to the current serverUrl and saves the flag. Every later
			// failure first switches serverUrl to the backup at serverIndex, or to the first
			// backup when the index is out of range.
			if (!StockUtils.isAutoRefresh) {
				StockUtils.isAutoRefresh = true;
				if (CStock.currentInstance != null) {
					CStock.currentInstance.saveFristFixed(StockUtils.isAutoRefresh);
				}
				openProgramUrl = StockUtils.serverUrl + "/info/start.ashx?platform=10&clientversion=v1.1.2&slversion="
						+ StockUtils.volumeText + "&channelversion=" + StockUtils.amountText
						+ "&adtime=201201011325";
			} else {
				if (CStock.currentInstance != null) {
					CStock.currentInstance.loadInfoUrls();
				}
				//非第一次请求的备份服务器策略(更新serverUrl)
				if (StockUtils.backupUrls!=null && StockUtils.backupUrls.length>0) {
					if (StockUtils.serverIndex>=0 && StockUtils.backupUrls.length>StockUtils.serverIndex) {
						StockUtils.serverUrl = StockUtils.backupUrls[StockUtils.serverIndex];
					} else { 
						StockUtils.serverUrl = StockUtils.backupUrls[0];
					}
				}
				if (StockUtils.serverUrl.indexOf("http://") != -1) {
					openProgramUrl = StockUtils.serverUrl + "/info/start.ashx?platform=10&clientversion=v1.1.2&slversion="
					+ StockUtils.volumeText + "&channelversion=" + StockUtils.amountText
					+ "&adtime=201201011325";
				} else {
					openProgramUrl = StockUtils.serverUrl + "/info/start.ashx?platform=10&clientversion=v1.1.2&slversion="
							+ StockUtils.volumeText + "&channelversion=" + StockUtils.amountText
							+ "&adtime=201201011325";
				}
			}
			NetRequest req = new NetRequest();
			req.setUrl(openProgramUrl);
			req.setSuccessCallback(this, "onSuccessOpenProgram");
			req.setErrorCallback(this, "onErorrOpenProgram");
			// Queued requests are dropped before the retry is added. The callbacks are given by
			// name, so these strings must match the methods in this class.
			RequestQueue.getInstance().cancelAll();
			RequestQueue.getInstance().add(req);
		} else {
			this.initServers();
		}
	}
    
	public void onSuccessOpenProgram(NetRequest request)  {
		if (request!= null) {
			if (request != null) {
				String response = (String) request.getResult();
				// An empty reply moves serverIndex to the next backup, wrapping to 0 past the end,
				// and then counts as a failure. Example: with three backups, index 2 becomes 3 and
				// wraps to 0. Index -1 is not advanced and stays -1, which onErorrOpenProgram
				// reads as the first backup.
				if (response.equals("")) {//接口没有返回数据,更换下当前的serverUrl
					if (StockUtils.backupUrls!=null && StockUtils.backupUrls.length>0) {
						if (StockUtils.serverIndex>=0 && StockUtils.backupUrls.length>StockUtils.serverIndex) {
							StockUtils.serverIndex++;
						}
						if (StockUtils.backupUrls.length <= StockUtils.serverIndex) {
							StockUtils.serverIndex = 0;
						}
					}
					onErorrOpenProgram(request);
					return;
				}
				// Any non-empty reply resets the retry budget, even if parsing fails afterwards.
				retryCount = 0;
				try {
		        	JSONObject jSONObject = new JSONObject(response);
		            // Both version values are stored before saveVersion is called and before the
		            // four parsers run.
		            if (jSONObject.has("slversion")) {
		            	StockUtils.volumeText = jSONObject.getString("slversion");
		            }
		            if (jSONObject.has("channelversion")) {
		            	StockUtils.amountText = jSONObject.getString("channelversion");
		            }
		            if (CStock.currentInstance != null) {
		            	CStock.currentInstance.saveVersion();
		            }
		            
		            parseServerList(jSONObject);//解释severList内容
		            parseUpdate(jSONObject);//解释升级内容
		            parseMobileNumbers(jSONObject);//解释通讯号内容
		            parseAd(jSONObject);//解释图片相关的内容
		        } catch (Exception e) {
		        	System.out.println("解释图片,severlist,开机图片等出错!或者是wap代理出问题了,但是得让用户能登录的上去!");
		        	// A reply that is not valid JSON falls back to initServers, which uses the
		        	// known hosts or the bundled list.
		        	this.initServers();
		        }
		    }
		}
	}

}
