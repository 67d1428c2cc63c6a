/*
 * Loads every row of the contacts provider once, in the constructor, into ContactItem objects
 * ordered by the sort column, then serves them to a list. getView fills in the nickname and tags
 * the avatar view with the account, so the one click listener set through setAvatarClickListener
 * can read from the view's tag which contact was tapped. Changes to the provider after
 * construction don't show until a new adapter is built.
 */
package com.lanvotra.paomo.adapter;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.R;
import com.lanvotra.paomo.provider.ContactsProvider;
import com.lanvotra.paomo.service.aidl.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact rows as they are when the adapter is created, in pinyin (sort) order. The avatar
 * view is tagged with the contact's account.
 */
public class ContactsAdapter extends BaseAdapter {
	private List<ContactItem> items = new ArrayList<ContactItem>();
	private View.OnClickListener avatarClickListener;

	public ContactsAdapter() {
		Cursor cursor = Paomo.instance.getContentResolver().query(ContactsProvider.CONTACT_URI, null, null, null, "sort");
		// Walks from the first row until it is past the last; on an empty cursor moveToFirst fails
		// and isAfterLast is already true, so the list stays empty.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			ContactItem item = new ContactItem();
			// Only account and nickName are filled; avatar and remark stay null.
			item.contact = new Contact();
			item.contact.account = cursor.getString(cursor.getColumnIndex("account"));
			item.contact.nickName = cursor.getString(cursor.getColumnIndex("name"));
			items.add(item);
		}
		cursor.close();
	}

	public void setAvatarClickListener(View.OnClickListener avatarClickListener) {
		this.avatarClickListener = avatarClickListener;
	}

	public ContactItem getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they follow the list order, not the contact.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_contacts_list_item, parent, false);
		Contact contact = items.get(position).contact;
		((TextView) view.findViewById(R.id.fragment_contacts_list_item_name)).setText(contact.nickName);
		View avatar = view.findViewById(R.id.fragment_contacts_list_item_avatar);
		avatar.setTag(contact.account);
		avatar.setOnClickListener(avatarClickListener);
		return view;
	}
}
