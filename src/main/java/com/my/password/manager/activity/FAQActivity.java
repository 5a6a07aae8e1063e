/*
 * Shows a FAQ web page below a close button that navigates back.
 */
package com.my.password.manager.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.AdUtils;

import com.my.password.manager.R;

public class FAQActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f_a_q);
        AdUtils.setupDecorView(getWindow().getDecorView(), FAQActivity.this);

        AppCompatImageView cloaseBtn=(AppCompatImageView)findViewById(R.id.btn_close);
        cloaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the standard back handling, which finishes this screen.
                onBackPressed();
            }
        });

        WebView webView=findViewById(R.id.webView_FAQ);
        webView.setId(-1);
        webView.setScrollContainer(false);
        // Loads the help page from a fixed web address each time the activity is created.
        webView.loadUrl("https://vault-help.example/faq/");
    }
}
