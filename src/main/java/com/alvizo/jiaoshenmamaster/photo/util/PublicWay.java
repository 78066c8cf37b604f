/*
 * Shared static setting that any class in the app can read and change.
 */
package com.alvizo.jiaoshenmamaster.photo.util;

public class PublicWay {
	/** 需要选择的照片的个数, 默认: 9 **/
	public static int num = 9;
}
