/*
 * Declares the operations the screens call on IMService through the binder that
 * ContactService.asInterface casts. Every method throws RemoteException as a binder interface
 * does, though in this process a call goes straight to the implementation.
 */
package com.lanvotra.paomo.service.aidl;

import android.os.RemoteException;

/**
 * The IM calls the screens make on IMService's binder.
 */
public interface IMRemoteService {

    boolean connect() throws RemoteException;

    boolean login() throws RemoteException;

    void sendMessage(String sessionId, String sessionName, String text, String type) throws RemoteException;

    Contact loadContact(String account) throws RemoteException;

    String searchUser(String nickName) throws RemoteException;

    boolean saveContact(Contact contact) throws RemoteException;

    boolean updateContactName(String userId, String name) throws RemoteException;

    boolean disconnect() throws RemoteException;

    void refresh() throws RemoteException;

    void sync() throws RemoteException;
}
