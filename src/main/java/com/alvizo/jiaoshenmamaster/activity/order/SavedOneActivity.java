/*
 * Shows a list of service items handed over by the caller as JSON, with a photo strip shown only
 * when the type extra equals 1. The intent extras are copied into fields in setView, then initView
 * parses the JSON into GetCarServiceMapper objects and hands them, together with id and serviceId,
 * to a SavedAdapter; the back image finishes the activity.
 */
package com.alvizo.jiaoshenmamaster.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.adapter.SavedAdapter;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.bean.GetCarServiceMapper;
import com.alvizo.jiaoshenmamaster.util.mydialog.AlertView;
import com.alvizo.jiaoshenmamaster.util.mydialog.OnDismissListener;
import com.alvizo.jiaoshenmamaster.util.mydialog.OnItemClickListener;
import com.alvizo.jiaoshenmamaster.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class SavedOneActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener, OnDismissListener {

	private ListView listView;
	private LinearLayout seven_six_photo_ll;
	private HorizontalListView hListView;
	private SavedAdapter adapter;
	private List<GetCarServiceMapper> dataList = new ArrayList<GetCarServiceMapper>();
	private String  childNodesJson;
	private int type;
	private String id;
	private String serviceId;
	
	private AlertView mAlertView;
	private ImageView back;
	private TextView title;

	@Override
	public void setView(Bundle savedInstanceState) {
		// All four extras are read here, before initView, which depends on childNodesJson and type.
		setContentView(R.layout.activity_seven_six);
		childNodesJson = getIntent().getStringExtra("parentId");
		// A missing type extra defaults to 0, which hides the photo strip.
		type = getIntent().getIntExtra("type", 0);
		id = getIntent().getStringExtra("id");
		serviceId = getIntent().getStringExtra("serviceId");
	}

	@Override
	public void initView() {
		Gson gson = new Gson();
		back = (ImageView) findViewById(R.id.seven_six_back);
		title = (TextView) findViewById(R.id.seven_six_title);
		title.setText("16项系统检测");
		seven_six_photo_ll = (LinearLayout) findViewById(R.id.seven_six_photo_ll);
		listView = (ListView) findViewById(R.id.seven_six_listView);
		hListView = (HorizontalListView) findViewById(R.id.seven_six_photo_hlistview);
		if(type == 1)
			seven_six_photo_ll.setVisibility(View.VISIBLE);
		else
			seven_six_photo_ll.setVisibility(View.GONE);
		
		// "parentId" carries the service items as a JSON array
		dataList = gson.fromJson(childNodesJson, new TypeToken<List<GetCarServiceMapper>>() {
		}.getType());
		// With an empty array the list view gets no adapter and stays blank.
		if (dataList.size() > 0) {
			// The id and serviceId extras are passed through unchanged to the adapter; this
			// activity does not read them itself.
			adapter = new SavedAdapter(this, dataList, 2,id,serviceId);
			listView.setAdapter(adapter);
		}
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SavedOneActivity.this.finish();
			}
		});
	}

	@Override
	public void initData() {
	}

	@Override
	public void setListener() {
	}

	/**
	 * The click, item-click and dismiss callbacks below have empty bodies; the back button uses
	 * its own listener set in initView.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(Object o, int position) {

	}

	@Override
	public void onDismiss(Object o) {

	}
}
