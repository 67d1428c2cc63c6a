/*
 * Serves a fixed list of pre-built page views to a ViewPager. A view is added to the container
 * when the pager asks for its page and removed when the page is dropped, and each view is its own
 * page key.
 */
package com.lanvotra.paomo.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lanvotra.paomo.R;

import java.util.List;

/**
 * AddActivity's pages: the pre-built views in list order, page 0 holding the search commit button.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<View> views;

	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		// Page 0 must hold this button, or findViewById returns null here.
		views.get(0).findViewById(R.id.activity_add_view_search_account_commit).setOnClickListener(clickListener);
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return views.size();
	}
}
