/*
 * Pager adapter over a fixed list of page views for a sign-up flow. Page 0 wires its
 * create-account commit button to one shared click listener. Page 1 wires its perfect-account
 * commit, avatar and birthday views to the same listener, and later pages are added unchanged. The
 * same view objects are reused each time a page is instantiated, so setClickListener must be
 * called before the pager first builds pages.
 */
package com.lanvotra.paomo.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lanvotra.paomo.R;

import java.util.List;

public class SignPagerAdapter extends PagerAdapter {
	private List views;
    private View.OnClickListener clickListener;
	public SignPagerAdapter(List views) {
		this.views = views;
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		// Each page object is the view itself, so an identity check is enough.
		return view == o;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		switch (position) {
		case 0:
			view = (View) views.get(0);
			view.findViewById(R.id.activity_sign_view_create_account_commit).setOnClickListener(clickListener);
			break;
		case 1:
			view = (View) views.get(1);
			view.findViewById(R.id.activity_sign_view_perfect_account_commit).setOnClickListener(clickListener);
			view.findViewById(R.id.activity_sign_view_upload_avatar_avatar).setOnClickListener(clickListener);
			view.findViewById(R.id.activity_sign_view_perfect_account_birthday).setOnClickListener(clickListener);
			break;
		default:
			view = (View) views.get(position);
			break;
		}
		container.addView(view);
		return view;
	}
    
    public void setClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the stored view for the position. Here it is the same object as the one passed
		// in.
		container.removeView((View) views.get(position));
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return views == null ? 0 : views.size();
	}
}
