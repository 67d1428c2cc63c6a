/*
 * Verifies an account by logging in to the XMPP server with Smack off the UI thread, then opens
 * MainActivity. onPreExecute shows a ProgressDialog. login connects, authenticates, starts
 * IMService and fills Paomo's static user fields before returning a result code. showResult
 * dismisses the dialog and either navigates or shows a toast, and the XMPP connection made here is
 * closed in the finally block.
 */
package com.lanvotra.paomo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanvotra.paomo.IMService;
import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.R;
import com.lanvotra.paomo.api.ApiUrls;

import java.io.IOException;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;

class LoginTask extends AsyncTask
{
    final LoginActivity activity;
    private ProgressDialog progressDialog;
    /**
     * Result codes from login to showResult; they are switch case labels there, so they must stay
     * distinct constants.
     */
    private final int successCode = 0;
    private final int authFailedCode = 1;
    private final int networkErrorCode = 2;

    LoginTask(LoginActivity activity)
    {
        super();
        this.activity = activity;
    }

    protected Integer login(String[] credentials)
    {
        Integer result;
        ConnectionConfiguration connectionconfiguration;
        XMPPConnection xmppconnection;
        // 5222 is the standard XMPP client port. TLS is required, so connecting fails if the
        // server does not offer it, and presence is not sent because the session only checks
        // credentials.
        connectionconfiguration = new ConnectionConfiguration(ApiUrls.host, 5222);
        connectionconfiguration.setDebuggerEnabled(true);
        connectionconfiguration.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        connectionconfiguration.setSendPresence(false);
        xmppconnection = new XMPPTCPConnection(connectionconfiguration);
        try
        {
            xmppconnection.connect();
            // credentials[0] is the user name and credentials[1] the password; the platform_name
            // string resource becomes the XMPP resource.
            xmppconnection.login(credentials[0], credentials[1], activity.getResources().getString(R.string.platform_name));
            activity.startService(new Intent(activity, IMService.class));
            (new VCard()).load(xmppconnection);
            // The user name must be numeric because it is parsed into Paomo.userId.
            Paomo.userId = Integer.parseInt(credentials[0]);
            Paomo.userName = "\u6d4b\u8bd5\u7528\u6237";
            Paomo.avatarUrl = "http://cdn.example/avatar/1.jpg";
            System.out.println("userId\u7684\u503c\u4e3a" + Paomo.userId);
            result = successCode;
        }
        catch (XMPPException xmppexception)
        {
            // An XMPPException, raised for example when the server rejects the credentials, is
            // reported as an authentication failure, while Smack and I/O errors count as network
            // errors.
            result = authFailedCode;
        }
        catch (SmackException smackexception)
        {
            result = networkErrorCode;
        }
        catch (IOException ioexception)
        {
            result = networkErrorCode;
        }
        finally
        {
            // The connection is only used to verify the account
            try
            {
                xmppconnection.disconnect();
            }
            catch (SmackException.NotConnectedException notconnectedexception) { }
        }
        return result;
    }

    protected void showResult(Integer integer)
    {
        progressDialog.dismiss();
        switch (integer.intValue())
        {
        case successCode:
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
            break;
        case authFailedCode:
            Toast.makeText(activity, "\u8d26\u6237\u9a8c\u8bc1\u5931\u8d25", Toast.LENGTH_LONG).show();
            break;
        case networkErrorCode:
            Toast.makeText(activity, "\u7f51\u7edc\u9519\u8bef", Toast.LENGTH_LONG).show();
            break;
        default:
            break;
        }
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        // execute must be given a String array, since the Object array received here is cast to
        // String[].
        return login((String[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        showResult((Integer)obj);
    }

    @Override
    protected void onPreExecute()
    {
        progressDialog = ProgressDialog.show(activity, null, "\u6b63\u5728\u9a8c\u8bc1\u8d26\u6237,\u8bf7\u7a0d\u540e...");
    }
}
