package cn.galvizo.net.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import android.content.Context;
import android.os.Environment;

/**
 * Keeps the bodies of a request's replies on disk, in a folder of the application's cache
 * directory or, when external storage is used, of the sdcard. A request that fails is answered
 * from here when an earlier reply was kept.
 */
public final class RequestCache {
	private final File dir;

	public RequestCache(Context context, String name) {
		this(context, name, false);
	}

	public RequestCache(Context context, String name, boolean externalStorage) {
		File root;
		if (externalStorage || context == null)
			root = new File(Environment.getExternalStorageDirectory(),
					context == null ? "estock" : context.getPackageName());
		else
			root = context.getCacheDir();
		dir = new File(root, name);
	}

	private File fileFor(int type, String url) {
		return new File(dir, type + "_" + Integer.toHexString(url.hashCode()));
	}

	public synchronized void save(int type, String url, byte[] body) {
		try {
			if (!dir.isDirectory() && !dir.mkdirs())
				return;
			FileOutputStream out = new FileOutputStream(fileFor(type, url));
			try {
				out.write(body);
			} finally {
				out.close();
			}
		} catch (Exception e) {
		}
	}

	/** The kept body, or null. */
	public synchronized byte[] load(int type, String url) {
		File f = fileFor(type, url);
		if (!f.isFile())
			return null;
		try {
			FileInputStream in = new FileInputStream(f);
			try {
				byte[] b = new byte[(int) f.length()];
				int off = 0;
				for (int n; off < b.length && (n = in.read(b, off, b.length - off)) > 0;)
					off += n;
				return off == b.length ? b : null;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
