package com.pelvaro.cvmaker;

import android.content.Intent;
import android.os.Bundle;

/**
 * Language, font type and date format, stored in the default shared preferences that
 * PreferenceHelper reads.
 */
public class SettingsActivity extends AppCompatPreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    /**
     * Home finished itself when it opened this screen; Back opens a new one, which starts with
     * the chosen settings.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
