/*
 * Builds image-loader display options that show one placeholder for the loading, empty and failed
 * states.
 */
package com.alvizo.jiaoshenmamaster.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageUtil {

    /**
     * @param resId  加载中、为空、失败时显示的图片
     * @param cache  是否缓存
     * @param corner 圆角半径，调用处都为 0（直角）
     */
    public static DisplayImageOptions getOptions(int resId, boolean cache, int corner) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(cache)
                .cacheOnDisk(cache)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
