/*
 * Shows one SchoolRecord as list rows: a header at 0, then the school name, start year and end
 * year at 1 to 3. In mode 1 it adds a second header at 4 and a 清空 row at 5. An empty value shows
 * 请选择 in mode 1 and empty text otherwise, and a year of 0 counts as empty. Like the profile list,
 * it never reuses convertView, and setSchool does not notify the list.
 */
package com.lanvotra.paomo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvotra.paomo.R;
import com.lanvotra.paomo.api.SchoolRecord;

public class SchoolAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Must be non-null, since getView reads its fields without a check.
	 */
	private SchoolRecord school;
	private ListView listView;
	private int mode; // 1 for edit

	public SchoolAdapter(Context context, SchoolRecord school, ListView listView, int mode) {
		this.context = context;
		this.school = school;
		this.listView = listView;
		this.mode = mode;
	}
	
	public void setSchool(SchoolRecord school) {
		this.school = school;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getCount() {
		// Mode 1 adds rows 4 and 5 (header and 清空); other modes stop after the end-year row.
		if (this.mode == 1) {
			return 6;
		}
		return 4;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Header rows can't be clicked; position 4 exists only in mode 1.
		if (position == 0 || position == 4) return false;
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is made for every row but tagged only on data rows. On header rows title and
		// value stay null, which the text branches below allow because they skip positions 0 and
		// 4.
		SchoolViewHolder viewHolder = new SchoolViewHolder(this);
		View newView = null;
		
		if (position == 0 || position == 4) {
			newView = View.inflate(context, R.layout.schoollist_header, null);
		} else {
			newView = View.inflate(context, R.layout.fragment_data_item, null);
			ImageView flagImageView = (ImageView) newView.findViewById(R.id.flagImageView);
			// School rows show no icon, so the flag in the shared item layout is hidden.
			flagImageView.setVisibility(View.GONE);
			viewHolder.title = (TextView) newView.findViewById(R.id.dataname);
			viewHolder.value = (TextView) newView.findViewById(R.id.datapara);
			if (this.mode == 2) {
			}
			newView.setTag(viewHolder);
		}
		
		if (position == 1) {
			viewHolder.title.setText("学校");
			String schoolname = this.school.schoolName;
			if (schoolname != null && !schoolname.contentEquals("")) {
				viewHolder.value.setText(schoolname);
			} else if (this.mode == 1) {
				viewHolder.value.setText("请选择");
			} else {
				viewHolder.value.setText("");
			}
		} else if (position == 2) {
			viewHolder.title.setText("入学年份");
			// For example, startYear 0 shows 请选择 in mode 1 and empty text otherwise; any other
			// value is printed as a number, and the end-year row follows the same rule.
			if (this.school.startYear != 0) {
				viewHolder.value.setText(String.valueOf(this.school.startYear));
			} else if (this.mode == 1) {
				viewHolder.value.setText("请选择");
			} else {
				viewHolder.value.setText("");
			}
		} else if (position == 3) {
			viewHolder.title.setText("毕业年份");
			if (this.school.endYear != 0) {
				viewHolder.value.setText(String.valueOf(this.school.endYear));
			} else if (this.mode == 1) {
				viewHolder.value.setText("请选择");
			} else {
				viewHolder.value.setText("");
			}
		} else if (position == 5) {
			// Row 5 has only a title, and its value is set to empty text.
			viewHolder.title.setText("清空");
			viewHolder.value.setText("");
		}
		
		return newView;
	}
}
