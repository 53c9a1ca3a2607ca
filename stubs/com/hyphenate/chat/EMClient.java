// Stand-in for the IM SDK's client and its cloud server (io.hyphenate:hyphenate-chat needs Android native
// libraries and that server): accounts are kept in memory.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMClient {

    private static final EMClient instance = new EMClient();

    private final Map<String, String> accounts = new HashMap<>();
    private final EMContactManager contactManager = new EMContactManager(accounts.keySet());

    public static EMClient getInstance() {
        return instance;
    }

    public void createAccount(String username, String pwd) throws HyphenateException {
        if (username == null || username.isEmpty())
            throw new HyphenateException("invalid user name");
        if (accounts.containsKey(username))
            throw new HyphenateException("user already exists: " + username);
        accounts.put(username, pwd);
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    /** Returns 0, the SDK's "no error". */
    public int logout(boolean unbindToken) {
        return 0;
    }
}
