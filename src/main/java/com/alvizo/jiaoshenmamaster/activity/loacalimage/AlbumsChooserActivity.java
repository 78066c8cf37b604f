/*
 * Lists the device's photo albums and returns the one the user taps to the activity that started
 * it. onCreate lays out the screen and starts a worker thread that fills mBucketList through
 * AlbumHelper, then reads the caller's selection from the intent. When the worker's message
 * reaches mHandler on the main thread, the list adapter is built from mBucketList. Tapping an
 * album sets RESULT_OK with its bucket id, its name and the passed-in selection, then closes the
 * screen.
 */
package com.alvizo.jiaoshenmamaster.activity.loacalimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.bean.BucketEntity;
import com.alvizo.jiaoshenmamaster.photo.util.AlbumHelper;

import java.util.ArrayList;

/**
 * 相册选择器
 *
 */
public class AlbumsChooserActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private static final String TAG = AlbumsChooserActivity.class.getSimpleName();

    private static final int ALBUM_LIST_COMPLETE = 1;

    /* 已选择的图片 */
    private ArrayList<String> mSelectedDataList = new ArrayList<String>();
    /* bucket adapter */
    private BucketListAdapter mAdapter;
    /* 相册列表 */
    private ListView mAlbumListView;
    /* 取消 */
    private TextView mCancelTv;
    /* 相册列表 */
    private ArrayList<BucketEntity> mBucketList;

    /* 标题 */
    private TextView mTitleTv;
    /* 打开相册按钮 */
    private TextView mPhotoTv;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ALBUM_LIST_COMPLETE:
                    initDisplay();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
        setListener();

    }

    private void init() {
        mPhotoTv = (TextView) findViewById(R.id.photo_tv);
        // The photo button from the layout is hidden on this screen.
        mPhotoTv.setVisibility(View.GONE);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText(R.string.choose_album);
        mCancelTv = (TextView) findViewById(R.id.cancel_tv);
        mAlbumListView = (ListView) findViewById(R.id.albums_listview);
    }

    private void initEvents() {
        mCancelTv.setOnClickListener(this);
        mAlbumListView.setOnItemClickListener(this);
    }

    private void loadAlbum() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // mBucketList is written on the worker thread and read only after the message
                // below is handled on the main thread.
                mBucketList = AlbumHelper.getBucketList(AlbumsChooserActivity.this,getContentResolver());
                mHandler.sendEmptyMessage(ALBUM_LIST_COMPLETE);
            }
        }).start();
    }

    private void initDisplay() {
        mAdapter = new BucketListAdapter(this, mBucketList);
        mAlbumListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv:
                // Finishing without setResult gives the caller RESULT_CANCELED, so the caller
                // keeps the album it already shows.
                finish();
                overridePendingTransition(0, R.anim.push_top_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem returns null when the adapter has no list, and such taps are ignored.
        BucketEntity entity = (BucketEntity) parent.getAdapter().getItem(position);
        if (entity != null) {
            launchAlbumActivity(entity);
        }
    }

    private void launchAlbumActivity(BucketEntity entity) {
        Intent intent = new Intent();
        intent.putExtra("bucket_Id_extra", entity.getBucketId());
        intent.putExtra("selected_path_extra", mSelectedDataList);
        intent.putExtra("title_extra", entity.getBucketName());
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0, R.anim.push_top_out);
    }

    public void initView() {
        setContentView(R.layout.activity_albums_chooser);
        init();
        initEvents();
        loadAlbum();
    }

    public void setListener() {

    }

    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Replaces the empty default list. It becomes null when the caller sent no
            // selected_path_extra, and this value is what gets returned when an album is picked.
            mSelectedDataList = (ArrayList<String>) intent.getSerializableExtra("selected_path_extra");
        }

    }

}
