/*
 * Lets the user pick a jpg or png image, previews it, and uploads it either as an avatar or as an
 * ordinary photo. UploadTask does the upload. It reads the static uploadPath set here, has
 * requestSignature get a server signature for an upload policy, and sends the file. On success it
 * calls submitPhoto with the returned data. submitPhoto reports that data to PhotoApi under the
 * stored user id, choosing setAvatar when uploadType is 100. The HTTP client used for signing
 * lives as long as the activity and is shut down in onDestroy.
 */
package com.lanvotra.paomo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.ResponseHandlerInterface;
import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.ProgressHud;
import com.lanvotra.paomo.R;
import com.lanvotra.paomo.api.ApiUrls;
import com.lanvotra.paomo.api.PhotoApi;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 上传照片的Activity
 *
 */
public class UploadPhotoActivity extends Activity implements View.OnClickListener {
	private Button selectButton, uploadButton;
	private ImageView imageView;
	/**
	 * Written by UploadTask on a successful upload, just before submitPhoto is called with it.
	 */
	static String uploadedUrl; // 照片上传到网站后返回的访问路径
	/**
	 * Static so that UploadTask can read it; it must be set before the task is executed, and
	 * whichever activity set it last wins.
	 */
	public static String uploadPath;

	/**
	 * Starts as the "photo" intent extra and is replaced by a picked jpg or png; while null, the
	 * upload button only shows a toast.
	 */
	String photoPath = null;

	private static String uploadUrl = "http://203.0.113.12:8011/pd/upload/fileUpload.do";// 上传页面

	/**
	 * 过期时间 注意:此时间为 1970-01-01 00:00:00 到过期时间的秒数。
	 */
	static final long policyExpiry = System.currentTimeMillis() / 1000 + 50000;

	/**
	 * Shown when the upload button starts a task; UploadTask dismisses it when the upload fails.
	 */
	ProgressHud loadingDialog;
	public Context context;
	/**
	 * 100 selects the avatar call in submitPhoto and the avatar title; any other value, including
	 * the default 0 from the intent, means an ordinary photo.
	 */
	public int uploadType;
	com.lanvotra.paomo.api.PhotoApi uploader;

	/**
	 * Each call builds a fresh handler bound to this activity for one PhotoApi request.
	 */
	final ResponseHandlerInterface createCallback() {
		return new UploadResponseHandler(this);
	}

	/**
	 * Uploads the given file as an avatar without showing the progress dialog, unlike the upload
	 * button.
	 */
	public void startUpload(String path) {
		uploadPath = new File(path).getAbsolutePath();
		uploadType = 100;

		new UploadTask(this).execute();
	}

	/**
	 * Shared by every requestSignature call and shut down in onDestroy.
	 */
	HttpClient httpClient = new DefaultHttpClient();

	/**
	 * Blocking network call, made by UploadTask from doInBackground off the main thread. Returns
	 * null unless both the HTTP status and the JSON "status" field are 200, and also on any
	 * exception, such as a network error or a reply without a "signature" key.
	 */
	public String requestSignature(String policy) {
		HttpPost post = null;
		String signature = null;
		try {
			post = new HttpPost(ApiUrls.baseUrl + ApiUrls.signUploadPath);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("policy", policy));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
					HTTP.UTF_8);
			post.setEntity(entity);
			HttpResponse httpResponse = httpClient.execute(post);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String response = EntityUtils.toString(httpResponse
						.getEntity());
				JSONObject jo = new JSONObject(response);

