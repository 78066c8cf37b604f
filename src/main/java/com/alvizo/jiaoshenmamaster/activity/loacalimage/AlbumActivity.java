/*
 * Shows the photos of one album in a grid and lets the user tick up to Const.PHOTO_NUM_SELECT of
 * them, then hands the chosen paths back to the caller. onCreate lays out the screen and starts a
 * background load, then reads the caller's extras, which may supply an earlier selection and a
 * topic id. Photo lists come from AlbumHelper on a worker thread and reach mHandler on the main
 * thread, where the latest one rebuilds the grid adapter around mSelectedDataList. The album
 * picker is started for a result, and its reply starts loading the chosen bucket. Confirming
 * returns RESULT_OK; cancel or back returns RESULT_CANCELED with the selection only when the
 * caller set from_publish.
 */
package com.alvizo.jiaoshenmamaster.activity.loacalimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.adapter.AlbumGridViewAdapter;
import com.alvizo.jiaoshenmamaster.photo.util.AlbumHelper;
import com.alvizo.jiaoshenmamaster.util.Const;
import com.alvizo.jiaoshenmamaster.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 相册列表界面
 *
 */
public class AlbumActivity extends Activity implements View.OnClickListener, AlbumGridViewAdapter.OnItemClickListener {
    private static final String TAG = AlbumActivity.class.getSimpleName();

    /**
     * The what value of the message that loadPhotos posts when its worker thread finishes.
     */
    private static final int LOAD_PHOTOS_COMPLETE = 1;

    /* 已选的图片 */
    private ArrayList<String> mSelectedDataList = new ArrayList<String>();

    /* gridview */
    private GridView mPhotoGrid;
    /* adapter */
    private AlbumGridViewAdapter mAdapter;
    /* 相册名称 */
    private TextView mTitleTv;
    /* 相册名称标题 */
    private String mTitle;
    /* 相册选择按钮 */
    private TextView mPhotoTv;
    /* 取消 */
    private TextView mCancelTv;
    /* 图片列表 */
    private ArrayList<String> mDataList;
    /* 是否是从发帖界面进入的 */
    private boolean mIsFromPublish = false;
    /* topicId */
    private String mTopicId = "";
    /* loadPhotos 的次数，只显示最后一次的结果 */
    private int mLoads;

