package com.lanvotra.paomo.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.api.UserProfile;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class ProfileResponseHandler extends JsonHttpResponseHandler
{

    final UserProfile profile;

    ProfileResponseHandler(UserProfile userprofile)
    {
        super();
        profile = userprofile;
    }

    @Override
    public void onFailure(int i, Header aheader[], String s, Throwable throwable)
    {
    }

    @Override
    public void onSuccess(int i, Header aheader[], JSONObject jsonobject)
    {
        try
        {
            i = jsonobject.getInt("status");
            if(i == 200)
            {
                JSONObject jsonobject1 = jsonobject.getJSONObject("profile");
                profile.setUserId(jsonobject1.getInt("userId"));
                profile.setName(jsonobject1.getString("name"));
                profile.setBirthday(jsonobject1.getString("avatar"));
                profile.setGender(jsonobject1.getInt("gender"));
                profile.setDescription(jsonobject1.getString("birthday"));
                profile.setHeight(jsonobject1.getInt("height"));
                JSONObject jsonobject2 = jsonobject1.getJSONObject("schools").getJSONObject("masterSchool");
                JSONObject jsonobject3 = jsonobject1.getJSONObject("schools").getJSONObject("collegeSchool");
                JSONObject jsonobject4 = jsonobject1.getJSONObject("schools").getJSONObject("highSchool");
                profile.setEducation(jsonobject2.getInt("schoolId"), jsonobject2.getString("name"), jsonobject2.getInt("startYear"), jsonobject2.getInt("endYear"));
                profile.setWorkExperience(jsonobject3.getInt("schoolId"), jsonobject3.getString("name"), jsonobject3.getInt("startYear"), jsonobject3.getInt("endYear"));
                profile.setHighSchool(jsonobject4.getInt("schoolId"), jsonobject4.getString("name"), jsonobject4.getInt("startYear"), jsonobject4.getInt("endYear"));
                profile.setHometown(jsonobject1.getJSONObject("currentRegion").getJSONObject("province").getInt("provinceId"), jsonobject1.getJSONObject("currentRegion").getJSONObject("province").getString("name"), jsonobject1.getJSONObject("currentRegion").getJSONObject("city").getInt("cityId"), jsonobject1.getJSONObject("currentRegion").getJSONObject("city").getString("name"));
                profile.setCurrentLocation(jsonobject1.getJSONObject("hometown").getJSONObject("province").getInt("provinceId"), jsonobject1.getJSONObject("hometown").getJSONObject("province").getString("name"), jsonobject1.getJSONObject("hometown").getJSONObject("city").getInt("cityId"), jsonobject1.getJSONObject("hometown").getJSONObject("city").getString("name"));
                profile.setRequest(jsonobject1.getString("description"));
                profile.setLocation(jsonobject1.getString("request"));
                Paomo.saveUserProfile(profile);
                System.out.println(jsonobject.toString());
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
