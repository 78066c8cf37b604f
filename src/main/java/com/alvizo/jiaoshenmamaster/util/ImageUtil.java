package com.alvizo.jiaoshenmamaster.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageUtil {

    /**
     * @param resId  加载中、为空、失败时显示的图片
     * @param cache  是否缓存
     * @param corner 圆角半径，0 为直角
     */
    public static DisplayImageOptions getOptions(int resId, boolean cache, int corner) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(cache)
                .cacheOnDisk(cache)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (corner > 0) {
            builder.displayer(new RoundedBitmapDisplayer(corner));
        }
        return builder.build();
    }
}
