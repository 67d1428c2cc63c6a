/*
 * Handles the JSON reply to a profile request. When the body's status is 200, it builds the avatar
 * URL from basicProfile, stores it in Paomo.avatarUrl and sets MainActivity.avatarFile. It then
 * starts a download unless that file already exists. Any exception ends the handler with no
 * further effect.
 */
package com.lanvotra.paomo.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.util.HttpRequestManager;
import com.lanvotra.paomo.util.Md5Utils;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

final class AvatarResponseHandler extends JsonHttpResponseHandler
{

    AvatarResponseHandler()
    {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        try
        {
            if(response.getInt("status") == 200)
            {
                JSONObject profile = response.getJSONObject("basicProfile");
                Paomo.avatarUrl = HttpRequestManager.resolveUrl(profile.getString("domain"), profile.getString("avatar"));
                // Both cache paths use the MD5 of the full avatar URL as the file name, so a
                // changed URL maps to new files and triggers a fresh download.
                MainActivity.avatarFile = new File((new StringBuilder(String.valueOf(Paomo.instance.getApplicationContext().getExternalCacheDir().getAbsolutePath()))).append("/avatar/").append(Md5Utils.md5(Paomo.avatarUrl)).toString());
                File file = new File((new StringBuilder(String.valueOf(Paomo.instance.getApplicationContext().getExternalCacheDir().getAbsolutePath()))).append("/cache/").append(Md5Utils.md5(Paomo.avatarUrl)).toString());
                if(!MainActivity.avatarFile.exists())
                {
                    Paomo.download(Paomo.avatarUrl, Paomo.instance.createFileHandler(MainActivity.avatarFile, file));
                }
            }
        }
        catch(Exception exception) { }
    }
}
