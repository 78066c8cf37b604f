/*
 * Edits the verdict and remark for one pick-up checklist entry whose key is the "parentId" extra,
 * using the shared Const.getCarList of GetCarBean. onCreate finds any stored value for the key and
 * restores it into four radio buttons and a text field. Leaving through the back icon or the
 * system back key writes "label,remark" back into the list. The earlier entry for the same key is
 * removed first.
 */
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

public class EndGetCarActivity extends Activity implements View.OnClickListener{
	private ImageView back;
	private RadioGroup radioGroup;
	private EditText otherEt;
	private LinearLayout ll;
	/**
	 * The key passed in the intent, used to find this screen's entry in Const.getCarList.
	 */
	private String parentId;
	/**
	 * The label of the currently checked radio button. It stays null until a button is checked.
	 */
	private String choice;
	/**
	 * The value found in the list at open time, used only for the restore.
	 */
	private String storedChoice;
	protected static final String RadioButton = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_endgetcar);
		parentId = getIntent().getStringExtra("parentId");
		
		// indexOfId scans the whole list, so this lookup runs twice when an entry exists.
		if (indexOfId(parentId)!=-1) {
			storedChoice = Const.getCarList.get(indexOfId(parentId)).getValue();
		}
		
		initView();
		if (storedChoice != null) {
			if(storedChoice.contains(",")){
				// The limit of 2 splits at the first comma only, so "已排除,a,b" gives the label
				// "已排除" and the remark "a,b".
				String[] parts = storedChoice.split(",", 2);
				// A label that matches none of the four strings falls back to the first button.
				int index=0;
				if (parts[0].equals("尽快处理")) {
					index = 0;
				}else if (parts[0].equals("使用观察")) {
					index = 1;
				}else if (parts[0].equals("已排除")) {
					index = 2;
				}else if (parts[0].equals("进一步仔细检查")) {
					index = 3;
				}
				((RadioButton)radioGroup.getChildAt(index)).setChecked(true);
				// The remark field is filled only when text follows the comma, and keeps its own commas.
				if (parts.length>1) {
					otherEt.setText(parts[1]);
				}
				
			}else {
				int index = 0;
				if (storedChoice.equals("尽快处理")) {
					index = 0;
				}else if (storedChoice.equals("使用观察")) {
					index = 1;
				}else if (storedChoice.equals("已排除")) {
					index = 2;
				}else if (storedChoice.equals("进一步仔细检查")) {
					index = 3;
				}
				
				((RadioButton)radioGroup.getChildAt(index)).setChecked(true);
			}
		}
	}
	
	private void initView() {
		back = (ImageView) findViewById(R.id.seven_six_back);
		radioGroup = (RadioGroup) findViewById(R.id.endgetcar_rg);
		otherEt = (EditText) findViewById(R.id.endgetcar_other);
		
		back.setOnClickListener(this);
		
		// Calling setChecked during the restore also fires this listener, so choice is set even
		// if the user changes nothing.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The four ids map one-to-one to the stored labels, which must match the strings
				// the restore compares.
				switch (checkedId) {
				case R.id.endgetcar_rb1:
					choice = "尽快处理";
					break;
				case R.id.endgetcar_rb2:
					choice = "使用观察";
					break;
				case R.id.endgetcar_rb3:
					choice = "已排除";
					break;
				case R.id.endgetcar_rb4:
					choice = "进一步仔细检查";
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
			// The choice is saved only once it is set. The remark is trimmed and joined after a
			// comma, even when it is empty.
			String otherStr = otherEt.getText().toString().trim();
			if (choice!=null) {
				if (otherStr!=null) {
					if (indexOfId(parentId)!=-1) {
						// Removing before adding keeps one entry per key. The new entry goes to
						// the end of the list.
						Const.getCarList.remove(indexOfId(parentId));
					}
					GetCarBean bean = new GetCarBean();
					bean.setId(parentId);
					bean.setValue(choice+","+otherStr);
					Const.getCarList.add(bean);
				}else {
					if (indexOfId(parentId)!=-1) {
						Const.getCarList.remove(indexOfId(parentId));
					}
					GetCarBean bean = new GetCarBean();
					bean.setId(parentId);
					bean.setValue(choice);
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
		// super finishes the activity, but the views still hold their text while the entry is
		// saved below.
		super.onBackPressed();
		String otherStr = otherEt.getText().toString().trim();
		if (choice!=null) {
			if (otherStr!=null) {
				if (indexOfId(parentId)!=-1) {
					Const.getCarList.remove(indexOfId(parentId));
				}
				GetCarBean bean = new GetCarBean();
				bean.setId(parentId);
				bean.setValue(choice+","+otherStr);
				Const.getCarList.add(bean);
			}else {
				if (indexOfId(parentId)!=-1) {
					Const.getCarList.remove(indexOfId(parentId));
				}
				GetCarBean bean = new GetCarBean();
				bean.setId(parentId);
				bean.setValue(choice);
				Const.getCarList.add(bean);
			}
		}
	}
	
	//接车单的选择项
	public int indexOfId(String id) {
		// Returns the index of the last entry whose id equals the argument, or -1 when the list is
		// empty or nothing matches.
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
