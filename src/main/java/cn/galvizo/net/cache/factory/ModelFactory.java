package cn.galvizo.net.cache.factory;

import cn.galvizo.net.request.BaseRequest;

/** Makes the models the cache stores and hands out. */
public final class ModelFactory {
	private static final ModelFactory instance = new ModelFactory();

	private ModelFactory() {
	}

	public static ModelFactory getInstance() {
		return instance;
	}

	/** The stored model: a copy of what the block submitted. */
	public BaseRequest create(BaseRequest model) {
		return model == null ? null : model.copy();
	}
}
