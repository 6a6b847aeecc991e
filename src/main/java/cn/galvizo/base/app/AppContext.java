package cn.galvizo.base.app;

import java.util.HashMap;

import cn.galvizo.MainController;
import cn.galvizo.net.cache.CacheManager;
import cn.galvizo.net.cache.factory.ModelFactory;
import cn.galvizo.net.request.BaseRequest;
import cn.galvizo.ui.CBlock;

/** The application-wide block state cache and the name of the block on screen. */
public final class AppContext implements CacheManager {
	private static final AppContext instance = new AppContext();

	private final HashMap<String, BaseRequest> models = new HashMap<String, BaseRequest>();
	private String currentName;

	public static AppContext getInstance() {
		return instance;
	}

	/** The block on screen. */
	public static CBlock getCurrentBlock() {
		return MainController.instance == null ? null : MainController.instance.currentBlock;
	}

	/** Names the block on screen; its state is kept when the application pauses. */
	public synchronized void setCurrentBlock(String name) {
		currentName = name;
	}

	public synchronized Object get(String name, ModelFactory factory) {
		return name == null ? null : models.get(name);
	}

	public synchronized void submit(String name, BaseRequest model, ModelFactory factory) {
		if (name != null && model != null)
			models.put(name, factory.create(model));
	}

	public synchronized void remove(String name) {
		models.remove(name);
	}

	/** Drops every state, e.g. after the watch list changed. */
	public synchronized void flush() {
		models.clear();
	}

	/** Keeps only the state of the block on screen. */
	public synchronized void onPause() {
		BaseRequest current = currentName == null ? null : models.get(currentName);
		models.clear();
		if (current != null)
			models.put(currentName, current);
	}
}
