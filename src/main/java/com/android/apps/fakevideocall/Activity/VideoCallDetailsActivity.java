/*
 * Screen that turns a contact passed in the launching intent into a scheduled fake video call.
 * initComponents binds the views and opens the preferences and the database. prepareView fills the
 * contact header, the default date and time, and the call settings read from shared preferences.
 * setActionListener wires the date and time pickers, the delay spinner and the schedule button.
 * Pressing schedule checks camera and storage permission, then setVideoCall takes the call time
 * from the picked date and time, the spinner delay or the current moment, saves a CallModel
 * through DatabaseHandler.AddRule, hands it to VideoScheduler and closes the screen.
 */
package com.android.apps.fakevideocall.Activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.apps.fakevideocall.Database.DatabaseHandler;
import com.android.apps.fakevideocall.Model.CallModel;
import com.android.apps.fakevideocall.R;
import com.android.apps.fakevideocall.utils.BannerAds;
import com.android.apps.fakevideocall.utils.CalendarResolver;
import com.android.apps.fakevideocall.utils.Constants;
import com.android.apps.fakevideocall.utils.VideoScheduler;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Implements BaseActivity's hooks setLayout, initComponents, prepareView and setActionListener.
 * prepareView reads the intent, _prefs and editor set in initComponents. onResume reads
 * audioManager, which prepareView sets, so both setup hooks must have run before onResume.
 */
public class VideoCallDetailsActivity extends BaseActivity
{

    Toolbar toolbar;
    Intent intent;
    /**
     * Filled from the "name", "number" and "image_path" extras in prepareView and copied into
     * every CallModel that setVideoCall builds.
     */
    String strName = "", strNumber = "", strImage = "";
    /**
     * Each entry is split on a space into a count and a unit, so every item needs at least two
     * space-separated tokens or reading arr[1] throws.
     */
    Spinner spCallMeAfter;
    EditText etCallDate, etCallTime;
    TextView tvName, tvPhoneNumber, tvCallMeNow;
    ImageView ivUserImage;
    Button btnScheduleVideoCall;
    SharedPreferences.Editor editor;
    DatabaseHandler mDatabase;
    RadioGroup radioGroup;
    AdView adView;
    RadioButton rbCallAt, rbCallAfter, rbCallNow, rbCallBtn;
    /**
     * The default shared preferences, opened in initComponents; onResume and prepareView read the
     * call settings from them.
     */
    private SharedPreferences _prefs;
    public boolean enabled = true;
    /**
     * ringTime and talktime fall back to 40 and 5400 when the preferences hold no value.
     * seekbarProgress is the ring-stream volume passed into the CallModel.
     */
    int ringTime, talktime, seekbarProgress;
    /**
     * Shared by the date picker, the time picker and the call-at branch of setVideoCall; each
     * picker changes only its own fields, so a picked date keeps the picked time and the reverse.
     */
    Calendar calendar;
    int mediaSoundProgress;
    private int mMonth, mDay, mYear;
    /**
     * The call-at time in milliseconds. The date and time listeners set it, setVideoCall sets it
     * again from calendar, and savePosition may replace it in weekly mode.
     */
    private long cal;
    String strTorch, strSound, strVibrate, strRingPath, strGoToHomeScreen;
    int selectedPosition;
    /**
     * data and second hold the count and unit split from the spinner item, and spinnerTime holds
     * the whole item text. nowCallTime is the formatted "now" string stored with call-now entries.
     * AM_PM is "am" or "pm" for the last picked hour.
     */
    String data, second, spinnerTime, nowCallTime = "", AM_PM, strVideoPath = "";
    String strTime = "";
    public String text = "";
    /**
     * cHour and cMinute are the earliest hour and minute the time picker accepts for the chosen
     * day. fakeCallID is assigned anew for each call that setVideoCall schedules.
     */
    int cHour, cMinute, fakeCallID, cDate;
    /**
     * Working model that carries the recurring mode, the calendar and the call time that
     * CalendarResolver and savePosition work on. setVideoCall saves a separate local CallModel
     * instead.
     */
    private CallModel callModel = new CallModel();
    private Calendar spinnerCalendar;
    /**
     * timestampCreated stays 0 here and is passed into each saved CallModel as it stands.
     * nowCalTime starts at the screen's creation time until getNowTime replaces it.
     */
    long timestampCreated = 0, nowCalTime;
    private long spinnerCalTime;
    /**
     * Counts spinner selection callbacks, so the first callback, fired when the adapter is set,
     * can be told apart from a user choice.
     */
    int check = 0;
    String checkSong = "defaultTitle";
    String mode = "";
    private AudioManager audioManager;
    public static int callCount;
    /**
     * Week position handed to savePosition in the weekly branches of setVideoCall.
     */
    int pos;
    String weekOfDay;
    /**
     * Music-stream volume read in prepareView; it is the fallback for "media_seekbar_value" in
     * both prepareView and onResume.
     */
    int mediaVolume;
    boolean repeatClick = false;
    boolean nowClick = false;
    private Ringtone ringtone;
    //Theme variable
    private int themePosition;
    String ringToneTitle, ringTonePath;
    int ringTonePosition;
    static final int PICK_THEME = 2;
    static final int PICK_RingTone = 4;
    /**
     * Request code for the camera and storage request; onRequestPermissionsResult acts only on
     * this code.
     */
    private final static int MY_CAMERA_PERMISSION_CODE = 100;
    private UnifiedNativeAd nativeAd;
    LinearLayout lvCallNow;
    private String title = "";

