/*
 * Carries a chat peer's fields across the binder as a Parcelable. writeToParcel and CREATOR's
 * createFromParcel must keep the same order (account, nickName, avatar, remark), because a parcel
 * holds its values by position, not by name.
 */
package com.lanvotra.paomo.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chat peer: account is the bare JID, avatar is Base64 text.
 */
public class Contact implements Parcelable {
    public String account;
    public String nickName;
    public String avatar;
    public String remark;

    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            Contact contact = new Contact();
            contact.account = in.readString();
            contact.nickName = in.readString();
            contact.avatar = in.readString();
            contact.remark = in.readString();
            return contact;
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Fields may be null; writeString and readString carry null through.
        out.writeString(account);
        out.writeString(nickName);
        out.writeString(avatar);
        out.writeString(remark);
    }
}
