/*
 * Stand-in for Fresco's SimpleDraweeView (com.facebook.fresco is not served with its dependencies here, and its
 * image pipeline needs native libraries): an ImageView whose setImageURI hands the loading to Universal Image Loader.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class SimpleDraweeView extends ImageView {

    /**
     * This stub passes Fresco's XML attributes (placeholder, rounding) only to ImageView, so they
     * have no effect, unlike in Fresco.
     */
    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** res://包名/资源id 按资源加载，其余（http、file）交给 ImageLoader */
    @Override
    public void setImageURI(Uri uri) {
        if (uri != null && "res".equals(uri.getScheme())) {
            ImageLoader.getInstance().displayImage("drawable://" + uri.getLastPathSegment(), this);
        } else {
            ImageLoader.getInstance().displayImage(uri == null ? null : uri.toString(), this);
        }
    }
}
