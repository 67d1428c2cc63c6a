/*
 * Handles the profile fetch reply for ProfileFragment. It copies the reply's fields into the
 * fragment's current profileModel, redraws the list, and stores the profile through
 * Paomo.saveUserProfile. Both failure overloads shown end the refresh indicator and nothing more,
 * and the success path ends it before parsing.
 */
package com.lanvotra.paomo.fragment;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvotra.paomo.Paomo;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ProfileLoadHandler extends JsonHttpResponseHandler
{
    final ProfileFragment fragment;

    ProfileLoadHandler(ProfileFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int status, Header[] headers, String body, Throwable tr)
    {
        // The model and list keep what they held before.
        this.fragment.listView.onRefreshComplete();
    }

    /**
     * A failure with no body or a JSON body arrives here and takes the same route.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
    {
        // The cast to String selects the String overload above rather than this one, so the call
        // does not recurse.
        onFailure(statusCode, headers, (String) null, throwable);
    }

    @Override
    public void onSuccess(int statusCode,
                          Header[] headers,
                          JSONObject response)
    {
        this.fragment.listView.onRefreshComplete();
        try
        {
            // A successful HTTP call is not enough: the body's own status field must also be 200
            // before any field is copied.
            int status = response.getInt("status");
            if(status == 200)
            {
                JSONObject profileObject = response.getJSONObject("profile");
                // Writes to whatever profileModel the fragment holds when the reply arrives, which
                // is the object from the latest loadProfile().
                this.fragment.profileModel.setUserId(profileObject.getInt("userId"));
                this.fragment.profileModel.setName(profileObject.getString("name"));
                this.fragment.profileModel.setAvatar(profileObject.getString("avatar"));
                this.fragment.profileModel.setGender(profileObject.getInt("gender"));
                this.fragment.profileModel.setBirthday(profileObject.getString("birthday"));
                this.fragment.profileModel.setHeight(profileObject.getInt("height"));

                // Expects a schools object holding masterSchool, collegeSchool and highSchool,
                // each with schoolId, name, startYear and endYear. Any missing key throws
                // JSONException at that point.
                JSONObject master = profileObject.getJSONObject("schools").getJSONObject("masterSchool");
                JSONObject college = profileObject.getJSONObject("schools").getJSONObject("collegeSchool");
                JSONObject high = profileObject.getJSONObject("schools").getJSONObject("highSchool");
                this.fragment.profileModel.setMasterSchool(master.getInt("schoolId"), master.getString("name"), master.getInt("startYear"), master.getInt("endYear"));
                this.fragment.profileModel.setCollegeSchool(college.getInt("schoolId"), college.getString("name"), college.getInt("startYear"), college.getInt("endYear"));
                this.fragment.profileModel.setHighSchool(high.getInt("schoolId"), high.getString("name"), high.getInt("startYear"), high.getInt("endYear"));

                // currentRegion and hometown each need province {provinceId, name} and city
                // {cityId, name}.
                this.fragment.profileModel.setCurrentRegion(profileObject.getJSONObject("currentRegion").getJSONObject("province").getInt("provinceId"),
                        profileObject.getJSONObject("currentRegion").getJSONObject("province").getString("name"),
                        profileObject.getJSONObject("currentRegion").getJSONObject("city").getInt("cityId"),
                        profileObject.getJSONObject("currentRegion").getJSONObject("city").getString("name"));

                this.fragment.profileModel.setHometown(profileObject.getJSONObject("hometown").getJSONObject("province").getInt("provinceId"),
                        profileObject.getJSONObject("hometown").getJSONObject("province").getString("name"),
                        profileObject.getJSONObject("hometown").getJSONObject("city").getInt("cityId"),
                        profileObject.getJSONObject("hometown").getJSONObject("city").getString("name"));

                this.fragment.profileModel.setDescription(profileObject.getString("description"));
                this.fragment.profileModel.setRequest(profileObject.getString("request"));

                // Needed because loadProfile() replaced the model object, and the adapter still
                // holds the earlier one.
                this.fragment.adapter.setProfile(this.fragment.profileModel);
                this.fragment.adapter.notifyDataSetChanged();

                // Reached only after every field has parsed. A parse error skips both the redraw
                // and the save.
                Paomo.saveUserProfile(fragment.profileModel);
                System.out.println(response.toString());
            }
            else
            {
                System.out.println("获取数据失败");
            }
        }
        catch (JSONException ex)
        {
            // After a parse error, the fields copied before the failing key stay set on the model.
            System.out.println(ex);
        }
    }
}
