/*
 * Plain mutable holder for an album's name, image list and count.
 */
package com.alvizo.jiaoshenmamaster.photo.util;

import java.util.List;

/**
 * 
 * 图片相册
 * 
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
