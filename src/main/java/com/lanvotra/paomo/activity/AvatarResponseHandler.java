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
        super();
    }

    @Override
    public void onSuccess(int i, Header aheader[], JSONObject jsonobject)
    {
        try
        {
            i = jsonobject.getInt("status");
            if(i == 200)
            {
                JSONObject jsonobject1 = jsonobject.getJSONObject("basicProfile");
                Paomo.avatarUrl = HttpRequestManager.resolveUrl(jsonobject1.getString("domain"), jsonobject1.getString("avatar"));
                MainActivity.avatarFile = new File((new StringBuilder(String.valueOf(Paomo.instance.getApplicationContext().getExternalCacheDir().getAbsolutePath()))).append("/avatar/").append(Md5Utils.md5(Paomo.avatarUrl)).toString());
                File file = new File((new StringBuilder(String.valueOf(Paomo.instance.getApplicationContext().getExternalCacheDir().getAbsolutePath()))).append("/cache/").append(Md5Utils.md5(Paomo.avatarUrl)).toString());
                if(!MainActivity.avatarFile.exists())
                {
                    Paomo.download(Paomo.avatarUrl, Paomo.instance.createFileHandler(MainActivity.avatarFile, file));
                }
            }
            return;
        }
        catch(Exception exception) { }
    }
}
