/*
 * Robolectric tests that drive the scheduling screen end to end. setUp seeds one caller, "Ann",
 * and each test opens her details from the contact list the way a tap would, picks a call mode and
 * presses schedule. The scheduled() helper checks what every successful schedule leaves behind: a
 * toast, a finishing activity with RESULT_OK, exactly one stored call, and an RTC_WAKEUP alarm set
 * at that call's time. The first test follows that alarm through the wakeful service start to the
 * ringing call screen. setUp has to clear DatabaseHandler's shared instance before it inserts
 * anything.
 */
package com.android.apps.fakevideocall.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.fakevideocall.Database.DatabaseAccess;
import com.android.apps.fakevideocall.Database.DatabaseHandler;
import com.android.apps.fakevideocall.Model.CallModel;
import com.android.apps.fakevideocall.Model.RowItems;
import com.android.apps.fakevideocall.R;
import com.android.apps.fakevideocall.Receiver.VideoCallReceiverNew;
import com.android.apps.fakevideocall.Service.VideoCallService;
import com.android.apps.fakevideocall.Service.VideoCallServiceTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoCallDetailsActivityTest {
    /**
     * These are granted before the details screen opens. The same array, in this order, is what
     * the screen must request with code 100 when the permissions are missing.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads the stored scheduled calls that the screen writes. Each test expects this table to
     * start empty.
     */
    private final DatabaseHandler calls = new DatabaseHandler(app);
    /**
     * A shadow of the application's AlarmManager, so tests can peek at scheduled alarms and fire
     * them without waiting.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));

    @Before
    public void setUp() throws Exception {
        // The shared handler may still be bound to an earlier test's application. Clearing it lets
        // the service read through one bound to this test's application.
        VideoCallServiceTest.clearSharedCallStore();
        // Only one caller is stored, so her card is always child 0 of the list.
        new DatabaseAccess(app).insertData(new RowItems("Ann", "555 0100", "user1", "/sdcard/ann.mp4"));
    }

    /** Opens the saved caller's details from the list, as the user does. */
    private VideoCallDetailsActivity openDetails(boolean permitted) {
        // When nothing is granted, pressing schedule asks for permissions instead of scheduling.
        if (permitted) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        ContactListActivity list = Robolectric.setupActivity(ContactListActivity.class);
        RecyclerView callers = list.findViewById(R.id.rv_callers);
        // A RecyclerView creates no child views until it is measured and laid out. Without these
        // two calls, getChildAt(0) would return null.
        callers.measure(0, 0);
        callers.layout(0, 0, 480, 800);
        callers.getChildAt(0).findViewById(R.id.cvMain).performClick();
        // The list starts the details screen for a result. Its intent, which carries the caller's
        // extras, is replayed into a fully set up activity.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(VideoCallDetailsActivity.class, intent).setup().get();
    }

    private CallModel scheduled(VideoCallDetailsActivity details) {
        assertEquals(app.getString(R.string.fake_video_call_scheduled), ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        List<CallModel> stored = calls.getAllCalls();
        assertEquals(1, stored.size());
        CallModel call = stored.get(0);
        assertEquals("Ann", call.getName());
        // The alarm's trigger time must equal the stored call time, so the alarm rings that exact
        // stored call.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(call.getCalltime(), alarm.getTriggerAtMs());
        return call;
    }

    @Test
    public void callMeNowRingsWhenItsAlarmFires() {
        AudioManager audioManager = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        // Ring volume is set to 4 before the call. The last assertion shows the call screen leaves
        // it at 4.
        audioManager.setStreamVolume(AudioManager.STREAM_RING, 4, 0);
        VideoCallDetailsActivity details = openDetails(true);
        // Taken before the tap, so a call time between this value and the current time shows the
        // call was set for right away.
        long before = System.currentTimeMillis();
        details.findViewById(R.id.rb_callMeNow).performClick();
        details.findViewById(R.id.btn_schedule_video_call).performClick();
        CallModel call = scheduled(details);
        assertTrue(call.getCalltime() >= before && call.getCalltime() <= System.currentTimeMillis());

        // Firing the alarm queues a broadcast. Idling the main looper delivers it, and the
        // receiver then starts the service while holding a wake lock.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Intent wakeful = shadowOf(app).getNextStartedService();
        assertEquals(VideoCallService.class.getName(), wakeful.getComponent().getClassName());
        // The service finds the call through the datetimeCreated extra, which must equal the
        // stored call's creation timestamp.
        assertEquals(call.getTimestampCreated(), wakeful.getLongExtra("datetimeCreated", 0));
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());

        // startCommand hands the intent to the IntentService's worker looper. Idling every looper
        // runs that work and anything it posts back to the main thread.
        Robolectric.buildIntentService(VideoCallService.class, wakeful).create().startCommand(0, 1);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        // The wake lock is released only after the service has done its work.
        assertFalse(wakeLock.isHeld());
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals("user1", ring.getStringExtra("imagePath"));
        assertEquals("/sdcard/ann.mp4", ring.getStringExtra("videoPath"));
        // The ring intent carries a ring time of 40 for this call.
        assertEquals(40, ring.getIntExtra("ringTime", 0));
        VideoCallActivity screen = Robolectric.buildActivity(VideoCallActivity.class, ring).setup().get();
        assertEquals("Ann", ((TextView) screen.findViewById(R.id.caller_name)).getText().toString());
        assertEquals(4, audioManager.getStreamVolume(AudioManager.STREAM_RING));
    }

    @Test
    public void callMeAfterAddsTheChosenDelayToTheTap() throws InterruptedException {
        VideoCallDetailsActivity details = openDetails(true);
        Spinner delays = details.findViewById(R.id.sp_call_me_after);
        // Picking delay index 1 should check the "call me after" button by itself. The idle
        // delivers the selection callback that the spinner posts.
        delays.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertTrue(((RadioButton) details.findViewById(R.id.rb_callMeAfter)).isChecked());
        // The 100 ms pause separates the tap from the pick. For example, if the pick is at t and
        // the tap at t+100, the call time must be at least t+100+30000, which shows the delay
        // counts from the tap.
        Thread.sleep(100);
        long tapped = System.currentTimeMillis();
        details.findViewById(R.id.btn_schedule_video_call).performClick();

        CallModel call = scheduled(details);
        assertEquals("30 sec", call.getTime());
        assertTrue(call.getCalltime() >= tapped + 30_000 && call.getCalltime() <= System.currentTimeMillis() + 30_000);
        assertNotEquals(0, call.getFakeId());
    }

    @Test
    public void callMeAtTakesThePickedDateAndTime() {
        VideoCallDetailsActivity details = openDetails(true);
        // Two days ahead at 09:30:00. The milliseconds stay as getInstance() set them, which is
        // why the final comparison divides by 1000.
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_YEAR, 2);
        expected.set(Calendar.HOUR_OF_DAY, 9);
        expected.set(Calendar.MINUTE, 30);
        expected.set(Calendar.SECOND, 0);

        details.findViewById(R.id.et_call_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date is set on the dialog, then the positive button runs the screen's date listener.
        // The idle lets anything posted from it finish.
        date.updateDate(expected.get(Calendar.YEAR), expected.get(Calendar.MONTH), expected.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        details.findViewById(R.id.et_schedule_time_picker).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The field shows a zero-padded 12-hour time with AM or PM.
        assertEquals("09:30 AM", ((TextView) details.findViewById(R.id.et_schedule_time_picker)).getText().toString());
        details.findViewById(R.id.btn_schedule_video_call).performClick();

        // Integer division by 1000 drops the milliseconds on both sides, so only whole seconds
        // have to match.
        assertEquals(expected.getTimeInMillis() / 1000, scheduled(details).getCalltime() / 1000);
    }

    @Test
    public void refusesWithoutChoiceOrTime() {
        VideoCallDetailsActivity details = openDetails(true);
        // No radio button is checked yet, so the screen refuses before it looks at any time.
        details.findViewById(R.id.btn_schedule_video_call).performClick();
        assertEquals(app.getString(R.string.radio_btn_not_selected), ShadowToast.getTextOfLatestToast());

        // a minute before the picker opens is refused, or taken as tomorrow's
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.MINUTE, -1);
        // the time picker empties the field and checks "call me at"; nothing is picked
        details.findViewById(R.id.et_schedule_time_picker).performClick();
        // The time field was emptied when the picker opened, so this press is refused for the
        // missing time.
        details.findViewById(R.id.btn_schedule_video_call).performClick();
        assertEquals(app.getString(R.string.time_cannot_be_empty), ShadowToast.getTextOfLatestToast());

        // The picker opened above is still the latest dialog. It is filled in only now, after the
        // empty-time refusal.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(earlier.get(Calendar.HOUR_OF_DAY), earlier.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        TextView picked = details.findViewById(R.id.et_schedule_time_picker);
        // The screen's calendar field is read directly. Either outcome passes: the field was
        // cleared, or the calendar was moved past the current time.
        assertTrue(picked.getText().length() == 0 || details.calendar.getTimeInMillis() > System.currentTimeMillis());

        // After all these refusals the screen stays open, and nothing is stored or scheduled.
        assertFalse(details.isFinishing());
        assertEquals(0, calls.getAllCalls().size());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void asksForCameraAndStorageThenSchedules() {
        VideoCallDetailsActivity details = openDetails(false);
        details.findViewById(R.id.rb_callMeNow).performClick();
        details.findViewById(R.id.btn_schedule_video_call).performClick();
        // Code 100 is the request code the screen uses for this permission request.
        assertEquals(100, shadowOf(details).getLastRequestedPermission().requestCode);
        assertEquals(List.of(PERMISSIONS), List.of(shadowOf(details).getLastRequestedPermission().requestedPermissions));
        assertEquals(0, calls.getAllCalls().size());

        int granted = PackageManager.PERMISSION_GRANTED;
        // One denied permission out of three is enough for the access toast, and still nothing is
        // stored.
        details.onRequestPermissionsResult(100, PERMISSIONS, new int[]{granted, granted, PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.call_assistant_requires_access_Media), ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls.getAllCalls().size());

        // The shadow grants the permissions too, so the app's real permission state matches the
        // all-granted result passed next.
        shadowOf(app).grantPermissions(PERMISSIONS);
        details.onRequestPermissionsResult(100, PERMISSIONS, new int[]{granted, granted, granted});
        scheduled(details);
    }
}
