/*
 * Robolectric tests for the caller list. They check that the launcher opens the list, that rows
 * show stored callers followed by an ad row, that the list refreshes on resume, that tapping a
 * card starts the details screen for a result with the caller's extras, and that a card photo
 * comes either from a drawable named by the stored path or from an image file at that path. Each
 * test inserts its callers before building the activity, and the laidOut helper lays out the list
 * so its rows exist.
 */
package com.android.apps.fakevideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.fakevideocall.Activity.AddNewCallerActivity;
import com.android.apps.fakevideocall.Activity.ContactListActivity;
import com.android.apps.fakevideocall.Activity.VideoCallDetailsActivity;
import com.android.apps.fakevideocall.Database.DatabaseAccess;
import com.android.apps.fakevideocall.Model.RowItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Writes straight to the caller table that the list reads from.
     */
    private final DatabaseAccess callers = new DatabaseAccess(app);

    /**
     * A RecyclerView binds rows only after measure and layout. A height of 1600 is tall enough for
     * every row these tests create.
     */
    private static RecyclerView laidOut(ContactListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_callers);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsSavedCallersAndOneAddedLater() {
        // Confirms the application class the manifest sets is the one Robolectric created.
        assertEquals(BaseApplication.class, app.getClass());
        callers.insertData(new RowItems("Ann", "555 0100", "user1", "/sdcard/ann.mp4"));

        // The package's launcher intent must resolve to the contact list.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ContactListActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<ContactListActivity> controller = Robolectric.buildActivity(ContactListActivity.class, launch).setup();
        RecyclerView list = laidOut(controller.get());
        // One stored caller gives two items: her row at 0 and a row holding an ad view at 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Ann", text(list, 0, R.id.name));
        assertEquals("555 0100", text(list, 0, R.id.number));
        assertNotNull(list.getChildAt(1).findViewById(R.id.adview));

        controller.get().findViewById(R.id.btn_add_caller).performClick();
        assertEquals(AddNewCallerActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        callers.insertData(new RowItems("Bob", "555 0101", "user1", "/sdcard/bob.mp4"));
        // Pausing and resuming reloads the list, so the caller added while away shows up.
        controller.pause().resume();
        list = laidOut(controller.get());
        assertEquals(3, list.getAdapter().getItemCount());
        // With three items, Bob takes row 1, where the ad row sat before.
        assertEquals("Bob", text(list, 1, R.id.name));
    }

    @Test
    public void tappingACardOpensItsDetailsForAResult() {
        callers.insertData(new RowItems("Ann", "555 0100", "user1", "/sdcard/ann.mp4"));
        ContactListActivity activity = Robolectric.setupActivity(ContactListActivity.class);
        laidOut(activity).getChildAt(0).findViewById(R.id.cvMain).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The request code tells the list which result comes back from the details screen.
        assertEquals(ContactListActivity.LAUNCH_SECOND_ACTIVITY, started.requestCode);
        assertEquals(VideoCallDetailsActivity.class.getName(), started.intent.getComponent().getClassName());
        // The details screen gets the image and video paths under the keys image_path and
        // video_path.
        assertEquals("user1", started.intent.getStringExtra("image_path"));
        assertEquals("/sdcard/ann.mp4", started.intent.getStringExtra("video_path"));
        VideoCallDetailsActivity details = Robolectric.buildActivity(VideoCallDetailsActivity.class, started.intent).setup().get();
        assertEquals("Ann", ((TextView) details.findViewById(R.id.tv_caller_name)).getText().toString());
        assertEquals("555 0100", ((TextView) details.findViewById(R.id.tv_caller_phone_number)).getText().toString());
    }

    @Test
    public void cardPhotoIsADrawableByNameOrAnImageFile() throws Exception {
        // Writes an 8 by 8 PNG into the app's files directory so Bob's stored path points to a
        // real image.
        File photo = new File(app.getFilesDir(), "bob.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        callers.insertData(new RowItems("Ann", "555 0100", "user1", "/sdcard/ann.mp4"));
        callers.insertData(new RowItems("Bob", "555 0101", photo.getAbsolutePath(), "/sdcard/bob.mp4"));
        RecyclerView list = laidOut(Robolectric.setupActivity(ContactListActivity.class));

        ImageView ann = list.getChildAt(0).findViewById(R.id.iv_contact_pic);
        // The stored value "user1" is treated as a drawable resource name.
        assertEquals(R.drawable.user1, shadowOf(ann.getDrawable()).getCreatedFromResId());
        ImageView bob = list.getChildAt(1).findViewById(R.id.iv_contact_pic);
        assertTrue(bob.getDrawable() instanceof BitmapDrawable);
        // A width of 8 shows the bitmap was decoded from the file written above.
        assertEquals(8, ((BitmapDrawable) bob.getDrawable()).getBitmap().getWidth());
    }
}
