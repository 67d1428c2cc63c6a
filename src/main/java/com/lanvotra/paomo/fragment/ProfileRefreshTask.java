/*
 * Waits one second on a background thread. Then, on the main thread, it reloads the profile,
 * redraws the list and ends the refresh indicator.
 */
package com.lanvotra.paomo.fragment;

import android.os.AsyncTask;
import android.os.SystemClock;

class ProfileRefreshTask extends AsyncTask<Void, Void, Void>
{
    final ProfileRefreshListener listener;

    ProfileRefreshTask(ProfileRefreshListener listener)
    {
        this.listener = listener;
    }
    @Override
    protected Void doInBackground(Void... params)
    {
        // The pause runs off the main thread, so the list keeps responding while the indicator
        // shows.
        SystemClock.sleep(1000);
        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        this.listener.fragment.loadProfile();
        super.onPostExecute(result);
        this.listener.fragment.adapter.notifyDataSetChanged();
        this.listener.fragment.listView.onRefreshComplete();
    }
}
