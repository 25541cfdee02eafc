/*
 * Shows the privacy policy by loading the URL from the privacy_url string resource into a WebView
 * below the toolbar, with locale handling from BaseActivity.
 */
package com.pelvaro.cvmaker;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

public class PrivacyPolicyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        WebView webView = findViewById(R.id.webview);
        webView.loadUrl(getString(R.string.privacy_url));
    }
}
