/*
 * Shows a SchoolRecord from the "school" extra through SchoolAdapter, titled by schoolType 1, 2 or
 * 3. When the "type" extra (resultMode) is 1, back and home return the possibly edited record with
 * result code 1000+schoolType. Otherwise they just close. Results for request 201 with codes
 * 1001–1003 bring back a school name and id, which are written into the shared record and pushed
 * to the adapter.
 */
package com.lanvotra.paomo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import com.lanvotra.paomo.R;

public class SchoolActivity extends Activity {
	private ListView listView;
	com.lanvotra.paomo.api.SchoolRecord school;
	com.lanvotra.paomo.adapter.SchoolAdapter adapter;
	Context context;
	int schoolType;
	int resultMode;
	YearTitleDatePickerDialog datePickerDialog;

	/**
	 * A depth-first search that returns the first DatePicker in child order, going into nested
	 * groups before moving on to the next sibling. It returns null when parent is null or no
	 * picker is found.
	 */
	final DatePicker findDatePicker(ViewGroup parent) {
		if (parent != null) {
			int childCount = parent.getChildCount();
			for (int j = 0; j < childCount; j++) {
				View child = parent.getChildAt(j);
				if (child instanceof DatePicker)
					return (DatePicker) child;
				else if (child instanceof ViewGroup) {
					DatePicker picker = findDatePicker((ViewGroup) child);
					if (picker != null)
						return picker;
				}
			}
		}
		return null;
	}


	private void initViews() {
		listView = (ListView) findViewById(R.id.schoollistView);
	}

	/**
	 * onCreate sets context before this runs, so the adapter gets a non-null context. A schoolType
	 * other than 1–3 keeps the default title.
	 */
	private void initData() {
		schoolType = getIntent().getIntExtra("schoolType", 0);
		school = (com.lanvotra.paomo.api.SchoolRecord) getIntent().getSerializableExtra("school");
		resultMode = getIntent().getIntExtra("type", 0);
		if(schoolType == 1){
			setTitle("高中");
		}else if(schoolType == 2){
			setTitle("本科");
		}else if(schoolType == 3){
			setTitle("硕士");
		}
		adapter = new com.lanvotra.paomo.adapter.SchoolAdapter(context, school,listView,resultMode);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new SchoolItemClickListener(this));
	}
	
	@Override
	public void onActivityResult ( int requestCode, int resultCode, Intent data) {
		// The three result codes are handled the same way, and any other code is ignored. data
		// must be non-null whenever one of them arrives.
		if(requestCode == 201){
			if(resultCode == 1001){
				school.schoolName = data.getStringExtra("schoolName");
				school.schoolId = data.getIntExtra("schoolId", 0);
				adapter.setSchool(school);
				adapter.notifyDataSetChanged();
			}else if(resultCode == 1002){
				school.schoolName = data.getStringExtra("schoolName");
				school.schoolId = data.getIntExtra("schoolId", 0);
				adapter.setSchool(school);
				adapter.notifyDataSetChanged();
			}else if(resultCode == 1003){
				school.schoolName = data.getStringExtra("schoolName");
				school.schoolId = data.getIntExtra("schoolId", 0);
				adapter.setSchool(school);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onBackPressed(){
		// 编辑模式下把学校信息返回给上一个界面
		if(resultMode == 1){
			Intent cancelIntent = new Intent();
			cancelIntent.putExtra("school", school);
	        // For example, schoolType 2 finishes with result code 1002.
	        setResult(1000+schoolType, cancelIntent);
	        finish();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school);
		this.context = this;
		initViews();
		initData();
		// 设置ActionBar
		getActionBar().setDisplayShowHomeEnabled(false);
	    getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			if(resultMode == 1){
				Intent cancelIntent = new Intent();
				cancelIntent.putExtra("school", school);
		        setResult(1000+schoolType, cancelIntent);
		        finish();
			}else{
				// In non-edit mode this calls Activity's default back handling directly, skipping
				// this class's onBackPressed.
				super.onBackPressed();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
