/*
 * The refresh card's button forces canLoad to true before loading, so a new fetch starts even
 * after a normal load left it false.
 */
package com.lanvotra.paomo.fragment;

import com.lanvotra.paomo.view.RefreshListener;

class RefreshRecommendListener implements RefreshListener {
    final RecommendFragment fragment;

    RefreshRecommendListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.canLoad = true;
        fragment.loadRecommendations(fragment.context);
    }
}
