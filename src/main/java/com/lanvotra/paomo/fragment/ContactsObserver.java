/*
 * Rebuilds ContactsFragment's list after each reported change. It creates a new ContactsAdapter,
 * sets the fragment as its avatar click listener, and puts it on the list view. The fragment's
 * adapter field is updated as well, so item clicks read from the new adapter.
 */
package com.lanvotra.paomo.fragment;

import android.database.ContentObserver;
import android.os.Handler;

import com.lanvotra.paomo.adapter.ContactsAdapter;

class ContactsObserver extends ContentObserver
{
    final ContactsFragment fragment;

    ContactsObserver(ContactsFragment contactsFragment, Handler handler)
    {
        super(handler);
        this.fragment = contactsFragment;
    }
    @Override
    public void onChange(boolean selfChange)
    {
        this.fragment.adapter = new ContactsAdapter() ;
        this.fragment.adapter.setAvatarClickListener(this.fragment);
        this.fragment.getListView().setAdapter(this.fragment.adapter);
    }
}