    /**
     * Null until a load succeeds, and set back to null when the ad is dismissed, fails to show or
     * fails to load.
     */
    private InterstitialAd interstitialAds;

    @Override
    protected int setLayout() {
        return R.layout.activity_videocall_details;
    }

    @Override
    protected void onResume()
    {
        // Re-reads every call setting on each resume, so preference values written while this
        // screen was in the background are used by the next schedule. _prefs and audioManager must
        // already be set by initComponents and prepareView.
        super.onResume();
        strTorch = _prefs.getString("torch", "off");
        ringTime = _prefs.getInt("phone_ring_time", 40);
        talktime = _prefs.getInt("talk_time", 5400);
        strSound = _prefs.getString("sound", "on");
        strVibrate = _prefs.getString("vibrate", "on");
        strRingPath = _prefs.getString("ringtonePathUri", "");
        strGoToHomeScreen = _prefs.getString("home", "false");
        // The fallback is the music volume captured in prepareView, not the volume at resume time.
        mediaSoundProgress = _prefs.getInt("media_seekbar_value", mediaVolume);
        editor.commit();
        ringToneTitle = _prefs.getString("ringtoneTitle", "None");
        // A zero progress takes the current ring volume. A non-zero progress reloads the saved
        // "seekbar_value", which defaults to the current ring volume too.
        if (seekbarProgress == 0) {
            seekbarProgress = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        } else {
            seekbarProgress = _prefs.getInt("seekbar_value", audioManager.getStreamVolume(AudioManager.STREAM_RING));
        }
    }

