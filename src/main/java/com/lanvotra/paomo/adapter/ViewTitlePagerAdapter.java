/*
 * Pager adapter that shows prebuilt views, with a parallel list of titles at the same indexes.
 * instantiateItem adds the stored view to the pager and returns it as the page key, which
 * isViewFromObject matches by identity. titles needs at least as many entries as views, or
 * getPageTitle fails for the extra positions.
 */
package com.lanvotra.paomo.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewTitlePagerAdapter extends PagerAdapter {
	private ArrayList views;
	private ArrayList titles;
	public ViewTitlePagerAdapter(ArrayList views, ArrayList titles) {
		this.views = views;
		this.titles = titles;
	}

	/**
	 * The container is cast to ViewPager, so this adapter works only inside one.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView((View) views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) views.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return (CharSequence) titles.get(position);
	}
}
