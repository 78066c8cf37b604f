/*
 * Shows one service-manual entry passed as the "data" extra, with its item as the heading and its
 * guideline as the body text, and a back image that closes the screen.
 */
package com.alvizo.jiaoshenmamaster.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.bean.GetServiceManualMapper;

public class SevenAndSixDeActivity extends BaseActivity implements View.OnClickListener{

	private ImageView back;
	private TextView title,content;
	private GetServiceManualMapper data;
	
	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sevenandsix_de);
	}

	@Override
	public void initView() {
		title = (TextView) findViewById(R.id.sevenandsixde_title);
		content = (TextView) findViewById(R.id.sevenandsixde_content);
		back = (ImageView) findViewById(R.id.sevenandsixde_back);
		back.setOnClickListener(this);
		data = (GetServiceManualMapper) getIntent().getSerializableExtra("data");
		// Without the extra, both text views are left as the layout defines them.
		if(data != null){
			title.setText(data.getItem());
			content.setText(data.getGuideline());
		}
	}
	@Override
	public void initData() {
	}
	@Override
	public void setListener() {
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.sevenandsixde_back){
			finish();
		}
	}
}
