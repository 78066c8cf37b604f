package com.alvizo.jiaoshenmamaster.activity.order;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.bean.GetCarBean;
import com.alvizo.jiaoshenmamaster.util.Const;

/**
 * Edits the choice for one item, identified by the "parentId" extra. The choice is kept in
 * Const.getCarList as "choice,remark" or as just "choice".
 */
public class EndGetCarActivity extends Activity implements View.OnClickListener{
	private ImageView back;
	private RadioGroup radioGroup;
	private EditText otherEt;
	private LinearLayout ll;
	private String parentId;
	private String checkId;
	private String checkIdStr;
	protected static final String RadioButton = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_endgetcar);
		parentId = getIntent().getStringExtra("parentId");
		
		// Restores an earlier choice for this item, if one was stored.
		if (isExist(parentId)!=-1) {
			checkIdStr = Const.getCarList.get(isExist(parentId)).getValue();
		}
		
		initView();
		if (checkIdStr != null) {
			if(checkIdStr.contains(",")){
				String[] str = checkIdStr.split(",", 2);
				int id=0;
				// Matches on the text before the first comma. Text that matches none of the four
				// falls back to index 0. The index assumes the four radio buttons are the group's
				// first children, in this order.
				if (str[0].equals("尽快处理")) {
					id = 0;
				}else if (str[0].equals("使用观察")) {
					id = 1;
				}else if (str[0].equals("已排除")) {
					id = 2;
				}else if (str[0].equals("进一步仔细检查")) {
					id = 3;
				}
				((RadioButton)radioGroup.getChildAt(id)).setChecked(true);
				// The remark field is filled only when text follows the comma, and keeps its own commas.
				if (str.length>1) {
					otherEt.setText(str[1]);
				}
				
			}else {
				int id = 0;
				if (checkIdStr.equals("尽快处理")) {
					id = 0;
				}else if (checkIdStr.equals("使用观察")) {
					id = 1;
				}else if (checkIdStr.equals("已排除")) {
					id = 2;
				}else if (checkIdStr.equals("进一步仔细检查")) {
					id = 3;
				}
				
				((RadioButton)radioGroup.getChildAt(id)).setChecked(true);
			}
		}
	}
	
	private void initView() {
		back = (ImageView) findViewById(R.id.seven_six_back);
		radioGroup = (RadioGroup) findViewById(R.id.endgetcar_rg);
		otherEt = (EditText) findViewById(R.id.endgetcar_other);
		
		back.setOnClickListener(this);
		
		// Calling setChecked during the restore also fires this listener, so checkId is set even
		// if the user changes nothing.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.endgetcar_rb1:
					checkId = "尽快处理";
					break;
				case R.id.endgetcar_rb2:
					checkId = "使用观察";
					break;
				case R.id.endgetcar_rb3:
					checkId = "已排除";
					break;
				case R.id.endgetcar_rb4:
					checkId = "进一步仔细检查";
					break;

				default:
					break;
				}
			}
		});
		
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.seven_six_back:
			// A choice is saved only once checkId is set. The remark is trimmed and joined after a
			// comma, even when it is empty.
			String otherStr = otherEt.getText().toString().trim();
			if (checkId!=null) {
				if (otherStr!=null) {
					if (isExist(parentId)!=-1) {
						// The old entry is removed first so each id keeps a single entry.
						Const.getCarList.remove(isExist(parentId));
					}
					GetCarBean bean = new GetCarBean();
					bean.setId(parentId);
					bean.setValue(checkId+","+otherStr);
					Const.getCarList.add(bean);
				}else {
					if (isExist(parentId)!=-1) {
						Const.getCarList.remove(isExist(parentId));
					}
					GetCarBean bean = new GetCarBean();
					bean.setId(parentId);
					bean.setValue(checkId);
					Const.getCarList.add(bean);
				}
			}
			
			EndGetCarActivity.this.finish();
			break;

		default:
			break;
		}

	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity, but the code after it still runs and saves
		// the choice.
		super.onBackPressed();
		String otherStr = otherEt.getText().toString().trim();
		if (checkId!=null) {
			if (otherStr!=null) {
				if (isExist(parentId)!=-1) {
					Const.getCarList.remove(isExist(parentId));
				}
				GetCarBean bean = new GetCarBean();
				bean.setId(parentId);
				bean.setValue(checkId+","+otherStr);
				Const.getCarList.add(bean);
			}else {
				if (isExist(parentId)!=-1) {
					Const.getCarList.remove(isExist(parentId));
				}
				GetCarBean bean = new GetCarBean();
				bean.setId(parentId);
				bean.setValue(checkId);
				Const.getCarList.add(bean);
			}
		}
	}
	
	//接车单的选择项
	public int isExist(String id) {
		// Returns the index of the last entry whose id equals the given id, or -1 if none does.
		int index = -1;
		if (Const.getCarList.size()<=0) {
			index = -1;
		}
		for (int i = 0; i < Const.getCarList.size(); i++) {
			if (Const.getCarList.get(i).getId().equals(id)) {
				index=i;
			}
		}
		return index;
	}

}
