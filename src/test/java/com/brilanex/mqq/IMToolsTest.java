/*
 * Checks IMTools' registration and contact calls against the in-memory IM client. Its accounts and
 * friend list live in one static EMClient, so they carry over between cases.
 */
package com.brilanex.mqq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.brilanex.im.domain.RobotUser;
import com.hyphenate.exceptions.HyphenateException;

import org.junit.Test;

import java.util.Arrays;

public class IMToolsTest {

    private final IMTools im = new IMTools();

    @Test
    public void registeredUsersBecomeFriendsAndLeaveTheList() throws Exception {
        RobotUser robot = new RobotUser("Helper");
        im.register("alice", "pw");
        im.register("bob", "pw");
        // acceptInvitation("helper") below succeeds only if this registers the name as helper, in
        // lower case.
        im.register(robot.getUsername(), "pw");

        im.addContact("bob", "hi");
        im.acceptInvitation("helper");
        // Declining only checks that the name exists, so alice stays out of the list.
        im.declineInvitation("alice");
        assertEquals(Arrays.asList("bob", "helper"), im.getAllContacts());

        im.deleteContact("bob");
        assertEquals(Arrays.asList("helper"), im.getAllContacts());
        im.logout();
    }

    @Test
    public void takenEmptyAndUnknownNamesAreRefused() throws Exception {
        im.register("carol", "pw");

        // A taken name, an empty name and an unregistered contact each throw HyphenateException.
        assertThrows(HyphenateException.class, () -> im.register("carol", "other"));
        assertThrows(HyphenateException.class, () -> im.register("", "pw"));
        assertThrows(HyphenateException.class, () -> im.addContact("nobody", "hi"));
    }
}
