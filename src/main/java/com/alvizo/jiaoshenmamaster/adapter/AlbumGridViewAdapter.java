package com.alvizo.jiaoshenmamaster.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.util.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class AlbumGridViewAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = "AlbumGridViewAdapter";
    private Context mContext;
    private ArrayList<String> mDataList;
    private ArrayList<String> mSelectedDataList;
    private LayoutInflater mInflater;
    private DisplayImageOptions mOptions;
    private BitmapFactory.Options mDecodingOptions;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Display width in pixels; for example 1080 gives 270-pixel cells and a 270 decoding width
     * hint.
     */
    private int width = 0;

    public AlbumGridViewAdapter(Context context, ArrayList<String> dataList,
                                ArrayList<String> selectedDataList) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mSelectedDataList = selectedDataList;

        width = CommonUtil.getDisplayWidth(context);
        mDecodingOptions = new BitmapFactory.Options();
        mDecodingOptions.outWidth = width / 4;
        // One drawable serves as the loading, empty-URI and failure placeholder.
        // IN_SAMPLE_POWER_OF_2 downsamples by powers of two, and RGB_565 uses 2 bytes per pixel
        // instead of 4, which keeps many thumbnails in the memory and disk caches cheaply.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.umeng_socialize_share_pic)
                .showImageForEmptyUri(R.drawable.umeng_socialize_share_pic)
                .showImageOnFail(R.drawable.umeng_socialize_share_pic)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .decodingOptions(mDecodingOptions)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null data list is treated as empty rather than throwing.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (mContext == null || mDataList == null || mDataList.isEmpty()
                || mDataList.size() <= position) {
            return null;
        }

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.album_grid_view_item,
                    parent, false);
            holder.photoImg = (ImageView) convertView
                    .findViewById(R.id.photo_img);
            // The size is applied only when a cell is inflated; recycled cells keep it, so all
            // cells stay width/4 square.
            holder.photoImg.setMaxWidth(width / 4);
            holder.photoImg.setMaxHeight(width / 4);
            holder.photoImg.setLayoutParams(new RelativeLayout.LayoutParams(
                    width / 4, width / 4));
            holder.selectChk = (CheckBox) convertView
                    .findViewById(R.id.select_chk);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String photoPath = mDataList.get(position);
        photoPath = TextUtils.isEmpty(photoPath) ? "" : photoPath;

        // 使用imageloader来从sd卡异步加载图片
        mImageLoader.displayImage("file://" + photoPath, holder.photoImg,
                mOptions);

        // The position is stored on the checkbox on every bind, because a recycled checkbox still
        // carries its old row's tag and onClick reads it back.
        holder.selectChk.setTag(position);
        holder.selectChk.setOnClickListener(this);
        holder.selectChk
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    // The change listener does nothing, so the setChecked calls below only set the
                    // box's state; only a user click reaches onClick and the item listener.
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                    }
                });

        // The checked state is taken from the selected list on every bind, which resets any state
        // a recycled checkbox carried over.
        if (isInSelectedDataList(photoPath)) {
            holder.selectChk.setChecked(true);
        } else {
            holder.selectChk.setChecked(false);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof CheckBox) {
            CheckBox chk = (CheckBox) v;
            // A CheckBox toggles before its click listener runs, so isChecked() passed below is
            // the new state.
            int position = (Integer) chk.getTag();
            // The bounds check stops a stale tag from indexing past the end if the list has shrunk
            // since this cell was bound.
            if (mDataList != null && mOnItemClickListener != null
                    && position < mDataList.size()) {
                mOnItemClickListener.onItemClick(chk, position,
                        mDataList.get(position), chk.isChecked());
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    private class ViewHolder {
        ImageView photoImg;
        CheckBox selectChk;
    }

    public interface OnItemClickListener {
        public void onItemClick(CheckBox buttonView, int position,
                                String photoPath, boolean isChecked);
    }

    /**
     * Scans the list linearly with equals, so each bind costs one pass over the selected paths; a
     * null list means nothing is selected.
     */
    private boolean isInSelectedDataList(String selectedString) {
        if (mSelectedDataList != null) {
            for (int i = 0; i < mSelectedDataList.size(); i++) {
                if (mSelectedDataList.get(i).equals(selectedString)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scales the view from 1.0 to 1.1 over 150 ms, pivoting on its bottom-right corner because
     * both pivot values are 1.0 relative to the view itself.
     */
    private void doAnimation(View view) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f,
                1.1f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setDuration(150L);
        view.startAnimation(scaleAnimation);
    }
}
