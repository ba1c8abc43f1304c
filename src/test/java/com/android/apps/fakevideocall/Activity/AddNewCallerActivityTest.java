/*
 * Drives AddNewCallerActivity under Robolectric by clicking its views and answering each screen it
 * starts for a result with a made-up result. In setUp, RowsProvider is registered under
 * MediaStore's "media" authority and under the contacts authority. It answers the activity's
 * queries with the MatrixCursors that a test registers through serve, so gallery and contact picks
 * resolve to known rows. setUp also writes a three-byte clip and serves it as VIDEO's file path.
 * Outcomes are read back through DatabaseAccess, ShadowToast and the files the activity writes to
 * external storage.
 */
package com.android.apps.fakevideocall.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.android.apps.fakevideocall.Database.DatabaseAccess;
import com.android.apps.fakevideocall.Model.RowItems;
import com.android.apps.fakevideocall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AddNewCallerActivityTest {
    /**
     * Granted as a pair by the tests that read the gallery or write photos and video copies.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final Uri VIDEO = Uri.parse("content://media/external/video/media/3");
    /**
     * A contact's content URI; the pick tests answer the contact picker with it and serve its
     * rows.
     */
    private static final Uri BOB = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");

    /** Serves the rows that a test puts up, as MediaStore and the contacts provider would. */
    public static class RowsProvider extends ContentProvider {
        /**
         * Static, so every provider instance that setUp registers shares one map. Keys match by
         * Uri equality, and query gives null for a Uri that no test served.
         */
        static final Map<Uri, MatrixCursor> ROWS = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return ROWS.get(uri);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The write methods change nothing; only query matters to these tests.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private File clip;

    @Before
    public void setUp() throws Exception {
        // Cleared first, because the map is static and would otherwise carry rows over from the
        // last test.
        RowsProvider.ROWS.clear();
        // Both authorities map to the same provider class, so one ROWS map serves MediaStore and
        // contacts URIs alike.
        Robolectric.buildContentProvider(RowsProvider.class).create("media");
        Robolectric.buildContentProvider(RowsProvider.class).create(ContactsContract.AUTHORITY);
        clip = new File(app.getFilesDir(), "clip.mp4");
        // Three known bytes, so the copy check compares contents and not only names.
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        // A video pick resolves VIDEO through its DATA column to this file, which the activity
        // then copies and saves.
        serve(VIDEO, new String[]{MediaStore.Video.Media.DATA}, new Object[]{clip.getAbsolutePath()});
    }

    /**
     * Serving a Uri again replaces its cursor. Rows keep the given order, which the contact test
     * relies on for its last phone number.
     */
    private static void serve(Uri uri, String[] columns, Object[]... rows) {
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        RowsProvider.ROWS.put(uri, cursor);
    }

    /** Picks an entry of the photo dialog and answers the screen it opens with the given result. */
    private static void choosePhoto(AddNewCallerActivity activity, int item, Intent result) {
        activity.findViewById(R.id.select_user_pic).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Positions follow the dialog order checked in the first test: 0 takes a photo, 1 opens
        // the library, 2 cancels.
        items.performItemClick(null, item, item);
        answer(activity, result);
    }

    private static ShadowActivity.IntentForResult answer(Activity activity, Intent result) {
        // Consumes the next started-for-result entry, so each call sees a later one than the call
        // before.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Delivers RESULT_OK with the given data to the activity, matched to the intent that was
        // started.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        return started;
    }

    private static void pickVideo(AddNewCallerActivity activity) {
        activity.findViewById(R.id.ll_add_video).performClick();
        ShadowActivity.IntentForResult gallery = answer(activity, new Intent().setData(VIDEO));
        // Checks that the gallery opened on the external video collection and not on images.
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
    }

    private static void type(AddNewCallerActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String savedToast(AddNewCallerActivity activity) {
        activity.findViewById(R.id.btn_add_video_caller).performClick();
        // Reads the newest toast, so after each field is filled the next missing-field message
        // shows up as new text.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void savesCallerWithGalleryPhotoAndVideo() throws Exception {
        // Storage alone is granted, which is enough for the gallery pick and the video copy this
        // test makes.
        shadowOf(app).grantPermissions(STORAGE);
        Uri image = Uri.parse("content://media/external/images/media/5");
        // The image's DATA column gives a file path, and the saved row keeps that path rather than
        // the content URI.
        serve(image, new String[]{MediaStore.Images.Media.DATA}, new Object[]{"/sdcard/DCIM/ann.jpg"});
        AddNewCallerActivity activity = Robolectric.setupActivity(AddNewCallerActivity.class);
        type(activity, R.id.et_name, "Ann");
        type(activity, R.id.et_number, "555 0100");

        activity.findViewById(R.id.select_user_pic).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(app.getString(R.string.take_photo), items.getItemAtPosition(0));
        assertEquals(app.getString(R.string.Choose_from_library), items.getItemAtPosition(1));
        assertEquals(app.getString(R.string.message_cancel), items.getItemAtPosition(2));
        items.performItemClick(null, 1, 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, answer(activity, new Intent().setData(image)).intent.getData());

        pickVideo(activity);
        VideoView preview = activity.findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(VIDEO.toString(), shadowOf(preview).getVideoURIString());
        // The video is copied into a videocall folder on external storage. Exactly one copy
        // holding the clip's three bytes shows it was copied once and whole.
        File[] copies = new File(Environment.getExternalStorageDirectory(), "videocall").listFiles();
        assertEquals(1, copies.length);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copies[0].toPath()));
        // Closing hides the preview and brings back the add-video row, yet the video already
        // picked is still saved below.
        activity.findViewById(R.id.iv_close_video).performClick();
        assertEquals(View.GONE, preview.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_add_video).getVisibility());

        activity.findViewById(R.id.btn_add_video_caller).performClick();
        assertTrue(activity.isFinishing());
        List<RowItems> rows = new DatabaseAccess(app).loadAll();
        assertEquals(1, rows.size());
        assertEquals("Ann", rows.get(0).getName());
        assertEquals("555 0100", rows.get(0).getNumber());
        assertEquals("/sdcard/DCIM/ann.jpg", rows.get(0).getPath());
        // The saved video path is the source clip's, not the copy's.
        assertEquals(clip.getAbsolutePath(), rows.get(0).getVideoPath());
    }

    @Test
    public void missingFieldsToastInOrderAndSaveNothing() {
        // Camera is granted too, since this test takes its photo through the camera entry.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).grantPermissions(STORAGE);
        AddNewCallerActivity activity = Robolectric.setupActivity(AddNewCallerActivity.class);
        // On an empty form the name is checked first, and each field filled moves the toast on, so
        // the order is name, number, image, video.
        assertEquals("Please enter contact name.", savedToast(activity));
        type(activity, R.id.et_name, "Ann");
        assertEquals("Please enter contact number.", savedToast(activity));
        type(activity, R.id.et_number, "555 0100");
        assertEquals("Please enter contact image.", savedToast(activity));

        // a camera thumbnail is kept as a JPEG
        choosePhoto(activity, 0, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        // The camera thumbnail lands as one non-empty .jpg under FakeVideoCall/MyCamera on
        // external storage.
        File[] photos = new File(Environment.getExternalStorageDirectory(), "FakeVideoCall/MyCamera").listFiles();
        assertEquals(1, photos.length);
        assertTrue(photos[0].getName().endsWith(".jpg") && photos[0].length() > 0);
        assertEquals("Please enter video file.", savedToast(activity));

        // A refused save keeps the screen open and writes no row.
        assertFalse(activity.isFinishing());
        assertEquals(0, new DatabaseAccess(app).getContactsCount());

        // Every ImageButton child of the toolbar is clicked, the navigation button among them; the
        // screen then finishes without a save.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedContactGivesNameLastNumberAndPhoto() {
        // The contact's PHOTO_URI, which the save keeps as the caller's photo path.
        String photo = "content://com.android.contacts/contacts/7/photo";
        serve(BOB, new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI}, new Object[]{"7", 1, "Bob", photo});
        String phone = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
        // Entity rows of two raw contacts: a phone, an email and a second phone. The number kept
        // is 555 0102, the last phone row, and the email row is passed over by its MIME type.
        serve(Uri.withAppendedPath(BOB, ContactsContract.Contacts.Entity.CONTENT_DIRECTORY),
                new String[]{ContactsContract.Contacts.Entity.RAW_CONTACT_ID, ContactsContract.Contacts.Entity.DATA1,
                        ContactsContract.Contacts.Entity.MIMETYPE, ContactsContract.Contacts.Entity.PHOTO_URI},
                new Object[]{1, "555 0101", phone, null},
                new Object[]{1, "bob@example.com", ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, null},
                new Object[]{2, "555 0102", phone, null});
        AddNewCallerActivity activity = Robolectric.setupActivity(AddNewCallerActivity.class);

        // Contacts permissions are not granted yet, so the click asks for them with request code 0
        // instead of opening the picker.
        activity.findViewById(R.id.selectContactButton).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, request.requestedPermissions);
        // Android's permission dialog opens, not the picker
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // Granting, then delivering the result by hand, stands in for the user's answer; with both
        // granted, the picker opens.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int granted = PackageManager.PERMISSION_GRANTED;
        activity.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{granted, granted});
        // This consumes the picker entry, since the permission screen's entry was taken above.
        ShadowActivity.IntentForResult picker = answer(activity, new Intent().setData(BOB));
        assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.intent.getData());
        assertEquals("Bob", ((EditText) activity.findViewById(R.id.et_name)).getText().toString());
        assertEquals("555 0102", ((EditText) activity.findViewById(R.id.et_number)).getText().toString());

        // A video is still needed before the save succeeds, as the toast order in the second test
        // shows.
        pickVideo(activity);
        activity.findViewById(R.id.btn_add_video_caller).performClick();
        assertEquals(photo, new DatabaseAccess(app).loadAll().get(0).getPath());
    }

    @Test
    public void contactWithoutNumberToasts() {
        // Permissions are granted before the click, so the picker opens at once. HAS_PHONE_NUMBER
        // is 0, and no entity rows are served.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        serve(BOB, new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI}, new Object[]{"7", 0, "Bob", null});
        AddNewCallerActivity activity = Robolectric.setupActivity(AddNewCallerActivity.class);
        activity.findViewById(R.id.selectContactButton).performClick();
        answer(activity, new Intent().setData(BOB));

        assertEquals(app.getString(R.string.contact_does_not_number), ShadowToast.getTextOfLatestToast());
        // The contact is refused with a toast, and the name field stays empty.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_name)).getText().toString());
    }
}
