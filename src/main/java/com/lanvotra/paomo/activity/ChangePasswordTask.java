/*
 * Changes the account password off the UI thread. onPreExecute shows a ProgressHud. changePassword
 * posts the user name and MD5 hashes of the old and new passwords, read from
 * ModifyPasswordActivity's inputs, through the activity's httpClient and maps the reply to a small
 * integer code. showResult dismisses the progress view and turns that code into an alert or a
 * toast.
 */
package com.lanvotra.paomo.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lanvotra.paomo.ProgressHud;
import com.lanvotra.paomo.api.ApiUrls;
import com.lanvotra.paomo.util.Md5Utils;
import com.lanvotra.paomo.view.PMAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class ChangePasswordTask extends AsyncTask<String, Void, Object>
{

    final ModifyPasswordActivity activity;
    private ProgressHud progressDialog;
    /**
     * Result codes passed from changePassword to showResult; they must stay distinct compile-time
     * constants because showResult uses them as switch case labels.
     */
    private final int successCode = 0;
    private final int userNotFoundCode = 1;
    private final int oldPasswordErrorCode = 2;
    private final int networkErrorCode = 3;
    private final int unknownErrorCode = 4;
    private final int passwordErrorCode = 2;

    ChangePasswordTask(ModifyPasswordActivity activity)
    {
        this.activity = activity;
    }

    protected Integer changePassword(String[] params)
    {
        Integer result;
        try
        {
            HttpPost httppost = new HttpPost((new StringBuilder(String.valueOf(ApiUrls.baseUrl))).append(ApiUrls.modifyPasswordPath).toString());
            List arraylist = new ArrayList();
            String oldPasswordMd5 = Md5Utils.md5(activity.oldPasswordInput.getText().toString());
            String newPasswordMd5 = Md5Utils.md5(activity.newPasswordInput.getText().toString());
            arraylist.add(new BasicNameValuePair("userName", activity.phoneInput.getText().toString()));
            arraylist.add(new BasicNameValuePair("passwordMd5", oldPasswordMd5));
            arraylist.add(new BasicNameValuePair("newPasswordMd5", newPasswordMd5));
            httppost.setEntity(new UrlEncodedFormEntity(arraylist, "UTF-8"));
            HttpResponse httpresponse = activity.httpClient.execute(httppost);
            // A non-200 HTTP status counts as a network error without reading the body.
            if(httpresponse.getStatusLine().getStatusCode() == 200)
            {
                JSONObject responseObject = new JSONObject(EntityUtils.toString(httpresponse.getEntity()));
                if(responseObject.getInt("status") == 200)
                {
                    result = successCode;
                } else
                {
                    int returnCode = responseObject.getInt("returnCode");
                    // The JSON returnCode picks the failure: 401 gives userNotFoundCode (1), 402
                    // gives oldPasswordErrorCode (2), and any other value, for example 500, gives
                    // unknownErrorCode (4).
                    result = returnCode == 401 ? userNotFoundCode : returnCode == 402 ? oldPasswordErrorCode : unknownErrorCode;
                }
            } else
            {
                result = networkErrorCode;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            result = unknownErrorCode;
        }
        return result;
    }

    protected void showResult(Integer result)
    {
        // The progress view is dismissed before any message so it does not cover the alert or
        // toast.
        progressDialog.dismiss();
        switch(result.intValue())
        {
        case successCode:
            // On success the alert gets DialogOkListener, which only closes it, and
            // LogoutDialogListener, which clears stored preferences and sends the user back to
            // LoginSelect.
            PMAlertDialog.showAlert(activity, "\u5bc6\u7801\u4fee\u6539\u6210\u529f\uff0c\u8bf7\u4f7f\u7528\u65b0\u8bbe\u7684\u5bc6\u7801\u767b\u5f55", "\u4fee\u6539\u5bc6\u7801\u6210\u529f", null, "\u786e\u5b9a", new DialogOkListener(this), new LogoutDialogListener(this));
            break;
        case userNotFoundCode:
            Toast.makeText(activity, "\u8d26\u53f7\u4e0d\u5b58\u5728\uff0c\u8bf7\u68c0\u67e5\u624b\u673a\u53f7\u7801\u8f93\u5165", Toast.LENGTH_LONG).show();
            break;
        case oldPasswordErrorCode:
            Toast.makeText(activity, "\u65e7\u5bc6\u7801\u9519\u8bef", Toast.LENGTH_LONG).show();
            break;
        case networkErrorCode:
            Toast.makeText(activity, "\u7f51\u7edc\u9519\u8bef", Toast.LENGTH_LONG).show();
            break;
        case unknownErrorCode:
            Toast.makeText(activity, "\u672a\u77e5\u9519\u8bef", Toast.LENGTH_LONG).show();
            break;
        default:
            break;
        }
    }

    @Override
    protected Object doInBackground(String... params)
    {
        return changePassword(params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        // The cast holds because doInBackground returns the Integer produced by changePassword.
        showResult((Integer) result);
    }

    @Override
    protected void onPreExecute()
    {
        progressDialog = ProgressHud.createAndShow(activity, "\u5bc6\u7801\u4fee\u6539\u4e2d...", true, true, null);
    }
}
