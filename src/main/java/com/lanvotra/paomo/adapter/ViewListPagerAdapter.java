/*
 * Pages through a caller-supplied list of already built views, one view per page. instantiateItem
 * adds the view at that position to the ViewPager and returns it as the page key, so
 * isViewFromObject can match pages by identity. destroyItem removes the view again.
 */
package com.lanvotra.paomo.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {

	private ArrayList views;
	
	public ViewListPagerAdapter(ArrayList views) {
		this.views = views;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView((View) views.get(position));
		return views.get(position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public int getCount() {
		return views.size();
	}

}
