/*
 * Holds one scheduled fake call: caller name, number, photo and video paths, ringtone, ring and
 * talk times, sound, vibration, flash and home-screen settings, recurrence mode and a creation
 * timestamp. The call's moment lives in a Calendar, which getCalltime, setCalltime and getCalendar
 * all read or write. VideoCallService fetches a CallModel by passing a creation timestamp to the
 * database helper, then copies its values into extras for VideoCallActivity.
 */
package com.android.apps.fakevideocall.Model;

import java.util.Calendar;

public class CallModel {
    public static final String STATUS_DELIVERED = "DELIVERED";
    public static final String STATUS_FAILED = "FAILED";
    public static final String STATUS_PENDING = "PENDING";
    public static final String STATUS_SENT = "SENT";
    private String Title;
    private long Calltime;
    private Calendar calendar;
    private String recurringMode;
    /**
     * Creation time in milliseconds. VideoCallService passes it to the database lookup and treats
     * 0 as no call to show, so a call meant to ring needs a nonzero value here.
     */
    private long timestampCreated;
    private String CallType, VideoPath;
    private String photo;
    private String weekOfDay;
    /**
     * CallID is the row id. Only the ID-taking constructor and setCallID set it; otherwise it
     * stays 0.
     */
    private int fakeId, ringTime, talkTime, ringFreq, mediaSoundFreq, CallID;
    private String sound, vibrate, RingPath, Path, flashlight, homeScreen, Name, Number, Time;

    /**
     * Builds a call without a row id, so CallID stays 0 until setCallID is called. The defaults
     * for Title, recurringMode and the calendar are set first, then each is replaced by the
     * arguments. The calendar's time comes entirely from timeMillis, because setTimeInMillis
     * overwrites the second and millisecond set just before it.
     */
    public CallModel(String name, String number, String time,String title, String path, String ringPath, long timeMillis,
                     int fake_id, int ringtime, int talktime, String sound,
                     String vibrate, int ringfreq, String flash,
                     String goHomeScreen, int mediaSound, String modeRecurring,
                     long timestamp, String photo,String weekOfDay, String callType, String videoPath) {
        this.Title = "";
        this.recurringMode = "RECURRING_NO";
        this.calendar = Calendar.getInstance();
        this.calendar.set(Calendar.SECOND, 0);
        this.calendar.set(Calendar.MILLISECOND, 1);
        this.Name = name;
        this.Number = number;
        this.Time = time;
        this.Title = title;
        this.Path = path;
        this.RingPath = ringPath;
        this.calendar.setTimeInMillis(timeMillis);
        this.fakeId = fake_id;
        this.ringTime = ringtime;
        this.talkTime = talktime;
        this.sound = sound;
        this.vibrate = vibrate;
        this.ringFreq = ringfreq;
        this.flashlight = flash;
        this.homeScreen = goHomeScreen;
        this.mediaSoundFreq = mediaSound;
        this.recurringMode = modeRecurring;
        this.timestampCreated = timestamp;
        this.photo = photo;
        this.weekOfDay=weekOfDay;
        CallType = callType;
        this.VideoPath = videoPath;
    }
    public String getWeekOfDay() {
        return this.weekOfDay;
    }

    public void setWeekOfDay(String weekOfDay) {
        this.weekOfDay = weekOfDay;
    }