    /**
     * Created on the main thread with the default constructor, so messages sent from worker
     * threads are handled on the main thread, where views may be touched.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_PHOTOS_COMPLETE:
                    // arg1 carries the load number. With mLoads at 2, a late reply from load 1 is
                    // dropped and only load 2's list is shown.
                    if (msg.arg1 == mLoads) {
                        mDataList = (ArrayList<String>) msg.obj;
                        initDisplay();
                    }
                    break;
            }
        }
    };

    /* 预览按钮 */
    private TextView mPreviewTv;
    /* 确认按钮 */
    private TextView mOkTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView starts the first photo load before initData reads the extras. The load's reply
        // can only be handled by mHandler after onCreate returns, so initDisplay already sees the
        // selection taken from the intent.
        initView();
        initData();
        setListener();
    }

    private void init() {
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mPhotoTv = (TextView) findViewById(R.id.photo_tv);
        mCancelTv = (TextView) findViewById(R.id.cancel_tv);
        mPhotoGrid = (GridView) findViewById(R.id.photo_grid);
        mPreviewTv = (TextView) findViewById(R.id.preview_tv);
        mOkTv = (TextView) findViewById(R.id.ok_tv);

        mTitle = getString(R.string.gallery);
    }

    private void initEvents() {
        mPhotoTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        mPreviewTv.setOnClickListener(this);
        mOkTv.setOnClickListener(this);
        // ImageLoader is paused while the grid scrolls and resumed once it is idle, so image
        // loading waits until scrolling stops.
        mPhotoGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    ImageLoader.getInstance().resume();
                } else {
                    ImageLoader.getInstance().pause();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    /**
     * The worker thread hands its list to the main thread, which keeps it in mDataList only if no
     * later load has started.
     */
    private void loadPhotos(final String bucketId) {
        // Incremented on the main thread before the worker starts; the worker keeps its own number
        // in load and sends it back as arg1.
        final int load = ++mLoads;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> list = AlbumHelper.getPhotoPath(getContentResolver(), bucketId);
                mHandler.obtainMessage(LOAD_PHOTOS_COMPLETE, load, 0, list).sendToTarget();
            }
        }).start();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Resumes the shared ImageLoader singleton in case the activity stops while a scroll has
        // it paused.
        ImageLoader.getInstance().resume();
    }

    private void initDisplay() {
        // mSelectedDataList can be null here when from_publish was set but no selected_path_extra
        // was sent, because initData assigns the extra as is.
        if (mSelectedDataList == null) {
            mSelectedDataList = new ArrayList<String>();
        }
        mAdapter = new AlbumGridViewAdapter(this, mDataList, mSelectedDataList);
        mPhotoGrid.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        initOkBtnDisplay();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photo_tv:
                launchAlbumsChooserActivity();
                break;
            case R.id.cancel_tv:
                // With from_publish the caller gets RESULT_CANCELED plus the current selection and
                // topic id; otherwise the activity just finishes.
                if (mIsFromPublish) {
                    Intent intent = new Intent();
                    intent.putExtra("selected_path_extra", mSelectedDataList);
                    intent.putExtra("topic_id", mTopicId);
                    setResult(RESULT_CANCELED, intent);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.preview_tv:
                launchPreviewActivity();
                break;
            case R.id.ok_tv:
                returnSelection();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(CheckBox toggleButton, int position, String path, boolean isChecked) {
        // At the limit every tap unchecks the box. A path already selected is removed, which frees
        // a slot, while a new path is refused with the limit tip. With limit N and N chosen,
        // tapping a chosen photo leaves N-1, and tapping any other photo leaves N and shows the
        // tip.
        if (mSelectedDataList.size() >= Const.PHOTO_NUM_SELECT) {
            toggleButton.setChecked(false);
            if (!removePath(path)) {
                ToastUtils.showCenterToast(this, getString(R.string.album_choose_file_nums_tip, Const.PHOTO_NUM_SELECT));
            }
        } else {
            if (isChecked) {
                // The contains check keeps the same path from being added twice.
                if (!mSelectedDataList.contains(path)) {
                    mSelectedDataList.add(path);
                    initOkBtnDisplay();
                }
            } else {
                removePath(path);
            }

        }
    }

    /**
     * Removes every copy of path through the iterator, which avoids the
     * ConcurrentModificationException that removing inside a for-each loop would throw. It then
     * refreshes the buttons and returns whether path was selected.
     */
    private boolean removePath(String path) {
        boolean ret = false;
        if (mSelectedDataList.contains(path)) {
            Iterator<String> iterator = mSelectedDataList.iterator();
            while (iterator.hasNext()) {
                String tempPath = iterator.next();
                if (path.equals(tempPath)) {
                    iterator.remove();
                }
            }
            initOkBtnDisplay();
            ret = true;
        }
        return ret;
    }

    private void initOkBtnDisplay() {
        if (mSelectedDataList != null) {
            int nums = mSelectedDataList.isEmpty() ? 0 : mSelectedDataList.size();
            if (nums > 0) {
                mPreviewTv.setEnabled(true);
                mOkTv.setEnabled(true);
                // For example, 3 selected paths fill the ok_with_num text with "3"; with none,
                // preview and confirm are disabled and the plain sure label comes back.
                mOkTv.setText(getString(R.string.ok_with_num, "" + nums));
            } else {
                mPreviewTv.setEnabled(false);
                mOkTv.setEnabled(false);
                mOkTv.setText(getString(R.string.sure));
            }
        }
    }

    private void launchAlbumsChooserActivity() {
        Intent intent = new Intent(this, AlbumsChooserActivity.class);
        // The request code must match the case in onActivityResult.
        startActivityForResult(intent, Const.CHOOSE_ALBUM_REQUEST_CODE);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    private void launchPreviewActivity() {
        String[] imgUrls = new String[mSelectedDataList.size()];
        for (int i = 0; i < mSelectedDataList.size(); i++) {
            imgUrls[i] = "file://" + mSelectedDataList.get(i);
        }
        Intent imageIntent = new Intent(this, ImagePagerActivity.class);
        imageIntent.putExtra("image_urls", imgUrls);
        imageIntent.putExtra("image_index", 0);
        startActivity(imageIntent);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * Passes the selection and topic id back with RESULT_OK and closes the screen.
     */
    private void returnSelection() {
        Intent intent = new Intent();
        intent.putExtra("selected_path_extra", mSelectedDataList);
        intent.putExtra("topic_id", mTopicId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the album picker's request code is handled; other results are ignored.
        switch (requestCode) {
            case Const.CHOOSE_ALBUM_REQUEST_CODE:
                handleAlbumChooser(resultCode, intent);
                break;
        }
    }

    private void handleAlbumChooser(int resultCode, Intent intent) {
        // A cancelled picker changes nothing. On success the title is updated only when one was
        // returned, and loading the chosen bucket makes the reply of any earlier load stale.
        if (resultCode == RESULT_OK) {
            mTitle = intent.getStringExtra("title_extra");
            String bucketId = intent.getStringExtra("bucket_Id_extra");
            if (!TextUtils.isEmpty(mTitle)) {
                mTitleTv.setText("" + mTitle);
            }
            loadPhotos(bucketId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Gives the same result as the cancel view.
        if (mIsFromPublish) {
            Intent intent = new Intent();
            intent.putExtra("selected_path_extra", mSelectedDataList);
            intent.putExtra("topic_id", mTopicId);
            setResult(RESULT_CANCELED, intent);
            finish();
        } else {
            finish();
        }
    }

    public void initView() {
        setContentView(R.layout.activity_album);
        init();
        initEvents();
        // The first load passes a null bucket id.
        loadPhotos(null);
    }

    public void setListener() {

    }

    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // from_publish decides both whether an earlier selection is taken from the intent and
            // whether cancel sends data back.
            mIsFromPublish = intent.getBooleanExtra("from_publish", false);
            if (mIsFromPublish) {
                mSelectedDataList = (ArrayList<String>) intent.getSerializableExtra("selected_path_extra");
            }
            // getStringExtra gives null when topic_id is absent, and that null replaces the ""
            // default.
            mTopicId = intent.getStringExtra("topic_id");
        }
    }

}
