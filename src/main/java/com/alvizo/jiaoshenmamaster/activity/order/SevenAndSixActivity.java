/*
 * Lists service-manual entries, using a local SevenSixDao table as a cache of the server's
 * /Car/GetServiceManual response. initData opens the database, then either fills the list from the
 * table or fetches, stores and shows the server list; the cached, success and failure paths each
 * close the database when done, and on the network path that happens inside the callback. Tapping
 * a row opens SevenAndSixDeActivity with the chosen entry.
 */
package com.alvizo.jiaoshenmamaster.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.adapter.SevenAndSixAdapter;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.bean.GetServiceManualMapper;
import com.alvizo.jiaoshenmamaster.dao.SevenSixDao;
import com.alvizo.jiaoshenmamaster.http.BaseResponse;
import com.alvizo.jiaoshenmamaster.http.RequestListener;

import java.util.List;

public class SevenAndSixActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private ImageView back;
	private ListView listView;
	private SevenAndSixAdapter adapter;
	/**
	 * Backs the adapter, so a list position indexes straight into it; it stays null until one of
	 * the load paths fills it.
	 */
	private List<GetServiceManualMapper> mapper;
	private SevenSixDao dao;
	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_seven_six);
	}

	@Override
	public void initView() {
		back = (ImageView) findViewById(R.id.seven_six_back);
		listView = (ListView) findViewById(R.id.seven_six_listView);
	}

	@Override
	public void initData() {
		dao = new SevenSixDao(this);
		dao.openDataBase();
		// When hasRows() returns false, the list is requested from the server and stored.
		// Otherwise it is read from the local table without any network call.
		if(!dao.hasRows()){
			client.post("/Car/GetServiceManual", util.getParams(null, "/Car/GetServiceManual"),
					new RequestListener() {
				@Override
				public void onSuccess(BaseResponse resp) {
					mapper = resp.getList(GetServiceManualMapper.class);
					// An empty or missing server list is not stored, so the table stays empty and
					// the next visit asks the server again.
					if(mapper == null || mapper.size() <= 0) {
						dao.closeDataBase();
						Toast.makeText(SevenAndSixActivity.this ,"暂无数据", Toast.LENGTH_SHORT).show();
						return;
					}
					// Rows are stored before display so later visits take the cached branch.
					dao.insert(mapper);
					dao.closeDataBase();
					adapter = new SevenAndSixAdapter(SevenAndSixActivity.this, mapper);
					listView.setAdapter(adapter);
				}
				@Override
				public void onFail(int failCode, String failMsg) {
					dao.closeDataBase();
					Toast.makeText(SevenAndSixActivity.this ,failMsg, Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onExit() {
				}
			
			}, true);
		}else{
			mapper = dao.queryAll();
			dao.closeDataBase();
			if(mapper != null && mapper.size() > 0) {
				adapter = new SevenAndSixAdapter(this, mapper);
				listView.setAdapter(adapter);
			}
		}
		
		
	}

	@Override
	public void setListener() {
		back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.seven_six_back){
			finish();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getApplicationContext(), SevenAndSixDeActivity.class);
		Bundle data = new Bundle();
		// Rows appear only after an adapter built from mapper is set, so position refers to an
		// entry of mapper; the entry travels as a Serializable extra under "data".
		data.putSerializable("data", mapper.get(position));
		intent.putExtras(data);
		startActivity(intent);
	}

}
