package com.lanvotra.paomo;

import android.database.Cursor;

import com.lanvotra.paomo.api.ApiUrls;
import com.lanvotra.paomo.provider.SMSProvider;
import com.lanvotra.paomo.server.Store;
import com.lanvotra.paomo.service.XmppManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.ping.PingManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {

	@Test
	public void messageToOfflineMatchIsStoredUnreadAtLogin() throws Exception {
		Store store = TestSupport.server().store;
		Store.User a;
		Store.User b;
		synchronized (store) {
			a = store.addUser("13900000001", "md5a");
			b = store.addUser("13900000002", "md5b");
			store.choices.put(a.id + ":" + b.id, 1);
			store.choices.put(b.id + ":" + a.id, 1);
		}

		// B sends the app's message body to A, who is offline.
		ConnectionConfiguration config = new ConnectionConfiguration(ApiUrls.host, 5222);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection sender = new XMPPTCPConnection(config);
		sender.connect();
		sender.login(b.id + "@" + ApiUrls.host, "md5b", "android");
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		JSONObject body = new JSONObject().put("text", "你好").put("messageType", 0).put("file", "")
				.put("timestamp", format.format(new Date()));
		ChatManager.getInstanceFor(sender).createChat(a.id + "@" + ApiUrls.host, null).sendMessage(body.toString());
		// The server handles B's stanzas in order: after this answer the message is stored.
		assertTrue(PingManager.getInstanceFor(sender).pingMyServer());
		sender.disconnect();

		// A logs in as the app does: its saved account, through IMService's XmppManager.
		TestSupport.saveLogin(a.id, a.userName, "md5a");
		XmppManager manager = Robolectric.buildService(IMService.class).create().get().getConnection();
		assertTrue(manager.connect());
		manager.login();
		manager.disconnect();

		Cursor rows = Paomo.instance.getContentResolver().query(SMSProvider.SMS_URI, null,
				"who_id = ? and unread = 1", new String[] {b.id + "@" + ApiUrls.host}, null);
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals("你好", new JSONObject(rows.getString(rows.getColumnIndex("body"))).getString("text"));
		rows.close();
	}
}
