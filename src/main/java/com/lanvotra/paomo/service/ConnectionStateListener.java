/*
 * Receives Smack's connection callbacks for XmppManager and writes each one to the log under
 * XmppManager's tag. Normal events go out at debug level; closes on error and failed reconnections
 * go out at error level with the exception's text. It changes no connection state, so reconnecting
 * is left to Smack.
 */
package com.lanvotra.paomo.service;

import com.lanvotra.paomo.util.AppLog;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

/**
 * Logs the state changes of XmppManager's connection; Smack's reconnection manager reconnects.
 */
class ConnectionStateListener implements ConnectionListener {
    /**
     * Held for the owner; the callbacks here only log.
     */
    final XmppManager xmppManager;

    ConnectionStateListener(XmppManager xmppManager) {
        this.xmppManager = xmppManager;
    }

    @Override
    public void connected(XMPPConnection connection) {
        AppLog.debug(XmppManager.class, "connected");
    }

    @Override
    public void authenticated(XMPPConnection connection) {
        AppLog.debug(XmppManager.class, "authenticated");
    }

    @Override
    public void connectionClosed() {
        AppLog.debug(XmppManager.class, "connection closed");
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        AppLog.error(XmppManager.class, "connection closed on error: " + e);
    }

    @Override
    public void reconnectingIn(int seconds) {
        // seconds is the delay Smack reports before its next reconnection attempt.
        AppLog.debug(XmppManager.class, "reconnecting in " + seconds + " s");
    }

    @Override
    public void reconnectionSuccessful() {
        AppLog.debug(XmppManager.class, "reconnected");
    }

    @Override
    public void reconnectionFailed(Exception e) {
        AppLog.error(XmppManager.class, "reconnection failed: " + e);
    }
}
