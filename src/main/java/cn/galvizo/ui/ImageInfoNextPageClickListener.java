/*
 * Loads the next page of an info list when its footer is tapped. It ends the pull-refresh state,
 * then reads the page's "isHaveNextPage" value as the next address. When there is no usable
 * address it removes the footer and shows a short toast. Otherwise it makes a new InfoItem with
 * the same name and that address and starts a load.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.Toast;

import cn.galvizo.ctrl.PullToRefreshListView;
import cn.galvizo.data.InfoItem;

final class ImageInfoNextPageClickListener implements View.OnClickListener {
	final CBlockImageInfo imageInfo;

	ImageInfoNextPageClickListener(CBlockImageInfo imageInfoParam) {
		imageInfo = imageInfoParam;
	}

	@Override
	public final void onClick(View view) {
		PullToRefreshListView refreshListView = (PullToRefreshListView) imageInfo.listView;
		refreshListView.onRefreshComplete();
		String nextUrl = (String) imageInfo.pageInfo.get("isHaveNextPage");
		// A relative value is prefixed, so "p2.html" becomes StockUtils.serverUrl +
		// "/info/ywpm/p2.html". Absolute http or https values and the text "null" in any case are
		// left as they are.
		if (nextUrl != null && nextUrl.length() > 0 && !nextUrl.toLowerCase().equals("null") && !nextUrl.startsWith("http://") && !nextUrl.startsWith("https://")) {
			nextUrl = cn.galvizo.StockUtils.serverUrl + "/info/ywpm/" + nextUrl;
		}
		// Missing values, values of one character or less, and values starting with "null" end
		// paging.
		if (nextUrl == null || nextUrl.length() <= 1 || nextUrl.startsWith("null")) {
			imageInfo.listView.removeFooterView(imageInfo.footerView);
			Toast.makeText(imageInfo.getContext(), "sorry,已经是第最后一页了。", Toast.LENGTH_SHORT).show();
			return;
		}
		// The old item is kept in previousItem before being replaced.
		imageInfo.previousItem = imageInfo.currentItem;
		imageInfo.currentItem = new InfoItem(imageInfo.currentItem.getName(), nextUrl);
		imageInfo.hasNextPage = true;
		imageInfo.startNetwork();
	}
}
