package cn.galvizo.trade.ctrls.event;

import android.content.Context;

import cn.galvizo.trade.main.CTrade;
import cn.galvizo.trade.network.HttpClient;
import cn.galvizo.trade.network.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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
	 * cache. The stream is then closed and the download's own client shut down. Errors are only
	 * logged.
	 */
	public final void run() {
		InputStream is = null;
		HttpClient client = null;
		try
		{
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
					// Each download uses its own client.
					client = new HttpClient(con);
					HttpResponse response = client.execute(get);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
					{
						is = response.getEntity().getContent();
					}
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
			}
		}
		catch (Exception e)
		{
			System.out.println("图片：" + e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (is != null)
				{
					is.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				if (client != null)
				{
					client.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
