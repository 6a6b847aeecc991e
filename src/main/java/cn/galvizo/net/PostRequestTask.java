/*
 * Sends form fields as a URL-encoded POST on a background thread. The trimmed UTF-8 response body
 * is passed to the callback on the main thread. An exception or any status other than 200 delivers
 * null instead.
 */
package cn.galvizo.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.os.AsyncTask;

import cn.galvizo.callback.ResultCallback;

/**
 * Posts form fields to a URL off the main thread and hands the response text to the callback.
 * execute takes the fields as name, value, name, value ...
 */
public class PostRequestTask extends AsyncTask<String, Void, String> {
	private final String url;
	private final ResultCallback callback;

	public PostRequestTask(String url, ResultCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(String... fields) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Fields are read as pairs. With an odd count the last name is dropped, so
			// ("a","1","b") sends "a=1". A null value is sent as empty.
			for (int i = 0; i + 1 < fields.length; i += 2) {
				if (body.length() > 0)
					body.append('&');
				body.append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "UTF-8"));
			}
			byte[] data = body.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Each of the connect and read phases may take up to 30 seconds before it fails.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// A non-200 reply gives the same null as an exception, so the callback cannot tell the
			// two apart.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;)
				buf.write(b, 0, n);
			in.close();
			return buf.toString("UTF-8").trim();
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on every path, including the early null return.
			if (conn != null)
				conn.disconnect();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// With no callback the result is dropped.
		if (callback != null)
			callback.onResult(result);
	}
}
