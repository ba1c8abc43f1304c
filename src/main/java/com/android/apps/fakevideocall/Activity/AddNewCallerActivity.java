/*
 * Collects a caller's name, number, picture and video, then stores them as one row through
 * DatabaseAccess.insertData and closes the screen. BaseActivity.onCreate fixes the setup order:
 * setLayout, then initComponents for the view lookups, then prepareView for the toolbar, database
 * and ads, then setActionListener for the click handlers. The contact picker, camera, image
 * gallery and video gallery are started with startActivityForResult. Their results come back
 * through onActivityResult, keyed by request code, and fill the shared fields photo and
 * selectedVideoPath that the add button checks. Contact and camera permission answers arrive in
 * onRequestPermissionsResult, which starts the matching picker once all requested permissions are
 * granted.
 */
package com.android.apps.fakevideocall.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.apps.fakevideocall.Database.DatabaseAccess;
import com.android.apps.fakevideocall.Model.RowItems;
import com.android.apps.fakevideocall.R;
import com.android.apps.fakevideocall.interfaces.update_admob_data;
import com.android.apps.fakevideocall.utils.BannerAds;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Through update_admob_data, onUpdateAdMobData makes the banner footer visible; everything else is
 * driven by the lifecycle hooks and result callbacks below.
 */
public class AddNewCallerActivity extends BaseActivity implements update_admob_data
{
    AdView adView;
    /**
     * Holds a loaded interstitial. It stays null until a load succeeds and is set back to null
     * after the ad is dismissed or fails to show, so showInterstitial does nothing in those
     * states.
     */
    private InterstitialAd interstitialAds;

    private FrameLayout mBannerParentLayout;

    private SharedPreferences _prefs;
    SharedPreferences.Editor editor;

    /**
     * Result code for ACTION_IMAGE_CAPTURE; the permission code below (100) separates the camera
     * and storage request from the contacts request, which uses 0.
     */
    private static final int CAMERA_REQUEST = 1888;
    private static final int MY_CAMERA_PERMISSION_CODE = 100;

    private String yealyShortcut = "";

    private String yearlyRemoveAds = "";

    private String yearlyGoPro = "";
    Button btnAddVideoCaller;
    Toolbar toolbar;
    private LinearLayout llUserContactImage;
    ImageView ivUserImage;
    private ImageButton btnSelectContact;

    /**
     * Request codes read by the switch in onActivityResult: contact pick 1, image gallery 5, video
     * gallery 6.
     */
    static final int PICK_CONTACT = 1;
    static final int GALLERY = 5;
    static final int GALLERYVIDEO = 6;

    /**
     * Picture source for the new row. It can hold a contact's PHOTO_URI string, the path of a JPEG
     * written by saveBitmap, or a gallery DATA path. The contact branch may also set it to null
     * when the contact has no photo; the add button rejects null and "".
     */
    String photo = "";
    /**
     * Set from getPath in the GALLERYVIDEO branch. This original path, not the copy made by
     * saveVideoToInternalStorage, is what goes into the database row.
     */
    private String selectedVideoPath = "";
    private String success = "";

    EditText etName;
    EditText etNumber;

    Uri photoURI;

    private VideoView videoView;
    private LinearLayout llAddVideo;
    private String shortcutScreen;
    ImageView ivCloseVideo;
    DatabaseAccess databaseAccess;
    private String userChoosenTask;
    /**
     * Appended to the external storage root to form the folder that receives video copies.
     */
    private static final String VIDEO_DIRECTORY = "/videocall";
    private UnifiedNativeAd nativeAd;


    /**
     * BaseActivity passes this id to setContentView before initComponents runs.
     */
    @Override
    protected int setLayout() {
        return R.layout.activity_add_new_user;
    }

    /**
     * All view fields are bound here, after setContentView has inflated the layout, so prepareView
     * and setActionListener can use them; running those hooks first would hit null fields.
     */
    @Override
    protected void initComponents() {
        _prefs = PreferenceManager.getDefaultSharedPreferences(AddNewCallerActivity.this);
        editor = _prefs.edit();
        adView = findViewById(R.id.adview);
        toolbar = findViewById(R.id.toolbar);
        llUserContactImage = findViewById(R.id.select_user_pic);
        ivUserImage = findViewById(R.id.user_Image);
        btnSelectContact = findViewById(R.id.selectContactButton);
        etName = findViewById(R.id.et_name);
        etNumber = findViewById(R.id.et_number);
        btnAddVideoCaller = findViewById(R.id.btn_add_video_caller);
        videoView = findViewById(R.id.video_view);
        llAddVideo = findViewById(R.id.ll_add_video);
        ivCloseVideo = findViewById(R.id.iv_close_video);
        mBannerParentLayout = findViewById(R.id.banner_footer);
    }

