package com.alvizo.jiaoshenmamaster.photo.util;

/**
 * 相册中的一张图片（ImageBucket.imageList 的元素类型）
 */
public class ImageItem {
}
