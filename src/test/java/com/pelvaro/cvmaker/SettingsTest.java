/*
 * Checks the settings screen and the effects of its three list preferences elsewhere in the app.
 * choose() taps a preference row and then an entry in its dialog. The tests then read the stored
 * value back through PreferenceHelper or observe its effect on home, a resume preview, FontManager
 * output or date formatting. The about and privacy policy screens are checked here too.
 */
package com.pelvaro.cvmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvaro.cvmaker.util.FontManager;
import com.pelvaro.cvmaker.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final PreferenceHelper prefs = PreferenceHelper.getInstance();

    private static SettingsActivity openSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        return settings;
    }

    /** Taps the setting's row in the settings list, then the entry whose stored value is value. */
    private static void choose(SettingsActivity settings, String key, String value) {
        ListPreference pref = (ListPreference) settings.findPreference(key);
        ListView list = settings.getListView();
        // Looks for the list position whose item is the preference object itself, since the click
        // needs a position and not a key.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == pref) {
                list.performItemClick(null, i, i);
            }
        }
        // The dialog's window is shown at the next frame; the chosen item dismisses it through it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The dialog item index is the position of value among the entry values, so value must be
        // one of them. For font_type "10" the index is 9.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(pref.findIndexOfValue(value));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsListsLanguageFontAndDateFormatAsPreferenceHelperReadsThem() {
        SettingsActivity settings = openSettings();
        // Exactly three rows: language, font type and date format.
        assertEquals(3, settings.getListView().getAdapter().getCount());
        assertArrayEquals(new String[] {"en", "hi"},
                ((ListPreference) settings.findPreference("language_key")).getEntryValues());
        assertArrayEquals(new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"},
                ((ListPreference) settings.findPreference("font_type")).getEntryValues());
        assertArrayEquals(new String[] {"1", "2", "3", "4"},
                ((ListPreference) settings.findPreference("date_format")).getEntryValues());

        choose(settings, "font_type", "10");
        // The stored string "10" is read back as the int 10.
        assertEquals(10, prefs.getFontType(app));
    }

    @Test
    public void choosingHindiRunsTheNextScreensAndTheAppInHindi() {
        choose(openSettings(), "language_key", "hi");
        assertEquals("hi", prefs.getLanguage(app));

        // After the choice, a newly built home, a newly built settings screen and a newly attached
        // App must all resolve resources in Hindi. Calling attachBaseContext on a new App stands
        // for a process restart that reads the stored language.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("hi", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("hi", openSettings().getResources().getConfiguration().getLocales().get(0).getLanguage());
        App restarted = new App();
        restarted.attachBaseContext(((App) app).getBaseContext());
        assertEquals("hi", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void backFromSettingsOpensANewHomeAndFinishes() {
        SettingsActivity settings = openSettings();
        // Back starts a new home and finishes settings, instead of simply returning.
        settings.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void choosingAFontTypeMakesTheTemplatesUseThatFont() {
        // Font type 9 is chosen before the preview is built, so the template must pick it up when
        // it is created.
        choose(openSettings(), "font_type", "9");
        int id = Resumes.store("Asha", true);
        GenerateProfileActivity preview = Robolectric.buildActivity(GenerateProfileActivity.class,
                new Intent(app, GenerateProfileActivity.class).putExtra("PROFILE_ID", id)).setup().get();
        idle();

        TextView lato = new TextView(app);
        FontManager.getInstance(app).applyFont(lato, 9);
        TextView name = preview.findViewById(R.id.name);
        // The preview shows the contact name from the fixture, not the name passed to store.
        assertEquals("Asha Rao", name.getText().toString());
        // The expected typeface comes from a TextView given type 9 by FontManager. assertSame
        // requires FontManager to hand out the very same Typeface object for both views.
        assertSame(lato.getTypeface(), name.getTypeface());
    }

    @Test
    public void choosingADateFormatChangesHowPickedDatesAreWritten() {
        // Arguments are day, month, year. Before any choice, 7 March 2021 is written as
        // 07-03-2021.
        assertEquals("07-03-2021", prefs.formatDate(app, 7, 3, 2021));
        SettingsActivity settings = openSettings();
        // Expected output of formats 1 to 4 for day 7, month 3, year 2021: formats 1 and 2 put the
        // day first, format 3 the month first and format 4 the year first.
        String[] written = {"07-03-2021", "07-03-2021", "03-07-2021", "2021-03-07"};
        for (int format = 1; format <= 4; format++) {
            choose(settings, "date_format", "" + format);
            assertEquals(written[format - 1], prefs.formatDate(app, 7, 3, 2021));
        }
        // Format 4 is still selected, so day 12, month 11 gives 2021-11-12.
        assertEquals("2021-11-12", prefs.formatDate(app, 12, 11, 2021));
    }

    @Test
    public void everyFontTypeLoadsTheAssetFontFontManagerNames() {
        // Asset base names for font types 2 to 10, indexed by type minus 2. Type 1 is not checked
        // here.
        String[] assets = {"OpenSans-Bold", "opensans-light", "OpenSans-Regular", "OpenSans-Semibold",
                "RobotoCondensed-Regular", "RobotoCondensed-Bold", "Verdana", "Lato-Regular", "Oswald-Regular"};
        for (int type = 2; type <= 10; type++) {
            TextView view = new TextView(app);
            FontManager.getInstance(app).applyFont(view, type);
            // The shadow typeface records the asset path it was loaded from as its family name.
            assertEquals("fonts/" + assets[type - 2] + ".ttf",
                    shadowOf(view.getTypeface()).getFontDescription().getFamilyName());
        }
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = about.findViewById(R.id.version);
        // The app name is read as the first child of the version view's parent, so the layout must
        // keep the name in that position.
        TextView name = (TextView) ((ViewGroup) version.getParent()).getChildAt(0);
        assertEquals("Resume Maker", name.getText().toString());
        assertEquals("Version 1.0", version.getText().toString());
    }

    @Test
    public void privacyPolicyLoadsThePageShippedInAssets() throws Exception {
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        String url = shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(privacy.getString(R.string.privacy_url), url);
        assertTrue(url.startsWith("file:///android_asset/"));
        try (InputStream page = privacy.getAssets().open(url.substring(22))) {
            // The \A delimiter makes next() return the whole stream as a single token.
            assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("Privacy Policy"));
        }
    }
}
