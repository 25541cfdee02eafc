/*
 * Robolectric tests open GenerateProfileActivity with a PROFILE_ID from Resumes.store, using a
 * full or sparse fixture. They select template tabs and check the rendered text and section
 * visibility. They also check the PDFs written under RESUME_PDF on external storage, which are
 * read back with PDFBox. setUp grants storage permissions, runs AsyncTask work inline and clears
 * FileProvider's cached roots. start() must run before show() or bottomNav(), which then work on
 * the activity field.
 */
package com.pelvaro.cvmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.pelvaro.cvmaker.adapter.EducationAdapter2;
import com.pelvaro.cvmaker.adapter.EducationDetailAdapter;
import com.pelvaro.cvmaker.data.DatabaseHelper;
import com.pelvaro.cvmaker.model.Education;
import com.pelvaro.cvmaker.model.Resume;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The preview screen, opened as the home row's Generate opens it. */
@RunWith(RobolectricTestRunner.class)
public class GenerateProfileActivityTest {
    /**
     * Strings of the full fixture: every template is expected to show each one with the full
     * fixture and none with the sparse one.
     */
    private static final String[] SHOWN = {"Asha Rao", "asha@example.com", "9876543210", "12 Main St",
            "Ten years of building apps.", "To lead a mobile team.", "Developer", "Billing", "B.E.", "Java",
            "Best employee", "Chess", "English, Hindi", "Female", "P1234567", "R. Iyer", "All of the above is true."};
    /**
     * Section containers; a template without one returns null for it, and that section is skipped.
     */
    private static final int[] SECTIONS = {R.id.layout_resume_summary, R.id.layout_carrer_objective,
            R.id.layout_work_experience, R.id.layout_project_detail, R.id.layout_education_detail,
            R.id.layout_skill_detail, R.id.layout_achievement, R.id.layout_hobby, R.id.layout_language,
            R.id.layout_personal_detail, R.id.layout_reference_detail, R.id.layout_declaration};

    private final Application app = RuntimeEnvironment.getApplication();
    private GenerateProfileActivity activity;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // AsyncTask work runs on the test thread
        // FileProvider keeps the roots it first saw; external storage is a new folder in each test
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    private void start(int profileId) {
        Intent generate = new Intent(app, GenerateProfileActivity.class).putExtra("PROFILE_ID", profileId);
        // setup runs create, start and resume; idle then runs what they posted.
        activity = Robolectric.buildActivity(GenerateProfileActivity.class, generate).setup().get();
        idle();
    }

