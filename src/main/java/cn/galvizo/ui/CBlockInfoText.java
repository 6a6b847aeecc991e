package cn.galvizo.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.MainController;
import cn.galvizo.data.InfoItem;
import cn.galvizo.data.NewsArticle;
import cn.galvizo.data.NewsEntry;
import cn.galvizo.data.NewsParser;
import cn.galvizo.net.http.NetRequest;
import cn.galvizo.net.http.queue.RequestQueue;

import com.zygj.stock.R;

import java.util.Vector;

/**
 * One news text (layouts cstock_infotext / cstock_infotext_net, or made in code for a dialog).
 * Either a news entry of the info server, whose text is fetched from the entry's URL (JSON
 * n_content, see NewsParser.extractNewsContent), or an article of a list received with the quotes,
 * whose text it carries. 上一条/下一条 step through the list it was opened from.
 */
public class CBlockInfoText extends CBlock implements View.OnClickListener
{
	public NewsArticle article = null;
	/** The text shown (HTML or plain). */
	public String content = null;
	private NewsEntry entry = null;
	private InfoItem infoItem = null;
	/** List opened from: NewsEntry or NewsArticle items, or articles. */
	private Vector titles = null;
	private NewsArticle[] articles = null;
	private int index = -1;
	private boolean popupMode = false;
	private NetRequest request = null;
	private TextView headView, contentView, prevView, nextView;

	public CBlockInfoText(Context context)
	{
		super(context);
		setOrientation(VERTICAL);
		inflate(context, R.layout.cstock_infotext_body, this);
		title = "资讯";
	}

