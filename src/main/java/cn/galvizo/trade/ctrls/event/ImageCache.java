/*
 * Keeps decoded images in a single shared, process-wide cache keyed by int id, held in a list that
 * is searched linearly. Every entry enters through addBitmap, which is fed either by download
 * threads running ImageLoader or by reloadFromDatabase reading the "imagedata" record of a local
 * database. saveToDatabase writes the whole list back in the same layout: a count, then id, length
 * and bytes for each entry. The methods that read or change the list are synchronized on the
 * instance, so loader threads can add entries while other threads look them up.
 */
package cn.galvizo.trade.ctrls.event;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.galvizo.trade.main.CTrade;
import cn.galvizo.trade.network.HttpClient;
import cn.galvizo.trade.storage.ByteReader;
import cn.galvizo.trade.storage.DataWriter;
import cn.galvizo.trade.storage.RecordStore;

import java.util.ArrayList;
import java.util.HashMap;

public final class ImageCache
{
	private ArrayList entries;
	HttpClient httpClient;
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static ImageCache instance = null;

	private ImageCache()
	{
		this.entries = null;
		this.httpClient = null;
		this.entries = new ArrayList();
		this.httpClient = null;
	}

	public static ImageCache getInstance()
	{
		if (instance == null)
		{
			instance = new ImageCache();
		}
		return instance;
	}
	/**
	 * Returns null on every path; loaded images reach the list only through addBitmap. If the
	 * database is absent, nothing is loaded. An exception is printed, and the entries read before
	 * it stay in the cache.
	 */
	private HashMap loadFromDatabase()
	{
		if (false == RecordStore.databaseExists(CTrade.instance.getContext(), "emstock.db"))
		{
			return null;
		}
		RecordStore rs = null;
		try
		{
			rs = RecordStore.open(CTrade.instance.getContext(), "emstock.db", "resdata");
			byte[] data = rs.loadRecord("imagedata");
			if (data == null)
			{
				return null;
			}
			ByteReader pR = new ByteReader("", data);
			int nCount = pR.readInt();
			// Record layout: for each of nCount entries, an int id, an int size, then size bytes,
			// matching what saveToDatabase writes.
			for(int i = 0; i < nCount; i++)
			{
				int itemID = pR.readInt();
				int dsize = pR.readInt();
				byte[] blob = new byte[dsize];
				pR.readBytes(blob);
				addBitmap(itemID,blob);
			}
			pR.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (rs != null)
			{
				rs.close();
				rs = null;
			}
		}
		return null;
	}
	public final synchronized Bitmap getBitmap(int imageID)
	{
		// Returns the first match. The result is also null when the stored bytes failed to decode,
		// so contains can be true while this returns null.
		for (int i = 0; i < this.entries.size(); i++)
		{
			CachedImage itemImage = (CachedImage)this.entries.get(i);
			if (itemImage.imageId == imageID)
			{
				return itemImage.bitmap;
			}
		}
		return null;
	}
	public final synchronized void clear()
	{
		this.entries.clear();
	}
	/**
	 * Returns at once and starts a new thread for each call. The image appears later through
	 * addBitmap, so contains stays false until the download finishes.
	 */
	public final void download(int id, String url)
	{
		ImageLoader loader = new ImageLoader(this, url, id);
		Thread downThread = new Thread(loader);
		downThread.start();
	}
	public final synchronized void addBitmap(int id, byte[] data)
	{
		// Null or empty data leaves any existing entry for this id untouched.
		if ((data == null) || (data.length == 0)) {
			return;
		}
		CachedImage image = null;
		int oldIndex = -1;
		for (int i = 0; i < this.entries.size(); i++)
		{
			if ((this.entries.get(i) == null) || (((CachedImage)this.entries.get(i)).imageId != id)) {
				continue;
			}
			oldIndex = i;
			break;
		}
		// A re-added id has its old entry removed and the new one appended, so each id appears at
		// most once.
		if (oldIndex != -1)
		{
			this.entries.remove(oldIndex);
		}
		// decodeByteArray returns null for undecodable bytes; the raw bytes are still kept, so
		// they are saved anyway.
		Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
		image = new CachedImage(this, id, data, bmp);
		this.entries.add(image);
	}
	public final synchronized void reloadFromDatabase()
	{
		// Clearing first makes the reload replace the cache rather than merge into it.
		this.entries.clear();
		loadFromDatabase();
	}
	public final synchronized boolean contains(int id)
	{
		for (int i = 0; i < this.entries.size(); i++)
		{
			if (((CachedImage)this.entries.get(i)).imageId == id)
			{
				return true;
			}
		}
		return false;
	}
	public final synchronized void saveToDatabase()
	{
		// With an empty cache the stored record is left as it was, so clear followed by save does
		// not erase it.
		if (this.entries.size() == 0)
		{
			return;
		}
		RecordStore rs = null;
		try
		{
			rs = RecordStore.open(CTrade.instance.getContext(), "emstock.db", "resdata");
			// The old record is deleted before the new one is built. If a later step throws, the
			// exception is ignored and the record stays deleted.
			rs.deleteRecord("imagedata");
			DataWriter pW = new DataWriter();
			pW = new DataWriter();
			pW.writeInt(this.entries.size());
			for (int i = 0; i < this.entries.size(); i++)
			{
				CachedImage itemImage = (CachedImage)this.entries.get(i);
				pW.writeInt(itemImage.imageId);
				pW.writeInt(itemImage.data.length);
				pW.writeBytes(itemImage.data);
			}
			rs.saveRecord("imagedata", pW.buffer.toByteArray());
			pW.close();
			pW = null;
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (rs != null)
			{
				rs.close();
				rs = null;
			}
		}
	}
}
