/*
 * Runs an Android service that owns a single XMPP connection, built lazily from the stored user id
 * and password hash. onCreate registers the vCard IQ provider and creates the connection, which
 * doubles as the binder; every start command asks it to connect.
 */
package com.lanvotra.paomo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanvotra.paomo.api.ApiUrls;
import com.lanvotra.paomo.service.XmppManager;
import com.lanvotra.paomo.service.aidl.ContactService;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.vcardtemp.provider.VCardProvider;

public class IMService extends Service {

    private ConnectionConfiguration configuration;
    private XmppManager connection;
    private ContactService binder;

    private ConnectionConfiguration getConfiguration() {

        // Built once and reused, so later calls share the same settings.
        if (configuration == null) {
            configuration = new ConnectionConfiguration(ApiUrls.host, 5222);
            configuration.setSecurityMode(ConnectionConfiguration.SecurityMode.required);//要求TLS加密
        }

        return configuration;
    }

    public XmppManager getConnection() {
        if (connection == null) {
            System.out.println("建立新的connection");
            System.out.println("连接xmpp的账号是"+String.valueOf(Paomo.preferences.getInt("userId", 0)) + "@" + ApiUrls.host);
            // The account is "<userId>@<host>", so userId 42 gives "42@host"; an absent userId
            // gives "0@host".
            connection = new XmppManager(getConfiguration(),
                    String.valueOf(Paomo.preferences.getInt("userId", 0)) + "@" + ApiUrls.host,
                    Paomo.preferences.getString("passwordMd5", ""),this);
        }
        return connection;
    }

    public void registerProviders(ProviderManager pm) {
        ProviderManager.addIQProvider("vCard", "vcard-temp", new VCardProvider());
    }

    @Override
    public IBinder onBind(Intent intent){
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerProviders(new ProviderManager());
        // Creating it here means onBind returns this same object rather than null.
        binder = getConnection();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Reuses the connection created in onCreate on every start.
        getConnection().connect();
        return super.onStartCommand(intent, flags, startId);
    }



}
