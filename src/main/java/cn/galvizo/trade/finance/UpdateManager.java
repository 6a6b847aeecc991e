/*
 * Downloads update.xml from a server and parses it into update entries keyed res, theme,
 * TransBusinessEx and images. It also fills the site task list and the screen versions in CTrade.
 * updateResources calls loadUpdateList first, so the items map is current, and then compares each
 * entry. On a first run it compares against the versions of the built-in XML; on later runs it
 * compares against the record stored as updatedata in the resdata table of emstock.db. Newer
 * layout files are downloaded into CTrade's static byte fields and cached; otherwise cached bytes
 * are reloaded. One lazily built HttpClient is shared between downloads and is closed after each
 * one.
 */
package cn.galvizo.trade.finance;

import android.content.Context;
import android.util.Xml;

import cn.galvizo.trade.access.PacketDecoder;
import cn.galvizo.trade.access.ValueMap;
import cn.galvizo.trade.config.XmlConfigLoader;
import cn.galvizo.trade.ctrls.event.ImageCache;
import cn.galvizo.trade.ids.FieldCodes;
import cn.galvizo.trade.main.CTrade;
import cn.galvizo.trade.network.HttpClient;
import cn.galvizo.trade.network.NetworkUtil;
import cn.galvizo.trade.storage.ByteReader;
import cn.galvizo.trade.storage.DataWriter;
import cn.galvizo.trade.storage.RecordStore;

