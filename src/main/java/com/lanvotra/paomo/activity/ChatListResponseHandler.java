package com.lanvotra.paomo.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvotra.paomo.api.ChatManager2;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

final class ChatListResponseHandler extends JsonHttpResponseHandler
{

    ChatListResponseHandler()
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
                JSONArray jsonarray = jsonobject.getJSONArray("chatList");
                ChatManager2.setDomain(jsonobject.getString("domain"));
                ChatManager2.setChatList(jsonarray);
                MainActivity.saveContacts(ChatManager2.getChatList());
                MainActivity.downloadAvatars();
            }
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
