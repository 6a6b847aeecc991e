package cn.galvizo.ui.share;

import android.graphics.Bitmap;

/**
 * The screen shot CBlock.shareScreen takes, held for the share screen.
 */
public final class ImageHolder {
    public static Bitmap shareBitmap;

    private ImageHolder() {
    }
}
