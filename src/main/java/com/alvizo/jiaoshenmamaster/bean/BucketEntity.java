/*
 * Plain holder for one photo album bucket: its id, its display name and the path of the image used
 * as its preview, each with a getter and a setter.
 */
package com.alvizo.jiaoshenmamaster.bean;

/**
 * 相册
 */
public class BucketEntity {

    private String bucketId;
    private String bucketName;
    /** 预览图路径 */
    private String previewPath;

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }
}
