/*
 * Lets the user register an account made of a name and a phone number. Pressing OK validates both
 * fields, then opens a new DbHelper to check whether that phone number is already stored. A
 * duplicate puts an error on the phone field and keeps the screen open. Otherwise the user is
 * inserted, RESULT_OK is set and the activity finishes. Back finishes with no result set, so the
 * caller gets the default cancelled result.
 */
package com.garnoTia.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garnoTia.R;
import com.garnoTia.helper.DbHelper;
import com.garnoTia.model.User;
import com.garnoTia.utils.Utils;

public class AddAccountActivity extends AppCompatActivity {

    EditText mEditUserName, mEditPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);

        mEditUserName = findViewById(R.id.editUserName);
        mEditPhoneNumber = findViewById(R.id.editPhoneNumber);

        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    DbHelper db = new DbHelper();
                    db.open();

                    // Uniqueness is by exact phone text only, so the same name with a different
                    // number is accepted.
                    if (db.isExistUser(mEditPhoneNumber.getText().toString())) {
                        mEditPhoneNumber.setError("The User with this phone has already exist.");
                        Utils.showKeyboard(AddAccountActivity.this, mEditPhoneNumber, true);

                        // The database is closed on both branches, so every click that reaches
                        // this point opens and closes its own handle.
                        db.close();
                    } else {

                        User user = new User();
                        user.userName = mEditUserName.getText().toString();
                        user.phoneNumber = mEditPhoneNumber.getText().toString();
                        db.insertUser(user);
                        db.close();

                        // The result is set before finish so the caller can tell that a user was
                        // added and reload its list.
                        setResult(RESULT_OK);
                        finish();
                    }
                }

            }
        });


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Checks the name before the phone, so only the first empty field gets an error and keyboard
     * focus. Whitespace-only text is not empty for TextUtils.isEmpty, so it passes.
     */
    public boolean isValid() {
        boolean bReturn = false;
        if (TextUtils.isEmpty(mEditUserName.getText().toString())) {
            mEditUserName.setError("Please input User Name.");
            Utils.showKeyboard(AddAccountActivity.this, mEditUserName, true);
        } else if (TextUtils.isEmpty(mEditPhoneNumber.getText().toString())) {
            mEditPhoneNumber.setError("Please input Phone Number.");
            Utils.showKeyboard(AddAccountActivity.this, mEditPhoneNumber, true);
        } else {
            bReturn = true;
        }
        return bReturn;
    }
}
