/*
 * Holds one profile row's views as its tag; fields its row type doesn't use stay null.
 */
package com.lanvotra.paomo.adapter;

import android.widget.TextView;

import com.lanvotra.paomo.view.RoundedImageView;

class ProfileViewHolder {
	RoundedImageView avatar;
	TextView title, value;
	
	final ProfileAdapter adapter;
	
	ProfileViewHolder(ProfileAdapter adapter) {
		this.adapter = adapter;
	}
}
