/*
 * Robolectric tests for the first-run intro screen and its language choice. The first test clicks
 * Next through all eight slides, checking after each step that the pager moved and only the
 * matching dot turned active, then checks the last slide's text and that only Got it remains
 * visible; the second test starts with Hindi set and uses Skip. In both, a click on the latest
 * alert dialog picks a language, home() builds the activity the intro started, and the asserts
 * read the stored language and that activity's first locale.
 */
package com.pelvaro.cvmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelvaro.cvmaker.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Runs the tasks queued on the main looper, so the page change, dialog click and activity
     * start posted by a click have happened before the next assert.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Dot i is the i-th child of layoutDots, and its text colour shows whether it is active or
     * inactive.
     */
    private static int dotColor(WelcomeActivity welcome, int i) {
        return ((TextView) ((LinearLayout) welcome.findViewById(R.id.layoutDots)).getChildAt(i)).getCurrentTextColor();
    }

    /** Dots follow the page, the last slide shows only Got it, Hindi is stored and applied on home. */
    @Test
    public void slidesDotsGotItAndHindiOpenHomeInThatLocale() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.view_pager);
        int active = welcome.getResources().getColor(R.color.dot_active);
        int inactive = welcome.getResources().getColor(R.color.dot_inactive);
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals(8, ((LinearLayout) welcome.findViewById(R.id.layoutDots)).getChildCount());
        assertEquals(active, dotColor(welcome, 0));

        // Seven clicks walk pages 1 to 7; at i = 7, for example, the pager is on the last slide,
        // dot 7 has the active colour and dot 6 the inactive one.
        for (int i = 1; i < 8; i++) {
            welcome.findViewById(R.id.btn_next).performClick();
            idle();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(active, dotColor(welcome, i));
            assertEquals(inactive, dotColor(welcome, i - 1));
        }
        boolean shown = false;
        // The pager can hold several page views at once, so the last slide is found by its title
        // rather than by child index, and shown proves it was among them.
        for (int c = 0; c < pager.getChildCount(); c++) {
            View page = pager.getChildAt(c);
            String title = ((TextView) page.findViewById(R.id.title)).getText().toString();
            if (title.equals(welcome.getResources().getStringArray(R.array.intro_title)[7])) {
                assertEquals(welcome.getResources().getStringArray(R.array.intro_detail)[7],
                        ((TextView) page.findViewById(R.id.detail)).getText().toString());
                shown = true;
            }
        }
        assertTrue(shown);
        assertEquals(View.GONE, welcome.findViewById(R.id.btn_next).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.btn_skip).getVisibility());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.btn_got_it).getVisibility());

        welcome.findViewById(R.id.btn_got_it).performClick();
        // Item 1 of the language list is expected to be Hindi, so "hi" must be stored and used by
        // the started home screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals("hi", PreferenceHelper.getInstance().getLanguage(welcome));
        assertEquals("hi", home(welcome).getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /** English replaces a stored language and home runs in English. */
    @Test
    public void englishIsStoredAndAppliedOnHome() {
        // Hindi is set before the intro is built, so picking item 0 must overwrite it with
        // English.
        App.localeManager.setNewLocale(RuntimeEnvironment.getApplication(), "hi");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btn_skip).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals("en", PreferenceHelper.getInstance().getLanguage(welcome));
        assertEquals("en", home(welcome).getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    private static MainActivity home(WelcomeActivity welcome) {
        // Takes the intent the intro started, which must exist and target MainActivity; building
        // that activity from it lets its resources show the applied locale.
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }
}
