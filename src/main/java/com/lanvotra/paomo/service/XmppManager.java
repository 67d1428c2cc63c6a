/*
 * Provides the contact and messaging service over a Smack XMPP connection: connecting, logging in,
 * importing and then deleting offline messages, sending chat messages as JSON bodies, and editing
 * vCards, roster names and user searches. Incoming and outgoing messages are both written as rows
 * through the SMS content provider, keyed by the peer's bare JID. connect must succeed before
 * login does anything, and login registers MessagePacketListener and RosterEventListener, which
 * read and write this class's package-level fields. refresh and sync repeat connect and login
 * after the session is lost, refresh in a LoginAsyncTask and sync on the calling thread.
 */
package com.lanvotra.paomo.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.lanvotra.paomo.IMService;
import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.R;
import com.lanvotra.paomo.api.ApiUrls;
import com.lanvotra.paomo.util.AppLog;
import com.lanvotra.paomo.util.VibratorUtil;
import com.lanvotra.paomo.provider.ContactsProvider;
import com.lanvotra.paomo.provider.SMSProvider;
import com.lanvotra.paomo.service.aidl.Contact;
import com.lanvotra.paomo.service.aidl.ContactService;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.Base64;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.offline.OfflineMessageManager;
import org.jivesoftware.smackx.search.ReportedData;
import org.jivesoftware.smackx.search.UserSearchManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.FormField;
import org.json.JSONObject;

public class XmppManager extends ContactService {

    /**
     * Set by each successful login and cleared after the first ring, so an offline import rings at
     * most once per login; being static, it is shared by all instances.
     */
    private static boolean shouldRing = false;
    private XMPPConnection connection;
    /**
     * Static and written by both the offline import and MessagePacketListener, so it holds the
     * contact name of whichever sender was handled last, or null if that sender was not a contact.
     */
    static String currentSessionName;
    private String username;
    private String password;
    /**
     * Caches one Chat per session id so repeated sends to a peer reuse it; only sendMessage adds
     * entries.
     */
    private Map chatsByJid = Collections.synchronizedMap(new HashMap());
    /**
     * These listeners are created on first use and kept, so a later login or connect registers the
     * same object again rather than a new one.
     */
    private PacketListener packetListener;
    private RosterListener rosterListener;
    private ConnectionListener connectionListener;
    HttpClient httpClient = new DefaultHttpClient();
    IMService imService;
    private String tag = "XmppManager";
    /**
     * Set per incoming chat message by the offline import and MessagePacketListener; they describe
     * the most recently handled sender.
     */
    String peerUserId;
    String accountName;
    boolean isKnownContact;

    public XmppManager(ConnectionConfiguration configuration, String username, String password, IMService imService) {
        // Wraps the configuration in a TCP connection. Only this constructor sets accountName,
        // from the local part of username, e.g. "42@host" gives "42"; through the other
        // constructor accountName stays null and the owner column is stored as null.
        this(new XMPPTCPConnection(configuration), username, password, imService);
        this.accountName = StringUtils.parseName(username);
        System.out.println("xmpp连接初始化");
    }

    public XmppManager(XMPPConnection connection, String username, String password, IMService imService) {
        this.connection = connection;
        this.username = username;
        this.password = password;
        this.imService = imService;
        System.out.println("xmpp连接已经初始化");
    }

