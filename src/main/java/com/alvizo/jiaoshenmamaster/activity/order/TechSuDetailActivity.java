/*
 * Displays a titled list of TechSuBean items that arrive whole in the intent, with no loading of
 * its own; the back button closes the screen.
 */
package com.alvizo.jiaoshenmamaster.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.adapter.TechSuAdapter;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.bean.TechSuBean;

import java.util.List;

public class TechSuDetailActivity extends BaseActivity {

	private ImageView back;
	private TextView titleTv;
	private ListView listView;
	private String title;
	public List<TechSuBean> dataList;
	public TechSuAdapter adapter;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_techsu_detail);
		// Extras are read together with setContentView so title and dataList are ready when
		// initView fills the views.
		title = getIntent().getStringExtra("title");
		// Unchecked cast: the sender must put a serializable list of TechSuBean under "datalist".
		dataList = (List<TechSuBean>) getIntent().getSerializableExtra("datalist");
	}

	@Override
	public void initView() {
		back = (ImageView) findViewById(R.id.techsu_detail_back);
		titleTv = (TextView) findViewById(R.id.techsu_detail_title);
		listView = (ListView) findViewById(R.id.techsu_detail_listView);
		titleTv.setText(title);
		// The adapter is created and attached only for a non-empty list; otherwise the ListView
		// gets no adapter and the adapter field stays null.
		if (dataList != null && dataList.size() > 0) {
			adapter = new TechSuAdapter(getApplicationContext(), dataList);
			listView.setAdapter(adapter);
		}

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	public void setListener() {

	}

}