    /** Selects tab i and returns the page it shows. */
    private Fragment show(int i) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(i).select();
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The pager marks only the current page's fragment menu as visible, which picks the
            // shown template among cached pages.
            if (f.isMenuVisible()) {
                return f;
            }
        }
        throw new AssertionError("no page shown");
    }

    private void bottomNav(int itemId) {
        activity.findViewById(itemId).performClick();
        idle();
    }

    private static void idle() {
        // Runs only tasks due now, without advancing looper time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Visible TextView texts in tree order, each followed by "|"; hidden views skip their whole
     * subtree. A visible layout holding TextView "A" and a gone TextView "B" gives "A|".
     */
    private static String visibleText(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder text = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            text.append(visibleText(((ViewGroup) v).getChildAt(i)));
        }
        return text.toString();
    }

    private static File pdfDir() {
        return new File(Environment.getExternalStorageDirectory(), "RESUME_PDF");
    }

    private static PDDocument load(File file) throws Exception {
        assertTrue(file + " written", file.isFile());
        return Loader.loadPDF(file);
    }

    @Test
    public void sixteenTemplatesRenderAFullResumeAndHideEmptySections() {
        // Both fixtures run through every template: with full true each SHOWN string must appear,
        // and with false none may.
        for (boolean full : new boolean[]{true, false}) {
            start(Resumes.store("CV", full));
            assertEquals(16, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());
            for (int i = 0; i < 16; i++) {
                Fragment page = show(i);
                // Tab 0 is ResumePdfFragment; tabs 1 to 15 are Resume1Fragment to
                // Resume15Fragment.
                assertEquals(i == 0 ? "ResumePdfFragment" : "Resume" + i + "Fragment", page.getClass().getSimpleName());
                String text = visibleText(page.getView());
                for (String s : SHOWN) {
                    // Comparing with full checks presence for the full fixture and absence for the
                    // sparse one.
                    assertEquals("tab " + i + " shows " + s, full, text.contains(s));
                }
                for (int id : SECTIONS) {
                    View section = page.getView().findViewById(id);
                    if (section != null) {
                        // The sections are visible with the full fixture and gone with the sparse
                        // one.
                        assertEquals("tab " + i + " " + app.getResources().getResourceEntryName(id),
                                full ? View.VISIBLE : View.GONE, section.getVisibility());
                    }
                }
            }
        }
    }

    @Test
    public void savePdfWritesTheTypedNameIntoResumePdf() throws Exception {
        start(Resumes.store("CV", false));
        View root = show(0).getView();
        bottomNav(R.id.action_save_pdf);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The default file name is "Resume_" plus the profile name plus ".pdf".
        assertEquals("Resume_CV.pdf", dialog.getInputEditText().getText().toString());
        assertEquals("Resume will be saved at " + pdfDir(), dialog.getContentView().getText().toString());

        dialog.getInputEditText().setText("MyCV");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // 300 ms of looper time pass before the file is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        try (PDDocument pdf = load(new File(pdfDir(), "MyCV.pdf"))) {
            assertEquals(1, pdf.getNumberOfPages());
            // The single page's size equals the preview root view's width and height.
            assertEquals(root.getWidth(), pdf.getPage(0).getMediaBox().getWidth(), 0);
            assertEquals(root.getHeight(), pdf.getPage(0).getMediaBox().getHeight(), 0);
        }
    }

    @Test
    public void backClosesAtOnceWithNoAdLoaded() {
        start(Resumes.store("CV", false));
        // With no ad loaded, back finishes at once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void colourMenuOpensTheChooserAndItsColourRecoloursTitles() {
        start(Resumes.store("CV", true));
        // Templates 10 to 15 are the ones expected to offer the colour menu.
        for (int i = 10; i < 16; i++) {
            Fragment page = show(i);
            assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.action_color));
            assertTrue(shadowOf(activity).clickMenuItem(R.id.action_color));
            Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(ColorChooserActivity.class.getName(), chooser.getComponent().getClassName());

            ColorChooserActivity colors = Robolectric.buildActivity(ColorChooserActivity.class, chooser).setup().get();
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            ((TextView) dialog.getView().findViewById(R.id.md_hexInput)).setText("FF1E88E5");
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            // the chooser's dismiss callback then sets RESULT_CANCELED; the platform has already
            // delivered the result of the first finish()
            shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, shadowOf(colors).getResultIntent());
            idle();
            assertEquals("tab " + i, 0xFF1E88E5, ((TextView) page.getView().findViewById(R.id.label_summary)).getCurrentTextColor());
        }
    }

    @Test
    public void selectFolderReopensTheDialogAtTheChosenFolderAndSavesThere() throws Exception {
        start(Resumes.store("CV", false));
        File jobs = new File(pdfDir(), "Jobs");
        // A subfolder of RESUME_PDF, so the folder chooser lists it.
        assertTrue(jobs.mkdirs());
        bottomNav(R.id.action_save_pdf);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(pdfDir().getPath(), chooser.getStringExtra("DIR"));

        FolderChooserActivity folders = Robolectric.buildActivity(FolderChooserActivity.class, chooser).setup().get();
        idle();
        MaterialDialog list = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Assumes the list rows are in the same order as the dialog's items.
        list.getRecyclerView().getChildAt(list.getItems().indexOf("Jobs")).performClick();
        idle();
        list.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(folders).getResultCode()); // delivered by the first finish()
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, shadowOf(folders).getResultIntent());
        idle();

        // After the chooser returns, the save dialog is shown again with the chosen folder.
        MaterialDialog save = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(save.isShowing());
        assertEquals("Resume will be saved at " + jobs, save.getContentView().getText().toString());
        save.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The default name is written into the chosen folder.
        try (PDDocument pdf = load(new File(jobs, "Resume_CV.pdf"))) {
            assertEquals(1, pdf.getNumberOfPages());
        }
    }

    @Test
    public void sharePdfWritesItAndSendsAProviderUri() throws Exception {
        start(Resumes.store("CV", false));
        bottomNav(R.id.action_share_pdf);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        // The shared stream is a FileProvider URI of the written PDF.
        assertProviderUriOfTheWrittenPdf(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static void assertProviderUriOfTheWrittenPdf(Uri uri) throws Exception {
        // The provider path resume_pdf maps to the RESUME_PDF folder.
        assertEquals("content://com.pelvaro.cvmaker.provider/resume_pdf/Resume_CV.pdf", uri.toString());
        try (PDDocument pdf = load(new File(pdfDir(), "Resume_CV.pdf"))) {
            assertEquals(1, pdf.getNumberOfPages());
        }
    }

    @Test
    public void viewPdfWritesItAndOpensAChooserOrSaysThereIsNoViewer() throws Exception {
        start(Resumes.store("CV", false));
        bottomNav(R.id.action_view_pdf);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The viewer gets read permission on the provider URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertProviderUriOfTheWrittenPdf(view.getData());

        shadowOf(app).checkActivities(true); // no app can show the chooser now
        bottomNav(R.id.action_view_pdf);
        // With no activity available, a toast is shown instead.
        assertEquals(app.getString(R.string.msg_no_pdf_viwer), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bottomActionsStillWorkAfterThePreviewIsRecreated() throws Exception {
        Intent generate = new Intent(app, GenerateProfileActivity.class).putExtra("PROFILE_ID", Resumes.store("CV", false));
        ActivityController<GenerateProfileActivity> controller = Robolectric.buildActivity(GenerateProfileActivity.class, generate).setup();
        controller.recreate();
        activity = controller.get();
        idle();
        bottomNav(R.id.action_view_pdf);
        // The PDF is still written by the recreated activity.
        load(new File(pdfDir(), "Resume_CV.pdf")).close();
    }

    /** A row recycled from an entry without institute, board and marks shows them for the next entry. */
    @Test
    public void recycledEducationRowsShowInstituteBoardAndMarksAgain() {
        Resume full = new Resume();
        full.populateFromJson(Resumes.FULL_JSON);
        // An empty Education first, then the full fixture's entry; binding one holder to position
        // 0 and then 1 checks that fields hidden for the empty entry are shown again.
        List<Education> items = Arrays.asList(new Education(), full.getEducationList().get(0));
        RecyclerView.Adapter[] adapters = {new EducationAdapter2(app, items), new EducationDetailAdapter(app, items)};
        for (RecyclerView.Adapter adapter : adapters) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
            adapter.onBindViewHolder(holder, 0);
            adapter.onBindViewHolder(holder, 1);
            String text = visibleText(holder.itemView);
            for (String s : new String[]{"COEP", "Pune University", "78"}) {
                assertTrue(adapter.getClass().getSimpleName() + " shows " + s, text.contains(s));
            }
        }
    }

    @Test
    public void aSectionTooTallForThePageStartsANewPageInEveryTemplate() throws Exception {
        Resume resume = new Resume();
        resume.setName("CV");
        // Three lines, so the section is tall.
        resume.setDeclaration("I declare that\nall of the above\nis true.");
        // Inserted directly with only a name and a declaration.
        start(DatabaseHelper.getInstance().insertProfile(resume));
        bottomNav(R.id.action_view_pdf);
        try (PDDocument pdf = load(new File(pdfDir(), "Resume_CV.pdf"))) {
            // The test expects the declaration to push the PDF onto a second page.
            assertEquals(2, pdf.getNumberOfPages());
        }

        start(Resumes.store("CV", true)); // its lists are taller than the preview's page
        for (int i = 0; i < 16; i++) {
            show(i);
            // Deleted so load() checks a file written for this tab.
            new File(pdfDir(), "Resume_CV.pdf").delete();
            bottomNav(R.id.action_view_pdf);
            try (PDDocument pdf = load(new File(pdfDir(), "Resume_CV.pdf"))) {
                assertTrue("tab " + i, pdf.getNumberOfPages() > 1);
            }
        }
    }
}
