/*
 * Header view for a pull-to-refresh list. It inflates a layout holding a text label, an arrow
 * image and a progress bar, and switches them between pull, release, loading and pull-back states.
 * The owner calls the show methods as the gesture goes on. Release and pull-back rotate the arrow
 * 180 degrees in opposite directions and hold the end pose, and loading swaps the arrow for the
 * progress bar.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zygj.stock.R;

public final class PullToRefreshHeader extends FrameLayout {

	private final TextView titleText;
	private final ImageView arrowView;
	private final ProgressBar progressBar;
	
	private String releaseText;
	private String pullText;
	private String loadingText;
	
	/**
	 * Both rotate about the arrow's centre over 150 ms and keep their final angle, so the arrow
	 * stays flipped between state calls.
	 */
	private final Animation rotateUpAnim, rotateDownAnim;
	
	public PullToRefreshHeader(Context context, int dir, String release, String pull, String loading) {
		super(context);
		
		LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup header = (ViewGroup)inflater.inflate(R.layout.pull_to_refresh_header1, this);
        titleText = (TextView)header.findViewById(R.id.pull_to_refresh_text);
        arrowView = (ImageView)header.findViewById(R.id.pull_to_refresh_image);
        progressBar = (ProgressBar)header.findViewById(R.id.pull_to_refresh_progress);
        
        final LinearInterpolator linearInterpolator = new LinearInterpolator(); 
		// used when flipping from down to up
		rotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnim.setInterpolator(linearInterpolator);
		rotateUpAnim.setDuration(150);
		rotateUpAnim.setFillAfter(true);
		// used when flipping from up to down
		rotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnim.setInterpolator(linearInterpolator);
		rotateDownAnim.setDuration(150);
		rotateDownAnim.setFillAfter(true);
        
		releaseText = release;
		pullText = pull;
		loadingText = loading;

		// A dir of 2 selects the up-arrow image; every other value gets the down arrow.
		switch (dir) {
		case 2:
			arrowView.setImageResource(R.drawable.pulltorefresh_up_arrow);
			break;
		default:
			arrowView.setImageResource(R.drawable.pulltorefresh_down_arrow);
			break;
		}
	}
	
	/**
	 * Shows the arrow again and hides the progress bar, undoing showLoadingState; it starts no
	 * animation.
	 */
	public final void showPullState() {
		titleText.setText(pullText);
		arrowView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
	}
	
	public final void setTextColor(int color) {
		titleText.setTextColor(color);
	}
	
	/**
	 * Changes the stored pull text and shows it at once, whatever the current state.
	 */
	public final void setPullText(String text) {
		pullText = text;
		if (titleText != null)
			titleText.setText(text);
	}
	
	public final void showReleaseState() {
		titleText.setText(releaseText);
		// Clearing first makes the new rotation start from its own start angle rather than from
		// wherever a running one was.
		arrowView.clearAnimation();
		arrowView.startAnimation(rotateUpAnim);
	}
	
	public final void showLoadingState() {
		titleText.setText(loadingText);
		arrowView.clearAnimation();
        arrowView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
	}

	public final void showPullBackState() {
		titleText.setText(pullText);
		arrowView.clearAnimation();
		arrowView.startAnimation(rotateDownAnim);
	}
}
