/*
 * Shows the car-service items under the parentId passed in the intent. When GetCarServiceDao
 * already holds rows for that parent, it reads them from the local store. Otherwise it fetches
 * them from /Car/GetCarService and saves them at level 1. The database is opened in initData and
 * closed on every path, once rows are read or the request ends.
 */
package com.alvizo.jiaoshenmamaster.activity.order;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class ThreeGetCarActivity extends Activity implements View.OnClickListener{
	private String parentId;

	private ImageView back;
	private TextView title;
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

	/**
	 * adapter stays null until rows load, so this refresh on each return to the screen only
	 * redraws once a list is shown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.seven_six_back);
		title = (TextView) findViewById(R.id.seven_six_title);
		// The layout is shared with TwoGetCarActivity; here the title is fixed and mustRl is
		// hidden.
		title.setText("16项系统检测");
		mustRl = (RelativeLayout) findViewById(R.id.seven_six_mustRl);
		mustRl.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.seven_six_listView);

		back.setOnClickListener(this);
	}

	private void initData() {
		dao = new GetCarServiceDao(this);
		dao.openDataBase();
		// A false result from hasRowsByParentId means no stored rows for this
		// parentId, so the request goes to the network.
		if(!dao.hasRowsByParentId(parentId)) {//数据库没有数据
			final Map<String, String> params = new HashMap<String, String>();
			params.put("parentId", parentId);
			VolleyHttpClient.getInstance().post("/Car/GetCarService", CommonUtil.getInstance().getParams(params,
					"/Car/GetCarService"), new RequestListener() {
				@Override
				public void onSuccess(BaseResponse baseResponse) {
					List<GetCarServiceMapper> mapper = baseResponse.getList(GetCarServiceMapper.class);
					if (mapper != null && mapper.size() > 0) {
						// Server rows are saved with level 1 before the list is shown.
						dao.insert(mapper, 1);//插入数据
						dao.closeDataBase();

						adapter = new GetCarAdapter(ThreeGetCarActivity.this, mapper, 3, 2);
						listView.setAdapter(adapter);
					} else {
						dao.closeDataBase();
						// With an empty or missing list no adapter is set, and onResume keeps
						// skipping its refresh.
						Toast.makeText(ThreeGetCarActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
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
		} else {//数据库中有数据
			// Stored rows are read and the database closed before the adapter is built. It uses
			// the same 3 and 2 arguments as the network branch, so both sources feed the adapter
			// alike.
			List<GetCarServiceMapper> mapper = dao.queryByParentId(parentId);
			dao.closeDataBase();
			// queryByParentId's result is used without a null check here, unlike the network branch.
			if(mapper.size() > 0) {
				adapter = new GetCarAdapter(this, mapper, 3, 2);
				listView.setAdapter(adapter);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.seven_six_back:
				finish();
				break;
		}
	}
}
