/*
 * Hosts a password generator fragment in its own screen, with a close button that simply finishes
 * the activity.
 */
package com.my.password.manager.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.AdUtils;
import app.card.ui.PasswordGeneratorFragment;

import com.my.password.manager.R;

public class PasswordGeneratorActivity extends AppCompatActivity {



    /**
     * Uses add rather than replace, so anything already in rel_frame stays underneath the new
     * fragment.
     */
    public void showFragment(androidx.fragment.app.Fragment fragment) {
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.rel_frame, fragment);
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_generator);
        AdUtils.setupDecorView(getWindow().getDecorView(),PasswordGeneratorActivity.this);
        // Called only after setContentView, because rel_frame has to exist before the transaction
        // commits.
        showFragment(new PasswordGeneratorFragment());

        AppCompatImageView imageView = findViewById(R.id.btn_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only finishes the activity; no result is set for the caller.
                finish();
            }
        });


    }





}
