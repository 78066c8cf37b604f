/*
 * Lists the top-level items of the sixteen-item system check, using the rows with parentId "0".
 * GetCarServiceDao serves them from the local database when it already has rows. Otherwise they
 * are fetched from the server and cached. The database opened in initData is closed on every path:
 * right after the local query, or inside each network callback. Tapping the required-items row
 * opens TwoGetCarActivity.
 */
package com.alvizo.jiaoshenmamaster.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc:     服务项目
 */
public class GetCarServiceActivity extends Activity implements View.OnClickListener{
	private ImageView back;
	private TextView title;
	private RelativeLayout mustRl;
	private ListView listView;
	private LinearLayout ll;
	private GetCarServiceDao dao;
	private GetCarAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seven_six);
		initView();
		initData();
	}
	
	private void initView() {
		back = (ImageView) findViewById(R.id.seven_six_back);
		title = (TextView) findViewById(R.id.seven_six_title);
		title.setText("16项系统检测");
		mustRl = (RelativeLayout) findViewById(R.id.seven_six_mustRl);
		ll = (LinearLayout) findViewById(R.id.seven_six_listHeader);
		ll.setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.seven_six_listView);
		
		back.setOnClickListener(this);
		mustRl.setOnClickListener(this);
		
	}
	
	private void initData() {
		
		// The dao stays open until the branch below, or the request callback, closes it.
		dao = new GetCarServiceDao(this);
		dao.openDataBase();
		// When dao.hasRows() returns false, the list is fetched from the server. Otherwise it is
		// read from the stored rows with parentId "0".
		if (!dao.hasRows()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("parentId", "0");
			VolleyHttpClient.getInstance().post("/Car/GetCarService", CommonUtil.getInstance().getParams(params, "/Car/GetCarService"), new RequestListener() {
				@Override
				public void onSuccess(BaseResponse baseResponse) {
					List<GetCarServiceMapper> mapper = baseResponse.getList(GetCarServiceMapper.class);
					// A null or empty response caches nothing, so the next visit asks the server
					// again.
					if (null != mapper && mapper.size() >0) {
						// Rows are inserted before sorting, so the database keeps the server's
						// order, and the list is sorted only for display.
						dao.insert(mapper, 1);
						dao.closeDataBase();
						Collections.sort(mapper);
						adapter = new GetCarAdapter(GetCarServiceActivity.this, mapper, 1, 2);
						listView.setAdapter(adapter);
					}else {
						dao.closeDataBase();
						Toast.makeText(GetCarServiceActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onFail(int code, String msg) {
					// The database is also closed on failure and in onExit, so no outcome leaves
					// it open.
					dao.closeDataBase();
					ToastUtils.showCenterDurationToast(GetCarServiceActivity.this.getApplicationContext(), msg, 1000).show();
				}
				@Override
				public void onExit() {
					dao.closeDataBase();
				}
			}, true);
			
		}else {
			List<GetCarServiceMapper> mapper = dao.queryByParentId("0");
			dao.closeDataBase();
			// An empty local result leaves the list without an adapter, and unlike the server path
			// it shows no message.
			if (mapper.size()>0) {
				Collections.sort(mapper);
				adapter = new GetCarAdapter(GetCarServiceActivity.this, mapper, 1, 2);
				listView.setAdapter(adapter);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.seven_six_back) {
			GetCarServiceActivity.this.finish();
		}
		if (v.getId()==R.id.seven_six_mustRl) {
				// Opens the next screen with an empty parentId.
				startActivity(new Intent(getApplicationContext(),TwoGetCarActivity.class).putExtra("parentId", ""));
		}
	}

}
