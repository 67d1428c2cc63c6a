package com.lanvotra.paomo.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ContactsDbHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;

	/**
	 * Same file name as SmsDbHelper, so both share one version number. Either provider may open the
	 * file first, so both create both tables.
	 */
	private static final String DATABASE_NAME = "paomo.db";

	final ContactsProvider provider;

	public ContactsDbHelper(ContactsProvider provider, Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.provider = provider;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SmsDbHelper creates both tables.
		new SmsDbHelper(null, null).onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops every contact row before recreating the table.
		db.execSQL("DROP TABLE IF EXISTS contact");
		onCreate(db);
	}
}
