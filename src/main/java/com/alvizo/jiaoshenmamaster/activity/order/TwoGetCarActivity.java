/*
 * Shows one of two car-service lists and records whether the loaded list is complete. An empty
 * parentId selects the rows stored by type 0 and shows a save button. Any other parentId selects
 * that parent's rows and hides the button. Each list comes from GetCarServiceDao when present, or
 * else getNetData fetches it from /Car/GetCarService and saves it. Leaving by the back icon, the
 * back key or a successful save sets the static systemCheckDone from adapter.isAllNotNull().
 */
package com.alvizo.jiaoshenmamaster.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.adapter.GetCarAdapter;
import com.alvizo.jiaoshenmamaster.bean.GetCarServiceMapper;
import com.alvizo.jiaoshenmamaster.dao.GetCarServiceDao;
import com.alvizo.jiaoshenmamaster.http.BaseResponse;
import com.alvizo.jiaoshenmamaster.http.RequestListener;
import com.alvizo.jiaoshenmamaster.http.VolleyHttpClient;
import com.alvizo.jiaoshenmamaster.util.CommonUtil;
import com.alvizo.jiaoshenmamaster.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TwoGetCarActivity extends Activity implements View.OnClickListener {
	/**
	 * Static, so the value is shared across instances and outlives this activity; each exit
	 * handled below overwrites it.
	 */
	public static boolean systemCheckDone = false;
	private String parentId;

	private ImageView back;
	private TextView title;
	public TextView save;
	private RelativeLayout mustRl;
	private ListView listView;

	private GetCarAdapter adapter;
	private GetCarServiceDao dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seven_six);

		parentId = getIntent().getStringExtra("parentId");

		initView();
		initData();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.seven_six_back);
		title = (TextView) findViewById(R.id.seven_six_title);
		title.setText("16项系统检测");
		mustRl = (RelativeLayout) findViewById(R.id.seven_six_mustRl);
		mustRl.setVisibility(View.GONE);
		save = (TextView) findViewById(R.id.seven_six_save);
		listView = (ListView) findViewById(R.id.seven_six_listView);

		back.setOnClickListener(this);
		save.setOnClickListener(this);

	}

	private void initData() {
		dao = new GetCarServiceDao(this);
		dao.openDataBase();
		// parentId comes straight from the intent, so the caller must supply the extra for equals
		// to be callable.
		if(parentId.equals("")) {//type=0的数据
			save.setVisibility(View.VISIBLE);
			// The lookup passes the type as the string "0", while queryByType below takes the int
			// 0.
			if (!dao.hasRowsByType("0")) {//没有数据
				// Top-level rows are saved with level 0 and shown with adapter type 1. On this
				// path the database stays open until the request's callback closes it.
				getNetData(0, 1);
			} else {//有数据
				List<GetCarServiceMapper> mapper = dao.queryByType(0);
				dao.closeDataBase();
				if (mapper != null && mapper.size() > 0) {
					adapter = new GetCarAdapter(this, mapper, 2, 1);
					listView.setAdapter(adapter);
				}
			}
		} else {//第二层数据
			save.setVisibility(View.GONE);
			if(!dao.hasRowsByParentId(parentId)) {//数据库没有数据
				// Child rows are saved with level 1 and shown with adapter type 2, the same
				// adapter type the database branch below uses.
				getNetData(1, 2);
			} else {//数据库中有数据
				List<GetCarServiceMapper> mapper = dao.queryByParentId(parentId);
				dao.closeDataBase();
				if(mapper != null && mapper.size() > 0) {
					adapter = new GetCarAdapter(this, mapper, 2, 2);
					listView.setAdapter(adapter);
				}
			}

		}

	}

	/**
	 * level is the level written to the database, type is the adapter mode; both are captured for the
	 * async callback.
	 */
	private void getNetData(final int level, final int type) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("parentId", parentId);
		// The request sends the current parentId, which is the empty string for the top-level
		// list.
		VolleyHttpClient.getInstance().post("/Car/GetCarService", CommonUtil.getInstance().getParams(params,
				"/Car/GetCarService"), new RequestListener() {
			@Override
			public void onSuccess(BaseResponse baseResponse) {
				List<GetCarServiceMapper> mapper = baseResponse.getList(GetCarServiceMapper.class);
				if (mapper != null && mapper.size() > 0) {
					dao.insert(mapper, level);//插入数据
					dao.closeDataBase();

					adapter = new GetCarAdapter(TwoGetCarActivity.this, mapper, 2, type);
					listView.setAdapter(adapter);
				} else {
					dao.closeDataBase();
					// With no rows, adapter stays null, so both back paths and the save button
					// treat the list as incomplete.
					Toast.makeText(TwoGetCarActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail(int code, String msg) {
				dao.closeDataBase();
				ToastUtils.showCenterDurationToast(getApplicationContext(), msg, 1000).show();
			}

			@Override
			public void onExit() {
				dao.closeDataBase();
			}
		}, true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.seven_six_back:
				new Gson();
				// Leaving by the back icon records completeness without blocking exit; systemCheckDone is
				// false when no list was loaded.
				if(adapter != null && adapter.isAllNotNull()) {
					systemCheckDone = true;
				} else {
					systemCheckDone = false;
				}
				finish();
				break;
			case R.id.seven_six_save:
				// Save finishes only when isAllNotNull returns true, so a successful save always
				// leaves systemCheckDone true. Otherwise a dialog reports incomplete data and the
				// screen stays open.
				if (adapter != null && adapter.isAllNotNull()) {
					new Gson();
					if(adapter != null && adapter.isAllNotNull()) {
						systemCheckDone = true;
					} else {
						systemCheckDone = false;
					}
					finish();
				} else {
					// A new Dialog is built on each failed save, and its OK button only dismisses
					// it.
					final Dialog tipsDialog = new Dialog(TwoGetCarActivity.this,
							R.style.prompt_progress_dailog_dimenabled);
					tipsDialog.setContentView(R.layout.address_msg_dialog_layout);
					TextView content = (TextView) tipsDialog.getWindow().getDecorView().findViewById(R.id.tv_content);
					content.setText("数据不完整!!!");
					TextView sure = (TextView) tipsDialog.getWindow().getDecorView().findViewById(R.id.tv_ok);
					sure.setText("确定");
					sure.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (null != tipsDialog && tipsDialog.isShowing())
								tipsDialog.dismiss();
						}
					});
					tipsDialog.show();
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity; systemCheckDone is still set afterwards,
		// before the calling screen resumes.
		super.onBackPressed();

		Gson gson = new Gson();
		if(adapter != null && adapter.isAllNotNull()) {
			systemCheckDone = true;
		} else {
			systemCheckDone = false;
		}
		finish();
	}
}
