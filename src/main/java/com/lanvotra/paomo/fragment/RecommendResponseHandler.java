/*
 * Handles the reply to a recommendation fetch started by loadRecommendations, and dismisses the
 * fragment's loading dialog on both success and failure. A failed request, a body status other
 * than 200 or a JSON error sets canLoad back to true, with a toast in all but the status case. On
 * success each user object becomes a ProfileResponse in recUsers, the full flag is stored as the
 * page offset, and populateCards rebuilds the pager.
 */
package com.lanvotra.paomo.fragment;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.api.ProfileResponse;
import com.lanvotra.paomo.api.UserProfile;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecommendResponseHandler extends JsonHttpResponseHandler {
	final RecommendFragment fragment;

	RecommendResponseHandler(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		// loadingDialog is the one created in loadRecommendations, which must have run before this
		// reply.
		fragment.loadingDialog.dismiss();
		fragment.canLoad = true;
		Toast.makeText(fragment.context, "网络不太好哟，查找失败了~~", Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * A failure with no body or a JSON body arrives here and takes the same route.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		onFailure(statusCode, headers, (String) null, throwable);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		// Dismissed first so the dialog closes whatever the body holds.
		fragment.loadingDialog.dismiss();

		try {
			int status = response.getInt("status");
			if (status == 200) {
				JSONObject result = response.getJSONObject("result");
				JSONArray users = result.getJSONArray("users");
				// The first response creates the list. Later ones clear users, cards (the adapter's
				// list) and pager views before refilling, so old and new cards never mix.
				if (fragment.recUsers == null) {
					fragment.recUsers = new ArrayList();
				} else {
					fragment.recUsers.clear();
					fragment.cards.clear();
					fragment.viewPager.removeAllViews();
				}
				// Every key read below is required: a missing key or wrong type throws
				// JSONException, which skips populateCards, though users parsed before the error
				// remain in recUsers and were already saved.
				for (int i = 0; i < users.length(); i++) {

					ProfileResponse user = new ProfileResponse();
					user.profile = new UserProfile();
					user.profile.initEntries();

					user.profile.setUserId(users.getJSONObject(i).getInt(
							"userId"));
					user.profile.setName(users.getJSONObject(i).getString(
							"name"));
					user.profile.setAvatar(users.getJSONObject(i).getString(
							"avatar"));
					user.profile.setGender(users.getJSONObject(i).getInt(
							"gender"));
					user.profile.setBirthday(users.getJSONObject(i)
							.getString("birthday"));
					user.profile.setHeight(users.getJSONObject(i).getInt(
							"height"));
					// schools must hold masterSchool, collegeSchool and highSchool objects, each
					// with schoolId, name, startYear and endYear.
					JSONObject masterSchool = users.getJSONObject(i)
							.getJSONObject("schools")
							.getJSONObject("masterSchool");
					JSONObject collegeSchool = users.getJSONObject(i)
							.getJSONObject("schools")
							.getJSONObject("collegeSchool");
					JSONObject highSchool = users.getJSONObject(i)
							.getJSONObject("schools")
							.getJSONObject("highSchool");
					user.profile.setMasterSchool(masterSchool.getInt("schoolId"),
							masterSchool.getString("name"),
							masterSchool.getInt("startYear"),
							masterSchool.getInt("endYear"));
					user.profile.setCollegeSchool(
							collegeSchool.getInt("schoolId"),
							collegeSchool.getString("name"),
							collegeSchool.getInt("startYear"),
							collegeSchool.getInt("endYear"));
					user.profile.setHighSchool(highSchool.getInt("schoolId"),
							highSchool.getString("name"),
							highSchool.getInt("startYear"),
							highSchool.getInt("endYear"));
					// currentRegion and hometown each need province and city objects with an id
					// and a name.
					user.profile.setCurrentRegion(
							users.getJSONObject(i).getJSONObject("currentRegion")
									.getJSONObject("province")
									.getInt("provinceId"),
							users.getJSONObject(i).getJSONObject("currentRegion")
									.getJSONObject("province")
									.getString("name"),
							users.getJSONObject(i).getJSONObject("currentRegion")
									.getJSONObject("city")
									.getInt("cityId"),
							users.getJSONObject(i).getJSONObject("currentRegion")
									.getJSONObject("city")
									.getString("name")
					);
					user.profile.setHometown(
							users.getJSONObject(i).getJSONObject("hometown")
									.getJSONObject("province")
									.getInt("provinceId"),
							users.getJSONObject(i).getJSONObject("hometown")
									.getJSONObject("province")
									.getString("name"),
							users.getJSONObject(i).getJSONObject("hometown").getJSONObject("city")
									.getInt("cityId"),
							users.getJSONObject(i).getJSONObject("hometown").getJSONObject("city")
									.getString("name")
					);
					user.profile.setDescription(users.getJSONObject(i).getString(
							"description"));
					user.profile.setRequest(users.getJSONObject(i).getString(
							"request"));
					// LikeResponseHandler passes the relationship code to setChoiceState to restore
					// a card after a failure.
					user.relationship = users.getJSONObject(i).getInt("relationship");
					fragment.recUsers.add(i, user);
					// Each parsed profile is also passed to Paomo.saveUserProfile as it is read.
					Paomo.saveUserProfile(user.profile);

				}
				// full true sets offset 1, which makes populateCards show the list-full alert and
				// reopen loading; false sets 0.
				if (result.getBoolean("full")) {
					fragment.recommendationPage.setOffset(1);
				} else {
					fragment.recommendationPage.setOffset(0);
				}
				// canLoad stays false after a normal load, so only the refresh card or the full
				// case in populateCards lets another fetch start.
				fragment.canLoad = false;
				fragment.populateCards();
			} else {
				// A body status other than 200 only reopens loading; the cards on screen are left
				// as they are and no toast shows.
				fragment.canLoad = true;
			}

		} catch (JSONException e) {
			// A parse error toasts as a failed load does. Any cards cleared above stay cleared, and
			// the home tab loads again.
			System.out.println(e);
			fragment.canLoad = true;
			Toast.makeText(fragment.context, "网络不太好哟，查找失败了~~", Toast.LENGTH_LONG)
					.show();
		}
	}
}
