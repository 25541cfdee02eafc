/*
 * Drives the app through Robolectric's main looper, idling it after each start and click so posted
 * work runs before views are read. An activity that finishes at once is followed to the one it
 * started, and only visible views are walked for non-empty text.
 */
package com.pelvaro.cvmaker.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Host stand-in for a phone: starts the app under Robolectric the way the launcher does (the real
 * App, then the manifest's MAIN/LAUNCHER activity), walks first launch → intro → language → home,
 * launches again, and prints what each screen shows. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("== application: " + app.getClass().getName());

        Activity welcome = launch(app, "first launch");
        ViewPager pager = welcome.findViewById(com.pelvaro.cvmaker.R.id.view_pager);
        for (int i = 0; pager != null && i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            idle();
            System.out.println("-- intro slide " + (i + 1));
            for (int c = 0; c < pager.getChildCount(); c++) {
                // Only the child whose left edge sits at the current item's offset is printed,
                // since the pager also keeps neighbouring slides laid out.
                if (pager.getChildAt(c).getLeft() == i * pager.getWidth()) {
                    print(pager.getChildAt(c));
                }
            }
            if (i + 1 < pager.getAdapter().getCount()) {
                welcome.findViewById(com.pelvaro.cvmaker.R.id.btn_next).performClick();
            }
        }
        welcome.findViewById(com.pelvaro.cvmaker.R.id.btn_got_it).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("-- dialog: " + shadowOf(dialog).getTitle());
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("   " + list.getAdapter().getItem(i));
        }
        System.out.println("   (choosing English)");
        shadowOf(dialog).clickOnItem(0);
        idle();
        show(shadowOf(welcome).getNextStartedActivity());

        launch(app, "second launch");
    }

    private static Activity launch(Context app, String what) throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("== " + what + ": " + intent.getComponent().getClassName());
        Activity activity = start(intent);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (activity.isFinishing() && next != null) {
            System.out.println("   (finished at once)");
            return show(next);
        }
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private static Activity show(Intent intent) throws Exception {
        System.out.println("== screen: " + intent.getComponent().getClassName());
        Activity activity = start(intent);
        print(activity.getWindow().getDecorView());
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
