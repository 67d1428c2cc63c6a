/*
 * Runs a two-page registration in a ViewPager. onClick dispatches by view id: the first commit
 * checks the phone (at least 8 characters after trimming) and a non-empty password, then shows
 * page 1. The second commit checks nickname and birthday, then either asks about a missing avatar
 * or starts RegisterTask. Picking an avatar goes from the source dialog to the camera or gallery
 * (124 or 123), then to the crop screen (125), and onActivityResult stores and previews the
 * result. Fields are package-visible so the helper listeners and tasks can read and write them.
 */
package com.lanvotra.paomo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.R;
import com.lanvotra.paomo.adapter.SignPagerAdapter;
import com.lanvotra.paomo.api.UserProfile;
import com.lanvotra.paomo.view.PMAlertDialog;

import java.util.Arrays;
import java.util.Calendar;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jivesoftware.smack.XMPPConnection;

/**
 * 注册: page 0 takes phone and password, page 1 gender, nickname, birthday and avatar. With an
 * avatar RegisterTask registers and uploads it, without one RegisterNoAvatarTask registers.
 */
public class SignActivity extends Activity implements View.OnClickListener {
	/**
	 * phone and password are captured at the first-page commit and later passed to
	 * RegisterTask.execute.
	 */
	String phone;
	String password;
	String nickname;
	String birthday;
	/**
	 * The gender sent at registration: "0" man, "1" woman.
	 */
	String gender;
	/**
	 * Stays null until a crop result arrives; while it is null, the second commit offers to skip
	 * the avatar.
	 */
	String avatarPath;
	/**
	 * Set before the camera is launched, or from the gallery query in onActivityResult, and then
	 * used as the crop source.
	 */
	String sourcePath;
	/**
	 * The shown page; the birthday listener also uses it to take a date only once.
	 */
	int currentPage;
	View accountView;
	View profileView;
	XMPPConnection xmppConnection;
	HttpClient httpClient = new DefaultHttpClient();
	Dialog confirmDialog;
	UserProfile userService = new UserProfile();
	private ViewPager viewPager;
	/**
	 * The file the crop screen writes to; it is copied to avatarPath when request 125 returns.
	 */
	private String cropPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent, because the pager adapter adds the views itself.
		accountView = inflater.inflate(R.layout.activity_sign_view_create_account, null);
		profileView = inflater.inflate(R.layout.activity_sign_view_perfect_account, null);
		// The list order fixes the page indexes: 0 is the account page and 1 is the profile page.
		SignPagerAdapter adapter = new SignPagerAdapter(Arrays.asList(accountView, profileView));
		adapter.setClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.activity_sign_view_pager);
		viewPager.setAdapter(adapter);
		// Pages change only through the commit button and Back, not by swiping.
		viewPager.setOnTouchListener(new IgnoreTouchListener(this));

		TextView agreement = (TextView) accountView.findViewById(R.id.activity_sign_view_create_account_agreement);
		SpannableString ss = new SpannableString("《隐私政策与用户协议》");
		// The whole text is one clickable span; LinkMovementMethod is needed for the TextView to
		// send it clicks.
		ss.setSpan(new GuideSpan(this), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreement.setText(ss);
		agreement.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void showPage(int page) {
		// Keeps currentPage in step with the pager, because swiping is blocked and pages change
		// only here.
		currentPage = page;
		viewPager.setCurrentItem(page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_sign_view_create_account_commit:
			phone = ((EditText) accountView.findViewById(R.id.activity_sign_view_create_account_phone)).getText().toString().trim();
			password = ((EditText) accountView.findViewById(R.id.activity_sign_view_create_account_password)).getText().toString();
			// Only the length is checked, so any 8 characters pass.
			if (phone.length() < 8) {
				Toast.makeText(this, "请正确填写手机号码", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(password)) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
			} else {
				showPage(1);
			}
			break;
		case R.id.activity_sign_view_perfect_account_birthday:
			Calendar calendar = Calendar.getInstance();
			// The date picker opens on the date 18 years before today.
			calendar.add(Calendar.YEAR, -18);
			new AgeLimitDatePickerDialog(this, this, new BirthdayDateSetListener(this, (TextView) v),
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.activity_sign_view_upload_avatar_avatar:
			showAvatarDialog();
			break;
		case R.id.activity_sign_view_perfect_account_commit:
			nickname = ((EditText) profileView.findViewById(R.id.activity_sign_view_perfect_account_nickname)).getText().toString().trim();
			if (TextUtils.isEmpty(nickname)) {
				Toast.makeText(this, "请填写昵称", Toast.LENGTH_LONG).show();
			} else if (birthday == null) {
				Toast.makeText(this, "请选择生日", Toast.LENGTH_LONG).show();
			} else if (avatarPath == null) {
				// With no avatar, the alert lets the user either register without one or go back
				// and pick one.
				PMAlertDialog.showAlert(this, "上传头像能让更多人认识你", "设置头像", "跳过", "上传头像",
						new RegisterClickListener(this), new SignSubmitListener(this));
			} else {
				// The phone and password saved at the first commit are passed to the task, which
				// also reads the gender choice from the radio group.
				new RegisterTask(this, (RadioGroup) profileView.findViewById(R.id.activity_sign_view_perfect_account_gender))
						.execute(phone, password);
			}
			break;
		}
	}

	void showAvatarDialog() {
		// The dialog is kept in confirmDialog so the negative-button listener can reach it.
		confirmDialog = new AlertDialog.Builder(this).setTitle("设置头像")
				.setItems(new String[] {"拍照", "相册选择"}, new AvatarSourceClickListener(this))
				.setNegativeButton("取消", new DialogDismissListener(this)).show();
	}

	/**
	 * 123 gallery and 124 camera give sourcePath, which is cropped (125) into avatarPath.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, capture or crop returns here and leaves every field unchanged.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == 123) {
			// Resolves the gallery Uri to a file path through the media DATA column.
			Cursor cursor = getContentResolver().query(data.getData(), new String[] {MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor == null)
				return;
			// An empty cursor leaves sourcePath null, so the crop step below is skipped.
			sourcePath = cursor.moveToFirst() ? cursor.getString(0) : null;
			cursor.close();
		}
		// For 124, sourcePath was already set by AvatarSourceClickListener before the camera was
		// launched.
		if ((requestCode == 123 || requestCode == 124) && sourcePath != null) {
			// Each crop writes to a new file in the cache folder.
			cropPath = Paomo.createImagePath(getApplicationContext().getExternalCacheDir().getAbsolutePath() + "/cache/");
			Paomo.startPhotoCrop(this, sourcePath, cropPath, 125);
		} else if (requestCode == 125) {
			avatarPath = cropPath;
			((ImageView) profileView.findViewById(R.id.activity_sign_view_upload_avatar_avatar)).setImageBitmap(Paomo.loadBitmap(avatarPath));
		}
	}

	/**
	 * Runs after registration, in the background: signs the upload, stores the file on the image
	 * host and sets the stored address as the new user's avatar.
	 */
	void uploadPhoto(String path) {
		// Made here, on the main thread, since loopj refuses a handler made on a thread without a looper.
		JsonHttpResponseHandler avatarHandler = new AvatarSetResponseHandler();
		// The avatar is uploaded asynchronously; the server's answer to the set-avatar call
		// reaches AvatarSetResponseHandler.
		new AvatarUploadTask(avatarHandler).execute(path);
	}

	@Override
	public void onBackPressed() {
		// On page 1, Back returns to page 0 and keeps what was entered; on page 0 it asks for
		// confirmation before leaving.
		if (viewPager.getCurrentItem() == 1) {
			showPage(0);
		} else {
			new AlertDialog.Builder(this).setMessage("确定放弃注册吗？")
					.setPositiveButton("确定", new ExitDialogListener(this))
					.setNegativeButton("取消", new SignDialogClickListener(this)).show();
		}
	}
}
