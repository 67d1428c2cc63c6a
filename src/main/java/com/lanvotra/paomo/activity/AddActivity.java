/*
 * Lets the user look up another account by name and, when one is found, shows that contact's
 * nickname and avatar on a second page. A two-page ViewPager holds the search view at index 0 and
 * the examine view at index 1, and this activity is the adapter's click listener. IMService is
 * bound in onStart and unbound in onDestroy. The search and contact load are remote calls made
 * directly inside onClick on the UI thread.
 */
package com.lanvotra.paomo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvotra.paomo.IMService;
import com.lanvotra.paomo.R;
import com.lanvotra.paomo.adapter.ViewPagerAdapter;
import com.lanvotra.paomo.service.aidl.Contact;
import com.lanvotra.paomo.service.aidl.IMRemoteService;
import com.lanvotra.paomo.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.util.Base64;

/**
 * 好友搜索
 */
public class AddActivity extends Activity implements View.OnClickListener {
    private ViewPager viewPager;
    private View searchView;
    private View examineView;         // 用户审核View
    /**
     * Built from the two page views in onCreate. The search commit button reaches onClick through
     * this adapter.
     */
    private ViewPagerAdapter adapter;
    /**
     * 聊天界IM服务
     */
    IMRemoteService imService;
    /**
     * Service连接
     */
    private ServiceConnection serviceConnection = new AddActivityServiceConnection(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_add_view_search_account_commit:        // 用户查询
                // The account is trimmed, so input made only of spaces counts as empty and no
                // search is made.
                String account = ((EditText) searchView.findViewById(R.id.activity_add_view_search_account_input)).getText().toString().trim();
                // imService starts null. A tap before it holds a value does nothing.
                if (!TextUtils.isEmpty(account) && imService != null) {
                    try {
                        // A null or empty result is treated as no such user (toast below). Any
                        // other value is used as the id passed to loadContact.
                        String jid = imService.searchUser(account);
                        if (!TextUtils.isEmpty(jid)) {
                            // Switches to the examine page before filling it. Its view was
                            // inflated in onCreate, so its children can be set at any time.
                            viewPager.setCurrentItem(1);

                            Contact contact = imService.loadContact(jid);
                            // The avatar arrives as Base64 text and is decoded to bytes, then to a
                            // Bitmap. decodeByteArray returns null when the bytes are not an
                            // image.
                            byte[] bytes = Base64.decode(contact.avatar);
                            Bitmap avatar = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            BitmapDrawable drawableAvatar = new BitmapDrawable(getResources(), avatar);

                            TextView nickname = (TextView) examineView.findViewById(R.id.activity_user_nickname);
                            nickname.setText(contact.nickName);
                            // Keeps the nickname field from taking focus, so it acts only as a
                            // display.
                            nickname.setFocusable(false);
                            RoundedImageView mAvatar = (RoundedImageView) examineView.findViewById(R.id.activity_user_avatar);
                            mAvatar.setImageDrawable(drawableAvatar);
                        } else {
                            Toast.makeText(this, "没有此用户", Toast.LENGTH_SHORT).show();
                        }
                    } catch (RemoteException e) {
                        // A failed remote call is only logged, and the pages stay as they were.
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setHomeButtonEnabled(true);       // ActionBar添加Home按钮
        setContentView(R.layout.activity_add);

        viewPager = (ViewPager) findViewById(R.id.activity_add_view_pager);
        // Touch handling on the pager is delegated to TouchBlocker. onClick moves between pages
        // with setCurrentItem.
        viewPager.setOnTouchListener(new TouchBlocker(this));
        // Both pages are inflated with a null parent so they can be handed to the adapter and
        // attached to the pager later.
        searchView = this.getLayoutInflater().inflate(R.layout.activity_add_view_search_account, null);
        examineView = this.getLayoutInflater().inflate(R.layout.activity_add_view_examine_account, null);

        // List order fixes the page indexes: search is page 0 and examine is page 1, which
        // setCurrentItem(1) relies on.
        List viewList = new ArrayList();
        viewList.add(searchView);
        viewList.add(examineView);
        adapter = new ViewPagerAdapter(viewList);
        adapter.setClickListener(this);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onStart.
        unbindService(serviceConnection);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 绑定服务
        Intent service = new Intent(this, IMService.class);
        // BIND_AUTO_CREATE creates IMService if it is not running. Connection callbacks go to
        // serviceConnection.
        bindService(service, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
