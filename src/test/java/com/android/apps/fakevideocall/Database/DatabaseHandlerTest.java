/*
 * Checks DatabaseHandler's scheduled-call table. AddRule inserts a call and sets its creation
 * timestamp, or updates the row when given the same model again. get finds a call by that
 * timestamp. GetCallList pages ten calls, newest first. Rows can be deleted by timestamp, by call
 * id, or all at once. Short sleeps between inserts keep the millisecond creation timestamps
 * distinct.
 */
package com.android.apps.fakevideocall.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.apps.fakevideocall.Model.CallModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    private final DatabaseHandler calls = new DatabaseHandler(RuntimeEnvironment.getApplication());

    /**
     * Builds a call where only the name and call time vary. The 40 in it is the ring time read
     * back below.
     */
    private static CallModel call(String name, long callTime) {
        return new CallModel(name, "555 0100", "30 sec", "", "user1", "", callTime, 7, 40, 5400, "on", "on",
                5, "off", "false", 6, "RECURRING_NO", 0, "user1", "No repeat", "video_call", "/sdcard/ann.mp4");
    }

    @Test
    public void addRuleInsertsNewCallsAndUpdatesSavedOnes() throws Exception {
        CallModel call = call("Ann", 1_900_000_000_000L);
        // AddRule writes the creation timestamp back into the model, and that timestamp becomes
        // the key used by get.
        calls.AddRule(call);
        long created = call.getTimestampCreated();
        assertTrue(created > 0);

        CallModel stored = calls.get(created);
        assertEquals("Ann", stored.getName());
        assertEquals(1_900_000_000_000L, stored.getCalltime());
        assertEquals(40, stored.getRingTime());
        assertEquals("/sdcard/ann.mp4", stored.getVideoPath());
        // The call id stored with the row also finds the same call through getLastCallRecord.
        assertEquals(stored.getName(), calls.getLastCallRecord(stored.getCallID()).getName());

        call.setName("Bob");
        // The model already carries its timestamp, so this updates the row in place. The count
        // stays at 1.
        calls.AddRule(call);
        assertEquals(1, calls.getAllCalls().size());
        assertEquals("Bob", calls.get(created).getName());
        // A timestamp with no row gives null.
        assertNull(calls.get(created + 1));
    }

    @Test
    public void callListPagesTenNewestFirst() throws Exception {
        for (int i = 0; i < 12; i++) {
            calls.AddRule(call("Caller " + i, 1_900_000_000_000L + i));
            // The 2 ms pause gives each call a later creation timestamp, which the newest-first
            // order depends on.
            Thread.sleep(2);
        }
        // Page 0 holds the ten newest, from Caller 11 down to Caller 2, while all twelve stay
        // stored.
        List<CallModel> page = calls.GetCallList(0);
        assertEquals(10, page.size());
        assertEquals("Caller 11", page.get(0).getName());
        assertEquals("Caller 2", page.get(9).getName());
        assertEquals(12, calls.getAllCalls().size());
    }

    @Test
    public void deletesByTimestampByIdAndAll() throws Exception {
        CallModel first = call("Ann", 1L);
        calls.AddRule(first);
        Thread.sleep(2);
        CallModel second = call("Bob", 2L);
        calls.AddRule(second);
        Thread.sleep(2);
        calls.AddRule(call("Cy", 3L));

        calls.deleteCall(first.getTimestampCreated());
        assertNull(calls.get(first.getTimestampCreated()));
        // The call id is looked up from the stored row and then used for the delete.
        calls.deleteCallById(calls.get(second.getTimestampCreated()).getCallID());
        assertNull(calls.get(second.getTimestampCreated()));
        assertEquals(1, calls.getAllCalls().size());
        // deleteTable removes the remaining row.
        calls.deleteTable();
        assertEquals(0, calls.getAllCalls().size());
    }
}
