package com.android.apps.fakevideocall.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.fakevideocall.Adapter.ContactListAdapter;
import com.android.apps.fakevideocall.Database.DatabaseAccess;
import com.android.apps.fakevideocall.Model.RowItems;
import com.android.apps.fakevideocall.R;

import java.util.ArrayList;

/**
 * The launcher: the saved callers, each a card that opens VideoCallDetailsActivity, and a banner row
 * below them.
 */
public class ContactListActivity extends BaseActivity {
    /**
     * Request code with which a card opens VideoCallDetailsActivity.
     */
    public static final int LAUNCH_SECOND_ACTIVITY = 1;

    RecyclerView rvCallers;
    Button btnAddCaller;
    DatabaseAccess databaseAccess;

    @Override
    protected int setLayout() {
        return R.layout.activity_contact_list;
    }

    @Override
    protected void initComponents() {
        rvCallers = findViewById(R.id.rv_callers);
        btnAddCaller = findViewById(R.id.btn_add_caller);
    }

    @Override
    protected void prepareView() {
        databaseAccess = new DatabaseAccess(ContactListActivity.this);
        rvCallers.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void setActionListener() {
        btnAddCaller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ContactListActivity.this, AddNewCallerActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded on every return to this screen, so a caller just added shows.
        ArrayList<RowItems> callers = databaseAccess.loadAll();
        RowItems bannerRow = new RowItems();
        bannerRow.setViewType(2);
        callers.add(bannerRow);
        rvCallers.setAdapter(new ContactListAdapter(this, callers));
    }
}
