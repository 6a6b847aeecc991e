/*
 * Implements CacheManager by passing each call on to the AppContext set through setContext.
 */
package cn.galvizo.net.state;

import cn.galvizo.base.app.AppContext;
import cn.galvizo.net.cache.CacheManager;
import cn.galvizo.net.cache.factory.ModelFactory;
import cn.galvizo.net.request.BaseRequest;

/** A block's cache handler: keeps states in the application context it is given. */
public final class CacheManagerImpl implements CacheManager {
	/**
	 * Stays null until setContext runs; while it is null, get returns null and submit and remove
	 * do nothing, so the block finds nothing kept.
	 */
	private AppContext context;

	public void setContext(AppContext context) {
		this.context = context;
	}

	public Object get(String name, ModelFactory factory) {
		return context == null ? null : context.get(name, factory);
	}

	public void submit(String name, BaseRequest model, ModelFactory factory) {
		if (context != null)
			context.submit(name, model, factory);
	}

	public void remove(String name) {
		if (context != null)
			context.remove(name);
	}
}
