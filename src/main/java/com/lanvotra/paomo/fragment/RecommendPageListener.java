/*
 * Loads the avatar of a recommendation card when its page is selected.
 */
package com.lanvotra.paomo.fragment;

import android.support.v4.view.ViewPager;

import com.lanvotra.paomo.view.RecommendCardView;

class RecommendPageListener implements ViewPager.OnPageChangeListener {
	final RecommendFragment fragment;
	
	RecommendPageListener(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The last entry of cards is the NewRecommendCard, which does not fit the cast, so it is
		// skipped: with 3 users the size is 4 and only positions 0 to 2 load.
		if (position < fragment.cards.size() - 1) {
			((RecommendCardView) fragment.cards.get(position))
					.loadAvatar();
		}
	}

}
