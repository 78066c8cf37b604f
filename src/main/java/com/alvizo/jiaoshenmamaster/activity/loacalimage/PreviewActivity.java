/*
 * Shows one local image, picked by index from a list of file paths passed in the launching intent,
 * in a zoomable PhotoView loaded through Universal Image Loader. onCreate runs initView, which
 * reads the extras and builds the display options, then initData, which loads the image. The list
 * and index fields are the state the two steps share.
 */
package com.alvizo.jiaoshenmamaster.activity.loacalimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.easemob.chat.widget.photoview.PhotoView;
import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.util.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PreviewActivity extends Activity {

    private PhotoView photo_img;

    // 实例化图片获取图片
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mOptions;
    private BitmapFactory.Options mDecodingOptions;
    private ArrayList<String> mSelectedList;
    private int mPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setListener();
    }

    public void initView() {
        setContentView(R.layout.activity_preview);
        photo_img = (PhotoView) findViewById(R.id.photo_img);
        Intent intent = getIntent();
        if (intent != null) {
            // The path list comes from "selected_path_extra" and the index from "position_extra",
            // which defaults to 0 when absent.
            mSelectedList = (ArrayList<String>) intent.getSerializableExtra("selected_path_extra");
            mPosition = intent.getIntExtra("position_extra", 0);
            if (mSelectedList == null || mSelectedList.isEmpty()) {
                // finish() does not stop onCreate, so initData still runs, which is why it repeats
                // this empty check before indexing the list.
                finish();
            }
        }
        mDecodingOptions = new BitmapFactory.Options();
        // 根据屏幕规格大小调整解码图片的宽度
        mDecodingOptions.outWidth = CommonUtil.getDisplayWidth(this) / 4;
        // Images are cached in memory and on disk, rotated to match their EXIF orientation, and
        // decoded as RGB_565, which takes 2 bytes per pixel instead of 4. One placeholder drawable
        // covers loading, empty URI and failure.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.umeng_socialize_share_pic)
                .showImageForEmptyUri(R.drawable.umeng_socialize_share_pic)
                .showImageOnFail(R.drawable.umeng_socialize_share_pic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .decodingOptions(mDecodingOptions)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void setListener() {
    }

    public void initData() {
        if (mSelectedList == null || mSelectedList.isEmpty()) {
            return;
        }
        mImageLoader.displayImage("file://" + mSelectedList.get(mPosition), photo_img);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed has finished the activity, so closing uses
        // push_top_out as the exit animation and none for the screen that reappears.
        overridePendingTransition(0, R.anim.push_top_out);
    }

}