import com.zygj.stock.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class UpdateManager {
	/** 调试模式：版本号 */
	public static boolean verDebug = false;
	/** 调试模式：界面 */
	public static boolean uiDebug = false;
	/**
	 * Shared image cache, fetched lazily by updateResources; it receives the key and URL pairs of
	 * the images entry.
	 */
	public static ImageCache imageLoader = null;
	/**
	 * Created lazily by getInstance.
	 */
	private static UpdateManager instance = null;
	/**
	 * Filled by loadUpdateList, which clears it first; keys are the name attributes of i tags
	 * inside the selected item.
	 */
	private HashMap items = new HashMap(); // 记录各更新资源项：项目名，更新项
	/**
	 * Built on the first download and closed and nulled by close(), so a later download builds a
	 * fresh client.
	 */
	HttpClient httpClient = null;

	public static UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	// 解释项序列化数据
	private UpdateEntry parseItem(ByteReader reader) {
		UpdateEntry item = null;
		try {
			// Reads version, URL and error text in the order writeItem writes them; if any read
			// throws, null is returned rather than a partial entry.
			int ver = reader.readInt();
			String url = reader.readString();
			String error = reader.readString();
			item = new UpdateEntry(this, ver, url, error);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	// 装载缓存项，取自数据库"updatedata"，依次为 res、theme、TransBusinessEx、images
	private HashMap loadCachedItems(Context context) {
		HashMap mapItems = null;
		// Returns null when the database or the updatedata record is missing, and updateResources
		// then treats the run as a first run.
		if (RecordStore.databaseExists(context, "emstock.db")) {
			RecordStore rs = null;
			try {
				rs = RecordStore.open(context, "emstock.db", "resdata");
				byte[] data = rs.loadRecord("updatedata");
				if (data != null) {
					mapItems = new HashMap();
					// The four entries are read in the fixed order that updateResources writes
					// them.
					ByteReader res = new ByteReader("", data);
					mapItems.put("res", parseItem(res));
					mapItems.put("theme", parseItem(res));
					mapItems.put("TransBusinessEx", parseItem(res));
					mapItems.put("images", parseItem(res));
					res.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (rs != null) {
					rs.close();
				}
			}
		}
		return mapItems;
	}

	private static void writeItem(DataWriter writer,
			UpdateEntry item) {
		// Writes version, URL and error text, the layout parseItem expects; a null writer or entry
		// writes nothing.
		if (writer != null && item != null) {
			try {
				writer.writeInt(item.version);
				writer.writeString(item.url);
				writer.writeString(item.errorMessage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void saveToCache(String key, byte[] data,
			Context context) {
		// Replaces the record under key by deleting it and then saving; any exception is swallowed
		// without logging.
		if (key != null && data != null) {
			try {
				RecordStore rs = RecordStore.open(context,
						"emstock.db", "resdata");
				rs.deleteRecord(key);
				DataWriter writer = new DataWriter();
				writer = new DataWriter();
				writer.writeBytes(data);
				rs.saveRecord(key, writer.buffer.toByteArray());
				rs.close();
				writer.close();
			} catch (Exception e) {
			}
		}
	}

	private byte[] downloadFile(String urlAddr) {// 下载文件,返回bytes
		// Stays null when the URL is null, there is no Context or network, the status is not 200,
		// or an IOException occurs.
		byte[] responsebody = null;
		if (urlAddr != null) {
			try {
				HttpGet httpGet = new HttpGet(urlAddr);
				Context context = CTrade.instance.getContext();
				if (context == null
						|| NetworkUtil.isNetworkAvailable(context) == false) {
					return responsebody;
				}

				if (httpClient == null) {
					httpClient = new HttpClient(context);
				}
				HttpResponse response = httpClient.execute(httpGet);
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					return responsebody;
				}
				// Only the three layout XML files are read through PacketDecoder.readString; any
				// other URL is read as a plain text body.
				if (urlAddr.toLowerCase().contains("res.xml")
						|| urlAddr.toLowerCase().contains("theme.xml")
						|| urlAddr.toLowerCase().contains("transbusinessex.xml")) {// 下载XML
					InputStream in = response.getEntity().getContent();

					ByteArrayOutputStream responsedata = new ByteArrayOutputStream();

					int val;
					// Buffers the whole response in memory, byte by byte, before it is decoded.
					while ((val = in.read()) != -1)
						responsedata.write(val);
					PacketDecoder decoder = new PacketDecoder();
					byte[] decodebody = responsedata.toByteArray();
					byte[] extData = responsedata.toByteArray();
					ByteArrayInputStream bais = new ByteArrayInputStream(
							decodebody, 0, decodebody.length);
					DataInputStream dis = new DataInputStream(bais);
					String body = decoder.readString(dis);
					// getBytes re-encodes the decoded string with the platform default charset.
					responsebody = body.getBytes();
				} else {// 下载图片或其它
					String responseBody = HttpClient.readBody(response);
					responsebody = responseBody.getBytes();
				}
				// The client is released after a body is read, so the next call opens a new one.
				close();
			} catch (IOException e) {
			}
		}
		return responsebody;
	}

	private void close() {
		// Nulling the field makes the next downloadFile build a new client.
		if (httpClient != null) {
			httpClient.close();
			httpClient = null;
		}
	}

	private static byte[] loadFromCache(String key, Context context) {
		byte[] data = null;
		// Returns null when the database or the record is missing or the read throws; callers
		// assign that null directly to the CTrade byte fields.
		if (RecordStore.databaseExists(context, "emstock.db")) {
			RecordStore rs = null;
			try {
				rs = RecordStore.open(context, "emstock.db",
						"resdata");
				data = rs.loadRecord(key);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (rs != null) {
					rs.close();
				}
			}
		}
		return data;
	}

	// 更新界面资源
	public final String updateResources(String server, Context appContext) {
		// Returns accumulated text: the message from loadUpdateList, the errorMessage of each
		// failed entry on its own line, and any exception message.
		byte[] bt = null;
		String msg = "";

		if (imageLoader == null) {
			imageLoader = ImageCache.getInstance();
		}
		imageLoader.reloadFromDatabase();

		// fullMode true is required so that item, i and s tags fill items; with false, only the
		// debug flags, site list and screen tags are read.
		msg = loadUpdateList(server, true);
		try {
			// 缓存界面配置描述文件版本
			HashMap itemsCache = loadCachedItems(appContext);
			// Cleared here and set by any successful layout download; it decides below whether the
			// server list is saved.
			CTrade.instance.pageLoaded = false;
			// res
			// 更新config
			if (itemsCache == null) {// 无缓存记录，与本地资源版本比较
				// First run: the server version is compared with the built-in XML version. For
				// example, built-in res 3 against server 5 downloads, while 5 against 5 keeps the
				// built-in file.
				if (items.get("res") != null
						&& XmlConfigLoader.getInstance(appContext)
								.getXmlVersion(R.xml.res) < ((UpdateEntry) items
								.get("res")).version) {
					bt = downloadFile(((UpdateEntry) items.get("res")).url);
					// A null or empty body counts as failure and appends that entry's
					// errorMessage.
					if (bt != null && bt.length > 0) {
						String info = "界面版本:" + ((UpdateEntry) items.get("res")).version;
						CTrade.hideInputAndExit();
						// The bytes go both to the CTrade field and to the cache under the same
						// key, so a later run without a newer version can reload them.
						CTrade.configXmlBytes = bt;

						saveToCache("res", CTrade.configXmlBytes, appContext);
						CTrade.instance.pageLoaded = true;
					} else {
						msg += ((UpdateEntry) items.get("res")).errorMessage
								+ "\n";
					}

				}
				// theme
				// 更新theme
				if (items.get("theme") != null
						&& XmlConfigLoader.getInstance(appContext)
								.getXmlVersion(R.xml.theme) < ((UpdateEntry) items
								.get("theme")).version) {
					bt = downloadFile(((UpdateEntry) items.get("theme")).url);
					if (bt != null && bt.length > 0) {
						String info = "主题版本:" + ((UpdateEntry) items.get("theme")).version;
						CTrade.hideInputAndExit();
						CTrade.layoutXmlBytes = bt;

						saveToCache("theme", CTrade.layoutXmlBytes, appContext);
						CTrade.instance.pageLoaded = true;
					} else {
						msg += ((UpdateEntry) items.get("theme")).errorMessage
								+ "\n";
					}
				}
				// TransBusinessEx
				if (items.get("TransBusinessEx") != null
						&& XmlConfigLoader
								.getInstance(appContext).getXmlVersion(
										R.xml.transbusinessex) < ((UpdateEntry) items
								.get("TransBusinessEx")).version) {
					bt = downloadFile(((UpdateEntry) items
							.get("TransBusinessEx")).url);
					if (bt != null && bt.length > 0) {
						String info = "业务版本:"
								+ ((UpdateEntry) items
										.get("TransBusinessEx")).version;
						CTrade.hideInputAndExit();
						CTrade.styleXmlBytes = bt;
						saveToCache("TransBusinessEx", CTrade.styleXmlBytes,
								appContext);
						CTrade.instance.pageLoaded = true;
					} else {
						msg += ((UpdateEntry) items.get("TransBusinessEx")).errorMessage
								+ "\n";
					}
				}
				// images
				if (items.get("images") != null) {
					// On a first run images have no version check; every listed key and URL pair
					// is handed to the image cache.
					HashMap images = ((UpdateEntry) items.get("images")).imageUrls;
					if (images.size() > 0) {
						String info = "图片版本:"
								+ ((UpdateEntry) items.get("images")).version;
						CTrade.hideInputAndExit();
						for (Map.Entry e : (Set<Map.Entry>) images.entrySet()) {
							imageLoader.download(
									((Integer) e.getKey()).intValue(),
									(String) e.getValue());
						}
					}
				}

			} else {// 区别更新
					// res
					// 更新config
				UpdateEntry itemServer = (UpdateEntry) items.get("res");
				UpdateEntry itemCache = (UpdateEntry) itemsCache.get("res");
				// For example, server 5 against cache 4 downloads, 4 against 4 loads the cache,
				// and a missing cache entry also downloads; verDebug forces the download whatever
				// the versions.
				if (verDebug || (itemServer != null
						&& itemServer.isNewerThan(itemCache))) {
					if (itemServer != null) {
						bt = downloadFile(((UpdateEntry) items.get("res")).url);
					} else {
						bt = null;
					}
					if (bt != null && bt.length > 0) {
						String info = "界面版本:" + (itemCache != null ? String.valueOf(itemCache.version) : "") + "更新至"
								+ itemServer.version;
						CTrade.hideInputAndExit();
						CTrade.configXmlBytes = bt;
						saveToCache("res", CTrade.configXmlBytes, appContext);
						CTrade.instance.pageLoaded = true;
					} else {
						// When no usable body arrives, the previously cached bytes are restored,
						// so CTrade keeps the last downloaded file, or null if none was ever
						// cached.
						CTrade.configXmlBytes = loadFromCache("res",
								appContext);
						if (itemServer != null)
							msg += ((UpdateEntry) items.get("res")).errorMessage
									+ "\n";
					}

				} else {
					CTrade.configXmlBytes = loadFromCache("res", appContext);
				}
				// theme
				// 更新theme
				itemServer = (UpdateEntry) items.get("theme");
				itemCache = (UpdateEntry) itemsCache.get("theme");
				if (verDebug || (itemServer != null
						&& itemServer.isNewerThan(itemCache))) {
					if (itemServer != null) {
						bt = downloadFile(((UpdateEntry) items.get("theme")).url);
					} else {
						bt = null;
					}
					if (bt != null && bt.length > 0) {
						String info = "主题版本:" + (itemCache != null ? String.valueOf(itemCache.version) : "") + "更新至"
								+ itemServer.version;
						CTrade.hideInputAndExit();
						CTrade.instance.pageLoaded = true;
						CTrade.layoutXmlBytes = bt;

						saveToCache("theme", CTrade.layoutXmlBytes, appContext);
					} else {
						CTrade.layoutXmlBytes = loadFromCache("theme",
								appContext);
						if (itemServer != null)
							msg += ((UpdateEntry) items.get("theme")).errorMessage
									+ "\n";
					}
				} else {
					CTrade.layoutXmlBytes = loadFromCache("theme", appContext);
				}

				// TransBusinessEx
				itemServer = (UpdateEntry) items.get("TransBusinessEx");
				itemCache = (UpdateEntry) itemsCache.get("TransBusinessEx");
				if (verDebug || (itemServer != null
						&& itemServer.isNewerThan(itemCache))) {
					if (itemServer != null) {
						bt = downloadFile(itemServer.url);
					} else {
						bt = null;
					}
					if (bt != null && bt.length > 0) {
						String info = "业务版本:" + (itemCache != null ? String.valueOf(itemCache.version) : "") + "更新至"
								+ itemServer.version;
						CTrade.hideInputAndExit();
						CTrade.styleXmlBytes = bt;
						saveToCache("TransBusinessEx", CTrade.styleXmlBytes,
								appContext);
						CTrade.instance.pageLoaded = true;
					} else {
						CTrade.styleXmlBytes = loadFromCache(
								"TransBusinessEx", appContext);
						if (itemServer != null)
							msg += ((UpdateEntry) items.get("TransBusinessEx")).errorMessage
									+ "\n";
					}
				} else {
					CTrade.styleXmlBytes = loadFromCache("TransBusinessEx",
							appContext);
				}

				// images
				itemServer = (UpdateEntry) items.get("images");
				itemCache = (UpdateEntry) itemsCache.get("images");
				// Image downloads never set pageLoaded, so a run that updates only images does not
				// rewrite updatedata.
				if (verDebug || (itemServer != null && itemServer.isNewerThan(itemCache))) {
					if (itemServer != null) {
						HashMap images = itemServer.imageUrls;
						if (images.size() > 0) {
							String info = "图片版本:"
									+ (itemCache != null ? String
											.valueOf(itemCache.version)
											: "") + "更新至"
									+ itemServer.version;
							CTrade.hideInputAndExit();
							for (Map.Entry e : (Set<Map.Entry>) images.entrySet()) {
								imageLoader.download(
										((Integer) e.getKey()).intValue(),
										(String) e.getValue());
							}
						}
					}

				}
			}

			// Saves the whole server list only when some layout file was downloaded; entries are
			// written in the res, theme, TransBusinessEx, images order that loadCachedItems reads.
			if (CTrade.instance.pageLoaded) {// 新的界面publish
				CTrade.hideInputAndExit();
				if (items != null) {
					// 保存更新数据到数据库
					try {
						RecordStore rs = RecordStore.open(appContext,
								"emstock.db", "resdata");
						// The old record is removed first so that saveRecord stores a single
						// current copy.
						rs.deleteRecord("updatedata");
						DataWriter writer = new DataWriter();
						writer = new DataWriter();
						writeItem(writer, (UpdateEntry) items.get("res"));
						writeItem(writer, (UpdateEntry) items.get("theme"));
						writeItem(writer,
								(UpdateEntry) items.get("TransBusinessEx"));
						writeItem(writer, (UpdateEntry) items.get("images"));
						writer.buffer.close();
						rs.saveRecord("updatedata",
								writer.buffer.toByteArray());
						rs.close();
						writer.close();
					} catch (Exception e) {
					}
				}
				// Reset so the next run starts without the flag set.
				CTrade.instance.pageLoaded = false;
			}
			close();
		} catch (Exception e) {
			e.printStackTrace();
			msg += e.getMessage();
		}
		return msg;
	}

	// 更新列表
	public final String loadUpdateList(String server, boolean fullMode) {
		// Returns empty text on success, a fixed failure message when update.xml cannot be
		// fetched, or an IO, URL or parser exception message.
		String msg = "";
		try {
			// server must end with a separator, because file names are appended directly; for
			// example, base/ with dir a and path res.xml gives base/a/res.xml.
			byte[] xml = downloadFile(server + "update.xml");
			if (xml == null) {
				return "更新文件下载失败！";
			}
			ByteArrayInputStream bais = null;
			String dir = null;
			bais = new ByteArrayInputStream(xml);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(bais, "UTF-8");
			int event = parser.getEventType();
			// Old entries and sites are cleared before parsing, so a parse failure part way
			// through leaves only what was read up to that point.
			items.clear();
			CTrade.instance.taskList.clear();
			boolean isSiteListNode = false;
			boolean isScreenNode = false;
			boolean isPhoneItemNode = false;
			String targetObject = null;
			String curObject = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:// 开始文檔
					break;
				case XmlPullParser.START_TAG:// 起始标签
					// Both debug flags become false unless their attribute is exactly true.
					if ("class".equals(parser.getName())) {
						String temp = parser.getAttributeValue(null,
								"ver_debug");
						if (temp != null && temp.equals("true")) {
							verDebug = true;
						} else {
							verDebug = false;
						}
						temp = parser.getAttributeValue(null, "ui_debug");
						if (temp != null && temp.equals("true")) {
							uiDebug = true;
						} else {
							uiDebug = false;
						}
					} else if ("sitelist".equals(parser.getName())) {
						isSiteListNode = true;
					} else if ("site".equals(parser.getName())) {
						if (isSiteListNode) {
							// Each site inside sitelist becomes a ValueMap with the title
							// attribute at key 0 and the ip attribute at key 1.
							String title = parser.getAttributeValue(null, "ip");
							String name = parser.getAttributeValue(null,
									"title");
							ValueMap params = new ValueMap();
							params.put(0, name);
							params.put(1, title);
							CTrade.instance.taskList.add(params);
						}
					} else if ("screen".equals(parser.getName())) {
						if (fullMode) {
							isScreenNode = true;
						}
					} else if ("item".equals(parser.getName())) {
						if (fullMode) {
							// Only the first item with platform android and name Aphone is
							// selected, and its dir prefixes every path. Any later item tag clears
							// curObject and ends the selection.
							if (isPhoneItemNode) {
								curObject = null;
							} else {
								String name = parser.getAttributeValue(null,
										"name");
								String platform = parser.getAttributeValue(null,
										"platform");
								if ("android".equals(platform)
										&& "Aphone".equals(name)) {
									dir = parser.getAttributeValue(null, "dir");
									isPhoneItemNode = true;
									curObject = parser.getName();
								} else {
									curObject = null;
								}
							}
						}
					} else if ("i".equals(parser.getName())) {
						if (fullMode) {
							// Inside the selected item, each i tag becomes an entry keyed by its
							// name and clears isScreenNode.
							if (curObject != null) {
								targetObject = parser.getAttributeValue(null,
										"name");
								String versionString = parser
										.getAttributeValue(null, "ver");
								int version = FieldCodes
										.parseVersion(versionString);
								String path = parser.getAttributeValue(null,
										"path");
								String error = parser.getAttributeValue(null,
										"error");
								UpdateEntry item = new UpdateEntry(
										this, version, server + dir + "/" + path,
										error);
								items.put(targetObject, item);
								isScreenNode = false;
							}
							// In a screen block before the phone item is selected, i tags store
							// nonzero sub-package versions in extraParams under the screen name.
							if (isScreenNode && curObject == null) { // 子包
								String screenName = parser.getAttributeValue(
										null, "name");
								String versionString = parser
										.getAttributeValue(null, "ver");
								int version = FieldCodes
										.parseVersion(versionString);
								if (version != 0)
									CTrade.instance.extraParams.put(
											screenName, version);
							}
						}
					} else if ("s".equals(parser.getName())) {
						if (fullMode) {
							// s tags add image URLs only after an i named images has been read;
							// the name is turned into the integer key by FieldCodes.parseVersion.
							if (curObject != null && targetObject != null
									&& targetObject.equals("images")) {
								String keyString = parser.getAttributeValue(
										null, "name");
								int key = FieldCodes.parseVersion(keyString);
								String path = parser.getAttributeValue(null,
										"path");
								UpdateEntry item = (UpdateEntry) items
										.get(targetObject);
								String url = server + dir + "/" + path;
								if (item != null)
									item.imageUrls.put(key, url);
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				event = parser.next();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			msg += e.getMessage();
		} catch (IOException e) {
			e.printStackTrace();
			msg += e.getMessage();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			msg += e.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Releases the client whether or not parsing succeeded.
		close();
		return msg;
	}
}
