/*
 * Holds a single picture path, exposed read-only with no setter or constructor.
 */
package com.alvizo.jiaoshenmamaster.bean;

/**
 * 保养拍照的图片
 */
public class MaintenancePictureMapper {

    /** 图片路径 */
    private String picturePath;

    public String getPicturePath() {
        return picturePath;
    }
}
