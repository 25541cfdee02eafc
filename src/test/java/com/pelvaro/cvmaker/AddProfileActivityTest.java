/*
 * Robolectric tests drive AddProfileActivity through an intent carrying PROFILE_NAME and, for an
 * existing resume, PROFILE_ID. They select tabs by index, fill fields and dialogs, press save,
 * then read the one stored Resume back from DatabaseHelper. Before each test the database
 * singleton is reset and AsyncTask work runs inline, so after idle() a saved row can be read. The
 * helpers share the controller and activity fields that open() sets. page(k) selects tab k before
 * its views are used, and the dialog helpers take the latest dialog after idling the main looper.
 */
package com.pelvaro.cvmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.pelvaro.cvmaker.data.DatabaseHelper;
import com.pelvaro.cvmaker.model.Resume;
import com.pelvaro.cvmaker.resume.CareerObjectiveFragment;
import com.pelvaro.cvmaker.resume.ContactFragment;
import com.pelvaro.cvmaker.resume.DeclarationFragment;
import com.pelvaro.cvmaker.resume.EducationFragment;
import com.pelvaro.cvmaker.resume.ExperienceFragment;
import com.pelvaro.cvmaker.resume.OtherFragment;
import com.pelvaro.cvmaker.resume.ProjectFragment;
import com.pelvaro.cvmaker.resume.ReferenceFragment;
import com.pelvaro.cvmaker.resume.SummaryFragment;
import com.pelvaro.cvmaker.util.ImageUtils;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

/** The resume editor as MainActivity opens it: nine tabs, their dialogs, photo, signature and save. */
@RunWith(RobolectricTestRunner.class)
public class AddProfileActivityTest {
    /**
     * Order matches tab position: page(k) looks for a fragment of class TABS[k], so index 3 is
     * education, 6 the other tab and 8 the declaration, as the tests' numbers assume.
     */
    private static final Class<?>[] TABS = {ContactFragment.class, SummaryFragment.class,
            CareerObjectiveFragment.class, EducationFragment.class, ExperienceFragment.class,
            ProjectFragment.class, OtherFragment.class, ReferenceFragment.class, DeclarationFragment.class};
    /**
     * Kept so a test can recreate the editor; activity must then be reassigned from the
     * controller.
     */
    private ActivityController<AddProfileActivity> controller;
    private AddProfileActivity activity;

