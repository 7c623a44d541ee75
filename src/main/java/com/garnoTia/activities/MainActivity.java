/*
 * Shows each stored account as a row of name and number and routes the list's gestures. A tap
 * starts DetailActivity with the account's name and number as extras. A long press deletes that
 * account from the database and rebuilds the list. The add button starts AddAccountActivity for a
 * result. userList is the shared state: loadUserList replaces it and the adapter together, so a
 * row's position indexes the same User in both. On the first start the root folder is made before
 * the first database read in loadUserList.
 */
package com.garnoTia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garnoTia.R;
import com.garnoTia.global.Global;
import com.garnoTia.helper.DbHelper;
import com.garnoTia.helper.SharedPreferenceHelper;
import com.garnoTia.model.User;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists the accounts, adds one through AddAccountActivity, opens one in
 * DetailActivity on a tap and removes one on a long press.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Passed to startActivityForResult, and onActivityResult reloads only when this code comes
     * back with RESULT_OK, so a cancelled add leaves the list as it was.
     */
    private static final int REQUEST_ADD_ACCOUNT = 1;

    ListView mListView;

    List<User> userList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The database file can only be created inside an existing folder.
        SharedPreferenceHelper pref = SharedPreferenceHelper.load(this);
        // setFirstLoad is called after the folder is made, so later starts skip this step.
        if (pref.getFirstLoad()) {
            new File(Global.ROOT_LOCATION).mkdirs();
            pref.setFirstLoad();
        }

        mListView = findViewById(R.id.list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid in userList because the adapter's rows are built from that
                // same list in the same order.
                User user = userList.get(position);
                Intent intent = new Intent(MainActivity.this, DetailActivity.class);
                intent.putExtra("user_name", user.userName);
                intent.putExtra("phone_number", user.phoneNumber);
                startActivity(intent);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Each gesture opens its own DbHelper and closes it again before the list is
                // reloaded.
                DbHelper db = new DbHelper();
                db.open();
                db.removeUser(userList.get(position));
                db.close();
                // The list is rebuilt from the database rather than trimmed in place, which keeps
                // userList and the adapter rows aligned for the next tap.
                loadUserList();
                return true;
            }
        });

        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, AddAccountActivity.class), REQUEST_ADD_ACCOUNT);
            }
        });

        loadUserList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_ACCOUNT && resultCode == RESULT_OK)
            loadUserList();
    }

    /**
     * Replaces userList with a fresh read and sets a new adapter of strings each time. For
     * example, a User "North" with number "111" gives the row "North\n111".
     */
    private void loadUserList() {
        DbHelper db = new DbHelper();
        db.open();
        userList = db.getUserList();
        db.close();

        List<String> items = new ArrayList<>();
        for (User user : userList) {
            items.add(user.userName + "\n" + user.phoneNumber);
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
    }
}
