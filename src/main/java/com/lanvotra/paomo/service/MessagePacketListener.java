/*
 * Handles chat messages pushed over the live XMPP connection. It matches the sender against the
 * local contacts table, stores the message as an unread row through the SMS provider, and plays
 * the notification tone and vibrates when the sender is a contact. The lookup results go into the
 * shared XmppManager fields peerUserId, isKnownContact and the static currentSessionName. Login's
 * offline-message loop writes these same fields, so each message handled on either path overwrites
 * them.
 */
package com.lanvotra.paomo.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.util.VibratorUtil;
import com.lanvotra.paomo.provider.ContactsProvider;
import com.lanvotra.paomo.provider.SMSProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONObject;

class MessagePacketListener implements PacketListener {
    /**
     * Owning manager: it supplies the account name and the IMService used for the insert, and it
     * holds the fields this listener sets for each message.
     */
    final XmppManager xmppManager;

    MessagePacketListener(XmppManager xmppManager) {
        this.xmppManager = xmppManager;
    }

    // 重写processPacket方法来处理服务端推送过来的消息。
    @Override
    public void processPacket(Packet packet) {
        // Non-Message packets are ignored; login registers this listener with a Message type
        // filter, so normally only messages arrive.
        if (packet instanceof Message) {
            Message message = (Message) packet;
            System.out.println("收到的消息是:" + message);
            // Only chat-type messages are stored; any other type passes through with no row and no
            // sound.
            if (message.getType() == Message.Type.chat) {

                // The bare address drops the resource, e.g. "42@host/phone" becomes "42@host", so
                // every device of one peer shares one session id; parseName keeps only "42".
                String sessionId = StringUtils.parseBareAddress(message.getFrom());
                xmppManager.peerUserId =
                        StringUtils.parseName(message.getFrom());
                // Reset before the scan so a sender missing from the contacts table is stored with
                // a null session name and triggers no sound.
                xmppManager.isKnownContact = false;
                XmppManager.currentSessionName = null;
                Cursor contactsCursor = Paomo.instance.getContentResolver().query(ContactsProvider.CONTACT_URI, null, null, null, null);
                final int accountColumnIndex = contactsCursor.getColumnIndex("account");
                // Every row is checked with no break, so when several rows match, the last match's
                // name wins; an empty table makes isAfterLast true at once and skips the loop.
                for (contactsCursor.moveToFirst(); !contactsCursor.isAfterLast();
                     contactsCursor.moveToNext()) {
                    String account = contactsCursor.getString(accountColumnIndex);
                    // The local parts of both JIDs are compared as text.
                    if (xmppManager.peerUserId.equals(StringUtils.parseName(account))) {
                        xmppManager.isKnownContact = true;
                        XmppManager.currentSessionName = contactsCursor.getString(contactsCursor.getColumnIndex("name"));
                    }
                }
                contactsCursor.close();
                String body = message.getBody();
                ContentValues values = new ContentValues();
                values.put("body", body);
                values.put("type", "chat");
                // As on the offline path, a body that is not JSON with a timestamp is stored
                // without a time.
                try {
                    // The timestamp is parsed and formatted again with the same pattern in the
                    // device's default time zone, so a well-formed value is stored unchanged even
                    // though sendMessage writes it in GMT.
                    JSONObject json = new JSONObject(body);
                    String timestamp = json.getString("timestamp");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");
                    Date date = sdf.parse(timestamp);
                    values.put("time", sdf.format(date));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // For incoming messages the sender is both who_id and session_id, so rows for a
                // conversation group under the peer's bare JID.
                values.put("who_id", sessionId);
                // Incoming rows are flagged unread; sendMessage writes its own rows without this
                // column.
                values.put("unread", 1);

                values.put("session_id", sessionId);
                values.put("owner", xmppManager.accountName);
                values.put("session_name", XmppManager.currentSessionName);

                // The row is inserted through the IMService's resolver, while the contact lookup
                // above used the application instance's resolver.
                xmppManager.imService.getContentResolver().insert(SMSProvider.SMS_URI, values);
                // Rings for every message from a known contact. There is no once-per-batch limit
                // here.
                if (xmppManager.isKnownContact) {
                    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone ringtone = RingtoneManager.getRingtone(Paomo.instance.getApplicationContext(), uri);
                    ringtone.play();
                    VibratorUtil.vibrate(Paomo.instance.getApplicationContext(), 200L);
                }
            }
        }
    }
}
