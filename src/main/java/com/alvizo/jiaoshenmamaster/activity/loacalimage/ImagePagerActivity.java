/*
 * Full-screen image browser: a ViewPager built in code shows one zoomable PhotoView per URL from
 * the image_urls extra. Each image loads asynchronously through the shared ImageLoader, and the
 * pager opens at the page given by image_index.
 */
package com.alvizo.jiaoshenmamaster.activity.loacalimage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.chat.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 大图浏览：按 image_urls 逐页显示，从 image_index 页开始
 */
public class ImagePagerActivity extends Activity {

    private String[] urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = getIntent().getStringArrayExtra("image_urls");
        ViewPager pager = new ViewPager(this);
        setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing image_urls extra gives zero pages, so instantiateItem never indexes a
                // null array.
                return urls == null ? 0 : urls.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageLoader.getInstance().displayImage(urls[position], photoView);
                // The view itself is the page key, which is why isViewFromObject compares by
                // identity and destroyItem removes the object directly.
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Defaults to the first page; ViewPager clamps an index outside the page range.
        pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
    }
}
