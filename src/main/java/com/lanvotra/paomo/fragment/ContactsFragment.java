/*
 * Lists contacts and opens either a chat or a user profile from them. onCreate() registers a
 * ContactsObserver on ContactsProvider.CONTACT_URI, and each change it reports swaps in a fresh
 * ContactsAdapter. onActivityCreated() installs the first adapter and makes this fragment the
 * listener for both row taps and avatar taps. A row tap opens ChatActivity with the row's contact.
 * An avatar tap opens UserActivity with a numeric user id read from the avatar view's tag.
 */
package com.lanvotra.paomo.fragment;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanvotra.paomo.R;
import com.lanvotra.paomo.activity.ChatActivity;
import com.lanvotra.paomo.activity.UserActivity;
import com.lanvotra.paomo.adapter.ContactItem;
import com.lanvotra.paomo.adapter.ContactsAdapter;
import com.lanvotra.paomo.provider.ContactsProvider;

import org.jivesoftware.smack.util.StringUtils;

public class ContactsFragment extends android.support.v4.app.ListFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{

    /**
     * Package-private so that ContactsObserver can replace it on each change.
     */
    ContactsAdapter adapter;
    private ContentObserver contentObserver;

    public ContactsFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_contacts, container, false);
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        contentObserver = new ContactsObserver(this, new Handler());
        // Passing true also reports changes to URIs below CONTACT_URI. The unregister in
        // onDestroy() must stay paired with this call.
        getActivity().getContentResolver().registerContentObserver(ContactsProvider.CONTACT_URI, true, this.contentObserver);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        adapter = new ContactsAdapter() ;
        adapter.setAvatarClickListener(this);
        this.setListAdapter(adapter);
        this.getListView().setOnItemClickListener(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        getActivity().getContentResolver().unregisterContentObserver(this.contentObserver);
    }

    @Override
    public void onClick(View v)
    {
        // Views without a tag do nothing, and neither do views with any id other than the avatar.
        if(v.getTag() == null) return;
        if(v.getId() == R.id.fragment_contacts_list_item_avatar)
        {
            Intent intent = new Intent(getActivity(), UserActivity.class);
            // parseName keeps the part of the tag before '@', so a tag "42@host" gives "42", which
            // becomes 42. A tag that is not numeric there makes parseInt throw.
            intent.putExtra("userId", Integer.parseInt(StringUtils.parseName(v.getTag().toString())));
            this.startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView av, View v, int index, long id)
    {
        // Reads from the current adapter, which may be a newer one set by ContactsObserver.
        ContactItem contact = adapter.getItemAt(index);
        // A row whose contact is null opens nothing.
        if(contact.contact != null)
        {
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("contact", contact.contact);
            this.startActivity(intent);
        }
    }
}
