/*
 * Keeps one shared registry that maps int ids to AccessBase objects in two tables: accessMap backs
 * request writers (RequestWriter) and altAccessMap backs response readers (ResponseReader). Two
 * more access objects sit in their own primary and secondary slots. An id must be registered
 * before bind or openView, or those calls return null. Writers are cached per id and reused, with
 * their header and records replaced on each call. openView builds a new reader on every call and
 * stores it for getView.
 */
package cn.galvizo.trade.ctrls.packet;

import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.access.ValueMap;

import java.util.HashMap;
import java.util.Vector;

public final class CtrlRegistry
{
	private HashMap viewCache, bindingCache;
	private HashMap altAccessMap, accessMap;
	private AccessBase primaryAccess, secondaryAccess;
	private static CtrlRegistry instance = null;

	private CtrlRegistry()
	{
		this.viewCache = null;
		this.bindingCache = null;
		this.altAccessMap = null;
		this.accessMap = null;
		this.primaryAccess = null;
		this.secondaryAccess = null;
		this.viewCache = new HashMap();
		this.bindingCache = new HashMap();
		this.altAccessMap = new HashMap();
		this.accessMap = new HashMap();
		this.primaryAccess = null;
		this.secondaryAccess = null;
	}

	public static CtrlRegistry getInstance()
	{
		if (instance == null)
		{
			instance = new CtrlRegistry();
		}
		return instance;
	}
	public final RequestWriter bind(int stkJsID, ValueMap head,Vector records)
	{
		return bindItem(stkJsID, true, head, records);
	}
	/**
	 * isSingle is used only when the writer is first created. For example, bindItem(5, false, ...)
	 * followed by bind(5, ...) returns the same writer, still built with false.
	 */
	public final RequestWriter bindItem(int stkJsID, boolean isSingle, ValueMap head,Vector records)
	{
		RequestWriter binding = null;
		if (this.bindingCache.containsKey(stkJsID))
		{
			binding = (RequestWriter)this.bindingCache.get(stkJsID);
		}
		else
		{
			AccessBase access = (AccessBase)this.accessMap.get(stkJsID);
			if (access == null)
			{
				binding = null;
				return binding;
			}
			binding = new RequestWriter(access, isSingle);
			this.bindingCache.put(stkJsID, binding);
		}
		if (binding != null)
		{
			binding.header = head;
			binding.records = records;
		}
		else
		{
			binding = null;
		}
		return binding;
	}
	public final ResponseReader openView(int stkJsID)
	{
		return openView(stkJsID, true);
	}
	/**
	 * Without an alt access for the id this returns null and leaves any previously cached view for
	 * getView in place.
	 */
	public final ResponseReader openView(int stkJsID, boolean isFull)
	{
		ResponseReader view = null;
		AccessBase access = (AccessBase)this.altAccessMap.get(stkJsID);
		if (access != null)
		{
			view = new ResponseReader(access, isFull);
			this.viewCache.put(stkJsID, view);
		}
		else
		{
			view = null;
		}
		return view;
	}
	/**
	 * Clears all registrations too, so accesses must be registered again. The primary and
	 * secondary slots are kept.
	 */
	public final void clearAll()
	{
		this.viewCache.clear();
		this.bindingCache.clear();
		this.altAccessMap.clear();
		this.accessMap.clear();
	}
	/**
	 * Re-registering an id does not affect a writer already cached for it; bindItem keeps
	 * returning the old writer until clearAll.
	 */
	public final void registerAccess(int stkJsID, AccessBase access)
	{
		this.accessMap.put(stkJsID, access);
	}
	public final void setPrimaryAccess(AccessBase access)
	{
		this.primaryAccess = access;
	}
	public final AccessBase getPrimaryAccess()
	{
		return this.primaryAccess;
	}
	public final AccessBase getAccess(int stkJsID)
	{
		return (AccessBase)this.accessMap.get(stkJsID);
	}
	/**
	 * Takes effect on the next openView, since each openView reads this map afresh.
	 */
	public final void registerAltAccess(int stkJsID, AccessBase access)
	{
		this.altAccessMap.put(stkJsID, access);
	}
	public final void setSecondaryAccess(AccessBase access)
	{
		this.secondaryAccess = access;
	}
	public final AccessBase getSecondaryAccess()
	{
		return this.secondaryAccess;
	}
	public final AccessBase getAltAccess(int stkJsID)
	{
		return (AccessBase)this.altAccessMap.get(stkJsID);
	}
	/**
	 * Returns the last reader created by openView for this id, or null if none was created since
	 * clearAll.
	 */
	public final ResponseReader getView(int stkJsID)
	{
		return (ResponseReader)this.viewCache.get(stkJsID);
	}
}
