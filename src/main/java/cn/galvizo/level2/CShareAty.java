/*
 * Builds its screen in code: the screenshot from ImageHolder.shareBitmap above a share button and
 * a return button. Sharing sends an ACTION_SEND carrying the app name as subject and text, and
 * attaches share.png when that file exists.
 */
package cn.galvizo.level2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galvizo.ui.share.ImageHolder;

import com.zygj.stock.R;

import java.io.File;

/**
 * Share screen opened by CBlock.shareScreen (request code 10): shows the screenshot it took and
 * sends it, with the app name, to the app the user picks.
 */
public class CShareAty extends Activity implements View.OnClickListener {
	private Button shareButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(this);
		image.setAdjustViewBounds(true);
		// With no bitmap the image view stays empty, but the share button still works.
		if (ImageHolder.shareBitmap != null) {
			image.setImageBitmap(ImageHolder.shareBitmap);
		}
		// A height of 0 with weight 1 gives the image all the space left after the two buttons.
		root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		shareButton = new Button(this);
		shareButton.setText("分享");
		shareButton.setOnClickListener(this);
		root.addView(shareButton);
		Button back = new Button(this);
		back.setText(R.string.txt_return);
		back.setOnClickListener(this);
		root.addView(back);
		setContentView(root);
	}

	public void onClick(View v) {
		if (v == shareButton) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			send.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
			File shot = new File("/data/data/com.zygj.stock/files/share.png");
			// When the file is missing the share falls back to plain text carrying only the app
			// name.
			if (shot.exists()) {
				send.setType("image/*");
				send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shot));
			} else {
				send.setType("text/plain");
			}
			startActivity(Intent.createChooser(send, "分享"));
		}
		// Both buttons reach this point, so the caller gets RESULT_OK whether the user shared or
		// went back.
		setResult(RESULT_OK);
		finish();
	}
}
