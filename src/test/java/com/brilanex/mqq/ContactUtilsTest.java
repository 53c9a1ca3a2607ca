/*
 * Runs ContactUtils' insert, query, update and delete against an in-memory contacts provider
 * registered under com.android.contacts, and checks each step with a fresh query.
 */
package com.brilanex.mqq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactUtilsTest {

    @Test
    public void contactsAreInsertedListedUpdatedAndDeleted() throws Exception {
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        // The resolver comes from the launched app, so its calls reach the provider registered
        // above.
        ContentResolver resolver = StartApp.launch().get().getContentResolver();

        ContactUtils.insert(resolver, "Ann", "555-0101");
        ContactUtils.insert(resolver, "Ben", "555-0202");
        // Contacts come back in insertion order, each as a map with id, name and phone, plus email
        // once it is set.
        List<Map<String, String>> contacts = ContactUtils.query(resolver);
        assertEquals(2, contacts.size());
        assertEquals("Ann", contacts.get(0).get("name"));
        assertEquals("555-0101", contacts.get(0).get("phone"));
        // Ids are read back rather than assumed, because the provider assigns them.
        String ann = contacts.get(0).get("id");
        String ben = contacts.get(1).get("id");

        // update gives true for an existing contact, replaces its name and phone, and adds the
        // email.
        assertTrue(ContactUtils.update(resolver, ben, "Benjamin", "555-0303", "ben@example.org"));
        Map<String, String> benjamin = ContactUtils.query(resolver).get(1);
        assertEquals("Benjamin", benjamin.get("name"));
        assertEquals("555-0303", benjamin.get("phone"));
        assertEquals("ben@example.org", benjamin.get("email"));

        assertTrue(ContactUtils.delete(resolver, ann));
        contacts = ContactUtils.query(resolver);
        assertEquals(1, contacts.size());
        assertEquals(ben, contacts.get(0).get("id"));
        // Deleting the same id a second time gives false, since nothing matches it any more.
        assertFalse(ContactUtils.delete(resolver, ann));
    }
}
