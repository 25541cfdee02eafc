package com.pelvaro.cvmaker;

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
}
