/*
 * Queries the external MediaStore for JPEG, BMP and PNG images, newest first. getPhotoPath returns
 * the file paths of all such images, or of one bucket only. getBucketList builds an album list
 * that starts with an all-images entry; that entry's null id makes getPhotoPath return every
 * image.
 */
package com.alvizo.jiaoshenmamaster.photo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.bean.BucketEntity;

import java.util.ArrayList;
import java.util.HashSet;

public class AlbumHelper {

	private static final String mOrderBy = MediaStore.Images.Media.DATE_ADDED + " DESC";

	/**
	 * Both queries request these columns, but only DATA, BUCKET_ID and BUCKET_DISPLAY_NAME are
	 * read back.
	 */
	private static final String[] mProjection = { MediaStore.Images.Media._ID,
			MediaStore.Images.Media.MINI_THUMB_MAGIC, MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID};

	/**
	 * Each ? is filled in order from mSelectionArgs, so the two arrays must keep matching length
	 * and order.
	 */
	private static final String mSelection = MediaStore.Images.Media.MIME_TYPE + "=? or "
					+ MediaStore.Images.Media.MIME_TYPE + "=? or "
					+ MediaStore.Images.Media.MIME_TYPE + "=?";

	private static final String[] mSelectionArgs = { "image/jpeg","image/bmp","image/png" };

	public static ArrayList<String> getPhotoPath(ContentResolver cr,String bucketId) {

		Cursor cursor = null;
		ArrayList<String> mTmpList = new ArrayList<String>();
		// 按添加时间降序查询图片到游标
		if(TextUtils.isEmpty(bucketId)){
			// A null or empty bucketId lists images from every bucket.
			cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mProjection,mSelection, mSelectionArgs,mOrderBy);
		}else{
			// The MIME tests are parenthesised because SQL AND binds tighter than OR; without the
			// parentheses the bucket filter would apply only to the last MIME type.
			String mSelection = "(" + MediaStore.Images.Media.MIME_TYPE + "=? or "
					+ MediaStore.Images.Media.MIME_TYPE + "=? or "
					+ MediaStore.Images.Media.MIME_TYPE + "=?)" +" and "
					+ MediaStore.Images.Media.BUCKET_ID+"=?";
			String[] mSelectionArgs = { "image/jpeg","image/bmp","image/png" ,bucketId};
			cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mProjection,mSelection, mSelectionArgs,mOrderBy);
		}

		// 将图片遍历到容器
		if (cursor != null) {
			// An empty result gives an empty list, never null.
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					int pathindex = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					mTmpList.add(cursor.getString(pathindex));
				} while (cursor.moveToNext()); // 下一个
			}
			cursor.close();
		}
		return mTmpList;
	
	}
	
	
	public static ArrayList<BucketEntity> getBucketList(Context context,ContentResolver cr){
		ArrayList<BucketEntity> bucketEntities = new ArrayList<BucketEntity>();
		HashSet<String> buckerIds = new HashSet<String>();
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mProjection,mSelection, mSelectionArgs,mOrderBy);
		if(cursor!=null){
			int bucketIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
			int bucketNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			int previewIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if(cursor.getCount()>0&&cursor.moveToFirst()){
				// This all-images entry is created once and added just before the first real
				// bucket, so it ends up at index 0.
				BucketEntity gallery = new BucketEntity();
				gallery.setBucketId(null);
				gallery.setBucketName(context.getString(R.string.gallery));
				do{
					String bid = cursor.getString(bucketIndex);
					// HashSet.add returns false for an id already seen, so each bucket is added
					// once, and because rows are newest first its preview is its newest image.
					// Example: rows A (bucket 1), B (bucket 2), C (bucket 1) give [gallery preview
					// A, bucket 1 preview A, bucket 2 preview B].
					if(buckerIds.add(bid)){
						BucketEntity bucketEntity = new BucketEntity();
						bucketEntity.setBucketId(bid);
						bucketEntity.setBucketName(cursor.getString(bucketNameIndex));
						bucketEntity.setPreviewPath(cursor.getString(previewIndex));
						if(gallery.getPreviewPath()==null){
							gallery.setPreviewPath(cursor.getString(previewIndex));
							bucketEntities.add(gallery);
						}
						bucketEntities.add(bucketEntity);
					}
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		// Empty when the cursor is null or has no rows.
		return bucketEntities;
	}
	
}