	public CBlockInfoText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		title = "资讯";
	}

	/** Shows entry, a news entry whose text is fetched by loadContent. */
	public final void setNewsEntry(NewsEntry e)
	{
		entry = e;
		article = null;
		content = null;
	}

	/** The info column the text belongs to; its name is the page title. */
	public final void setInfoItem(InfoItem item)
	{
		infoItem = item;
		if (item != null && item.getName() != null && item.getName().length() > 0)
			title = item.getName();
	}

	/** The list the entry was opened from (the rolling headlines of owner) and its position. */
	public final void setTitleList(CBlock owner, Vector items, int position)
	{
		if (parentBlock == null)
			parentBlock = owner;
		titles = items;
		articles = null;
		index = position;
	}

	/** Shows article position of list, under the title name; parent is the block to go back to. */
	public final void loadArticles(CBlock parent, NewsArticle[] list, int position, String name)
	{
		parentBlock = parent;
		articles = list;
		titles = null;
		entry = null;
		if (name != null)
			title = name;
		index = list == null || position < 0 || position >= list.length ? -1 : position;
		article = index < 0 ? null : list[index];
		content = article == null ? null : article.content;
	}

	/** Looks the entry up in the rolling headlines, so 上一条/下一条 step through them. */
	public final void initData()
	{
		titles = null;
		index = -1;
		Vector items = MainController.instance == null ? null : (Vector) MainController.instance.rollInfoMap.get("title");
		for (int i = 0; entry != null && items != null && i < items.size(); i++)
		{
			Object o = items.elementAt(i);
			if (o instanceof NewsEntry && entry.getUrl() != null && entry.getUrl().equals(((NewsEntry) o).getUrl()))
			{
				titles = items;
				index = i;
			}
		}
	}

	/** Drops the entry and the list and stops a fetch under way: the text set is shown alone. */
	@Override
	public final void clearData()
	{
		super.clearData();
		if (request != null)
			request.cancel();
		request = null;
		entry = null;
		titles = null;
	}

	/** Shown in a dialog: no page frame around it, the text shows at once. */
	public final void setPopupMode(boolean popup)
	{
		popupMode = popup;
		if (popup)
			show();
	}

	/** Finds the views and wires 上一条/下一条 (shown only with a list of more than one). */
	public void buildViews()
	{
		headView = (TextView) findViewById(R.id.e_infotext_title);
		contentView = (TextView) findViewById(R.id.e_infotext_content);
		prevView = (TextView) findViewById(R.id.e_infotext_prev);
		nextView = (TextView) findViewById(R.id.e_infotext_next);
		int count = articles != null ? articles.length : titles != null ? titles.size() : 0;
		TextView[] arrows = { prevView, nextView };
		for (TextView v : arrows)
		{
			if (v != null)
			{
				v.setOnClickListener(this);
				v.setVisibility(count > 1 && index >= 0 ? VISIBLE : INVISIBLE);
			}
		}
	}

	/** Fetches the entry's text when it is not there yet, else shows it. */
	public void onAttachPages()
	{
		if (entry != null && content == null)
			loadContent();
		else
			show();
	}

	@Override
	public void loadContent()
	{
		if (entry == null || entry.getUrl() == null || entry.getUrl().length() == 0 || request != null)
			return;
		request = new NetRequest();
		request.setUrl(entry.getUrl());
		request.useGetMethod();
		request.setSuccessCallback(this, "onContentLoaded");
		request.setErrorCallback(this, "onContentError");
		if (!popupMode)
			showProgressFor(this);
		RequestQueue.getInstance().add(request);
	}

	public void onContentLoaded(NetRequest r)
	{
		if (r != request)
			return;
		request = null;
		dismissProgressAndClear();
		String text = (String) r.getResult();
		content = text == null ? "" : NewsParser.extractNewsContent(text);
		show();
	}

	public void onContentError(NetRequest r)
	{
		if (r != request)
			return;
		request = null;
		dismissProgressAndClear();
		Toast.makeText(getContext(), "请稍候重试", Toast.LENGTH_SHORT).show();
	}

	/** Shows the headline and the text. */
	public final void show()
	{
		if (headView == null)
			buildViews();
		if (headView != null)
			headView.setText(entry != null ? entry.getTitle() : article != null && article.content != null
					&& !article.content.equals(content) ? article.content : title);
		if (contentView != null)
		{
			StringBuilder sb = new StringBuilder(content == null ? "" : content);
			if (article != null && article.summary != null && article.summary.length() > 0 && !article.summary.equals(content))
				sb.append("<br/><br/>").append(article.summary);
			if (article != null && article.source != null && article.source.length() > 0)
				sb.append("<br/>").append(article.source);
			contentView.setText(Html.fromHtml(sb.toString()));
		}
	}

	/** Moves by step through the list opened from (wrapping at its ends). */
	private void step(int step)
	{
		int count = articles != null ? articles.length : titles != null ? titles.size() : 0;
		if (count < 2 || index < 0)
			return;
		index = (index + step + count) % count;
		Object o = articles != null ? articles[index] : titles.elementAt(index);
		if (o instanceof NewsEntry)
		{
			if (request != null)
				request.cancel();
			request = null;
			entry = ((NewsEntry) o).copy();
			content = null;
			if (titles == MainController.instance.rollInfoMap.get("title"))
				titleIndex = index;
			show();
			loadContent();
		}
		else if (o instanceof NewsArticle)
		{
			article = (NewsArticle) o;
			content = article.content;
			show();
		}
	}

	@Override
	public void onClick(View v)
	{
		step(v == prevView ? -1 : 1);
	}

	@Override
	public void initViews()
	{
		if (!popupMode)
			super.initViews();
		buildViews();
		setTitleText(title);
		onAttachPages();
	}

	/** Put on screen: fetches the entry's text if it is not there yet. */
	@Override
	public void onShow()
	{
		super.onShow();
		onAttachPages();
	}

	@Override
	public void startNetwork()
	{
		if (entry != null && content == null)
			loadContent();
	}

	@Override
	public boolean copyFrom(CBlock block)
	{
		if (!(block instanceof CBlockInfoText) || !super.copyFrom(block))
			return false;
		CBlockInfoText o = (CBlockInfoText) block;
		article = o.article;
		content = o.content;
		entry = o.entry;
		infoItem = o.infoItem;
		titles = o.titles;
		articles = o.articles;
		index = o.index;
		title = o.title;
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
		{
			step(keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
