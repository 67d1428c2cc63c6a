/*
 * Supplies the two pages of a ViewPager, sessions at position 0 and contacts at position 1.
 * getItem builds a new fragment each time it runs, and FragmentPagerAdapter calls it only when no
 * fragment exists yet for that position.
 */
package com.lanvotra.paomo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;

import com.lanvotra.paomo.fragment.ContactsFragment;
import com.lanvotra.paomo.fragment.SessionsFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		ListFragment fragment = null;
		switch(position){
			case 0:
				fragment = new SessionsFragment();
				break;
			case 1:
				fragment = new ContactsFragment();
				break;
		}
		
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

}
