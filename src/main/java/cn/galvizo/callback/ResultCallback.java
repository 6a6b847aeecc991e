package cn.galvizo.callback;

/** Receives the body of a finished request on the main thread (null when it failed). */
public interface ResultCallback {
	void onResult(String result);
}