    @Before
    public void freshDatabaseAndInlineSaves() {
        // DatabaseHelper keeps its first instance for the process: give each test the new app's database.
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        // Robolectric gives each test a new application, so the database is bound to the current
        // one here.
        DatabaseHelper.init(RuntimeEnvironment.getApplication());
        // ProfileSaveTask's background part runs at once; its result still goes through the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    // ---- contact tab ----

    @Test
    public void contactTabKeepsFieldsGenderDateOfBirthAndMaritalStatus() {
        // Written before the editor opens; with this value the test expects the date of birth as
        // year-month-day, while the experience dialog dates in another test show day-month-year.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("date_format", "4").commit();
        open("Asha", -1);
        View c = page(0);
        String[] gender = activity.getResources().getStringArray(R.array.gender);
        TextView male = c.findViewById(R.id.text_male);
        TextView female = c.findViewById(R.id.text_female);
        // The two gender labels are the first two entries of the gender array.
        assertEquals(Arrays.asList(gender[0], gender[1]),
                Arrays.asList(male.getText().toString(), female.getText().toString()));
        // Selecting one gender greys the other; clicking male and then female checks the toggle in
        // both directions.
        male.performClick();
        assertEquals(Color.LTGRAY, female.getCurrentTextColor());
        female.performClick();
        assertEquals(Color.LTGRAY, male.getCurrentTextColor());
        assertNotEquals(Color.LTGRAY, female.getCurrentTextColor());

        int[] ids = {R.id.name, R.id.email, R.id.phone, R.id.passport, R.id.address, R.id.city,
                R.id.state, R.id.country, R.id.pincode};
        for (int id : ids) {
            // Each field gets a distinct value built from its id, so a value saved into the wrong
            // column fails the later comparison.
            type(c, id, "v" + id);
        }
        // DatePicker months are zero-based: month 1 is February, so 1990, 1, 3 shows as
        // 1990-02-03.
        pickDate(c.findViewById(R.id.dob), 1990, 1, 3);
        assertEquals("1990-02-03", text(c, R.id.dob));
        c.findViewById(R.id.marital_status).performClick();
        // The second item of the marital status list is expected to be "Married".
        clickItem(1);
        assertEquals("Married", text(c, R.id.marital_status));
        // Save through the toolbar menu; idle lets the save task's result reach the main thread.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        idle();

        // A new activity opened with the stored id loads from the database, so the asserts below
        // prove a round trip rather than values left in the old views.
        open("Asha", stored().getResumeId());
        c = page(0);
        for (int id : ids) {
            assertEquals("v" + id, text(c, id));
        }
        assertEquals("1990-02-03", text(c, R.id.dob));
        assertEquals("Married", text(c, R.id.marital_status));
        // The stored gender is the second label, and after reloading, the male label is greyed
        // again.
        assertEquals(gender[1], stored().getContactInfo().getGender());
        assertEquals(Color.LTGRAY, ((TextView) c.findViewById(R.id.text_male)).getCurrentTextColor());
    }

    @Test
    public void photoTapPicksThenCropIsSavedAsNameJpgAndShown() throws Exception {
        open("Asha", -1);
        type(page(0), R.id.name, "Asha Rao");
        page(0).findViewById(R.id.person_image).performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The photo tap starts a pick with request code 200.
        assertEquals(200, pick.requestCode);
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pick returns a file URI to a 400x300 PNG written to the cache directory.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // A successful pick leads to a crop request with code 203.
        assertEquals(203, crop.requestCode);
        // The crop request is run through a real CropImageActivity, and its result code and intent
        // are handed back to the editor.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
        // The image is saved under the PROFILE_NAME "Asha", not the typed name "Asha Rao".
        assertTrue(new File(ImageUtils.getPdfDirectory(), "Asha.jpg").isFile());
        View c = page(0);
        Bitmap shown = ((BitmapDrawable) ((ImageView) c.findViewById(R.id.person_image)).getDrawable()).getBitmap();
        // The 400x300 pick cropped to 300x300, saved at 0.9 (270) and shown sampled by 2.
        assertEquals(Arrays.asList(135, 135), Arrays.asList(shown.getWidth(), shown.getHeight()));
        // The typed name is still in the field after the pick and crop round trip.
        assertEquals("Asha Rao", text(c, R.id.name));
    }

    @Test
    public void signatureDrawnOnThePadIsSavedAsNameSignaturePng() {
        open("Asha", -1);
        SignaturePad pad = page(0).findViewById(R.id.signature_pad);
        // The gesture goes down at (10,10), moves six times 20 ms apart, stepping 20 px right and
        // 10 px down, and lifts at (150,80) after 200 ms.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 6; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 10 + 20 * i, 10 + 10 * i, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 150, 80, 0));
        // Named after PROFILE_NAME plus "_signature.png".
        File file = new File(ImageUtils.getPdfDirectory(), "Asha_signature.png");
        // Drawing alone writes nothing; the file appears only after save.
        assertFalse(file.exists());
        shadowOf(activity).clickMenuItem(R.id.action_save);
        idle();
        assertTrue(file.isFile());
    }

    // ---- text tabs ----

    @Test
    public void summaryObjectiveAndDeclarationFillFromSuggestionsAndAreKept() {
        open("Asha", -1);
        // Each row holds the tab index, its text field and the array of suggestions its add button
        // offers.
        int[][] tabs = {{1, R.id.summary, R.array.arrResumeSummary}, {2, R.id.objective, R.array.arrCareerObjective},
                {8, R.id.declaration, R.array.arrDeclaration}};
        for (int[] tab : tabs) {
            View p = page(tab[0]);
            // The add button opens a list of suggestions; picking item 1 puts the second array
            // entry into the field.
            p.findViewById(R.id.add).performClick();
            clickItem(1);
            assertEquals(activity.getResources().getStringArray(tab[2])[1], text(p, tab[1]));
        }
        // The objective is checked again after other tabs were selected, so it is kept across tab
        // changes.
        assertEquals(activity.getResources().getStringArray(R.array.arrCareerObjective)[1], text(page(2), R.id.objective));
        // Typing over a picked suggestion must win: the stored summary is the typed text.
        type(page(1), R.id.summary, "My own summary");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        idle();
        Resume r = stored();
        assertEquals("My own summary", r.getResumeSummary());
        assertEquals(activity.getResources().getStringArray(R.array.arrCareerObjective)[1], r.getCareerObjective());
        assertEquals(activity.getResources().getStringArray(R.array.arrDeclaration)[1], r.getDeclaration());
    }

    // ---- list tabs ----

    @Test
    public void educationDialogRequiresQualificationBoardAndYearThenEditsAndDeletes() {
        open("Asha", -1);
        View p = page(3);
        // The tip shows while the list is empty.
        assertEquals(View.VISIBLE, p.findViewById(R.id.tip).getVisibility());
        AlertDialog d = openDialog(p, R.id.add);
        // Fields are required in the order qualification, board, passing year; each error appears
        // while that field and the later ones are still empty.
        require(d, new int[][]{{R.id.qualification, R.id.input_layout_qualification, R.string.err_msg_qualification},
                {R.id.board, R.id.input_layout_board, R.string.err_msg_board},
                {R.id.passing_year, R.id.input_layout_passing_year, R.string.err_msg_passing_year}}, "B.E.", "PU", "2011");
        // The tip hides once the list has an entry.
        assertEquals(View.GONE, p.findViewById(R.id.tip).getVisibility());
        add(p, R.id.add, new int[]{R.id.qualification, R.id.board, R.id.passing_year}, "M.E.", "PU", "2013");
        // Renames "M.E." to "B.Tech", deletes "B.E." and saves, so one entry is left.
        renameSecondDeleteFirst(p, R.id.recycler_view, R.id.qualification, R.id.qualification, "B.Tech");
        assertEquals("B.Tech", stored().getEducationList().get(0).getQualification());
    }

    @Test
    public void experienceDialogRequiresFieldsAndEndDateOnlyWhenNotStillWorking() {
        open("Asha", -1);
        View p = page(4);
        assertEquals(View.VISIBLE, p.findViewById(R.id.tip).getVisibility());
        AlertDialog d = openDialog(p, R.id.add);
        int[][] named = {{R.id.job_title, R.id.input_layout_job_title, R.string.err_msg_job_title},
                {R.id.job_desc, R.id.input_layout_job_desc, R.string.err_msg_job_desc},
                {R.id.company, R.id.input_layout_company_name, R.string.err_msg_company}};
        // The three text fields are required first; the dates are checked only after them.
        requireFields(d, named, "Developer", "Built apps", "Acme");
        assertEquals(activity.getString(R.string.err_msg_from), submit(d, R.id.input_layout_from_work));
        // Zero-based month 6 is July, shown as 01-07-2011.
        pickDate(d.findViewById(R.id.from_work), 2011, 6, 1);
        assertEquals("01-07-2011", ((EditText) d.findViewById(R.id.from_work)).getText().toString());
        // With a start date set, the end date is required next.
        assertEquals(activity.getString(R.string.err_msg_to), submit(d, R.id.input_layout_to_work));
        pickDate(d.findViewById(R.id.to_work), 2016, 5, 30);
        assertEquals("30-06-2016", ((EditText) d.findViewById(R.id.to_work)).getText().toString());
        // Layout 0 reads no error; the dialog closes once both dates are set.
        submit(d, 0);
        assertFalse(d.isShowing());

        d = openDialog(p, R.id.add);
        requireFields(d, named, "Lead", "Leads", "Beta");
        pickDate(d.findViewById(R.id.from_work), 2016, 6, 1);
        ((CheckBox) d.findViewById(R.id.still_working)).setChecked(true);
        submit(d, 0);
        assertFalse(d.isShowing());
        renameSecondDeleteFirst(p, R.id.recycler_view, R.id.job_title, R.id.job_title, "Senior developer");
        Resume r = stored();
        assertEquals("Senior developer", r.getExperienceList().get(0).getJobTitle());
        // The surviving entry is the second one, which was still working.
        assertTrue(r.getExperienceList().get(0).isStillWorking());
    }

    @Test
    public void projectDialogRequiresNameAndDetailsAndDeletingOneRemovesOnlyIt() {
        open("Asha", -1);
        View p = page(5);
        assertEquals(View.VISIBLE, p.findViewById(R.id.tip).getVisibility());
        require(openDialog(p, R.id.add), new int[][]{{R.id.name, R.id.input_layout_name, R.string.err_msg_project_name},
                {R.id.project_detail, R.id.input_layout_details, R.string.err_msg_project_detail}}, "Billing", "Invoices");
        add(p, R.id.add, new int[]{R.id.name, R.id.project_detail}, "Payroll", "Salaries");
        add(p, R.id.add, new int[]{R.id.name, R.id.project_detail}, "Stock", "Items");
        // Deleting row 0 ("Billing") leaves the other two rows in their order.
        rowAction(p, R.id.recycler_view, 0, R.id.action_delete);
        assertEquals(Arrays.asList("Payroll", "Stock"), rows(p, R.id.recycler_view, R.id.project_name));
        // Renames "Stock" to "Payroll 2" and deletes "Payroll"; rows are read from project_name,
        // but the dialog field is name.
        renameSecondDeleteFirst(p, R.id.recycler_view, R.id.project_name, R.id.name, "Payroll 2");
        assertEquals("Payroll 2", stored().getProjectList().get(0).getName());
    }

    @Test
    public void referenceDialogRequiresFieldsAndAValidEmail() {
        open("Asha", -1);
        View p = page(7);
        assertEquals(View.VISIBLE, p.findViewById(R.id.tip).getVisibility());
        AlertDialog d = openDialog(p, R.id.add);
        // The last value has no @, so the required-field loop ends with the email still invalid.
        requireFields(d, new int[][]{{R.id.name, R.id.input_layout_name, R.string.err_msg_name},
                {R.id.desig, R.id.input_layout_desig, R.string.err_msg_designation},
                {R.id.organization, R.id.input_layout_organization, R.string.err_msg_organization},
                {R.id.email, R.id.input_layout_email, R.string.err_msg_email}}, "R. Iyer", "Manager", "Acme", "iyer-at-acme");
        // The empty-field errors are cleared, yet Add still shows the email error for a malformed
        // address.
        assertEquals(activity.getString(R.string.err_msg_email), submit(d, R.id.input_layout_email));
        type(d, R.id.email, "iyer@example.com");
        submit(d, 0);
        assertFalse(d.isShowing());
        add(p, R.id.add, new int[]{R.id.name, R.id.desig, R.id.organization, R.id.email}, "S. Rao", "CTO", "Beta", "rao@example.com");
        renameSecondDeleteFirst(p, R.id.recycler_view, R.id.name, R.id.name, "R. K. Iyer");
        assertEquals("R. K. Iyer", stored().getReferenceList().get(0).getName());
    }

    @Test
    public void otherTabAddsEditsAndDeletesSkillsAchievementsHobbiesAndLanguages() {
        open("Asha", -1);
        View p = page(6);
        // Each row holds the add button, its list, the dialog field, that field's layout and the
        // expected error. Hobby uses its own field and error, and language its own layout and
        // error.
        int[][] kinds = {{R.id.addSkill, R.id.recycler_view_skill, R.id.title, R.id.input_layout_title, R.string.err_msg_title},
                {R.id.addAchievement, R.id.recycler_view_achievement, R.id.title, R.id.input_layout_title, R.string.err_msg_title},
                {R.id.addHobby, R.id.recycler_view_hobby, R.id.hobby, R.id.input_layout_hobby, R.string.err_msg_hobby},
                {R.id.addLanguage, R.id.recycler_view_language, R.id.title, R.id.input_layout_language, R.string.err_msg_language}};
        for (int[] k : kinds) {
            require(openDialog(p, k[0]), new int[][]{{k[2], k[3], k[4]}}, "first");
            add(p, k[0], new int[]{k[2]}, "second");
            // List rows show their text in R.id.title even where the dialog field is R.id.hobby.
            renameSecondDeleteFirst(p, k[1], R.id.title, k[2], "edited");
        }
        Resume r = stored();
        assertEquals("edited", r.getSkillList().get(0).getTitle());
        assertEquals("edited", r.getAchievementList().get(0).getTitle());
        // Hobbies and languages are stored as plain string lists, unlike skills and achievements.
        assertEquals(Arrays.asList("edited"), r.getHobbyList());
        assertEquals(Arrays.asList("edited"), r.getLanguageList());
    }

    /** Update with a later required field emptied shows its error; Cancel then leaves the entry as it was. */
    @Test
    public void cancelledEditLeavesTheExperienceAndReferenceAsTheyWere() {
        // Opens the full fixture so both tabs already have a first entry.
        open("Asha", Resumes.store("Asha", true));
        // Each row holds the tab, the field changed, a later required field emptied and that
        // field's layout.
        int[][] tabs = {{4, R.id.job_title, R.id.company, R.id.input_layout_company_name},
                {7, R.id.name, R.id.desig, R.id.input_layout_desig}};
        for (int[] t : tabs) {
            rowAction(page(t[0]), R.id.recycler_view, 0, R.id.action_edit);
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            type(d, t[1], "Changed");
            type(d, t[2], "");
            // A non-null error means Update refused to close with the emptied field.
            assertNotNull(submit(d, t[3]));
            d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
        }
        shadowOf(activity).clickMenuItem(R.id.action_save);
        idle();
        // The original values survive: text changed in the dialog was not written into the entry.
        assertEquals("Developer", stored().getExperienceList().get(0).getJobTitle());
        assertEquals("R. Iyer", stored().getReferenceList().get(0).getName());
    }

    // ---- save ----

    @Test
    public void editsMadeAfterTheEditorIsRecreatedAreSaved() {
        open("Asha", -1);
        // Recreating replaces the activity and its fragments; activity is reassigned so page()
        // reads the new pages.
        controller.recreate();
        activity = controller.get();
        idle();
        type(page(0), R.id.name, "Asha Rao");
        type(page(1), R.id.summary, "After the rotation");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        idle();
        assertEquals("Asha Rao", stored().getContactInfo().getName());
        // Edits typed into the recreated pages reach the save.
        assertEquals("After the rotation", stored().getResumeSummary());
    }

    @Test
    public void viewPdfToolbarSaveBottomSaveAndBackEachStoreTheOneRow() {
        open("Asha", -1);
        View c = page(0);
        type(c, R.id.name, "A1");
        // View PDF saves first, then starts the preview with the stored row's id.
        activity.findViewById(R.id.action_view_pdf).performClick();
        idle();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(GenerateProfileActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(stored().getResumeId(), preview.getIntExtra("PROFILE_ID", -1));
        assertEquals("A1", stored().getContactInfo().getName());

        type(c, R.id.name, "A2");
        // stored() asserts a single row each time, so every save below updates the same row rather
        // than adding one.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        idle();
        assertEquals("A2", stored().getContactInfo().getName());
        type(c, R.id.name, "A3");
        // The bottom save button stores the row but keeps the editor open.
        activity.findViewById(R.id.action_save_pdf).performClick();
        idle();
        assertEquals("A3", stored().getContactInfo().getName());
        assertFalse(activity.isFinishing());
        type(c, R.id.name, "A4");
        // Back stores the row and finishes the editor.
        activity.onBackPressed();
        idle();
        assertEquals("A4", stored().getContactInfo().getName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullResumeShowsInEveryTabAndSavesBackUnchanged() throws Exception {
        int id = Resumes.store("Asha", true);
        // JSON snapshot taken before the editor touches the resume.
        String before = DatabaseHelper.getInstance().getProfile(id).toJson().toString();
        open("Asha", id);
        assertEquals("Asha Rao", text(page(0), R.id.name));
        assertEquals("01-02-1990", text(page(0), R.id.dob));
        assertEquals("Ten years of building apps.", text(page(1), R.id.summary));
        assertEquals("To lead a mobile team.", text(page(2), R.id.objective));
        // Each row holds the tab, list id, row text id and expected first row text.
        Object[][] lists = {{3, R.id.recycler_view, R.id.qualification, "B.E."}, {4, R.id.recycler_view, R.id.job_title, "Developer"},
                {5, R.id.recycler_view, R.id.project_name, "Billing"}, {7, R.id.recycler_view, R.id.name, "R. Iyer"},
                {6, R.id.recycler_view_skill, R.id.title, "Java"}, {6, R.id.recycler_view_achievement, R.id.title, "Best employee"},
                {6, R.id.recycler_view_hobby, R.id.title, "Chess"}, {6, R.id.recycler_view_language, R.id.title, "English"}};
        for (Object[] l : lists) {
            View p = page((Integer) l[0]);
            assertEquals(l[3], rows(p, (Integer) l[1], (Integer) l[2]).get(0));
            // Only some pages have a tip; where one exists, it is hidden because the list is
            // filled.
            if (p.findViewById(R.id.tip) != null) {
                assertEquals(View.GONE, p.findViewById(R.id.tip).getVisibility());
            }
        }
        assertEquals("All of the above is true.", text(page(8), R.id.declaration));
        shadowOf(activity).clickMenuItem(R.id.action_save);
        idle();
        assertEquals(id, stored().getResumeId());
        // Loading every tab and saving back leaves the stored JSON identical.
        assertEquals(before, stored().toJson().toString());
    }

    // ---- helpers ----

    private void open(String name, int id) {
        // PROFILE_NAME is always sent; PROFILE_ID only when id is not -1, so -1 opens a new
        // resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddProfileActivity.class);
        intent.putExtra("PROFILE_NAME", name);
        if (id != -1) {
            intent.putExtra("PROFILE_ID", id);
        }
        // setup runs the activity through create, start and resume.
        controller = Robolectric.buildActivity(AddProfileActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    private View page(int k) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(k).select();
        idle();
        // The fragment manager can hold several pager pages at once, so the page is matched by its
        // exact class and a created view.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == TABS[k] && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + k);
    }

    private static void idle() {
        // Advancing one second of looper time also runs messages posted with a delay, which a
        // plain idle would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Resume stored() {
        // Asserting exactly one row makes any save that inserts instead of updating fail here.
        List<Resume> all = DatabaseHelper.getInstance().getAllProfiles();
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks an item of the list dialog just opened. */
    private static void clickItem(int which) {
        idle();
        // List dialogs are the appcompat kind, unlike the android.app dialogs that openDialog
        // returns.
        ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The row view is built from the adapter so the click carries a real view for that
        // position.
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        idle();
    }

    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month is zero-based, as with DatePicker.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static AlertDialog openDialog(View page, int button) {
        page.findViewById(button).performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses the dialog's positive button; returns the error then shown on layout (0: none). */
    private static CharSequence submit(AlertDialog d, int layout) {
        // The positive button validates; an invalid entry leaves the dialog open with an error
        // set.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return layout == 0 ? null : ((TextInputLayout) d.findViewById(layout)).getError();
    }

    /** Each {field, layout, error}: pressing Add while it is empty shows its error and keeps the dialog. */
    private void requireFields(AlertDialog d, int[][] fields, String... values) {
        for (int i = 0; i < fields.length; i++) {
            // Field i's error shows while it is empty; filling it lets the next press reach field
            // i + 1, so values must follow the order of fields.
            assertEquals(activity.getString(fields[i][2]), submit(d, fields[i][1]));
            assertTrue(d.isShowing());
            type(d, fields[i][0], values[i]);
        }
    }

    private void require(AlertDialog d, int[][] fields, String... values) {
        // Once all fields are filled, Add must close the dialog and the first field's error must
        // be cleared.
        requireFields(d, fields, values);
        submit(d, 0);
        assertFalse(d.isShowing());
        assertNull(((TextInputLayout) d.findViewById(fields[0][1])).getError());
    }

    private static void add(View page, int button, int[] fields, String... values) {
        AlertDialog d = openDialog(page, button);
        // values are typed in the same order as fields.
        for (int i = 0; i < fields.length; i++) {
            type(d, fields[i], values[i]);
        }
        submit(d, 0);
        assertFalse(d.isShowing());
    }

    /** Renames the second row through Edit, deletes the first, then saves: only the renamed row is left. */
    private void renameSecondDeleteFirst(View page, int list, int rowText, int field, String renamed) {
        // The edit goes first: deleting row 0 first would move the row to rename to position 0.
        rowAction(page, list, 1, R.id.action_edit);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        type(d, field, renamed);
        submit(d, 0);
        rowAction(page, list, 0, R.id.action_delete);
        // Only the renamed row remains in the list.
        assertEquals(Arrays.asList(renamed), rows(page, list, rowText));
        shadowOf(activity).clickMenuItem(R.id.action_save);
        idle();
    }

    private static RecyclerView laidOut(View page, int list) {
        RecyclerView rv = page.findViewById(list);
        // Measure and layout at 480x1600 make the RecyclerView create and attach its child rows.
        rv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1600, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv;
    }

    private static List<String> rows(View page, int list, int rowText) {
        RecyclerView rv = laidOut(page, list);
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so rows beyond the 1600 px layout would be missed.
        for (int i = 0; i < rv.getChildCount(); i++) {
            texts.add(((TextView) rv.getChildAt(i).findViewById(rowText)).getText().toString());
        }
        return texts;
    }

    private static void rowAction(View page, int list, int position, int action) {
        // Opens the row's menu through its showMenu button.
        laidOut(page, list).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.showMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the chosen item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(action));
        idle();
    }
}
