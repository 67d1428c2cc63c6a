/*
 * Keeps a school row's title and value views as the row's tag.
 */
package com.lanvotra.paomo.adapter;

import android.widget.TextView;

class SchoolViewHolder {
	TextView title, value;
	
	final SchoolAdapter adapter;
	
	SchoolViewHolder(SchoolAdapter adapter) {
		this.adapter = adapter;
	}
}
