/*
 * Drives the app's first launch end to end under Robolectric: the launcher intent resolves to the
 * welcome screen, skipping the intro opens a language list, and picking its second entry stores
 * Hindi, clears the first-launch flag and opens home in that language. A second welcome screen is
 * then built from the same launcher intent. Because the first pass has already changed the stored
 * preferences, that screen must finish at once and forward to home.
 */
package com.pelvaro.cvmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.TextView;


import com.pelvaro.cvmaker.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Copies the app's current configuration and swaps only its locale, so the expected text is
     * looked up in the given language whatever locale home has applied.
     */
    private static String inLanguage(String language, int id) {
        Configuration config = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        config.setLocale(new Locale(language));
        return RuntimeEnvironment.getApplication().createConfigurationContext(config).getString(id);
    }

    @Test
    public void firstLaunchWalksIntroAndLanguageToHomeThenLaterLaunchesGoHome() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pelvaro.cvmaker");
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        TextView title = welcome.findViewById(R.id.title);
        assertEquals(welcome.getResources().getStringArray(R.array.intro_title)[0], title.getText().toString());

        // Captured before the language changes, so this is the default-locale text that home must
        // no longer show.
        String english = welcome.getString(R.string.msg_no_resume);
        welcome.findViewById(R.id.btn_skip).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Index 1 of the language list is the entry the assertions below expect to store "hi".
        shadowOf(dialog).clickOnItem(1);
        // The choice is handled by posted main-looper work, so the looper is drained before the
        // started activity and the preferences are checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent toHome = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toHome.getComponent().getClassName());
        assertFalse(PreferenceHelper.isFirstTimeLaunch(welcome));
        assertEquals("hi", PreferenceHelper.getInstance().getLanguage(welcome));
        TextView empty = Robolectric.buildActivity(MainActivity.class, toHome).setup().get().findViewById(R.id.empty_view);
        assertEquals(inLanguage("hi", R.string.msg_no_resume), empty.getText().toString());
        // Makes sure the two lookups differ, so the assertion above cannot pass without a
        // translation.
        assertNotEquals(english, empty.getText().toString());

        // Reuses the launcher intent. With the first-launch flag now false, the welcome screen
        // must finish during setup instead of showing the intro.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
