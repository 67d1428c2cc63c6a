package com.lanvotra.paomo.fragment;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.lanvotra.paomo.activity.MainActivity;
import com.lanvotra.paomo.api.ChatManager2;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Reloads the chat list off the main thread, then stores it, redraws the list and ends the refresh
 * indicator.
 */
class SessionsRefreshTask extends AsyncTask<Void, Void, Void>
{
    final SessionsRefreshListener refreshListener;
    SessionsRefreshTask(SessionsRefreshListener refreshListener)
    {
        this.refreshListener = refreshListener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        ChatManager2.loadChatList(httpClient);
        // A fixed one-second pause on the worker thread, before saving, that does not block the
        // UI.
        SystemClock.sleep(1000);
        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        super.onPostExecute(result);
        // onPostExecute runs on the main thread, so the adapter and list can be touched here, and
        // saveContacts' profile requests get a looper thread for their replies.
        MainActivity.saveContacts(ChatManager2.getChatList());
        this.refreshListener.fragment.adapter.notifyDataSetChanged();
        this.refreshListener.fragment.listView.onRefreshComplete();
        MainActivity.downloadAvatars();
    }
}
