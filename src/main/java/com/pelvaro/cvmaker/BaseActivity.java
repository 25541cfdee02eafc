/*
 * Base for the app's screens: it wraps each activity's base context with the locale stored in
 * App.localeManager.
 */
package com.pelvaro.cvmaker;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(App.localeManager.setLocale(newBase));
        Log.d("BaseActivity", "attachBaseContext");
    }
}
