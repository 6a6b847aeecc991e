package cn.galvizo.net.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.galvizo.net.cache.RequestCache;
import cn.galvizo.network.request.core.RequestParams;

/**
 * One HTTP request run by a RequestQueue. Its start, success and error callbacks are given as a
 * target object and the name of a method of it taking the request; they run on the main thread.
 * Without params it is a GET; with params it posts them as a form, or appends them to the URL
 * after useGetMethod().
 */
public class NetRequest {
	private static final int MAX_RETRIES = 3;

	private String url;
	private RequestParams params;
	private boolean forceGet;
	private int requestType;
	private RequestCache cache;
	private Object startTarget, successTarget, errorTarget;
	private String startMethod, successMethod, errorMethod;
	private int retryCount;
	private long elapsedTime;
	private volatile boolean cancelled;
	private Object result;

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setParams(RequestParams params) {
		this.params = params;
	}

	public void useGetMethod() {
		forceGet = true;
	}

	/** Names the kind of request; replies kept in the cache are filed under it. */
	public void setRequestType(int type) {
		requestType = type;
	}

	public void setCache(RequestCache cache) {
		this.cache = cache;
	}

	public void setStartCallback(Object target, String method) {
		startTarget = target;
		startMethod = method;
	}

	public void setSuccessCallback(Object target, String method) {
		successTarget = target;
		successMethod = method;
	}

	public void setErrorCallback(Object target, String method) {
		errorTarget = target;
		errorMethod = method;
	}

	/** The reply: a String for text requests (see ImageRequest for images). */
	public Object getResult() {
		return result;
	}

	public boolean canRetry() {
		return !cancelled && retryCount < MAX_RETRIES;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int count) {
		retryCount = count;
	}

	/** Milliseconds the last run took, from connecting to the end of the reply. */
	public long getElapsedTime() {
		return elapsedTime;
	}

	/** No callback of this request runs any more. */
	public void cancel() {
		cancelled = true;
	}

	/** Turns the reply body into the result. */
	protected Object parseResult(byte[] body) throws Exception {
		return new String(body, "UTF-8");
	}

	/** Makes a cancelled request runnable again when it is added anew. */
	public void clearCancel() {
		cancelled = false;
	}

	public void notifyStart() {
		invoke(startTarget, startMethod);
	}

	public void notifyEnd(boolean ok) {
		if (ok)
			invoke(successTarget, successMethod);
		else
			invoke(errorTarget, errorMethod);
	}

	/** Runs the request on the calling (background) thread; true when a result was obtained. */
	public boolean perform() {
		result = null;
		long start = System.currentTimeMillis();
		byte[] body = null;
		HttpURLConnection conn = null;
		String key = null;
		try {
			String target = url;
			String form = params == null ? null : params.encode();
			key = form == null ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + form;
			boolean post = form != null && !forceGet;
			if (form != null && !post)
				target = url + (url.indexOf('?') < 0 ? "?" : "&") + form;
			conn = (HttpURLConnection) new URL(target).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(20000);
			conn.setRequestProperty("Accept", "*/*");
			if (post) {
				byte[] data = form.getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.close();
			}
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[8192];
				for (int n; (n = in.read(b)) > 0;)
					buf.write(b, 0, n);
				in.close();
				body = buf.toByteArray();
				if (cache != null)
					cache.save(requestType, key, body);
			}
		} catch (Exception e) {
			body = null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		elapsedTime = System.currentTimeMillis() - start;
		if (body == null && cache != null && key != null)
			body = cache.load(requestType, key);
		if (body == null)
			return false;
		try {
			result = parseResult(body);
		} catch (Exception e) {
			result = null;
		}
		return result != null;
	}

	private void invoke(Object target, String name) {
		if (target == null || name == null || cancelled)
			return;
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				Class<?>[] types = m.getParameterTypes();
				if (m.getName().equals(name) && types.length == 1 && types[0].isInstance(this)) {
					try {
						m.setAccessible(true);
						m.invoke(target, this);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
			}
		}
	}
}