    @Override
    protected void initComponents()
    {
        // Binds every view and helper that the later hooks dereference.
        toolbar = findViewById(R.id.toolbar);
        mDatabase = new DatabaseHandler(this);
        // _prefs and editor are created here and only here, so prepareView and onResume depend on
        // this hook running first.
        _prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = _prefs.edit();
        intent = getIntent();
        adView = findViewById(R.id.adview);
        ivUserImage = findViewById(R.id.iv_caller_image);
        tvName = findViewById(R.id.tv_caller_name);
        tvPhoneNumber = findViewById(R.id.tv_caller_phone_number);
        rbCallAt = findViewById(R.id.rb_callMeAt);
        rbCallAfter = findViewById(R.id.rb_callMeAfter);
        rbCallNow = findViewById(R.id.rb_callMeNow);
        etCallDate = findViewById(R.id.et_call_date);
        etCallTime = findViewById(R.id.et_schedule_time_picker);
        spCallMeAfter = findViewById(R.id.sp_call_me_after);
        tvCallMeNow = findViewById(R.id.tv_time_now);
        radioGroup = findViewById(R.id.radio_group);
        btnScheduleVideoCall = findViewById(R.id.btn_schedule_video_call);
        calendar = Calendar.getInstance();
        spinnerCalendar = Calendar.getInstance();
        // Creation-time default; the call-now branch replaces it through getNowTime before a call
        // is saved.
        nowCalTime = calendar.getTimeInMillis();
        adView.setVisibility(View.VISIBLE);
        BannerAdds();

        // The initialization callback is empty; the interstitial load below starts without waiting
        // for it.
        MobileAds.initialize(VideoCallDetailsActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        loadAd();

        //show the interstitial ad after a delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInterstitial();
            }
        }, 5000);
    }

    /**
     * Loads an interstitial for the ad unit in R.string.admob_ad_id. On success it keeps the ad
     * and attaches a callback that drops the reference once the ad is dismissed or fails to show.
     */
    public void loadAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(VideoCallDetailsActivity.this, getString(R.string.admob_ad_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                interstitialAds = interstitialAd;
                interstitialAds.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        interstitialAds = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        interstitialAds = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                Log.i("TAG", loadAdError.getMessage());
                interstitialAds = null;
            }
        });
    }

    private void showInterstitial(){
        // The null check covers a load that is still pending, has failed, or whose ad was already
        // dismissed.
        if(interstitialAds != null){
            interstitialAds.show(VideoCallDetailsActivity.this);
        }
    }

    @Override
    protected void prepareView() {

        toolbar.setTitle("Contact Details");
        toolbar.setNavigationIcon(R.drawable.ic_go_back_left_arrow);

        // All four values come from the launching intent. strVideoPath is passed unchanged into
        // the saved CallModel.
        strName = intent.getStringExtra("name");
        strNumber = intent.getStringExtra("number");
        strImage = intent.getStringExtra("image_path");
        strVideoPath = intent.getStringExtra("video_path");

        tvName.setText(strName);
        tvPhoneNumber.setText(strNumber);

        // A zero result means strImage names no drawable, so it is parsed as a URI and shown with
        // setImageURI. Any other result is used as a drawable resource id, and the lookup then
        // runs a second time.
        if (Constants.getImageFromDrawable(this, strImage) == 0) {
            Uri uri = Uri.parse(strImage);
            try
            {
                ivUserImage.setImageURI(uri);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else {
            ivUserImage.setImageResource(Constants.getImageFromDrawable(VideoCallDetailsActivity.this, strImage));
        }

        // Both fields start at the current moment, in Locale.US formats; for example 14:07 shows
        // as "02:07 PM" in the time field.
        SimpleDateFormat mSdf = new SimpleDateFormat("dd/MM/yy", Locale.US);
        SimpleDateFormat mTimeSdf = new SimpleDateFormat("hh:mm a", Locale.US);
        etCallDate.setText(mSdf.format(calendar.getTime()));


        Date mDate = calendar.getTime();
        etCallTime.setText(mTimeSdf.format(mDate));

        // The spinner lists Constants.timeArray in order; selectedPosition indexes into this list.
        ArrayList<String> timeArray = new ArrayList<>(Arrays.asList(Constants.timeArray));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_drop_down, timeArray);
        spCallMeAfter.setAdapter(adapter);

        // Updates the "now" label every 1000 ms after a first run at 60 ms. The runnable reposts
        // itself until the screen is destroyed.
        Handler nowLabelHandler = new Handler(getMainLooper());
        nowLabelHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvCallMeNow.setText(new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.US).format(new Date()));
                // Stops reposting once the activity is destroyed; the label is still set once more
                // on the run that finds it destroyed.
                if (!isDestroyed()) {
                    nowLabelHandler.postDelayed(this, 1000);
                }
            }
        }, 60);

        // Created here, so onResume's volume reads depend on prepareView having run.
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Sets the label right away instead of waiting for the 60 ms runnable, and nowCallTime
        // copies that text.
        tvCallMeNow.setText(new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.US).format(new Date()));
        nowCallTime = tvCallMeNow.getText().toString();

        // Same preference reads as onResume, so the values are ready even when scheduling happens
        // before any resume.
        strTorch = _prefs.getString("torch", "off");
        ringTime = _prefs.getInt("phone_ring_time", 40);
        talktime = _prefs.getInt("talk_time", 5400);
        strSound = _prefs.getString("sound", "on");
        strVibrate = _prefs.getString("vibrate", "on");
        strRingPath = _prefs.getString("ringtonePathUri", "");
        strGoToHomeScreen = _prefs.getString("home", "false");
        mediaSoundProgress = _prefs.getInt("media_seekbar_value", mediaVolume);
        editor.commit();

        // seekbarProgress is still 0 on the first pass, so this takes the current ring volume.
        // Later passes, through onResume, read "seekbar_value" instead.
        if (seekbarProgress == 0) {
            seekbarProgress = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        } else {
            seekbarProgress = _prefs.getInt("seekbar_value", audioManager.getStreamVolume(AudioManager.STREAM_RING));
        }

        ringToneTitle = _prefs.getString("ringtoneTitle", "None");
        //Print Ringtone Title
        Log.e("Print ring title", "===>" + ringToneTitle);

        // Every call saved from this screen stores this "no repeat" string as its weekOfDay.
        weekOfDay = getResources().getString(R.string.no_repeat);
    }

    @Override
    protected void setActionListener() {

        // The toolbar back arrow closes the screen without scheduling anything.
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // When all three permissions are already granted, the call is scheduled at once. Otherwise
        // a request is made, and onRequestPermissionsResult calls setVideoCall after the user
        // grants all three.
        btnScheduleVideoCall.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (checkCameraPermission()) {
                    try {
                        setVideoCall();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    requestCameraPermission();
                }
            }
        });


        etCallDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Seeds the picker from calendar, whose MONTH is 0-based, which is what
                // DatePickerDialog expects. mMonth is re-read here on each click because the
                // listener stores it 1-based.
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);
                // Choosing a date switches the radio group to "call me at", so setVideoCall uses
                // the picked date and time.
                rbCallAt.setChecked(true);
                DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                // on below line we are setting the selected date on the calendar.
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DAY_OF_MONTH, day);
                                // on below line we are updating our Month, day and Year.
                                mMonth = month + 1;
                                mDay = day;
                                mYear = year;
                                // cal tracks the picked date right away, and setVideoCall reads
                                // calendar again before saving.
                                cal = calendar.getTimeInMillis();
                                SimpleDateFormat mSdf = new SimpleDateFormat("dd/MM/yy", Locale.US);
                                etCallDate.setText(mSdf.format(calendar.getTime()));
                            }

                        };
                    DatePickerDialog dialog = new DatePickerDialog(VideoCallDetailsActivity.this, R.style.DateTimePickerTheme, mDateSetListener, mYear, mMonth, mDay);
                    dialog.show();
            }
        });

        etCallTime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The field is cleared first and refilled only when a pick is accepted, so a
                // rejected time leaves it empty and setVideoCall refuses with
                // time_cannot_be_empty.
                etCallTime.setText("");
                rbCallAt.setChecked(true);
                // Replaces any saved ring volume with the current ring-stream volume until
                // onResume reloads "seekbar_value".
                seekbarProgress = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                // The earliest time the picked day allows: now for today, midnight for a later day.
                Calendar now = Calendar.getInstance();
                boolean today = calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
                // For example, at 14:30 today cHour is 14 and cMinute is 30. For a later day both
                // are 0, which also opens the picker at midnight.
                cHour = today ? now.get(Calendar.HOUR_OF_DAY) : 0;
                cMinute = today ? now.get(Calendar.MINUTE) : 0;
                Log.e("calander hour of day :-", String.valueOf(cHour));
                Log.e(" minutes of calander :-", String.valueOf(cMinute));
                Log.e("calender date", String.valueOf(cDate));
                TimePickerDialog.OnTimeSetListener mTimeListener    //on below line we are initializing our time set listener.
                        = new TimePickerDialog.OnTimeSetListener() {
                    // on below line we are initializing our on time set method.
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        // on below line we are setting hour and min.
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND,0);
                        cal = calendar.getTimeInMillis();
                        callModel.getCalendar().set(Calendar.HOUR_OF_DAY,hourOfDay);
                        callModel.getCalendar().set(Calendar.MINUTE,minute);
                        Log.e("get hour:-", String.valueOf(callModel.getCalendar().get(Calendar.HOUR_OF_DAY)));
                        Log.e("get minut:-", String.valueOf(callModel.getCalendar().get(Calendar.MINUTE)));
                        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);
                        // AM covers hours 0 to 11 and PM covers hours 12 to 23.
                        int am_pm = calendar.get(Calendar.AM_PM);
                        Log.e("calander hour ", String.valueOf(cHour));
                        Log.e("calander minute", String.valueOf(cMinute));
                        if (am_pm == Calendar.AM){
                            AM_PM = "am";
                        }
                        else {
                            AM_PM = "pm";
                        }
                        Log.e("hour of day :-", String.valueOf(hourOfDay));
                        Log.e("minutes of day :-", String.valueOf(minute));
                        Log.e("Am Pm :-", String.valueOf(am_pm));
                        // Accepts a pm hour after cHour, or an am time at or after cHour:cMinute.
                        // With cHour 14 and cMinute 30, picking 15:10 passes here and shows "03:10
                        // PM". For a later day both bounds are 0, so every pick passes here.
                        if ((hourOfDay > cHour) && AM_PM.matches("pm") || (hourOfDay >= cHour && AM_PM.matches("am") && minute >= cMinute && AM_PM.matches("am"))){
                            Date mDate = calendar.getTime();
                            etCallTime.setText(format.format(mDate));
                            Log.e("Time Am:-", format.format(mDate));
                        }
                        else if ((hourOfDay >= cHour)  && AM_PM.matches("pm") && (minute >= cMinute && AM_PM.matches("pm")) || (hourOfDay <= cHour) && AM_PM.matches("am")){
                            if (AM_PM.matches("am")){
                                calendar.add(Calendar.DATE,1);
                            }
                            Log.e("date ",String.valueOf(Calendar.DATE));
                            Date mDate = calendar.getTime();
                            etCallTime.setText(format.format(mDate));
                            Log.e("Time Pm :-", format.format(mDate));
                        }
                        else if ((hourOfDay >= cHour) && AM_PM.matches("am") && (minute <= cMinute) && AM_PM.matches("am")){
                            Date mDate = calendar.getTime();
                            etCallTime.setText(format.format(mDate));
                            Log.e("Time Am:-", format.format(mDate));
                        }
                        else {
                            Toast.makeText(VideoCallDetailsActivity.this, R.string.invalid_time, Toast.LENGTH_SHORT).show();
                        }
                        // Recomputed after any one-day advance, so cal matches the date the
                        // accepted pick landed on.
                        cal = calendar.getTimeInMillis();
                    }
                };
                // on below line we are initializing our time picker dialog.
                TimePickerDialog timePickerDialog = new TimePickerDialog(
                        VideoCallDetailsActivity.this,R.style.TimePickerTheme, mTimeListener, cHour, cMinute, false);
                // at last we are calling show to show our time picker dialog.
                timePickerDialog.setCancelable(false);
                timePickerDialog.show();
            }
        });

        spCallMeAfter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // ignore the selection fired when the spinner is first laid out
                check = check + 1;
                if (check > 1)
                {
                    selectedPosition = spCallMeAfter.getSelectedItemPosition();
                    data = spCallMeAfter.getSelectedItem().toString();
                    spinnerTime = data;
                    // For an item such as "30 sec", data becomes "30" and second becomes "sec".
                    // getSpinnerTime repeats this split when the call is scheduled.
                    String arr[] = data.split(" ");
                    data = arr[0];
                    second = arr[1];
                    Log.e("Position :-", String.valueOf(selectedPosition));
                    Log.e("data :-", data);
                    rbCallAfter.setChecked(true);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void requestCameraPermission()
    {
        // The permissions are listed in this order because onRequestPermissionsResult reads
        // grantResults[0], [1] and [2] as camera, write and read.
        ActivityCompat.requestPermissions(VideoCallDetailsActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, MY_CAMERA_PERMISSION_CODE);
    }

    /**
     * Acts only when callModel's recurring mode is weekly. It sets the week position, advances the
     * resolver, then copies callModel's call time into whichever of cal, spinnerCalTime or
     * nowCalTime matches the checked radio, so the CallModel built next uses it.
     */
    private void savePosition(CalendarResolver calendarResolver, int week_position) {
        if (isWeekly()) {
            calendarResolver.setWeekDay(week_position).advance();

            Date date = new Date(callModel.getCalltime());
            String format = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US).format(date);
            Log.e("advance change time", "==>" + format);

            if (rbCallAt.isChecked()) {
                cal =callModel.getCalltime();
            } else if (rbCallAfter.isChecked()) {
                spinnerCalTime =callModel.getCalltime();
            } else {
                nowCalTime =callModel.getCalltime();
            }
        }

    }

    /**
     * Tests callModel's recurring mode, while setVideoCall branches on mode; both must hold the
     * weekly value for the week position to be applied.
     */
    private boolean isWeekly() {
        Log.e("isWeekly","==>"+callModel.getRecurringMode());
        return callModel.getRecurringMode().equals("RECURRING_WEEKLY");
    }

    private void BannerAdds() {
        // The BannerAds instance is not kept; only its construction with adView happens here.
        new BannerAds(adView);
    }

    public void setVideoCall()
    {
        //Print ringFrequency
        Log.e("Print ringFrequency", "===>" + seekbarProgress);
        // getCheckedRadioButtonId returns -1 when nothing is checked, and findViewById then gives
        // null, so both checks guard the no-selection toast.
        int selectedId = radioGroup.getCheckedRadioButtonId();
        rbCallBtn = findViewById(selectedId);
        if (rbCallBtn != null && selectedId > -1) {
            if (rbCallBtn.getId() == R.id.rb_callMeAt) {
                strTime = etCallTime.getText().toString();
                if (strTime.equals("")) {
                    Toast.makeText(this, R.string.time_cannot_be_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                else {
                    // Casting the millisecond clock to int keeps only its low 32 bits, so the id
                    // may be negative.
                    fakeCallID = (int) System.currentTimeMillis();
                    // The branch follows mode. When mode holds neither recurring value, as with
                    // its initial empty string, the last branch runs.
                    if(mode.equalsIgnoreCase("RECURRING_DAILY")) {
                        Date date = new Date(callModel.getCalltime());
                        String daily_format = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US).format(date);
                        Log.e("selected time", "==>" + daily_format);
                        // In the daily and non-recurring branches cal is taken from calendar as
                        // picked; only the weekly branch, through savePosition, can replace it
                        // with callModel's call time.
                        cal = calendar.getTimeInMillis();

                        new CalendarResolver()
                                .setCalendar(callModel.getCalendar())
                                .setRecurringMode(callModel.getRecurringMode())
                                .reset()
                                .setCalendar(callModel.getCalendar())
                                .setRecurringMode(callModel.getRecurringMode())
                                .reset()
                                .advance();

                        Date date1 = new Date(callModel.getCalltime());
                        String daily_format1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US).format(date1);
                        Log.e("advance change time", "==>" + daily_format1);

                    }
                    else if (mode.equalsIgnoreCase("RECURRING_WEEKLY"))
                    {
                        Log.e("weekly call","==>");
                        cal = calendar.getTimeInMillis();
                        CalendarResolver calendarResolver = new CalendarResolver()
                                .setCalendar(callModel.getCalendar())
                                .setRecurringMode(callModel.getRecurringMode())
                                .reset();
                        Log.e("get week pos","==>"+pos);
                        savePosition(calendarResolver,pos);
                    }
                    else {
                        cal = calendar.getTimeInMillis();

                        new CalendarResolver()
                                .setCalendar(callModel.getCalendar())
                                .setRecurringMode(callModel.getRecurringMode())
                                .reset()
                                .advance();
                    }

                    // This local CallModel shadows the field. It stores the time text, the call-at
                    // millis in cal, the fresh id and the settings loaded from preferences.
                    CallModel callModel = new CallModel(strName, strNumber, strTime, title,
                            strImage, strRingPath, cal, fakeCallID, ringTime, talktime, strSound, strVibrate
                            , seekbarProgress, strTorch, strGoToHomeScreen, mediaSoundProgress, mode, timestampCreated, strImage, weekOfDay, "video_call", strVideoPath);
                    // The rule is written to the database before VideoScheduler is asked to
                    // schedule it.
                    mDatabase.AddRule(callModel);

                    VideoScheduler scheduler = new VideoScheduler(getApplicationContext());
                    scheduler.schedule(callModel);

                    // Two results are set in a row; the later RESULT_OK is the one the caller
                    // receives when the screen finishes.
                    setResult(RESULT_FIRST_USER, new Intent());
                    Toast.makeText(this, R.string.fake_video_call_scheduled, Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }
            else if (rbCallBtn.getId() == R.id.rb_callMeAfter){
                fakeCallID = (int) System.currentTimeMillis();
                if(mode.equalsIgnoreCase("RECURRING_DAILY"))
                {
                    // Recomputes spinnerCalTime from the moment of this tap, so time spent on the
                    // screen after choosing the delay does not count.
                    getSpinnerTime();

                    new CalendarResolver()
                            .setCalendar(callModel.getCalendar())
                            .setRecurringMode(callModel.getRecurringMode())
                            .reset()
                            .setCalendar(callModel.getCalendar())
                            .setRecurringMode(callModel.getRecurringMode())
                            .reset()
                            .advance();
                }
                else if (mode.equalsIgnoreCase("RECURRING_WEEKLY")) {
                    getSpinnerTime();
                    CalendarResolver calendarResolver = new CalendarResolver()
                            .setCalendar(callModel.getCalendar())
                            .setRecurringMode(callModel.getRecurringMode())
                            .reset();

                    Log.e("get week pos","==>"+pos);
                    Date date = new Date(callModel.getCalltime());
                    String weekly_format = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US).format(date);
                    Log.e("get spinner time","==>"+weekly_format);

                    savePosition(calendarResolver,pos);

                }
                else {
                    getSpinnerTime();
                    new CalendarResolver()
                            .setCalendar(callModel.getCalendar())
                            .setRecurringMode(callModel.getRecurringMode())
                            .reset()
                            .advance();
                }

                // The spinner label, for example "30 sec", is saved as the time text, with
                // spinnerCalTime as the call time.
                CallModel callModel = new CallModel(strName, strNumber, spinnerTime, title,
                        strImage, strRingPath, spinnerCalTime, fakeCallID, ringTime, talktime, strSound, strVibrate
                        , seekbarProgress, strTorch, strGoToHomeScreen, mediaSoundProgress, mode, timestampCreated, strImage, weekOfDay, "video_call", strVideoPath);

                mDatabase.AddRule(callModel);
                VideoScheduler scheduler = new VideoScheduler(getApplicationContext());
                scheduler.schedule(callModel);
                setResult(RESULT_FIRST_USER, new Intent());
                Toast.makeText(this, R.string.fake_video_call_scheduled, Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK, new Intent());
                finish();
            } else{
                fakeCallID = (int) System.currentTimeMillis();

                if(mode.equalsIgnoreCase("RECURRING_DAILY"))
                {
                    // Refreshes nowCallTime and nowCalTime to the tap moment, replacing the
                    // creation-time values.
                    getNowTime();

                    new CalendarResolver()
                            .setCalendar(callModel.getCalendar())
                            .setRecurringMode(callModel.getRecurringMode())
                            .reset()
                            .setCalendar(callModel.getCalendar())
                            .setRecurringMode(callModel.getRecurringMode())
                            .reset()
                            .advance();
                }
                else if (mode.equalsIgnoreCase("RECURRING_WEEKLY")) {
                    getNowTime();
                    CalendarResolver calendarResolver = new CalendarResolver()
                            .setCalendar(callModel.getCalendar())
                            .setRecurringMode(callModel.getRecurringMode())
                            .reset();

                    Log.e("get week pos","==>"+pos);
                    Date date = new Date(callModel.getCalltime());
                    String weekly_format = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US).format(date);
                    Log.e("get spinner time","==>"+weekly_format);

                    savePosition(calendarResolver,pos);

                }
                else {
                    getNowTime();
                    new CalendarResolver()
                            .setCalendar(callModel.getCalendar())
                            .setRecurringMode(callModel.getRecurringMode())
                            .reset()
                            .setCalendar(callModel.getCalendar())
                            .setRecurringMode(callModel.getRecurringMode())
                            .reset()
                            .advance();
                }
                // Saves the formatted tap time and its millis; the rest of the fields match the
                // other two branches.
                CallModel callModel = new CallModel(strName, strNumber, nowCallTime, title,
                        strImage, strRingPath, nowCalTime, fakeCallID, ringTime, talktime, strSound, strVibrate
                        , seekbarProgress, strTorch, strGoToHomeScreen, mediaSoundProgress, mode, timestampCreated, strImage, weekOfDay, "video_call", strVideoPath);
                mDatabase.AddRule(callModel);
                VideoScheduler scheduler = new VideoScheduler(getApplicationContext());
                scheduler.schedule(callModel);
                setResult(RESULT_FIRST_USER, new Intent());
                Toast.makeText(this, R.string.fake_video_call_scheduled, Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
        else {
            // Reached when no radio button is checked, so nothing is saved and the screen stays
            // open.
            Toast.makeText(this, R.string.radio_btn_not_selected, Toast.LENGTH_SHORT).show();
        }

    }

    private void requestStoragePermission()
    {
        ActivityCompat.requestPermissions(VideoCallDetailsActivity.this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    private void setMode(String recurringMode) {
        callModel.setRecurringMode(recurringMode);
        Log.e("spinner value", callModel.getRecurringMode());
        Log.e(" string spinner value", callModel.getRecurringMode());
    }

    private boolean checkStoragePermission()
    {
        int WriteExternalStorage = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int ReadExternalStorage = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
        return WriteExternalStorage == PackageManager.PERMISSION_GRANTED && ReadExternalStorage == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Adds the chosen delay to the current time, so the delay counts from the tap. For example,
     * with the tap at 10:00:00, "30 sec" gives 10:00:30.
     */
    private void getSpinnerTime() {
        // Reads the selection again instead of relying on the listener, because the listener skips
        // the first callback, so data and second may not match the shown item yet.
        selectedPosition = spCallMeAfter.getSelectedItemPosition();
        data = spCallMeAfter.getSelectedItem().toString();
        spinnerTime = data;
        String arr[] = data.split(" ");
        data = arr[0];
        second = arr[1];
        int checkedItem = 0;
        try {
            // A first token that is not a number leaves checkedItem at 0, so the call lands at the
            // tap time.
            checkedItem = Integer.parseInt(data);
            Log.e("Checked item", "Checked item=" + checkedItem);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        Log.e("get spinner time","==>"+checkedItem);
        spinnerCalendar = Calendar.getInstance();
        // Any unit other than "sec" counts as minutes. For example, "2 min" at 10:00:00 gives
        // 10:02:00.
        if ("sec".equals(second)) {
            spinnerCalendar.add(Calendar.SECOND, checkedItem);
            spinnerCalTime = spinnerCalendar.getTimeInMillis();
        } else {
            spinnerCalendar.add(Calendar.MINUTE, checkedItem);
            spinnerCalTime = spinnerCalendar.getTimeInMillis();
        }
        Date date = new Date(spinnerCalTime);
        String spinner_format = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US).format(date);
        Log.e("spinner time", "==>" + spinner_format);
        // Copied into callModel so that savePosition and CalendarResolver work from the delayed
        // time.
        callModel.setCalltime(spinnerCalTime);

    }

    private void getNowTime()
    {
        // This local Calendar shadows the field, so the date and time picked for "call me at" are
        // left unchanged.
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.US);
        tvCallMeNow.setText(simpleDateFormat.format(date));
        nowCallTime = tvCallMeNow.getText().toString();
        nowCalTime = calendar.getTimeInMillis();
        // callModel's call time follows the tap moment, just as getSpinnerTime sets it for the
        // delay.
        callModel.setCalltime(nowCalTime);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            // An empty result array, which comes from an interrupted request, does nothing.
            // Otherwise indexes 0 to 2 follow the three-permission order used in
            // requestCameraPermission.
            if (grantResults.length > 0) {
                boolean cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean writePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean readPermission = grantResults[2] == PackageManager.PERMISSION_GRANTED;

                if (cameraPermission && writePermission && readPermission) {
                    // Once all three are granted, scheduling resumes without another tap on the
                    // button.
                    setVideoCall();
                } else {
                    Toast.makeText(this, R.string.call_assistant_requires_access_Media, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private boolean checkCameraPermission() {
        // Returns true only when camera, write and read storage are all granted, the same three
        // that requestCameraPermission asks for.
        int cameraPermission = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CAMERA);
        int writePermission = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
        return cameraPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED;
    }
}
