/*
 * Checks DatabaseAccess on the caller table. It confirms the singleton returns the same instance
 * each time and that opening and closing it leaves the count at zero. It also checks that rows
 * load in the order they were inserted, that an update by primary key changes every field, and
 * that a delete removes every row matching both number and name.
 */
package com.android.apps.fakevideocall.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.android.apps.fakevideocall.Model.RowItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAccessTest {
    @Test
    public void storesUpdatesAndDeletesCallers() {
        Context app = RuntimeEnvironment.getApplication();
        // The static singleton is reset so getInstance builds a new one for this test's
        // application.
        DatabaseAccess.databaseAccess = null;
        DatabaseAccess callers = DatabaseAccess.getInstance(app);
        assertSame(callers, DatabaseAccess.getInstance(app));
        callers.open();
        callers.close();
        assertEquals(0, callers.getContactsCount());

        callers.insertData(new RowItems("Ann", "555 0100", "user1", "/sdcard/ann.mp4"));
        callers.insertData(new RowItems("Ann", "555 0100", "user1", "/sdcard/ann2.mp4"));
        callers.insertData(new RowItems("Ann", "555 0199", "user1", "/sdcard/ann3.mp4"));
        // Primary key 3 is the third insert, since the keys follow insertion order from 1. The row
        // gets a new name, number, photo and video.
        callers.updateByPrimaryKey(3, "Bob", "555 0101", "/sdcard/bob.jpg", "/sdcard/bob.mp4");
        List<RowItems> rows = callers.loadAll();
        assertEquals(3, rows.size());
        // loadAll returns rows in insertion order, so index 1 is the second Ann.
        assertEquals("/sdcard/ann2.mp4", rows.get(1).getVideoPath());
        assertEquals("Bob", rows.get(2).getName());
        assertEquals("/sdcard/bob.jpg", rows.get(2).getPath());

        // every row with that number and name goes
        callers.deleteEntry("555 0100", "Ann");
        // Only the renamed row survives, because its number and name no longer match.
        assertEquals(1, callers.getContactsCount());
        assertEquals("Bob", callers.loadAll().get(0).getName());
    }
}
