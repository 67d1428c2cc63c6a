/*
 * Fills a UserProfile from a JSON reply and saves it through Paomo.saveUserProfile. When status is
 * 200, it copies the basic fields, three school records, the current region and the hometown from
 * the profile object through the setters, in order. Other statuses print a message.
 */
package com.lanvotra.paomo.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.api.UserProfile;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class ProfileResponseHandler extends JsonHttpResponseHandler
{

    /**
     * Target object supplied by the caller; the setters write into it in place.
     */
    final UserProfile profile;

    ProfileResponseHandler(UserProfile userprofile)
    {
        super();
        profile = userprofile;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        try
        {
            if(response.getInt("status") == 200)
            {
                JSONObject profileObject = response.getJSONObject("profile");
                profile.setUserId(profileObject.getInt("userId"));
                profile.setName(profileObject.getString("name"));
                profile.setAvatar(profileObject.getString("avatar"));
                profile.setGender(profileObject.getInt("gender"));
                profile.setBirthday(profileObject.getString("birthday"));
                profile.setHeight(profileObject.getInt("height"));
                // masterSchool, collegeSchool and highSchool must each be present under schools
                // with schoolId, name, startYear and endYear, or getJSONObject or getInt throws.
                JSONObject masterSchool = profileObject.getJSONObject("schools").getJSONObject("masterSchool");
                JSONObject collegeSchool = profileObject.getJSONObject("schools").getJSONObject("collegeSchool");
                JSONObject highSchool = profileObject.getJSONObject("schools").getJSONObject("highSchool");
                profile.setMasterSchool(masterSchool.getInt("schoolId"), masterSchool.getString("name"), masterSchool.getInt("startYear"), masterSchool.getInt("endYear"));
                profile.setCollegeSchool(collegeSchool.getInt("schoolId"), collegeSchool.getString("name"), collegeSchool.getInt("startYear"), collegeSchool.getInt("endYear"));
                profile.setHighSchool(highSchool.getInt("schoolId"), highSchool.getString("name"), highSchool.getInt("startYear"), highSchool.getInt("endYear"));
                // Region objects need a province with provinceId and name and a city with cityId
                // and name; the same lookups run for hometown.
                profile.setCurrentRegion(profileObject.getJSONObject("currentRegion").getJSONObject("province").getInt("provinceId"), profileObject.getJSONObject("currentRegion").getJSONObject("province").getString("name"), profileObject.getJSONObject("currentRegion").getJSONObject("city").getInt("cityId"), profileObject.getJSONObject("currentRegion").getJSONObject("city").getString("name"));
                profile.setHometown(profileObject.getJSONObject("hometown").getJSONObject("province").getInt("provinceId"), profileObject.getJSONObject("hometown").getJSONObject("province").getString("name"), profileObject.getJSONObject("hometown").getJSONObject("city").getInt("cityId"), profileObject.getJSONObject("hometown").getJSONObject("city").getString("name"));
                profile.setDescription(profileObject.getString("description"));
                profile.setRequest(profileObject.getString("request"));
                // Saving happens only after every field was read. A JSONException earlier leaves
                // the profile partly filled with the values set so far and skips saveUserProfile.
                Paomo.saveUserProfile(profile);
                System.out.println(response.toString());
            } else
            {
                System.out.println("\u83b7\u53d6\u6570\u636e\u5931\u8d25");
                return;
            }
        }
        catch(JSONException jsonexception)
        {
            System.out.println(jsonexception);
            return;
        }
    }
}
