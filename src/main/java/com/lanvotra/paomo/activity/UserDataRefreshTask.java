package com.lanvotra.paomo.activity;

import android.os.AsyncTask;
import android.os.SystemClock;

class UserDataRefreshTask extends AsyncTask<Void, Void, Void> {
    final UserDataRefreshListener outer;

    UserDataRefreshTask(UserDataRefreshListener outer) {
        this.outer = outer;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Simulates a background job.
        SystemClock.sleep(1000);

        return null;
    }


    /**
     * Runs on the main thread: data is reloaded before the adapter is notified, then
     * listView.onRefreshComplete() is called.
     */
    protected void onPostExecute(Void result) {
        outer.outer.loadUserData();
        super.onPostExecute(result);
        outer.outer.adapter.notifyDataSetChanged();
        outer.outer.listView.onRefreshComplete();
    }
}