    public String getPhoto() {
        return this.photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Leaves every field except Title, recurringMode and calendar at its Java default: null
     * strings and 0 numbers, including CallID and timestampCreated. The calendar starts at the
     * current time with seconds cleared and milliseconds set to 1. For instance, a model made at
     * 10:15:42.300 holds 10:15:00.001 until setCalltime is called.
     */
    public CallModel() {
        this.Title = "";
        this.recurringMode = "RECURRING_NO";
        this.calendar = Calendar.getInstance();
        this.calendar.set(Calendar.SECOND, 0);
        this.calendar.set(Calendar.MILLISECOND, 1);
    }

    /**
     * Makes the same assignments as the id-less constructor, plus CallID from the leading ID
     * argument. Here too, calltime alone decides the calendar's time.
     */
    public CallModel(int ID, String name, String number, String time, String title, String path, String ringpath, long calltime,
                     int fake_id, int ringTime, int talkTime, String sound,
                     String vibrate, int ringFreq, String flash,
                     String goHomeScreen, int mediaSound, String modeRecurring,
                     long timestamp, String photo, String weekOfDay, String callType, String videoPath) {
        this.Title = "";
        this.recurringMode = "RECURRING_NO";
        this.calendar = Calendar.getInstance();
        this.calendar.set(Calendar.SECOND, 0);
        this.calendar.set(Calendar.MILLISECOND, 1);
        this.CallID = ID;
        this.Name = name;
        this.Number = number;
        this.Time = time;
        this.Title = title;
        this.Path = path;
        this.RingPath = ringpath;
        this.calendar.setTimeInMillis(calltime);
        this.fakeId = fake_id;
        this.ringTime = ringTime;
        this.talkTime = talkTime;
        this.sound = sound;
        this.vibrate = vibrate;
        this.ringFreq = ringFreq;
        this.flashlight = flash;
        this.homeScreen = goHomeScreen;
        this.mediaSoundFreq = mediaSound;
        this.recurringMode = modeRecurring;
        this.timestampCreated = timestamp;
        this.photo = photo;
        this.weekOfDay=weekOfDay;
        this.CallType = callType;
        this.VideoPath = videoPath;
    }

    /**
     * Returns the live Calendar, not a copy, so setting a field on it moves the time that
     * getCalltime reports. For instance, setting HOUR_OF_DAY to 9 on it shifts getCalltime to 9
     * o'clock of the same day.
     */
    public Calendar getCalendar() {
        return this.calendar;
    }

    public long getTimestampCreated() {
        return this.timestampCreated;
    }

    public void setTimestampCreated(long timestampCreated) {
        this.timestampCreated = timestampCreated;
    }

    public String getRecurringMode() {
        return this.recurringMode;
    }

    public void setRecurringMode(String recurringMode) {
        this.recurringMode = recurringMode;
    }

    /**
     * VideoCallService forwards this value as the call_media_sound_freq extra.
     */
    public int getMediaSoundFreq() {
        return this.mediaSoundFreq;
    }

    public void setMediaSoundFreq(int mediaSound) {
        this.mediaSoundFreq = mediaSound;
    }

    public String getHomeScreen() {
        return this.homeScreen;
    }

    public void setHomeScreen(String homeScreen) {
        this.homeScreen = homeScreen;
    }

    public String getFlashlight() {
        return this.flashlight;
    }

    public void setFlashlight(String flashlight) {
        this.flashlight = flashlight;
    }

    /**
     * VideoCallService forwards this value as the ring_freq extra, holding it in a field named
     * seekbarProgress.
     */
    public int getRingFreq() {
        return this.ringFreq;
    }

    public void setRingFreq(int ringFreq) {
        this.ringFreq = ringFreq;
    }

    public String getSound() {
        return this.sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getVibrate() {
        return this.vibrate;
    }

    public void setVibrate(String vibrate) {
        this.vibrate = vibrate;
    }

    public int getRingTime() {
        return this.ringTime;
    }

    public void setRingTime(int ringTime) {
        this.ringTime = ringTime;
    }

    public int getTalkTime() {
        return this.talkTime;
    }

    public void setTalkTime(int talkTime) {
        this.talkTime = talkTime;
    }

    public int getFakeId() {
        return this.fakeId;
    }

    public void setFakeId(int id) {
        this.fakeId = id;
    }

    /**
     * Read from the calendar, so it matches the last setCalltime or constructor time unless the
     * calendar was changed through getCalendar.
     */
    public long getCalltime() {
        return this.calendar.getTimeInMillis();
    }

    public void setCalltime(long calltime) {
        this.calendar.setTimeInMillis(calltime);
    }

    public String getRingPath() {
        return this.RingPath;
    }

    public void setRingPath(String RingPath) {
        this.RingPath = RingPath;
    }

    public String getPath() {
        return this.Path;
    }

    public void setPath(String Path) {
        this.Path = Path;
    }

    public String getTitle() {
        return this.Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getCallID() {
        return this.CallID;
    }

    public void setCallID(int CallID) {
        this.CallID = CallID;
    }

    public String getName() {
        return this.Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getNumber() {
        return this.Number;
    }

    public void setNumber(String Number) {
        this.Number = Number;
    }

    public String getTime() {
        return this.Time;
    }

    public void setTime(String time) {
        this.Time = time;
    }

    public String getCallType() {
        return this.CallType;
    }

    public void setCallType(String callType) {
        this.CallType = callType;
    }

    public String getVideoPath() {
        return this.VideoPath;
    }

    public void setVideoPath(String videoPath) {
        this.VideoPath = videoPath;
    }
}