    @Override
    public Contact loadContact(String account) {
        // A successful load returns a Contact holding only the given account with empty nickName
        // and avatar; an empty account, or any of the three caught Smack exceptions, yields null.
        if (!TextUtils.isEmpty(account)) {
            VCard vCard = new VCard();
            try {
                vCard.load(getConnection(), account);
                Contact contact = new Contact();
                contact.account = account;
                contact.nickName = "";
                contact.avatar = "";
                return contact;
            } catch (SmackException.NoResponseException e) {
                e.printStackTrace();
            } catch (XMPPException.XMPPErrorException e) {
                e.printStackTrace();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    @Override
    public void sendMessage(String sessionId, String sessionName, String text, String type) {
        Chat chat;
        ChatManager chatManager = ChatManager.getInstanceFor(connection);
        // Reuses the cached Chat for sessionId, or creates one with no message listener and caches
        // it.
        if (chatsByJid.containsKey(sessionId))
            chat = (Chat) chatsByJid.get(sessionId);
        else {
            chat = chatManager.createChat(sessionId, null);
            chatsByJid.put(sessionId, chat);
        }
        if (chat != null) {
            try {
                // The body carries text, messageType 0, an empty file and a GMT timestamp in
                // yyyy/MM/dd HH:mm:ss:SSS; a failure while filling it is swallowed, and timestamp
                // stays empty if formatting was not reached.
                JSONObject json = new JSONObject();
                String timestamp = "";
                try {
                    json.put("text", text);
                    json.put("messageType", 0);
                    json.put("file", "");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    timestamp = sdf.format(new Date(System.currentTimeMillis()));
                    json.put("timestamp", timestamp);
                } catch (Exception ex) {
                }
                String body = json.toString();
                // The own JID is the userId preference (0 if absent) joined to ApiUrls.host, e.g.
                // userId 42 gives "42@" followed by the host; the local row below is written
                // whether or not the message was sent.
                if (!sessionId.equals(String.valueOf(Paomo.preferences.getInt("userId", 0)) + "@" + ApiUrls.host)) {//如果不是自己发个自己才发送
                    chat.sendMessage(body);
                }
                //存入本地数据库
                ContentValues values = new ContentValues();
                // Outgoing rows use the caller's type and the own JID as who_id and carry no
                // unread flag, unlike incoming rows.
                values.put("body", body);
                values.put("type", type);
                values.put("time", timestamp);
                values.put("who_id", String.valueOf(Paomo.preferences.getInt("userId", 0)) + "@" + ApiUrls.host);
                values.put("session_id", sessionId);
                values.put("owner", accountName);
                values.put("session_name", sessionName);
                imService.getContentResolver().insert(SMSProvider.SMS_URI, values);
            } catch (XMPPException e) {
                e.printStackTrace();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean connect() {
        boolean connectState = true;
        // Only a fresh connect registers the ConnectionStateListener; an already connected
        // connection returns true unchanged, and any Smack, IO or XMPP failure returns false.
        if (!connection.isConnected()) {
            try {
                connection.connect();
                if (connectionListener == null)
                    connectionListener = new ConnectionStateListener(this);
                connection.addConnectionListener(connectionListener);
            } catch (SmackException e) {
                e.printStackTrace();
                connectState = false;
            } catch (IOException e) {
                e.printStackTrace();
                connectState = false;
            } catch (XMPPException e) {
                e.printStackTrace();
                connectState = false;
            }
        }
        return connectState;
    }

    /**
     * 创建/更新当前联系人信息。目前支持：昵称，头像图片。
     */
    @Override
    public boolean saveContact(Contact contact) {
        // load(connection) fetches the logged-in user's own card; only non-empty fields are
        // overwritten, so an empty nickName or avatar keeps the stored value. The avatar must be
        // Base64 text, decoded to bytes here, and any exception returns false.
        VCard vCard = new VCard();
        boolean updateState = true;
        try {
            vCard.load(connection);
            if (!TextUtils.isEmpty(contact.nickName))
                vCard.setNickName(contact.nickName);
            if (!TextUtils.isEmpty(contact.avatar))
                vCard.setAvatar(Base64.decode(contact.avatar));
            vCard.save(connection);
        } catch (Exception e) {
            e.printStackTrace();
            updateState = false;
        }
        return updateState;
    }

    @Override
    public boolean updateContactName(String userId, String name) {
        RosterEntry rosterEntry;
        boolean updateState;
        try {
            // getEntry gives null for a userId not on the roster; the resulting exception, like
            // any failure of setName, is caught and reported as false.
            rosterEntry = connection.getRoster().getEntry(userId);
            rosterEntry.setName(name);
            updateState = true;
        } catch (Exception e) {
            e.printStackTrace();
            updateState = false;
        }
        return updateState;
    }

    /**
     * 通过用户搜索服务查找用户的jid。
     *
     * @param nickName 搜索内容
     * @return 最后一个匹配结果的jid，找不到就返回null
     */
    @Override
    public String searchUser(String nickName) {
        AppLog.debug(XmppManager.class, "search：" + nickName);
        try {
            UserSearchManager userSearchManager = new UserSearchManager(getConnection());
            // The search service address is "search." plus the connection's service name, e.g.
            // service name "host" gives "search.host".
            Form searchForm = userSearchManager.getSearchForm("search." + getConnection().getServiceName());
            // This loop only logs each field of the server's search form; it does not change the
            // query.
            Iterator<FormField> iterator = searchForm.getFields().iterator();
            while (iterator.hasNext()) {
                FormField field = iterator.next();
                AppLog.debug(XmppManager.class, "Label：" + field.getLabel());
                AppLog.debug(XmppManager.class, "Description：" + field.getDescription());
                AppLog.debug(XmppManager.class, "Type：" + field.getType());
                AppLog.debug(XmppManager.class, "Variable：" + field.getVariable());
            }
            Form answerForm = searchForm.createAnswerForm();
            answerForm.setAnswer("search", nickName);
            answerForm.setAnswer("Username", true);
            ReportedData reportedData = userSearchManager.getSearchResults(answerForm, "search."
                    + getConnection().getServiceName());
            Iterator<ReportedData.Row> rowIterator = reportedData.getRows().iterator();
            String jid = null;
            // Only the first value of each row's jid column is read, and each row overwrites the
            // previous one.
            while (rowIterator.hasNext()) {
                ReportedData.Row row = rowIterator.next();
                jid = row.getValues("jid").get(0);
            }
            return jid;
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 使用给定的用户名，密码登陆Xmpp服务器，并处理离线消息、注册消息和联系人监听。
     *
     * @return 未连接服务器或登录失败时返回false，否则返回true
     */
    @Override
    public boolean login() {
        // connect() must succeed first. An already authenticated connection returns true without
        // reading offline messages or registering listeners again. A failure in any step returns
        // false.
        if (!connection.isConnected())
            return false;
        if (connection.isAuthenticated()) {//如果之前已经登陆上
            return true;
        }
        try {
            System.out.println("正在连接xmpp");
            // The platform_name string resource is used as the XMPP resource; shouldRing is armed
            // right after so the import below can ring once.
            connection.login(username, password, imService.getString(R.string.platform_name));
            shouldRing = true;
            //取出离线消息
            OfflineMessageManager offlineMessageManager = new OfflineMessageManager(connection);
            // Offline messages are read before the live packet listener is added and deleted only
            // after all are stored; if deleteMessages throws, login returns false with the rows
            // already inserted.
            List<Message> messageList = offlineMessageManager.getMessages();
            for (Iterator<Message> it = messageList.iterator(); it.hasNext(); ) {
                Message message = it.next();
                System.out.println("收到离线消息, Received from 【" + message.getFrom() + "】 message: " + message.getBody());
                // Non-chat offline messages are not stored, yet they are still deleted with the
                // rest below.
                if (message.getType() == Message.Type.chat) {
                    String sessionId = StringUtils.parseBareAddress(message.getFrom());
                    peerUserId =
                            StringUtils.parseName(message.getFrom());
                    isKnownContact = false;
                    currentSessionName = null;

                    // Scans every contact for each message; currentSessionName is assigned only on
                    // a match.
                    Cursor contactsCursor = Paomo.instance.getContentResolver().query(ContactsProvider.CONTACT_URI, null, null, null, null);
                    final int accountColumnIndex = contactsCursor.getColumnIndex("account");
                    for (contactsCursor.moveToFirst(); !contactsCursor.isAfterLast();
                         contactsCursor.moveToNext()) {
                        String account = contactsCursor.getString(accountColumnIndex);
                        // The local parts of both JIDs are compared as text.
                        if (peerUserId.equals(StringUtils.parseName(account))) {
                            isKnownContact = true;
                            currentSessionName = contactsCursor.getString(contactsCursor.getColumnIndex("name"));
                        }
                    }
                    contactsCursor.close();
                    String body = message.getBody();
                    ContentValues values = new ContentValues();
                    values.put("body", body);
                    values.put("type", "chat");
                    // As in MessagePacketListener, the timestamp is parsed in the default time
                    // zone with the sender's pattern; any failure leaves the time column unset.
                    try {
                        JSONObject json = new JSONObject(body);
                        String timestamp = json.getString("timestamp");
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");
                        Date date = sdf.parse(timestamp);
                        values.put("time", sdf.format(date));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    values.put("who_id", sessionId);
                    values.put("session_id", sessionId);
                    values.put("owner", accountName);
                    values.put("session_name", currentSessionName);
                    values.put("unread", 1);
                    imService.getContentResolver().insert(SMSProvider.SMS_URI, values);

                    // Rings for the first offline message from a contact, then clears the flag, so
                    // e.g. five offline messages from contacts produce one ring; messages from
                    // unknown senders leave the flag armed.
                    if (shouldRing && isKnownContact) {
                        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        Ringtone ringtone = RingtoneManager.getRingtone(Paomo.instance.getApplicationContext(), uri);
                        ringtone.play();
                        VibratorUtil.vibrate(Paomo.instance.getApplicationContext(), 200L);
                        shouldRing = false;
                    }
                }
            }
            System.out.println("删除离线消息");
            // 处理完之后删除离线消息
            offlineMessageManager.deleteMessages();
            // The type filter passes only Message packets to the listener; the listener object is
            // kept across logins.
            if (packetListener == null)
                packetListener = new MessagePacketListener(this);
            // 监听收到的消息
            connection.addPacketListener(packetListener, new
                    PacketTypeFilter(Message.class));
            //发送在线状态并监听联系人变化
            Roster roster = connection.getRoster();
            // Availability is announced before the roster listener is added.
            Presence presence = new Presence(Presence.Type.available);
            connection.sendPacket(presence);
            if (rosterListener == null)
                rosterListener = new RosterEventListener(this);
            roster.addRosterListener(rosterListener);

        } catch (XMPPException e) {
            // Any failure returns false, but steps already done stay done: the session may be
            // authenticated and offline rows inserted.
            e.printStackTrace();
            return false;
        } catch (SmackException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 关闭连接
     *
     * @return 总是返回true
     */
    @Override
    public boolean disconnect() {
        System.out.println("XmppManager正在尝试关闭");
        // Skips the call when there is no connection or it is already closed; a
        // NotConnectedException, if the link drops between the check and the call, is swallowed.
        if (connection != null && connection.isConnected())
            try {
                connection.disconnect();
                System.out.println("XmppManager已经关闭");
            } catch (SmackException.NotConnectedException ignored) {
            }
        return true;
    }

    /**
     * Called on the UI thread: when the connection has dropped, connects and logs in again in the
     * background (LoginAsyncTask), so messages keep arriving.
     */
    @Override
    public void refresh() {
        // Checks authentication, not connection, so a connected but unauthenticated session also
        // starts the task; the task's result code is not read here.
        if (!connection.isAuthenticated())
            new LoginAsyncTask().execute(this);
    }

    /**
     * Blocking. When the connection has dropped, connects and logs in again; does nothing while
     * logged in.
     */
    @Override
    public void sync() {
        // login runs only when connect returns true, and its result is ignored, so a failed login
        // leaves no trace beyond the printed stack trace.
        if (connect())
            login();
    }

    /**
     * Returns the live connection; loadContact and searchUser reach the server through it.
     */
    public XMPPConnection getConnection() {
        return connection;
    }
}
