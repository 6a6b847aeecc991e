package cn.galvizo.trade.network;

import android.content.Context;
import java.io.IOException;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/** HTTP GET for the trade resource downloads (update.xml, configuration files, images). */
public final class HttpClient {
	private static final int TIMEOUT = 30000;
	private final DefaultHttpClient client = new DefaultHttpClient();
	private HttpResponse current = null;

	public HttpClient(Context context) {
		HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
	}

	/** Runs the request; the response stays open until release or close. */
	public final HttpResponse execute(HttpGet get) throws IOException {
		release();
		current = client.execute(get);
		return current;
	}

	/** The response body as text (its declared charset, else UTF-8). */
	public static String readBody(HttpResponse response) throws IOException {
		return response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
	}

	/** Frees the last response; the client stays usable. */
	public final void release() {
		if (current != null) {
			try {
				if (current.getEntity() != null) {
					current.getEntity().consumeContent();
				}
			} catch (IOException e) {
			}
			current = null;
		}
	}

	/** Frees the last response and shuts the client down. */
	public final void close() {
		release();
		client.getConnectionManager().shutdown();
	}
}
