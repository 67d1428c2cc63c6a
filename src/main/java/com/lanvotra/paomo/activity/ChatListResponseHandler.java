/*
 * Stores the chat list from a JSON reply whose status is 200 in ChatManager2 together with its
 * domain. It then saves the contacts and starts avatar downloads through MainActivity; any
 * exception is printed.
 */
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
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        try
        {
            if(response.getInt("status") == 200)
            {
                JSONArray chatList = response.getJSONArray("chatList");
                ChatManager2.setDomain(response.getString("domain"));
                ChatManager2.setChatList(chatList);
                // saveContacts reads the list back from ChatManager2, so it must follow
                // setChatList.
                MainActivity.saveContacts(ChatManager2.getChatList());
                MainActivity.downloadAvatars();
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
