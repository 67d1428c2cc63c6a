/*
 * Shows one conversation with the contact passed in the launching Intent and sends new messages
 * through the bound IM service. History comes from the SMS content provider filtered by session_id
 * and reaches ChatHistoryAdapter as a Cursor. A ContentObserver on that URI and a receiver for the
 * photo-download broadcast are registered in onCreate and removed in onDestroy. A send goes to the
 * IM service first and, when the contact is not the current user, also to the HTTP ChatApi.
 * Opening the screen marks this session's unread rows for the current owner as read.
 */
package com.lanvotra.paomo.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.lanvotra.paomo.IMService;
import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.R;
import com.lanvotra.paomo.adapter.ChatHistoryAdapter;
import com.lanvotra.paomo.api.ApiUrls;
import com.lanvotra.paomo.api.ChatApi;
import com.lanvotra.paomo.provider.SMSProvider;
import com.lanvotra.paomo.service.aidl.Contact;
import com.lanvotra.paomo.service.aidl.IMRemoteService;

import org.jivesoftware.smack.util.StringUtils;

/**
 * 聊天界面
 */
public class ChatActivity extends FragmentActivity implements View.OnClickListener {
    private ListView listView;
    private EditText inputEditText;
    /**
     * 聊天对象
     */
    Contact contact;
    /**
     * Built in onCreate with the contact's account and given the history cursor. Avatar taps in
     * its rows come back to onClick.
     */
    ChatHistoryAdapter adapter;

    /**
     * 聊天界IM服务
     */
    IMRemoteService imService;
    /**
     * Service连接
     */
    private ServiceConnection serviceConnection = new ChatServiceConnection(this);
    /**
     * Set in registerPhotoReceiver and unregistered in onDestroy. The two calls must stay paired.
     */
    private ChatReceiver receiver;
    private ContentObserver contentObserver;
    /**
     * HTTP sender used in addition to the IM service when the recipient is another user. Its
     * replies go to a PushMessageHandler.
     */
    private ChatApi messageSender = new ChatApi();

    // 注册图片下载广播接收器，用于接收图片下载完成消息
    private void registerPhotoReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this exact action string reach ChatReceiver.
        filter.addAction("app.paomo.action.PHOTO_DOWNLOAD_BROADCAST_MSG");
        receiver = new ChatReceiver(this);
        registerReceiver(receiver, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_chat_send_btn:           // 发消息
                // The text is not trimmed here, so a message made only of spaces is still sent.
                String message = inputEditText.getText().toString();
                if (!TextUtils.isEmpty(message)) {
                    try {
                        // Sent to the IM service first, with the contact's account, nickname and
                        // the type "chat".
                        imService.sendMessage(contact.account, contact.nickName, message, "chat");
                        // 如果接收用户id跟当前用户id不同，调用消息发送api发送消息
                        if (!contact.account.equals(Paomo.preferences.getInt("userId", 0) + "@" + ApiUrls.host)) {
                            // The current user's JID is built as userId@host, for example 42@host.
                            // The recipient's numeric id is the name part of contact.account, so
                            // that part must be an integer or parseInt throws.
                            messageSender.sendMessage(Paomo.preferences.getInt("userId", 0), Integer.parseInt(StringUtils.parseName(contact.account)), message, new PushMessageHandler(this));
                        }
                        // The input is cleared only after a send, so a failed one keeps the text.
                        inputEditText.setText(null);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.activity_chat_item_avatar:        // 点击头像
                Intent intent = new Intent(ChatActivity.this, UserDataActivity.class);
                // The avatar view's tag carries a JID. Its name part is parsed as the numeric
                // userId for UserDataActivity.
                intent.putExtra("userId", Integer.parseInt(StringUtils.parseName(v.getTag().toString())));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        listView = (ListView) findViewById(R.id.activity_chat_list);
        inputEditText = (EditText) findViewById(R.id.activity_chat_send_input);
        findViewById(R.id.activity_chat_send_btn).setOnClickListener(this);

        // The contact extra must be present, because every later step reads its account or
        // nickName.
        contact = getIntent().getParcelableExtra("contact");    // 聊天Account

        // ABS
        getActionBar().setDisplayShowHomeEnabled(false);        // 不使用APP Icon
        getActionBar().setDisplayHomeAsUpEnabled(true);         // 添加Home返回键
        // Falls back to a fixed title when the nickname is null or empty.
        if (contact.nickName != null && !contact.nickName.equals("")) {
            getActionBar().setTitle(contact.nickName);
        } else {
            getActionBar().setTitle("聊天");
        }

        // Only in landscape, pan mode keeps the input visible by shifting the window instead of
        // resizing it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 调整输入法模式
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        adapter = new ChatHistoryAdapter(contact.account);
        adapter.setAvatarClickListener(this);
        listView.setAdapter(adapter);

        // SMS表观察器
        contentObserver = new UnreadObserver(this, new Handler());
        // With true, the observer is also notified for changes under child URIs of SMS_URI.
        getContentResolver().registerContentObserver(SMSProvider.SMS_URI, true, contentObserver);

        // 注册图片下载广播接收器
        registerPhotoReceiver();

        // All rows for this session in the provider's default order. The adapter takes ownership
        // of the cursor.
        Cursor cursor = getContentResolver().query(SMSProvider.SMS_URI,
                null,
                "session_id = ?",
                new String[]{contact.account},
                null);
        adapter.setCursor(cursor);

        // 如果未读消息数据库中有数据，则更新数据为0，未读变成已读
        Cursor unreadSMS = Paomo.instance.getContentResolver().query(SMSProvider.SMS_URI,
                null,
                "session_id = ? and unread = ? and owner = ?",
                new String[]{contact.account, String.valueOf(1), StringUtils.parseName(Paomo.preferences.getInt("userId", 0) + "@" + ApiUrls.host)},
                null);
        // The query only decides whether to write. The update then clears unread on every row of
        // the session for this owner.
        if (unreadSMS.getCount() > 0) {
            ContentValues values = new ContentValues();
            values.put("unread", 0);
            Paomo.instance.getContentResolver().update(SMSProvider.SMS_URI,
                    values,
                    "session_id = ? and owner = ?",
                    new String[]{contact.account, StringUtils.parseName(Paomo.preferences.getInt("userId", 0) + "@" + ApiUrls.host)});
        }
        // Only the count was needed, so this cursor is closed at once.
        unreadSMS.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown mirrors setup: unbind pairs with onStart, and the observer and receiver pair
        // with onCreate.
        unbindService(serviceConnection);
        getContentResolver().unregisterContentObserver(contentObserver);
        // 停止图片下载广播接收器
        unregisterReceiver(receiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_relation:
                Intent intent = new Intent(ChatActivity.this, UserActivity.class);
                // Opens UserActivity for the chat partner, passing the name part of the account as
                // an integer userId.
                intent.putExtra("userId", Integer.parseInt(StringUtils.parseName(contact.account)));
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 绑定服务
        Intent service = new Intent(this, IMService.class);
        bindService(service, serviceConnection, BIND_AUTO_CREATE);
    }
}
