package cn.galvizo.net.cache;

import cn.galvizo.net.cache.factory.ModelFactory;
import cn.galvizo.net.request.BaseRequest;

/**
 * Keeps the last state of each block under its block name, so a block shown again can draw it
 * before its request is answered.
 */
public interface CacheManager {
	/** The state kept under name, or null. */
	Object get(String name, ModelFactory factory);

	/** Keeps the state of the named block, replacing the one before. */
	void submit(String name, BaseRequest model, ModelFactory factory);

	void remove(String name);
}
