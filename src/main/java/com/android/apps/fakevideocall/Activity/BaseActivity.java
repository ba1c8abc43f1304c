package com.android.apps.fakevideocall.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.apps.fakevideocall.utils.CrashReportHandler;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the content view is set first so initComponents can find views, then
        // prepareView and setActionListener use those fields.
        setContentView(setLayout());
        initComponents();
        prepareView();
        setActionListener();
        CrashReportHandler.attach(this);
    }

    /*** @return layout resource set as the Activity's content view
     */
    protected abstract int setLayout();

    /*** initComponent in Activity
     * findViewById from XML file here
     */

    protected abstract void initComponents();

    /*** set any data dynamically from java classes*/
    protected abstract void prepareView();

    /*** set any touch listeners or click listeners here*/
    protected abstract void setActionListener();
}