    @Override
    protected void prepareView() {
        toolbar.setTitle("Add Video Caller");
        toolbar.setNavigationIcon(R.drawable.ic_go_back_left_arrow);
        // Created before any click handler can run, because the add button uses it to insert the
        // row.
        databaseAccess = new DatabaseAccess(AddNewCallerActivity.this);

        adView.setVisibility(View.VISIBLE);
        BannerAdds();

        //Admob initialize

        MobileAds.initialize(AddNewCallerActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The load is asynchronous. The handler below tries to show the ad once, after 5000 ms; if
        // the load has not finished by then, interstitialAds is still null and no ad is shown on
        // this screen.
        loadAd();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInterstitial();
            }
        }, 5000);
    }

    /**
     * Shows the ad only if one is loaded; the callbacks set in loadAd clear the reference
     * afterwards, so one ad is never shown twice.
     */
    private void showInterstitial() {
        if (interstitialAds!=null) {
            interstitialAds.show(AddNewCallerActivity.this);
        }
    }

    /**
     * Requests one interstitial using the unit id string resource. Success stores the ad and
     * attaches the content callback; failure logs the message and leaves the field null.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(AddNewCallerActivity.this, getString(R.string.admob_ad_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The interstitialAds reference will be null until
                // an ad is loaded.
                interstitialAds = interstitialAd;
                // Both the dismissed and the failed-to-show callbacks clear interstitialAds, so a
                // later showInterstitial call has nothing to show.
                interstitialAds.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        interstitialAds = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        interstitialAds = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                    }
                });

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                Log.i("TAG", loadAdError.getMessage());
                // Keeps the null state explicit, so a failed load leaves nothing for the delayed
                // show to display.
                interstitialAds = null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The chosen video comes back to onActivityResult under GALLERYVIDEO.
     */
    public void chooseVideoFromGalley() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERYVIDEO);
    }

    @Override
    protected void setActionListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Puts the video area back into picker mode and stops playback. selectedVideoPath is left
        // as it was, so the add button still sees the previous choice.
        ivCloseVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              llAddVideo.setVisibility(View.VISIBLE);
              ivCloseVideo.setVisibility(View.GONE);
              videoView.setVisibility(View.GONE);
              videoView.stopPlayback();
              videoView.requestFocus();
            }
        });

        llAddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseVideoFromGalley();
            }
        });

        llUserContactImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        // Checks fields in a fixed order (name, number, photo, video) and shows the toast for the
        // first one missing. For example, name "A" with an empty number shows "Please enter
        // contact number." and nothing is saved.
        btnAddVideoCaller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(etName.getText().toString())&&!etName.getText().toString().equals("")){
                    if (!TextUtils.isEmpty(etNumber.getText().toString())&&!etNumber.getText().toString().equals("")){
                       if (photo != null && !photo.equals("")){
                         if (selectedVideoPath != null && !selectedVideoPath.equals("")){
                             // The row is written only when all four values are present, then
                             // finish closes the screen.
                             databaseAccess.insertData(new RowItems(etName.getText().toString(),etNumber.getText().toString(),photo,selectedVideoPath));
                             finish();
                         }else {
                             Toast.makeText(AddNewCallerActivity.this,"Please enter video file.",Toast.LENGTH_SHORT).show();
                         }
                       }else {
                           Toast.makeText(AddNewCallerActivity.this,"Please enter contact image.",Toast.LENGTH_SHORT).show();
                       }
                    }else {
                        Toast.makeText(AddNewCallerActivity.this,"Please enter contact number.",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(AddNewCallerActivity.this,"Please enter contact name.",Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnSelectContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 (M), contact access is a runtime permission. Below that it is
                // granted at install, so only the shared check-then-pick path runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_CONTACTS)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Requests read and write together under code 0;
                        // onRequestPermissionsResult case 0 starts the picker when both are
                        // granted.
                        requestPermissions(new String[]{
                                        Manifest.permission.READ_CONTACTS,
                                        Manifest.permission.WRITE_CONTACTS},
                                0);
                    } else {
                        // READ_CONTACTS is already granted here, but checkContactPermission also
                        // needs WRITE_CONTACTS; if write is missing, both are requested again.
                        if (checkContactPermission()) {
                            try{
                                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                startActivityForResult(intent, PICK_CONTACT);
                            } catch (SecurityException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            requestContactPermission();
                        }
                    }
                } else {
                    if (checkContactPermission()) {
                        try{
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(intent, PICK_CONTACT);
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        requestContactPermission();
                    }
                }
            }
        });

    }


    /**
     * The dialog items are compared with the resource strings, so the branch chosen depends on the
     * label text and not on the item position.
     */
    private void selectImage() {
        final CharSequence[] items = {getResources().getString(R.string.take_photo), getResources().getString(R.string.Choose_from_library),
                getResources().getString(R.string.message_cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(AddNewCallerActivity.this);
        builder.setTitle(R.string.add_photo);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The camera needs camera, write and read storage together. Without them, the
                // request goes out under MY_CAMERA_PERMISSION_CODE and the capture starts from the
                // permission callback instead.
                if (items[item].equals(getResources().getString(R.string.take_photo))) {
                    userChoosenTask = "Take Photo";
                    if (checkCameraPermission()) {
                        try {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, CAMERA_REQUEST);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        requestCameraPermission();
                    }
                } else if (items[item].equals(getResources().getString(R.string.Choose_from_library))) {
                    userChoosenTask = "Choose from Library";
                    // Storage is requested under code 1. The permission callback has no case for
                    // 1, so after granting, the user picks the library option again to open the
                    // gallery.
                    if (checkStoragePermission()) {
                        galleryIntent();
                    } else {
                        requestStoragePermission();
                    }
                } else if (items[item].equals(getResources().getString(R.string.message_cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Results other than RESULT_OK, such as a cancelled picker, return early, so the branches
     * below only read data from successful results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // The first query on the picked contact URI gives the id, has-number flag, display
            // name and photo URI. photo is overwritten here, even before the number is known.
            case (PICK_CONTACT):
                String contactName = "";
                String contactNumber = "";

                Uri contactData = data.getData();

                ContentResolver cr = getContentResolver();

                Cursor contactCursor = cr.query(contactData, null, null, null, null);
                try {
                    if (contactCursor != null && contactCursor.moveToFirst()){

                        @SuppressLint("Range") String contactId = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts._ID));

                        @SuppressLint("Range") int hasPhoneNumber = contactCursor.getInt(contactCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        contactName = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                        photo = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));

                        // Number lookup uses the contact's entity rows, which carry data of every
                        // MIME type, so each row is filtered to phone entries.
                        if (hasPhoneNumber == 1){
                            //query contact number using contact id
                            Uri phoneNumberCursorUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId).buildUpon()
                                    .appendPath(ContactsContract.Contacts.Entity.CONTENT_DIRECTORY).build();

                            String[] r_projection = new String[]{
                                    ContactsContract.Contacts.Entity.RAW_CONTACT_ID,
                                    ContactsContract.Contacts.Entity.DATA1,
                                    ContactsContract.Contacts.Entity.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.PHOTO_URI
                            };

                            // The first cursor is closed before the variable is pointed at the
                            // entity query, so it is not left open.
                            contactCursor.close();
                            // Rows are sorted by raw contact id, and the loop keeps overwriting
                            // contactNumber. With two phone rows, "111" then "222", the field ends
                            // up as "222", the last phone row.
                            contactCursor = getContentResolver().query(phoneNumberCursorUri, r_projection, null, null, ContactsContract.Contacts.Entity.RAW_CONTACT_ID + " ASC");

                            int indexMimeType = contactCursor.getColumnIndex(ContactsContract.Contacts.Entity.MIMETYPE);
                            int indexNumbers = contactCursor.getColumnIndex(ContactsContract.Contacts.Entity.DATA1);

                            if (contactCursor.moveToFirst()) {
                                do {
                                    String mt = contactCursor.getString(indexMimeType);
                                    if (mt.equalsIgnoreCase(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                                        contactNumber = contactCursor.getString(indexNumbers);
                                    }
                                } while (contactCursor.moveToNext());
                            }
                        }else{
                            // A contact without a number leaves the name and number fields
                            // unchanged, but photo already holds this contact's photo URI from the
                            // query above.
                            Toast.makeText(AddNewCallerActivity.this, R.string.contact_does_not_number, Toast.LENGTH_SHORT).show();
                            contactCursor.close();
                            return;
                        }

                    }

                    contactCursor.close();
                    // The fields are always replaced: a picked contact overwrites any text the
                    // user typed.
                    etName.setText("");
                    etNumber.setText("");
                    etName.setText(contactName);
                    etNumber.setText(contactNumber);

                    // A contact without a photo gets the bundled user1 drawable, while photo stays
                    // null, so the add button still asks for an image.
                    if (photo != null) {
                        photoURI = Uri.parse(photo);
                        try {
                            ivUserImage.setImageURI(photoURI);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Drawable d = getResources().getDrawable(R.drawable.user1);
                        ivUserImage.setImageDrawable(d);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

            case CAMERA_REQUEST:
                // Without EXTRA_OUTPUT, the camera app returns only a small bitmap in the "data"
                // extra. saveBitmap writes it as a JPEG and points photo at that file.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                saveBitmap(bitmap);
                ivUserImage.setImageBitmap(bitmap);
                break;

            // Resolves the picked image to its file path through the DATA column and stores that
            // path in photo.
            case GALLERY:
                Uri imageUri = data.getData();
                String[] imageProjection = {MediaStore.Images.Media.DATA};
                Cursor imageCursor = getContentResolver().query(imageUri, imageProjection, null, null, null);
                imageCursor.moveToFirst();
                photo = imageCursor.getString(imageCursor.getColumnIndex(imageProjection[0]));
                imageCursor.close();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decoding at 1/8 of each side keeps the preview small. For example, a 4000x3000
                // image decodes to 500x375, which is 1/64 of the pixels.
                options.inSampleSize = 8;
                Bitmap bm = BitmapFactory.decodeFile(photo, options);
                ivUserImage.setImageBitmap(bm);
                break;
            // Switches the video area to playback mode, keeps the resolved path for the row,
            // copies the file, then plays the picked URI directly.
            case GALLERYVIDEO:
                Log.d("what","gale");
                videoView.setVisibility(View.VISIBLE);
                llAddVideo.setVisibility(View.GONE);
                ivCloseVideo.setVisibility(View.VISIBLE);
                Uri selectedVideoUri = data.getData();

                selectedVideoPath = getPath(selectedVideoUri);
                Log.e("Print video path",selectedVideoPath);
                saveVideoToInternalStorage(selectedVideoPath);

                videoView.setVideoURI(selectedVideoUri);
                videoView.requestFocus();
                videoView.start();

                break;
        }
    }

    //get video real path

    public String getPath(Uri uri) {
        // Looks up the file path in the picked video's DATA column; returns null when the resolver
        // gives no cursor.
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            cursor.close();
            return path;
        } else {
            return null;
        }

    }

    /**
     * Copies the chosen video into VIDEO_DIRECTORY under the external storage root, named by the
     * current time in milliseconds, as in <millis>.mp4. Nothing reads this copy afterwards.
     */
    private void saveVideoToInternalStorage(String filePath) {

        try {
            File newfile;
            File currentFile = new File(filePath);


            File videoDirectory = new File(Environment.getExternalStorageDirectory() + VIDEO_DIRECTORY);
            newfile = new File(videoDirectory, Calendar.getInstance()
                    .getTimeInMillis() + ".mp4");


            // The folder must exist before FileOutputStream opens the new file, or opening it
            // throws.
            if (!videoDirectory.exists()) {
                videoDirectory.mkdirs();
            }

            // A missing source only logs a message; the row can still be saved with the original
            // path.
            if (currentFile.exists()) {
                try (InputStream in = new FileInputStream(currentFile);
                     OutputStream out = new FileOutputStream(newfile)) {

                    // Copy the bits from instream to outstream
                    byte[] buf = new byte[1024];
                    int len;
                    // Copies in 1024-byte chunks until read reports end of stream;
                    // try-with-resources closes both streams even if a write throws.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }

                Log.v("vii", "Video file saved successfully.");
            } else {
                Log.v("vii", "Video saving failed. Source file missing.");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * True only when camera, write storage and read storage are all granted.
     */
    private boolean checkCameraPermission() {

        int result_Camera = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        int result_storage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

        return result_Camera == PackageManager.PERMISSION_GRANTED && result_storage == PackageManager.PERMISSION_GRANTED
                && readStorage == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * The three permissions are requested in the order the MY_CAMERA_PERMISSION_CODE case reads
     * them: index 0 camera, 1 write storage, 2 read storage.
     */
    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(AddNewCallerActivity.this, new String[]
                {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, MY_CAMERA_PERMISSION_CODE);
    }

    /**
     * True only when both write and read storage are granted.
     */
    private boolean checkStoragePermission() {
        int result_storage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        return result_storage == PackageManager.PERMISSION_GRANTED && readStorage == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * The chosen image comes back under GALLERY. A device with no activity able to handle the pick
     * only logs the exception.
     */
    private void galleryIntent() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, GALLERY);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Requested under code 1, which onRequestPermissionsResult does not handle.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(AddNewCallerActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Writes the camera bitmap to FakeVideoCall/MyCamera under the external storage root, in a
     * file named JPEG_ plus a yyyyMMdd_HHmmss timestamp and .jpg. Two captures in the same second
     * get the same name, and the second overwrites the first.
     */
    public void saveBitmap(Bitmap bitmap) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + ".jpg";
        File imageRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/FakeVideoCall/MyCamera");

        // directoryReady stays true when the directory already exists. If mkdirs fails, nothing is
        // written and photo keeps its previous value.
        boolean directoryReady = true;
        if (!imageRoot.exists())
            directoryReady = imageRoot.mkdirs();
        if (directoryReady) {
            File imageFile = new File(imageRoot, imageFileName);
            // photo is set before the write, so it keeps pointing at this path even if compressing
            // or writing throws.
            photo = imageFile.getAbsolutePath();
            try {
                OutputStream outputStream = new FileOutputStream(imageFile);
                // Quality 100 keeps as much detail as JPEG allows from the small thumbnail.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Both read and write contact permissions must be granted for the picker to open.
     */
    private boolean checkContactPermission() {
        int result_Read_contact = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS);
        int result_Write_contact = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CONTACTS);

        return result_Read_contact == PackageManager.PERMISSION_GRANTED
                && result_Write_contact == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Uses code 0, the same as the inline request in the contact button handler, so both paths end
     * in case 0 of onRequestPermissionsResult.
     */
    private void requestContactPermission() {

        ActivityCompat.requestPermissions(AddNewCallerActivity.this, new String[]{
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS
        }, 0);
    }

    /**
     * Only codes 0 (contacts) and MY_CAMERA_PERMISSION_CODE (camera) are handled; each starts its
     * picker only when every permission in its request is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                // An empty result array means the request was interrupted, and nothing happens.
                // The indexes follow the order used in requestContactPermission: 0 read, 1 write.
                if (grantResults.length > 0) {
                    boolean readContactsAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeContactsAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (readContactsAccepted && writeContactsAccepted) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(intent, PICK_CONTACT);
                        } catch (ActivityNotFoundException e) {

                        }
                    } else {
                        Toast.makeText(AddNewCallerActivity.this, R.string.call_assistant_requires_access_contact, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // Indexes follow requestCameraPermission: 0 camera, 1 write storage, 2 read storage.
            // When all three are granted, the capture starts right away.
            case MY_CAMERA_PERMISSION_CODE:

                if (grantResults.length > 0) {

                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean readStorage = grantResults[2] == PackageManager.PERMISSION_GRANTED;

                    if (cameraAccepted && writeStorage && readStorage) {
                        Toast.makeText(AddNewCallerActivity.this, R.string.camera_permission_granted, Toast.LENGTH_LONG).show();

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        startActivityForResult(intent, CAMERA_REQUEST);
                    } else {
                        Toast.makeText(AddNewCallerActivity.this, R.string.call_assistant_requires_access_Media, Toast.LENGTH_LONG).show();
                    }

                }
                break;
        }
    }

    /**
     * The BannerAds instance is given the AdView and is not kept.
     */
    private void BannerAdds() {
        new BannerAds(adView);
    }

    /**
     * Logs the value received and shows the banner footer whatever the value is.
     */
    @Override
    public void onUpdateAdMobData(int data)  {
        Log.e("Print error data", "===>"+ data);
            mBannerParentLayout.setVisibility(View.VISIBLE);
    }
}
