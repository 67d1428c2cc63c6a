/*
 * Runs one upload off the main thread for an UploadPhotoActivity. It builds a policy for a new
 * file name, gets it signed, and sends the file at the static uploadPath. On success it passes the
 * returned data back through submitPhoto.
 */
package com.lanvotra.paomo.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.lanvotra.paomo.service.UploadService;
import com.lanvotra.paomo.util.UpYunException;
import com.lanvotra.paomo.util.UploadPolicy;

import java.io.File;

public class UploadTask extends AsyncTask<Void, Void, String> {
	final UploadPhotoActivity activity;

	public UploadTask(UploadPhotoActivity activity) {
		super();
		this.activity = activity;
	}

	protected String doUpload(Void... param) {
		String signature = null;
		try {
			// The saved name always ends in .jpg, even for a png source, and is made unique by the
			// current time in milliseconds.
			String save_file = File.separator + "android" + File.separator
					+ System.currentTimeMillis() + ".jpg";
			String policy =  UploadPolicy.createPolicy(save_file, UploadPhotoActivity.policyExpiry, "paomoo");
			
			signature = activity.requestSignature(policy);
			
			System.out.println("上传照片网站签名后为：" + signature);

			// Without a signature nothing is sent and null is returned, which handleResult reports
			// as a failure.
			if (signature != null) {

				String data = UploadService.upload(policy, signature, "paomoo", UploadPhotoActivity.uploadPath);
				return data;
				
				}

		} catch (UpYunException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected String doInBackground(Void... params) {
		return doUpload(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	protected void handleResult(String response) {
		super.onPostExecute(response);
		// Non-null means the upload service returned data; on null the progress dialog is
		// dismissed and a failure toast is shown.
		if (response != null) {
			UploadPhotoActivity.uploadedUrl = response;
			activity.submitPhoto(UploadPhotoActivity.uploadedUrl);
			Log.d("Paomo", response);
		} else {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			Toast.makeText(activity.getApplicationContext(), "上传失败，可能是网络问题",
					Toast.LENGTH_LONG).show();
		}
	}
}
