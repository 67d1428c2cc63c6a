/*
 * Builds an 11-row settings list with headers at 0, 5 and 8, plain items at 1 to 4, 6, 7 and 9,
 * and a logout button at 10. The button's listener opens a confirmation alert and reaches back
 * into this adapter for the context, the LogoutCallback and dialogShowing. That flag keeps a
 * second alert from opening while one is up.
 */
package com.lanvotra.paomo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lanvotra.paomo.R;

public class SettingsAdapter extends BaseAdapter {
	Context context;
	LogoutCallback listener;
	
	/**
	 * Shared with the listeners in this package: it is set when the alert opens and cleared by
	 * either alert button.
	 */
	boolean dialogShowing;

	public SettingsAdapter(Context context, LogoutCallback listener) {
		this.context = context;
		this.listener = listener;

		this.dialogShowing = false;
	}

	@Override
	public int getCount() {
		return 11;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		TextView itemNameView = new TextView(context);
		
		if (position == 0 || position == 5) {
			v = View.inflate(context, R.layout.list_header_item, null);
			itemNameView = (TextView) v.findViewById(R.id.header_title_text);
		} else if (position == 8) {
			// Row 8 gets no title text, and its layout is used as inflated.
			v = View.inflate(context, R.layout.list_header_item_1, null);
		} else if(position == 10){
			v = View.inflate(context, R.layout.list_setting_logout_item, null);
			Button button= (Button) v.findViewById(R.id.logoutBtn);
			// Each getView call creates a new listener, but all of them share this adapter's
			// dialogShowing flag.
			button.setOnClickListener(new LogoutClickListener(this));
		} else {
			v = View.inflate(context, R.layout.list_setting_item, null);
			itemNameView = (TextView) v.findViewById(R.id.itemNameView);
		}
		
		if (position == 0) {
			itemNameView.setText("关于泡沫");
		} else if (position == 1) {
			itemNameView.setText("用户指南");
		} else if (position == 2) {
			itemNameView.setText("隐私政策与用户协议");
		} else if (position == 3) {
			itemNameView.setText("关于我们");
		} else if (position == 4) {
			itemNameView.setText("检查更新");
		}else if(position == 5){
			itemNameView.setText("帮助泡沫");
		}else if(position == 6){
			itemNameView.setText("反馈问题，帮助改进产品");
		}else if(position == 7){
			itemNameView.setText("分享给好友");
		}else if(position == 9){
			itemNameView.setText("修改密码");
		}
		return v;
	}
}
