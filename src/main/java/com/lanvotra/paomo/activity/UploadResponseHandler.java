/*
 * Handles replies from a photo upload in UploadPhotoActivity, which runs in two steps chosen by
 * uploadType. When step 100 succeeds, the type becomes 101, PhotoApi.uploadPhoto sends
 * UploadPhotoActivity.uploadedUrl with a new callback, and an avatar-upload broadcast goes out.
 * When step 101 succeeds, the activity returns RESULT_OK and finishes. Network failures and
 * non-200 statuses show a toast.
 */
package com.lanvotra.paomo.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.api.PhotoApi;

import org.apache.http.Header;
import org.json.JSONObject;

class UploadResponseHandler extends JsonHttpResponseHandler {
    final UploadPhotoActivity outer;

    UploadResponseHandler(UploadPhotoActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // The loading dialog, if one exists, is dismissed before anything else on every reply.
        if (outer.loadingDialog != null)
            outer.loadingDialog.dismiss();
        Toast.makeText(outer.context, "上传失败（网络） status:" + statusCode, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        if (outer.loadingDialog != null)
            outer.loadingDialog.dismiss();
        try {
            int status = response.getInt("status");
            Log.d("Paomo", String.valueOf(status));
            if (status == 200) {
                if (outer.context != null)
                    Toast.makeText(outer.context, "上传成功", Toast.LENGTH_SHORT).show();
                if (outer.uploadType == 101) {
                    outer.setResult(Activity.RESULT_OK);
                    outer.finish();
                } else if (outer.uploadType == 100) {
                    // uploader is created only when needed and kept on the activity for the second
                    // request.
                    if (outer.uploader == null) {
                        outer.uploader = new PhotoApi();
                    }
                    // uploadType is set to 101 before the second request, so that request's reply
                    // takes the finishing branch.
                    outer.uploadType = 101;
                    outer.uploader.uploadPhoto(
                            Paomo.preferences.getInt("userId", 0), UploadPhotoActivity.uploadedUrl,
                            outer.createCallback());
                    Intent intent = new Intent();
                    intent.setAction("app.paomo.action.AVATAR_UPLOAD_BROADCAST_MSG");
                    outer.context.sendBroadcast(intent);
                }
            } else {
                if (outer.context != null)
                    Toast.makeText(outer.context, "上传失败", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setAction("app.paomo.action.AVATAR_UPLOAD_BROADCAST_MSG");
                // A non-200 status sends the same broadcast that follows a successful first step.
                outer.sendBroadcast(intent);
            }

        } catch (Exception e) {
            // Any exception, a missing status field included, is only printed; the loading dialog
            // has already been dismissed.
            e.printStackTrace();
        }
    }
}
