/*
 * Fills UserDataActivity.userData from the server's profile reply and shows it. On status 200 it
 * copies the basic fields, the three school records, the current region and the hometown from the
 * profile object, gives the data to the list adapter, refreshes the list and saves the data with
 * Paomo.saveUserProfile. A non-200 status or a network failure changes nothing.
 */
package com.lanvotra.paomo.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvotra.paomo.Paomo;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserProfileHandler extends JsonHttpResponseHandler {
    final UserDataActivity outer;

    UserProfileHandler(UserDataActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            System.out.println("用户的档案是：" + response);

            // Every field is read with a getter that throws if the field is missing or has the
            // wrong type, and the first such field stops all parsing.
            if (response.getInt("status") == 200) {
                JSONObject profile = response.getJSONObject("profile");
                //基本信息
                outer.userData.setUserId(profile.getInt("userId"));
                outer.userData.setName(profile.getString("name"));
                outer.userData.setAvatar(profile.getString("avatar"));
                outer.userData.setGender(profile.getInt("gender"));
                outer.userData.setBirthday(profile.getString("birthday"));
                outer.userData.setHeight(profile.getInt("height"));

                // All three school objects must be present under profile.schools; if any one is
                // missing, parsing throws even when the others are there.
                JSONObject master_school = profile.getJSONObject("schools").getJSONObject("masterSchool");
                JSONObject college_school = profile.getJSONObject("schools").getJSONObject("collegeSchool");
                JSONObject high_school = profile.getJSONObject("schools").getJSONObject("highSchool");
                //学校信息
                outer.userData.setMasterSchool(master_school.getInt("schoolId"),
                        master_school.getString("name"),
                        master_school.getInt("startYear"),
                        master_school.getInt("endYear"));
                outer.userData.setCollegeSchool(college_school.getInt("schoolId"),
                        college_school.getString("name"),
                        college_school.getInt("startYear"),
                        college_school.getInt("endYear"));
                outer.userData.setHighSchool(high_school.getInt("schoolId"),
                        high_school.getString("name"),
                        high_school.getInt("startYear"),
                        high_school.getInt("endYear"));

                // currentRegion and hometown each need a province and a city object, and each of
                // those needs its id and name.
                outer.userData.setCurrentRegion(profile.getJSONObject("currentRegion").getJSONObject("province").getInt("provinceId"),
                        profile.getJSONObject("currentRegion").getJSONObject("province").getString("name"),
                        profile.getJSONObject("currentRegion").getJSONObject("city").getInt("cityId"),
                        profile.getJSONObject("currentRegion").getJSONObject("city").getString("name"));

                outer.userData.setHometown(profile.getJSONObject("hometown").getJSONObject("province").getInt("provinceId"),
                        profile.getJSONObject("hometown").getJSONObject("province").getString("name"),
                        profile.getJSONObject("hometown").getJSONObject("city").getInt("cityId"),
                        profile.getJSONObject("hometown").getJSONObject("city").getString("name"));

                outer.userData.setDescription(profile.getString("description"));
                outer.userData.setRequest(profile.getString("request"));

                // The adapter receives the data before notifyDataSetChanged, so the list redraws
                // with the new profile.
                outer.adapter.setProfile(outer.userData);
                outer.adapter.notifyDataSetChanged();

                // Saving comes last, so a reply that fails to parse is never saved.
                Paomo.saveUserProfile(outer.userData);
                System.out.println(response.toString());
            } else {
                System.out.println("获取数据失败");
            }

        } catch (JSONException e) {
            // Parsing errors are only printed, and the list keeps what it was showing.
            System.out.println(e);
        }
    }


}
