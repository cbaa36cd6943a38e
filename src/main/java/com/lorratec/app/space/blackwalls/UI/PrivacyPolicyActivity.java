/*
 * Shows the privacy policy page in a WebView under a fixed title, with a back button that finishes
 * the activity. A static instance points to the activity while it is alive.
 */
package com.lorratec.app.space.blackwalls.UI;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorratec.app.space.blackwalls.R;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicyActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_privacypolicy);

        // Cleared again in onDestroy, so the static field is non-null only while this screen
        // exists.
        instance = this;

        ImageView imvBack = (ImageView) findViewById(R.id.imv_back);
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        TextView tv_tittle = (TextView) findViewById(R.id.tv_tittle);
        tv_tittle.setText("Privacy Policy");

        WebView privcyPolicyWebView = (WebView) findViewById(R.id.web_privacy_policy);
        privcyPolicyWebView.loadUrl("https://privacy-policy.example/home");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public static PrivacyPolicyActivity instance;

}
