/*
 * Shows the chat sessions list and opens a chat when a row is tapped. onCreate() builds the
 * SessionListAdapter and registers a SessionsObserver on SMSProvider.SMS_URI, plus a
 * PhotoDownloadReceiver. onActivityCreated() attaches the adapter and listeners to the list. The
 * observer changes the adapter's cursor, the receiver redraws it, and a pull starts
 * SessionsRefreshTask. All three reach the package-private adapter and listView fields.
 */
package com.lanvotra.paomo.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.charon.pulltorefreshlistview.PullToRefreshListView;
import com.lanvotra.paomo.R;
import com.lanvotra.paomo.activity.ChatActivity;
import com.lanvotra.paomo.adapter.SessionListAdapter;
import com.lanvotra.paomo.provider.SMSProvider;
import com.lanvotra.paomo.service.aidl.Contact;

public class SessionsFragment extends android.support.v4.app.ListFragment implements AdapterView.OnItemClickListener {

    SessionListAdapter adapter;
    private ContentObserver contentObserver;
    private PhotoDownloadReceiver receiver;

    private Context context;

    private View rootView;

    PullToRefreshListView listView;

    private void initListView()
    {
        // The layout's list must be a PullToRefreshListView, or this cast throws
        // ClassCastException.
        this.listView = (PullToRefreshListView)this.getListView();
        this.listView.setOnRefreshListener(new SessionsRefreshListener(this));
    }

    private void registerReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("app.paomo.action.PHOTO_DOWNLOAD_BROADCAST_MSG");
        this.receiver = new PhotoDownloadReceiver(this);
        // Registered on the context captured in onCreate() and unregistered on that same context in
        // onDestroy(). Skipping the unregister leaks the receiver.
        this.context.registerReceiver(receiver, filter);
    }

    public SessionsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_sessions, container, false);
        return this.rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created before the view exists, so the observer and receiver registered below always
        // have an adapter to reach.
        this.adapter = new SessionListAdapter();
        // Captured here so that registerReceiver() and onDestroy() use the same context.
        this.context = this.getActivity();
        this.contentObserver = new SessionsObserver(this, new Handler());
        // Passing true also reports changes to URIs below SMS_URI.
        this.getActivity().getContentResolver().registerContentObserver(SMSProvider.SMS_URI, true, this.contentObserver);
        registerReceiver();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The adapter goes onto the list before initListView() casts it and adds the refresh
        // listener.
        this.getListView().setAdapter(this.adapter);
        this.getListView().setOnItemClickListener(this);
        this.initListView();
    }

    @Override
    public void onDestroy()
    {
        // Both registrations made in onCreate() are undone here, before super.onDestroy().
        this.getActivity().getContentResolver().unregisterContentObserver(this.contentObserver);
        this.context.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int index, long id)
    {
        // The list has a pull-to-refresh header at position 0
        Cursor sessionCursor = (Cursor)(this.adapter.getItem(index-1));

        // Only account and nickName are filled in. Because of the header, index 1 maps to cursor
        // row 0.
        Contact contact = new Contact();
        contact.account = sessionCursor.getString(sessionCursor.getColumnIndex("session_id"));
        contact.nickName = sessionCursor.getString(sessionCursor.getColumnIndex("session_name"));

        // Uses the same "contact" extra key that ContactsFragment passes to ChatActivity.
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("contact", contact);
        this.startActivity(intent);
    }
}
