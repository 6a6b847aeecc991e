package cn.galvizo.trade.ctrls.event;

import android.content.Context;

import cn.galvizo.trade.main.CTrade;
import cn.galvizo.trade.network.HttpClient;
import cn.galvizo.trade.network.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

final class ImageLoader implements Runnable
{
	final ImageCache owner;
	private final String url;
	private final int imageId;
	ImageLoader(ImageCache owner, String url, int imageId)
	{
		this.owner = owner;
		this.url = url;
		this.imageId = imageId;
	}

	/**
	 * Does nothing without a url, a context or a network. The whole body goes to the owner's
	 * cache. The shared client is then released and cleared, so the next download creates a new
	 * one. Errors are only logged.
	 */
	public final void run() {
		try
		{
			InputStream is = null;
			if (this.url != null)
			{
				HttpGet get = new HttpGet(this.url);
				Context con = null;
				if (CTrade.instance != null)
				{
					con = CTrade.instance.getContext();
				}
				if ((con != null) && (NetworkUtil.isNetworkAvailable(con)))
				{
					// The client is created lazily and kept on the owner.
					if (this.owner.httpClient == null)
					{
						this.owner.httpClient = new HttpClient(con);
					}
					HttpResponse response = this.owner.httpClient.execute(get);
					is = response.getEntity().getContent();
				}
			}
			if (is != null)
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// 1024-byte read buffer.
				byte[] b = new byte['Ѐ'];
				while (true)
				{
					int r = is.read(b, 0, b.length);
					if (r == -1)
					{
						break;
					}
					baos.write(b, 0, r);
				}
				byte[] data = baos.toByteArray();

				this.owner.addBitmap(this.imageId, data);
				is.close();
				if (this.owner.httpClient != null)
				{
					this.owner.httpClient.release();
					this.owner.httpClient = null;
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("图片：" + e.getMessage());
			e.printStackTrace();
		}
	}
}
