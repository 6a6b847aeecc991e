/*
 * Opens an article when an info row is tapped. The block's dataState code selects the display: a
 * nonzero code shows a full-size text block as a dialog, and code 0 builds an inflated page that
 * is attached inline with its news tab selected. When pageInfo exists, the article comes from the
 * page's "title" entries by matching row text. Otherwise the tapped position indexes the block's
 * articles array.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.MainController;
import cn.galvizo.data.NewsEntry;
import cn.galvizo.data.NewsArticle;

import com.zygj.stock.R;

import java.util.Vector;

public final class ImageInfoItemClickListener implements AdapterView.OnItemClickListener {
	final CBlockImageInfo imageInfo;

	protected ImageInfoItemClickListener(CBlockImageInfo imageInfoParam) {
		imageInfo = imageInfoParam;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NewsEntry entry = null;
		// selectedPosition is static, so the last tapped row is shared by every CBlockImageInfo.
		CBlockImageInfo.selectedPosition = position;
		if (imageInfo.pageInfo != null) {
			imageInfo.infoText = null;
			// dataState must be non-null here, because its code is read before any null check.
			if (imageInfo.dataState.code != 0) {
				imageInfo.infoText = new CBlockInfoText(imageInfo.getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
				imageInfo.infoText.setLayoutParams(params);
				imageInfo.infoText.parentBlock = imageInfo;
				imageInfo.infoText.setOrientation(1);
				// The popup is closed before the dialog is shown, and dismissPopup runs whenever a
				// popup exists.
				if (imageInfo.popup != null) {
					if (imageInfo.popup.isShowing()) {
						imageInfo.popup.dismiss();
					}
					CBlockImageInfo.dismissPopup(imageInfo);
				}
				BlockUtils.showAsDialog(imageInfo.infoText);
			} else {
				Vector<?> titleVector = (Vector<?>) imageInfo.pageInfo.get("title");
				if (titleVector != null) {
					String strTemp = null;
					TextView tvDesc = (TextView) view.findViewById(R.id.r_row1);
					if (tvDesc != null) {
						strTemp = tvDesc.getText().toString();
					}
					for (NewsEntry item : (Vector<NewsEntry>) titleVector) {
						// Matches on the row text after the first "、", so "3、Title" gives "Title".
						// Without "、", indexOf returns -1 and the whole text is used. The last
						// title containing it wins, and entry stays null if none does.
						if (strTemp != null && item.getTitle().contains(strTemp.substring(strTemp.indexOf("、") + 1))) {
							entry = item;
						}
					}
				}
				CBlockImageInfo current = imageInfo;
				CBlockImageInfo currentLocal = imageInfo;
				imageInfo.infoText = (CBlockInfoText) CBlockImageInfo.inflateLayout(R.layout.cstock_infotext_net);
				imageInfo.infoText.setNewsEntry(entry);
				imageInfo.infoText.setInfoItem(imageInfo.currentItem);
				// This text block is owned by the main controller's current block rather than by
				// this image-info block.
				imageInfo.infoText.parentBlock = MainController.instance.currentBlock;
			}
			// Only a pager parent gets the full article list and tab names loaded into the text
			// block.
			if (imageInfo.parentBlock instanceof CBlockPager) {
				int strCode = 0;
				if (imageInfo.dataState != null) {
					strCode = imageInfo.dataState.code;
				}
				imageInfo.infoText.loadArticles(imageInfo.parentBlock, imageInfo.articles, position, imageInfo.tabNames);
			}
			imageInfo.infoText.show();
			// Nonzero codes put the text block in popup mode. Code 0 attaches it as a view and
			// selects its news tab.
			if (imageInfo.dataState.code != 0) {
				imageInfo.infoText.setPopupMode(true);
			} else {
				CBlockImageInfo current = imageInfo;
				CBlockImageInfo.attachView((ViewGroup) imageInfo.infoText);
				imageInfo.infoText.selectMenuItem((View) imageInfo.infoText.newsTab);
			}
		} else if (position >= 0 && imageInfo.articles != null && position < imageInfo.articles.length) {
			NewsArticle article = imageInfo.articles[position];
			if (article != null) {
				imageInfo.infoText = null;
				if (imageInfo.dataState.code != 0) {
					imageInfo.infoText = new CBlockInfoText(imageInfo.getContext());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
					imageInfo.infoText.setLayoutParams(params);
					imageInfo.infoText.setOrientation(1);
					if (imageInfo.popup != null) {
						if (imageInfo.popup.isShowing()) {
							imageInfo.popup.dismiss();
						}
						CBlockImageInfo.dismissPopup(imageInfo);
					}
					BlockUtils.showAsDialog(imageInfo.infoText);
				} else {
					CBlockImageInfo current = imageInfo;
					CBlockImageInfo currentLocal = imageInfo;
					imageInfo.infoText = (CBlockInfoText) CBlockImageInfo.inflateLayout(R.layout.cstock_infotext);
				}
				// A pager parent is passed as the owner for any code. Other parents hand over the
				// main controller's current block.
				if (imageInfo.parentBlock instanceof CBlockPager) {
					if (imageInfo.dataState == null || imageInfo.dataState.code == 0) {
						imageInfo.infoText.loadArticles(imageInfo.parentBlock, imageInfo.articles, position, imageInfo.tabNames);
					} else {
						imageInfo.infoText.loadArticles(imageInfo.parentBlock, imageInfo.articles, position, imageInfo.tabNames);
					}
				} else {
					imageInfo.infoText.loadArticles(MainController.instance.currentBlock, imageInfo.articles, position, imageInfo.tabNames);
				}
				// State, content and article are assigned before show() is called.
				imageInfo.infoText.dataState = imageInfo.dataState;
				imageInfo.infoText.content = article.content;
				imageInfo.infoText.article = article;
				imageInfo.infoText.show();
				if (imageInfo.dataState.code != 0) {
					imageInfo.infoText.setPopupMode(true);
				} else {
					CBlockImageInfo current = imageInfo;
					CBlockImageInfo.attachView((ViewGroup) imageInfo.infoText);
					imageInfo.infoText.selectMenuItem((View) imageInfo.infoText.newsTab);
				}
			}
		}
	}
}
