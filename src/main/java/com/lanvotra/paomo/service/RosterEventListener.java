/*
 * Receives roster and presence callbacks once login registers it on the connection's roster. Every
 * callback body is empty, so roster changes and presence updates have no effect here.
 */
package com.lanvotra.paomo.service;

import java.util.Collection;

import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;

class RosterEventListener implements RosterListener {
    final XmppManager xmppManager;

    RosterEventListener(XmppManager xmppManager) {
        this.xmppManager = xmppManager;
    }

    @Override
    public void entriesAdded(Collection<String> collection) {

    }

    @Override
    public void entriesUpdated(Collection<String> collection) {

    }

    @Override
    public void entriesDeleted(Collection<String> collection) {

    }

    @Override
    public void presenceChanged(Presence presence) {

    }
}
