package com.alvizo.jiaoshenmamaster.activity.loacalimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.bean.BucketEntity;
import com.alvizo.jiaoshenmamaster.util.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 相册列表adapter
 * 
 */
public class BucketListAdapter extends BaseAdapter {
    private static final String TAG = BucketListAdapter.class.getSimpleName();

    private Context mContext;
    private ArrayList<BucketEntity> mBucketList;
    private LayoutInflater mInflater;
    private BitmapFactory.Options mDecodingOptions;

    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mOptions;

    public BucketListAdapter(Context context, ArrayList<BucketEntity> bucketlist) {
        mContext = context;
        mBucketList = bucketlist;
        mInflater = LayoutInflater.from(mContext);
        mDecodingOptions = new BitmapFactory.Options();
        mDecodingOptions.outWidth = CommonUtil.getDisplayWidth(mContext)/4;
        // One placeholder covers loading, an empty URI and failure. Images are cached in memory
        // and on disk, follow EXIF orientation and decode as RGB_565, which uses two bytes per
        // pixel instead of the four of ARGB_8888.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.umeng_socialize_share_pic) // resource or drawable
                .showImageForEmptyUri(R.drawable.umeng_socialize_share_pic) // resource or
                                                        // drawable
                .showImageOnFail(R.drawable.umeng_socialize_share_pic) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .decodingOptions(mDecodingOptions)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
    
    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return mBucketList == null ? 0 : mBucketList.size();
    }

    @Override
    public BucketEntity getItem(int position) {
        return mBucketList == null ? null : mBucketList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns null when there is nothing to show at this position, for example position 5 in a
        // list of 5 albums.
        if(mContext==null||mBucketList==null||mBucketList.isEmpty()||mBucketList.size()<=position){
            return null;
        }
        final ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise the holder saved
        // in the view's tag gives the child views without another lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.albums_list_item, parent, false);
            holder.previewImg = (ImageView) convertView.findViewById(R.id.preview_img);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BucketEntity item = mBucketList.get(position);
        String path = item.getPreviewPath();
        // With an empty preview path the empty-URI placeholder is shown, so a recycled row drops
        // the image it showed before.
        if (!TextUtils.isEmpty(path)) {
            mImageLoader.displayImage("file://"+path, holder.previewImg, mOptions);
        } else {
            mImageLoader.displayImage(null, holder.previewImg, mOptions);
        }
        // Concatenating with "" turns a null name into the text "null".
        holder.nameTv.setText(""+item.getBucketName());
        return convertView;
    }
    
    private class ViewHolder {
        ImageView previewImg;
        TextView nameTv;
    }

}
