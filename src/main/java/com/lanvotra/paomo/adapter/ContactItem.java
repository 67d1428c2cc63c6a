package com.lanvotra.paomo.adapter;

import com.lanvotra.paomo.service.aidl.Contact;

/**
 * One row of the contacts list.
 */
public class ContactItem {
	public Contact contact;
}
