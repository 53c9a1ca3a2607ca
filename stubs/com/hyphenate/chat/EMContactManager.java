// Stand-in for the IM SDK's contact manager and the server's friend list, kept in memory (see EMClient).
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EMContactManager {

    private final Set<String> registered;
    private final Set<String> contacts = new LinkedHashSet<>();

    EMContactManager(Set<String> registered) {
        this.registered = registered;
    }

    public void addContact(String username, String reason) throws HyphenateException {
        // Adds the name to the friend list at once; the SDK's addContact instead sends a friend
        // request that the other user must accept.
        contacts.add(known(username));
    }

    public void acceptInvitation(String username) throws HyphenateException {
        contacts.add(known(username));
    }

    public void declineInvitation(String username) throws HyphenateException {
        known(username);
    }

    public void deleteContact(String username) throws HyphenateException {
        contacts.remove(known(username));
    }

    public List<String> getAllContactsFromServer() throws HyphenateException {
        return new ArrayList<>(contacts);
    }

    private String known(String username) throws HyphenateException {
        if (!registered.contains(username))
            throw new HyphenateException("user not found: " + username);
        return username;
    }
}
