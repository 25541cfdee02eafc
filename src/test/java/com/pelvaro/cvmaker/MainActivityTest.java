/*
 * Exercises the home screen under Robolectric against a real app database. It covers the resume
 * list and its empty view, the new-resume and copy name dialogs, edit, delete and generate from
 * row buttons and the row popup menu, the navigation drawer, the rate prompt and the storage
 * permission request. Each test resets the DatabaseHelper singleton, seeds rows through
 * Resumes.store, builds a home activity with home() and lays out the RecyclerView with row() so
 * that rows exist to click. Started screens are read back from the shadow activity's queue of
 * started intents.
 */
package com.pelvaro.cvmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.pelvaro.cvmaker.data.DatabaseHelper;
import com.pelvaro.cvmaker.model.Resume;
import com.pelvaro.cvmaker.util.ImageUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The share text must contain this listing address, and the rate prompt's OK must open exactly
     * this address.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.pelvaro.cvmaker";

    /**
     * Dialog buttons, popup items and list refreshes post work that the assertions depend on, so
     * every pending main-looper task is run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates, starts and resumes a new home activity on each call. The rate-prompt test relies on
     * each call counting as one more opening.
     */
    private static MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Dropping this intent means the first getNextStartedActivity call in a test returns only
        // what the test itself triggered.
        shadowOf(home).clearNextStartedActivities(); // the storage permission request
        return home;
    }

    /**
     * Robolectric runs no real layout pass, and a RecyclerView has no child views until it is laid
     * out, so the list is measured and laid out at a fixed 480 by 1600 pixels. getChildAt returns
     * the i-th attached row, or null past the last one.
     */
    private static View row(MainActivity home, int i) {
        RecyclerView list = home.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next started intent and requires it to target screen. If nothing was started, the
     * call on the null intent throws.
     */
    private static Intent started(MainActivity home, Class<?> screen) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Opens the overflow menu of the first row and runs the item by id, as a tap would. The
     * assertion requires that item to exist and be handled.
     */
    private static void popup(MainActivity home, int item) {
        row(home, 0).findViewById(R.id.showMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu.getMenu().performIdentifierAction(item, 0));
        idle();
    }

    /**
     * Fills the profile-name field and presses OK. Whether the dialog closes is left to the app's
     * button handler, and the callers check that.
     */
    private static void type(AlertDialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.profile_name)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** DatabaseHelper keeps its first instance for the process; give each test the new app's database. */
    @Before
    public void freshDatabase() {
        // Clears the private static field by its name, so renaming that field in DatabaseHelper
        // breaks every test here at setup.
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        DatabaseHelper.init(RuntimeEnvironment.getApplication());
    }

    /** Rows show name, phone, email and the photo when <name>.jpg exists; else the empty view. */
    @Test
    public void listShowsResumesWithPhotoOrEmptyView() throws Exception {
        MainActivity empty = home();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.recycler_view).getVisibility());
        assertTrue(empty.findViewById(R.id.empty_view).getHeight() > 0); // the banner takes no room
        assertTrue(empty.findViewById(R.id.add).getHeight() > 0);

        // Seeds a fully filled resume, then writes a 150 by 120 JPEG named after it into the PDF
        // folder, where the row looks for its photo.
        Resumes.store("Asha Rao", true);
        File folder = new File(ImageUtils.getPdfDirectory());
        folder.mkdirs();
        ImageIO.write(new BufferedImage(150, 120, BufferedImage.TYPE_INT_RGB), "jpg", new File(folder, "Asha Rao.jpg"));
        // A second home is built so the list reads the stored row at creation. The first one was
        // created while the database was empty.
        MainActivity home = home();
        assertEquals(View.GONE, home.findViewById(R.id.empty_view).getVisibility());
        assertTrue(home.findViewById(R.id.recycler_view).getHeight() > 0);
        View row = row(home, 0);
        assertEquals("Asha Rao", text(row, R.id.title));
        assertEquals("asha@example.com", text(row, R.id.email));
        assertEquals("9876543210", text(row, R.id.phone));
        ImageView photo = row.findViewById(R.id.person_image);
        // A width of 150 matches the image that was written, showing the row decoded that file at
        // its stored size.
        assertEquals(150, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        // A row recycled from a resume with no phone or email shows them again for the next one.
        Resumes.store("Ben", false);
        // Calls the adapter directly to force reuse of one holder. Position 1, the name-only
        // resume, is bound first, and binding position 0 afterwards must leave email and phone
        // visible again.
        RecyclerView.Adapter adapter = ((RecyclerView) home().findViewById(R.id.recycler_view)).getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(home), 0);
        adapter.onBindViewHolder(holder, 1);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.email).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.phone).getVisibility());
    }

    /** FAB → name dialog; empty name shows the error and stays; a name opens the editor. */
    @Test
    public void newResumeDialogRejectsEmptyNameAndOpensEditor() {
        MainActivity home = home();
        home.findViewById(R.id.add).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // An empty name must set the error on the input layout, keep the dialog open and start
        // nothing.
        type(dialog, "");
        assertEquals(home.getString(R.string.err_msg_profile_name),
                ((TextInputLayout) dialog.findViewById(R.id.input_layout_profile_name)).getError().toString());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        type(dialog, "Ben");
        assertEquals("Ben", started(home, AddProfileActivity.class).getStringExtra("PROFILE_NAME"));
        assertFalse(dialog.isShowing());
    }

    /** Edit button, photo and popup Edit open the editor with the row's name and id. */
    @Test
    public void editFromButtonPhotoAndPopup() {
        int id = Resumes.store("Asha Rao", true);
        MainActivity home = home();
        row(home, 0).findViewById(R.id.edit_resume).performClick();
        Intent edit = started(home, AddProfileActivity.class);
        row(home, 0).findViewById(R.id.person_image).performClick();
        Intent photo = started(home, AddProfileActivity.class);
        popup(home, R.id.action_edit);
        Intent menu = started(home, AddProfileActivity.class);
        // All three entry points must pass the same name and database id. The -1 default only
        // marks a missing extra.
        for (Intent intent : new Intent[]{edit, photo, menu}) {
            assertEquals("Asha Rao", intent.getStringExtra("PROFILE_NAME"));
            assertEquals(id, intent.getIntExtra("PROFILE_ID", -1));
        }
    }

    /** The copy dialog rejects an empty name; a new name stores a copy and both are listed. */
    @Test
    public void copyStoresSecondResumeWithSameContent() {
        int id = Resumes.store("Asha Rao", true);
        MainActivity home = home();
        row(home, 0).findViewById(R.id.copy_resume).performClick();
        // Drains the work posted by the click before the latest dialog is fetched.
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        type(dialog, "");
        assertTrue(dialog.isShowing());
        // The rejected empty name must not have inserted a row.
        assertEquals(1, DatabaseHelper.getInstance().getAllProfiles().size());

        type(dialog, "Asha copy");
        assertFalse(dialog.isShowing());
        List<Resume> all = DatabaseHelper.getInstance().getAllProfiles();
        assertEquals(2, all.size());
        Resume original = DatabaseHelper.getInstance().getProfile(id);
        // List order is not assumed: the copy is whichever row has a different id from the
        // original.
        Resume copy = all.get(0).getResumeId() == id ? all.get(1) : all.get(0);
        assertEquals("Asha copy", copy.getName());
        // Renaming the loaded original limits the JSON comparison to everything except the name,
        // so every section must have been copied as it was.
        original.setName("Asha copy");
        assertEquals(original.toJson().toString(), copy.toJson().toString());
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // The new row appears at index 1 without rebuilding the activity, so the list must refresh
        // in place.
        assertEquals("Asha copy", text(row(home, 1), R.id.title));
    }

    /** Cancel keeps the resume; OK removes it from the database and the list. */
    @Test
    public void deleteConfirmRemovesAndCancelKeeps() {
        Resumes.store("Asha Rao", true);
        Resumes.store("Ben", false);
        MainActivity home = home();
        // The first row is the first stored resume. Cancel on the confirm dialog must leave both
        // rows in the database.
        row(home, 0).findViewById(R.id.delete_resume).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, DatabaseHelper.getInstance().getAllProfiles().size());

        // The same button, now confirmed with OK. The remaining row must be the name-only one,
        // both in the database and as the first row of the list.
        row(home, 0).findViewById(R.id.delete_resume).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        List<Resume> left = DatabaseHelper.getInstance().getAllProfiles();
        assertEquals(1, left.size());
        assertEquals("Ben", left.get(0).getName());
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("Ben", text(row(home, 0), R.id.title));
    }

    /** The generate button and popup Generate open the preview with the row's id. */
    @Test
    public void generateFromButtonAndPopup() {
        int id = Resumes.store("Asha Rao", true);
        MainActivity home = home();
        row(home, 0).findViewById(R.id.create_resume).performClick();
        // The preview receives PROFILE_ID, and both paths must carry the stored id.
        assertEquals(id, started(home, GenerateProfileActivity.class).getIntExtra("PROFILE_ID", -1));
        popup(home, R.id.action_generate);
        assertEquals(id, started(home, GenerateProfileActivity.class).getIntExtra("PROFILE_ID", -1));
    }

    /** Back closes an open drawer; each drawer item starts its screen. */
    @Test
    public void drawerItemsAndBack() {
        MainActivity home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is fully open at once. Closing it on back does
        // animate.
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        for (int i = 0; i < 10; i++) { // frames: the slide moves on in computeScroll
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Advancing the clock alone does not move the slide. Each computeScroll applies the
            // scroller's progress, and ten 100 ms steps give one second in total.
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open must close the drawer, not finish home.
        assertFalse(home.isFinishing());

        NavigationView nav = home.findViewById(R.id.nav_view);
        // The share item must send ACTION_SEND whose text carries the store listing address.
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));

        nav.getMenu().performIdentifierAction(R.id.nav_other_app, 0);
        // The other-apps item opens a market URI for a developer page, and the whole string is
        // compared.
        assertEquals("market://developer?id=Example+Studio",
                shadowOf(home).getNextStartedActivity().getDataString());

        nav.getMenu().performIdentifierAction(R.id.nav_help, 0);
        Intent help = started(home, WelcomeActivity.class);
        // Help reopens the welcome screen with FROM_MENU set to true. In that mode skip only
        // finishes the screen: it shows no language dialog and starts no home.
        assertTrue(help.getBooleanExtra("FROM_MENU", false));
        WelcomeActivity intro = Robolectric.buildActivity(WelcomeActivity.class, help).setup().get();
        assertFalse(intro.isFinishing());
        intro.findViewById(R.id.btn_skip).performClick();
        assertTrue(intro.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(intro).getNextStartedActivity());

        nav.getMenu().performIdentifierAction(R.id.nav_about, 0);
        started(home, AboutActivity.class);

        nav.getMenu().performIdentifierAction(R.id.nav_privacy_policy, 0);
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class,
                started(home, PrivacyPolicyActivity.class)).setup().get();
        // The privacy screen must load the privacy_url string resource into its WebView.
        assertEquals(home.getString(R.string.privacy_url),
                shadowOf((android.webkit.WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());

        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        started(home, SettingsActivity.class);
        // Opening settings finishes home. SettingsTest checks that back from settings starts a new
        // home.
        assertTrue(home.isFinishing());
    }

    /** The fourth opening shows the prompt; OK opens the store; "never show again" stops it. */
    @Test
    public void ratePromptOnFourthOpeningUntilNeverShow() {
        // Three openings show no dialog, because each home() call builds a new activity that
        // counts as one opening.
        for (int i = 0; i < 3; i++) {
            home();
        }
        assertNull(ShadowDialog.getLatestDialog());
        MainActivity fourth = home();
        MaterialDialog rate = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // The checkbox is ticked before OK, so the same tap must open the store listing and also
        // stop later prompts.
        rate.findViewById(com.afollestad.materialdialogs.R.id.md_promptCheckbox).performClick();
        rate.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(STORE, shadowOf(fourth).getNextStartedActivity().getDataString());

        for (int i = 0; i < 4; i++) {
            home();
        }
        // Four more openings add no dialog: the rate prompt stays the only dialog ever shown in
        // this test.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /** Home asks for the storage permission until it is granted. */
    @Test
    public void storagePermissionRequestedWhenNotGranted() {
        MainActivity home = home();
        // Without the grant, home requests WRITE_EXTERNAL_STORAGE as the first permission of its
        // request.
        assertTrue(shadowOf(home).getLastRequestedPermission().requestedPermissions[0]
                .equals(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, a new home must request nothing.
        assertNull(shadowOf(home()).getLastRequestedPermission());
    }
}