				int status = jo.getInt("status");
				if (status == 200) {
					signature = jo.getString("signature");
				}
			}

		} catch (Exception e) {
		}
		return signature;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The only startActivityForResult in this activity is the picker in onClick, so any OK
		// result is taken as a picked image.
		if (resultCode == RESULT_OK) {
			Uri uri = data.getData();

			Log.e("UploadPhotoActivity", "uri = " + uri);
			try {
				String[] pojo = { MediaStore.Images.Media.DATA };

				// Finds the file path behind the picked content URI through the MediaStore DATA
				// column; a null cursor leads to the invalid-image dialog.
				Cursor cursor = managedQuery(uri, pojo, null, null, null);
				if (cursor != null) {
					ContentResolver cr = this.getContentResolver();
					int colunm_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(colunm_index);

					// The suffix test is case-sensitive, so "a.png" passes while "a.JPG" or
					// "a.jpeg" shows the dialog; photoPath changes only when the test passes.
					if (path.endsWith("jpg") || path.endsWith("png")) {
						photoPath = path;
						// The preview is decoded at full size from the content URI stream, not
						// from the path.
						InputStream in = cr.openInputStream(uri);
						Bitmap bitmap = BitmapFactory.decodeStream(in);
						in.close();
						imageView.setImageBitmap(bitmap);
					} else {
						showInvalidImageDialog();
					}
				} else {
					showInvalidImageDialog();
				}
			} catch (Exception e) {
				showInvalidImageDialog();
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reports the uploaded address under the user id from preferences, or 0 when none is stored;
	 * the uploader is normally created in onCreate.
	 */
	public void submitPhoto(String picture) {
		if (uploader == null) {
			uploader = new com.lanvotra.paomo.api.PhotoApi();
		}

		if (uploadType == 100) {
			uploader.setAvatar(Paomo.preferences.getInt("userId", 0), picture,
					createCallback());
		} else {
			uploader.uploadPhoto(Paomo.preferences.getInt("userId", 0), picture,
					createCallback());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectImage:
			// 123 is the request code; the picked image comes back through onActivityResult.
			startActivityForResult(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), 123);
			break;
		case R.id.uploadImage:

			if (photoPath == null) {
				Toast.makeText(this, "请选择照片！",
						Toast.LENGTH_SHORT).show();
				break;
			}

			// Shown before the task starts, so progress is visible during both signing and upload.
			loadingDialog = ProgressHud.createAndShow(context, "上传中，请稍后...",
					true, true, null);
			uploadPath = new File(photoPath).getAbsolutePath();
			new UploadTask(this).execute();

			break;
		}
	}

	/**
	 * The dialog's only button goes to UploadCancelListener.
	 */
	private void showInvalidImageDialog() {
		new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("您选择的不是有效的图片")
				.setPositiveButton("确定", new UploadCancelListener(this))
				.create().show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_photo);
		context = this;

		selectButton = (Button) this.findViewById(R.id.selectImage);
		uploadButton = (Button) this.findViewById(R.id.uploadImage);
		selectButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		imageView = (ImageView) this.findViewById(R.id.imageView);
		Intent intent = getIntent();
		photoPath = (String) intent.getSerializableExtra("photo");
		System.out.println("上传时候的文件路径是" + photoPath);

		imageView.setImageDrawable(Paomo.loadDrawable(photoPath));

		// Sets the shared upload path from the extra as given, so a task can run before any image
		// is picked.
		uploadPath = photoPath;
		uploader = new PhotoApi();

		uploadType = intent.getIntExtra("uploadType", 0);

		getActionBar().setDisplayShowHomeEnabled(false);// 不显示程序的图标
		getActionBar().setDisplayHomeAsUpEnabled(true);

		if (uploadType == 100) {
			setTitle("上传头像");
		} else {
			setTitle("上传照片");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the "/cache/" folder under the external cache directory, when there is one, every
		// time this activity is destroyed, and closes the signature client's connections.
		File dir = getApplicationContext().getExternalCacheDir();
		if (dir != null) {
			File localFullCacheDir = new File(dir.getAbsolutePath(), "/cache/");
			Paomo.clearCache(localFullCacheDir);
		}
		httpClient.getConnectionManager().shutdown();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			this.onBackPressed();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;

	}
}
