package com.android.apps.fakevideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.fakevideocall.Activity.ContactListActivity;
import com.android.apps.fakevideocall.Database.DatabaseAccess;
import com.android.apps.fakevideocall.Model.RowItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {

    @Test
    public void launcherShowsSavedCallers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(BaseApplication.class, app.getClass());
        new DatabaseAccess(app).insertData(new RowItems("Ann", "555 0100", "user1", "/sdcard/ann.mp4"));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ContactListActivity.class.getName(), launch.getComponent().getClassName());
        ContactListActivity activity = Robolectric.buildActivity(ContactListActivity.class, launch).setup().get();

        RecyclerView list = activity.findViewById(R.id.rv_callers);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView name = list.getChildAt(0).findViewById(R.id.name);
        assertEquals("Ann", name.getText().toString());
        assertNotNull(list.getChildAt(1).findViewById(R.id.adview));
    }
}
