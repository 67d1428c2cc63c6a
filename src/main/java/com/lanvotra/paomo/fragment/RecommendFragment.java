/*
 * Shows recommended users as pages of a ViewPager and loads them from the server.
 * loadRecommendations shows a progress dialog and starts a fetch whose RecommendResponseHandler
 * fills recUsers and calls populateCards, which builds one card per user plus a trailing refresh
 * card. canLoad keeps a second fetch from starting while one is pending or after a normal load,
 * and the card listeners and like handlers read and write this fragment's package fields.
 * onCreateView must have run before a reply arrives, since the handler uses context, cards and
 * viewPager.
 */
package com.lanvotra.paomo.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.ResponseHandlerInterface;
import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.ProgressHud;
import com.lanvotra.paomo.R;
import com.lanvotra.paomo.adapter.ViewListPagerAdapter;
import com.lanvotra.paomo.api.ChatManager2;
import com.lanvotra.paomo.api.ProfileResponse;
import com.lanvotra.paomo.api.RecommendationPage;
import com.lanvotra.paomo.view.NewRecommendCard;
import com.lanvotra.paomo.view.PMAlertDialog;
import com.lanvotra.paomo.view.RecommendCardView;

import java.util.ArrayList;

public class RecommendFragment extends Fragment {
	private String param1Value;
	private String param2Value;
	private NewRecommendCard newRecCard;

	private ContactsCallback interactionListener;
	/**
	 * Pager views in order: one RecommendCardView per entry of recUsers, then a NewRecommendCard
	 * last; RecommendPageListener relies on that last slot.
	 */
	ArrayList cards;
	ViewListPagerAdapter adapter;
	Context context;
	ViewPager viewPager;
	private View rootView;
	ArrayList recUsers;
	RecommendCardView currentCard;
	ChatManager2 actionModel;
	ProgressHud loadingDialog;
	RecommendationPage recommendationPage;

	/**
	 * True when a fetch may start; cleared when one starts and set again on cancel, failure,
	 * refresh or a full list.
	 */
	boolean canLoad = true;
	Refreshable callback;

	private void findViews() {
		viewPager = (ViewPager) rootView.findViewById(R.id.home_viewpager);
	}

	private void initPager() {
		cards = new ArrayList();
		viewPager.setOnPageChangeListener
				(new RecommendPageListener(this));
	}

	private ResponseHandlerInterface createRecHandler() {
		return new RecommendResponseHandler(this);
	}

	final void populateCards() {
		for (int i = 0; i < recUsers.size(); i++) {
			// cards is empty here, either new from initPager or cleared by the response handler,
			// so add(i, ...) fills positions 0 to n-1 in order.
			RecommendCardView card = new RecommendCardView(context);
			card.setOnChooseRecommendListener(new RecommendCardListener
					(this));
			card.setRecUserDisplay((ProfileResponse) recUsers.get(i));
			cards.add(i, card);
		}
		newRecCard = new NewRecommendCard(context);
		newRecCard
				.setOnNewRecBtnClickedListener(new RefreshRecommendListener
						(this));
		cards.add(newRecCard);
		if (adapter == null) {
			adapter = new ViewListPagerAdapter(cards);
			viewPager.setAdapter(adapter);
		} else {
			viewPager.setAdapter(adapter);
		}
		// An offset of 1 records the reply's full flag; the alert explains it and canLoad returns
		// to true.
		if (recommendationPage.getOffset() == 1) {
			PMAlertDialog
					.showAlert(
							context,
							"请解除不需要的匹配关系，匹配用户数量少于3可以继续获得推荐。",
							"匹配列表已满",
							null,
							"确定",
							null,
							new DismissDialogListener
									(this));
			canLoad = true;
		}

		// With no users, position 0 is the refresh card alone.
		viewPager.setCurrentItem(0, true);
	}

	/**
	 * Each like gets its own handler holding that user, so a failure restores that user's
	 * relationship code.
	 */
	ResponseHandlerInterface createLikeHandler(final ProfileResponse user) {
		return new LikeResponseHandler(this, user);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		rootView = inflater.inflate(R.layout.fragment_home, container, false);
		findViews();
		initPager();
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public void loadRecommendations(Context context) {
		if (recommendationPage == null) {
			recommendationPage = new RecommendationPage();
		}
		if (canLoad == true) {
			canLoad = false;
			loadingDialog = ProgressHud
					.createAndShow(context, "努力寻觅中，请稍后...", true, true,
							new LoadCancelListener(this));
			recommendationPage.fetchRecommendations(
					Paomo.preferences.getInt("userId", 0), createRecHandler());
		}
	}

	public void setCallback(Refreshable callback) {
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			param1Value = getArguments().getString("param1");
			param2Value = getArguments().getString("param2");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		interactionListener = null;
	}
}
