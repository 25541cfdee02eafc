/*
 * Base for resume template screens: it renders the shared Resume into a view tree and writes the
 * PdfDocument held in document to storage. onCreate builds an observer over the activity-scoped
 * ProfileViewModel and onViewCreated registers it. Each new resume is stored and passed through
 * renderResume, which fills or hides each section under rootView, runs the subclass's
 * bindTemplate, and ends with a pass that hides empty lists. Saving goes from onSaveClicked to
 * showSaveDialog, optionally through a folder chooser whose result reopens the dialog, then to the
 * subclass's saveWithName. A LifecycleHolder mirrors this fragment's lifecycle events.
 */
package com.pelvaro.cvmaker.resume;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;

import com.pelvaro.cvmaker.ColorChooserActivity;
import com.pelvaro.cvmaker.FolderChooserActivity;
import com.pelvaro.cvmaker.R;
import com.pelvaro.cvmaker.adapter.EducationAdapter2;
import com.pelvaro.cvmaker.adapter.EducationDetailAdapter;
import com.pelvaro.cvmaker.adapter.ExperienceAdapter2;
import com.pelvaro.cvmaker.adapter.ExperienceTableAdapter;
import com.pelvaro.cvmaker.adapter.ProjectAdapter2;
import com.pelvaro.cvmaker.adapter.ReferenceAdapter2;
import com.pelvaro.cvmaker.adapter.SkillsAdapter;
import com.pelvaro.cvmaker.data.ProfileViewModel;
import com.pelvaro.cvmaker.model.ContactInfo;
import com.pelvaro.cvmaker.model.Resume;
import com.pelvaro.cvmaker.util.FontManager;
import com.pelvaro.cvmaker.util.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public abstract class ResumePreviewFragment extends Fragment {
    private LifecycleHolder lifecycleHolder;

    /**
     * Layout and paging values shared with subclasses; in this class only layoutIndex is ever
     * written, through setLayoutIndex.
     */
    protected int layoutIndex = 0;
    protected int margin = 50;
    protected int topPadding = 0;
    protected int pageNumber = 1;
    protected int sectionIndex = 0;
    protected int itemSpacing = 5;

    protected Resume resume;
    /**
     * A value of 1 selects EducationDetailAdapter and ExperienceTableAdapter; any other value
     * selects EducationAdapter2 and ExperienceAdapter2.
     */
    protected int listStyle = 1;

    /**
     * Every lookup in the bind methods searches under rootView, so it must be set before the first
     * resume reaches renderResume.
     */
    protected ViewGroup rootView;




    /**
     * Hides the layout when the list is empty. The lookup sits in a try, so a template without
     * that layout id is left alone instead of crashing; a null list still throws, because isEmpty
     * is called before the try.
     */
    protected void hideIfListEmpty(List<?> list, int layoutId) {
        if (list.isEmpty()) {
            try {
                rootView.findViewById(layoutId).setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Same rule for text: an empty string hides the layout, and a missing layout is ignored.
     */
    protected void hideIfEmpty(String text, int layoutId) {
        if (text.isEmpty()) {
            try {
                rootView.findViewById(layoutId).setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * True only when date of birth, gender and marital status are all empty; with just gender
     * filled it returns false.
     */
    protected boolean isPersonalInfoEmpty() {
        ContactInfo info = resume.getContactInfo();

        boolean isEmpty = info.getDob().isEmpty() && info.getGender().isEmpty() && info.getMaritalStatus().isEmpty();

        return isEmpty;
    }



    /**
     * Builds the path of the folder RESUME_PDF under the external storage root without creating
     * it; savePdf creates the folder when it is missing.
     */
    protected String getDefaultPath() {
        File folder = new File(Environment.getExternalStorageDirectory(), "RESUME_PDF");
        return folder.getAbsolutePath();
    }

    /**
     * Empty hook that renderResume calls right after the personal info, for templates with extra
     * sections.
     */
    protected void bindExtras(){}
    /**
     * Runs last in renderResume as a second pass over the list sections; it also hides experience
     * and projects, whose bind code never checks for emptiness.
     */
    protected void bindSections(View view) {
        hideIfListEmpty(resume.getExperienceList(), R.id.layout_work_experience);
        hideIfListEmpty(resume.getProjectList(), R.id.layout_project_detail);
        hideIfListEmpty(resume.getEducationList(), R.id.layout_education_detail);
        hideIfListEmpty(resume.getSkillList(), R.id.layout_skill_detail);
        hideIfListEmpty(resume.getReferenceList(), R.id.layout_reference_detail);


    }
    /**
     * As with the other text sections, an empty value hides the whole block, so no heading is
     * shown without content.
     */
    protected void bindCareerObjective() {
        TextView careerObjective = rootView.findViewById(R.id.carrer_objective);
        if (resume.getCareerObjective().isEmpty()) {
            ((LinearLayout) rootView.findViewById(R.id.layout_carrer_objective)).setVisibility(View.GONE);
        } else {
            careerObjective.setText(resume.getCareerObjective());
        }
    }

    /**
     * Loads the image stored under the resume name into person_image.
     */
    protected void bindPersonImage() {

        ImageView imageView = rootView.findViewById(R.id.person_image);

        ImageUtils.loadUserImage(getActivity(), imageView, resume.getName());



    }

    /**
     * Called on every resume emission and rebuilds every section from scratch. bindSkills,
     * bindAchievements, bindHobby, bindSummary and bindPersonImage are not in this sequence, so a
     * template that shows those sections must call them itself, for example from bindExtras or
     * bindTemplate.
     */
    protected void renderResume() {

        NestedScrollView scrollView=rootView.findViewById(R.id.nested_scrollview);

        scrollView.setNestedScrollingEnabled(false);

        bindPersonalInfo();
        bindExtras();
        bindCareerObjective();
        bindSignature();
        bindDeclaration();
        bindReferences();
        bindEducation();
        bindProjects();
        setupExperienceList();
        bindGender();
        bindDob();
        bindPassport();
        bindMaritalStatus();
        bindLanguage();
        bindTemplate();
        // Runs after every bind call, so the views it reaches already hold their final text.
        FontManager.overrideFonts(getActivity(), rootView);


        bindSections(rootView);

    }

    /**
     * Template-specific binding; it runs after the shared sections, so it can change what they
     * set.
     */
    protected abstract void bindTemplate();

    protected void bindDeclaration() {
        TextView declaration = rootView.findViewById(R.id.declaration);

        if (resume.getDeclaration().isEmpty()) {
            rootView.findViewById(R.id.layout_declaration).setVisibility(View.GONE);
        } else {
            declaration.setText(resume.getDeclaration());
        }
    }

    /**
     * The signature name is always set; the image is shown only when a signature bitmap exists for
     * the resume name, otherwise it is GONE and takes no space.
     */
    protected void bindSignature() {
        TextView signature = rootView.findViewById(R.id.signature);
        signature.setText(resume.getContactInfo().getName());
        ImageView signatureImage = rootView.findViewById(R.id.signature_image);

        Bitmap bitmap = ImageUtils.loadSignatureBitmap(getActivity(), resume.getName());

        if (bitmap != null) {
            signatureImage.setImageBitmap(bitmap);
            signatureImage.setVisibility(View.VISIBLE);
        } else {
            signatureImage.setVisibility(View.GONE);
        }
    }

    /**
     * An empty reference list hides the section; otherwise a vertical list with the default item
     * animator shows the references. The education, skill and achievement lists use the same
     * setup.
     */
    protected void bindReferences() {
        if (resume.getReferenceList().isEmpty()) {
            rootView.findViewById(R.id.layout_reference_detail).setVisibility(View.GONE);
        } else {

            RecyclerView referenceList = rootView.findViewById(R.id.list_references);
            RecyclerView.Adapter adapter = new ReferenceAdapter2(resume.getReferenceList());

            referenceList.setLayoutManager(new LinearLayoutManager(getActivity()));
            referenceList.setItemAnimator(new DefaultItemAnimator());
            referenceList.setAdapter(adapter);


        }
    }

    protected void bindEducation() {
        if (resume.getEducationList().isEmpty()) {
            rootView.findViewById(R.id.layout_education_detail).setVisibility(View.GONE);
        } else {

            RecyclerView educationList = rootView.findViewById(R.id.list_education);
            // Chosen by listStyle: 1 gives EducationDetailAdapter, anything else gives
            // EducationAdapter2.
            androidx.recyclerview.widget.RecyclerView.Adapter adapter =
                    listStyle == 1 ?
                            new EducationDetailAdapter(getContext(), resume.getEducationList()) :
                            new EducationAdapter2(getContext(), resume.getEducationList());
            

            educationList.setLayoutManager(new LinearLayoutManager(getActivity()));
            educationList.setItemAnimator(new DefaultItemAnimator());
            educationList.setAdapter(adapter);
        }
    }


    protected void bindSkills() {
        if (resume.getSkillList().isEmpty()) {
            rootView.findViewById(R.id.layout_skill_detail).setVisibility(View.GONE);
        } else {
            RecyclerView skillList = rootView.findViewById(R.id.list_skills);
            RecyclerView.Adapter adapter = new SkillsAdapter(resume.getSkillList());

            skillList.setLayoutManager(new LinearLayoutManager(getActivity()));
            skillList.setItemAnimator(new DefaultItemAnimator());
            skillList.setAdapter(adapter);
        }
    }

    /**
     * No emptiness check here: the list is always bound, and bindSections later hides
     * layout_project_detail when there are no projects.
     */
    protected void bindProjects() {

        RecyclerView projectList = rootView.findViewById(R.id.list_project_detail);
        RecyclerView.Adapter adapter = new ProjectAdapter2(getContext(), resume.getProjectList());

        projectList.setLayoutManager(new LinearLayoutManager(getActivity()));
        projectList.setItemAnimator(new DefaultItemAnimator());
        projectList.setAdapter(adapter);
    }

    protected void bindAchievements() {
        if (resume.getAchievementList().isEmpty()) {
            rootView.findViewById(R.id.layout_achievement).setVisibility(View.GONE);
        } else {
            RecyclerView achievementList = rootView.findViewById(R.id.list_achievement);
            // Achievements are shown with the same adapter type as skills.
            RecyclerView.Adapter adapter = new SkillsAdapter(resume.getAchievementList());

            achievementList.setLayoutManager(new LinearLayoutManager(getActivity()));
            achievementList.setItemAnimator(new DefaultItemAnimator());
            achievementList.setAdapter(adapter);
        }
    }

    /**
     * Like bindProjects, this always binds, and bindSections hides an empty experience list.
     * listStyle 1 picks ExperienceTableAdapter; any other value picks ExperienceAdapter2.
     */
    private void setupExperienceList() {
        RecyclerView experienceList = rootView.findViewById(R.id.list_experience);

        RecyclerView.Adapter adapter = listStyle == 1 ?
                new ExperienceTableAdapter(getContext(), resume.getExperienceList()) :
                        new ExperienceAdapter2(getContext(), resume.getExperienceList());



        experienceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        experienceList.setItemAnimator(new DefaultItemAnimator());
        experienceList.setAdapter(adapter);
    }

    protected void bindHobby() {
        if (resume.getHobbiesText().isEmpty()) {
            ((LinearLayout) rootView.findViewById(R.id.layout_hobby)).setVisibility(View.GONE);
        } else {
            ((TextView) rootView.findViewById(R.id.hobby)).setText(resume.getHobbiesText());
        }
    }


    protected void bindLanguage() {
        TextView language = rootView.findViewById(R.id.language);

        if (resume.getLanguagesText().isEmpty()) {
            ((LinearLayout) rootView.findViewById(R.id.layout_language)).setVisibility(View.GONE);
        } else {
            language.setText(resume.getLanguagesText());
        }
    }

    /**
     * Passport, gender, marital status and date of birth each hide their own row when the value is
     * empty, so one missing detail does not hide the others.
     */
    protected void bindPassport() {
        if (resume.getContactInfo().getPassport().isEmpty()) {
            ((LinearLayout) rootView.findViewById(R.id.layout_passport)).setVisibility(View.GONE);
        } else {
            ((TextView) rootView.findViewById(R.id.passport)).setText(resume.getContactInfo().getPassport());
        }
    }

    protected void bindGender() {
        if (resume.getContactInfo().getGender().isEmpty()) {
            ((LinearLayout) rootView.findViewById(R.id.layout_gender)).setVisibility(View.GONE);
        } else {
            ((TextView) rootView.findViewById(R.id.gender)).setText(resume.getContactInfo().getGender());
        }
    }

    protected void bindMaritalStatus() {
        if (resume.getContactInfo().getMaritalStatus().isEmpty()) {
            ((LinearLayout) rootView.findViewById(R.id.layout_marital_status)).setVisibility(View.GONE);
        } else {
            ((TextView) rootView.findViewById(R.id.marital_status)).setText(resume.getContactInfo().getMaritalStatus());
        }
    }

    protected void bindDob() {
        if (resume.getContactInfo().getDob().isEmpty()) {
            ((LinearLayout) rootView.findViewById(R.id.layout_dob)).setVisibility(View.GONE);
        } else {
            ((TextView) rootView.findViewById(R.id.dob)).setText(resume.getContactInfo().getDob());
        }
    }

    /**
     * Skips the header when contact info is null; the address comes from the resume's formatted
     * address, not from the contact info.
     */
    protected void bindPersonalInfo() {
        ContactInfo details = resume.getContactInfo();

        if (details != null) {
            ((TextView) rootView.findViewById(R.id.name)).setText(details.getName());

            ((TextView) rootView.findViewById(R.id.email)).setText(details.getEmail());
            ((TextView) rootView.findViewById(R.id.phone)).setText(details.getPhone());
            ((TextView) rootView.findViewById(R.id.address)).setText(resume.getFormattedAddress());


        }
    }

    /**
     * Hands this fragment to ShareResumeTask and starts it; startPdfPreview does the same with
     * ViewResumeTask.
     */
    @SuppressLint("StaticFieldLeak")
    public void startPdfExport() {
        new ShareResumeTask(this).execute();
    }

    @SuppressLint("StaticFieldLeak")
    public void startPdfPreview() {
        new ViewResumeTask(this).execute();
    }

    /**
     * Downward events (stop, pause, destroy) reach the holder before super, and upward events
     * (start, resume) reach it after super, so the holder goes down before the fragment and up
     * after it. The holder is dropped here, and onViewCreated makes a fresh one.
     */
    @Override
    public void onDestroyView() {
        if (lifecycleHolder != null) {
            lifecycleHolder.getLifecycle().handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_DESTROY);
            lifecycleHolder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (lifecycleHolder != null) {
            lifecycleHolder.getLifecycle().handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleHolder != null) {
            lifecycleHolder.getLifecycle().handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_RESUME);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (lifecycleHolder != null) {
            lifecycleHolder.getLifecycle().handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START);
        }
    }

    @Override
    public void onStop() {
        if (lifecycleHolder != null) {
            lifecycleHolder.getLifecycle().handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
        }
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are used, so a cancelled chooser leaves color and savePath
        // unchanged. A colour result without the extra falls back to BLACK.
        if (requestCode == PREVIEW_REQUEST_COLOR && resultCode == Activity.RESULT_OK) {
            color = data.getIntExtra(EXTRA_COLOR, BLACK);
            setColor(color);
        } else if (requestCode == PREVIEW_REQUEST_PATH && resultCode == Activity.RESULT_OK) {

            // Kept so that later onSaveClicked calls reuse this folder; the save dialog then
            // reopens showing it.
            savePath = data.getStringExtra(EXTRA_PATH);

            showSaveDialog(savePath);


        }

    }

    /**
     * A new holder is made for each view and receives ON_CREATE. The observer registers only here
     * because renderResume needs rootView. viewModel and resumeObserver must already be set by
     * onCreate().
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleHolder = new LifecycleHolder();
        lifecycleHolder.getLifecycle().handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_CREATE);
        viewModel.getProfileLiveData().observe(this, resumeObserver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_color) {
            // The result comes back to onActivityResult under PREVIEW_REQUEST_COLOR.
            startActivityForResult(new Intent(getActivity(), ColorChooserActivity.class), PREVIEW_REQUEST_COLOR);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected ProfileViewModel viewModel;
    protected Observer<Resume> resumeObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, the same lookup ResumeFormFragment makes, so edits on the form
        // screens reach this preview.
        viewModel = ViewModelProviders.of(getActivity()).get(ProfileViewModel.class);

        // Each emission replaces resume and re-renders every section.
        resumeObserver = dataResume -> {
            resume = dataResume;
            renderResume();
        };
    }





    /**
     * Request codes for the colour and folder chooser screens. onActivityResult tells their
     * results apart by these values.
     */
    protected static final int PREVIEW_REQUEST_COLOR = 100;
    protected static final int PREVIEW_REQUEST_PATH = 200;


    /**
     * PDF state for subclasses. savePdf writes document and then closes it; a closed PdfDocument
     * cannot be written again, so each save needs a freshly built document.
     */
    protected int pageIndex;

    protected PdfDocument document;
    protected PdfDocument.PageInfo pageInfo;
    protected PdfDocument.Page page;
    private static final String EXTRA_COLOR = "COLOR";
     /**
      * Current template colour, set from the colour chooser result through setColor.
      */
     protected int color;

    /**
     * Empty until the folder chooser returns a path; while it is empty, onSaveClicked uses the
     * default folder.
     */
    protected String savePath = "";
    protected static final int BLACK = Color.BLACK;
    private static final String EXTRA_PATH = "PATH";

    /**
     * Called by the save dialog with the entered name and the folder the dialog showed.
     */
    protected abstract void saveWithName(String input,String path);



    /**
     * With savePath empty, the dialog shows the default folder; once the chooser has returned a
     * folder, that folder is shown instead.
     */
    public void onSaveClicked() {
        String pth = getDefaultPath();
        showSaveDialog(!savePath.isEmpty() ? savePath : pth);
    }

    /**
     * The name field starts as Resume_<name>.pdf. The neutral button opens the folder chooser with
     * the current path under DIR, and its result comes back to onActivityResult, which calls this
     * method again with the new folder.
     */
    protected void showSaveDialog(String path) {

        final String fileName = "Resume_" + resume.getName() + ".pdf";

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        builder.title("Save Resume:");
        builder.content("Resume will be saved at " + path);
        builder.inputType(InputType.TYPE_CLASS_TEXT);
        builder.positiveText(getString(R.string.msg_save));


        builder.negativeText(getString(R.string.cancel));
        builder.neutralText("Select Folder");
        builder.onNeutral((dialog, which) -> {
            Intent intent = new Intent(getActivity(), FolderChooserActivity.class);
            intent.putExtra("DIR", path);
            startActivityForResult(intent, PREVIEW_REQUEST_PATH);

        });
        builder.input("Enter name", fileName, (dialog, input) -> {
            Log.d( "showSavePDFDialog ","input "+input);
            // The save is posted 300 ms later on a Handler for the current thread instead of
            // running inside the input callback.
            new Handler().postDelayed(() -> saveWithName(input.toString(),path), 300);

        });

        builder.show();
    }

    protected void setColor(int color) {

        this.color = color;

    }

    /**
     * Fills in defaults before writing: a null or empty name becomes Resume_<name>.pdf, and a null
     * or empty path becomes the default folder. The .pdf check ignores case, so Report.PDF stays
     * as it is while cv becomes cv.pdf.
     */
    protected void savePdf(String name, String pathToSave) {
        if (name == null || name.isEmpty()) {
            name = "Resume_" + resume.getName() + ".pdf";
        }
        if (pathToSave == null || pathToSave.isEmpty()) {
            pathToSave = getDefaultPath();
        }

        if (!name.toLowerCase().endsWith(".pdf")) {
            name = name.concat(".pdf");
        }
        // A missing folder is created together with any missing parents.
        final File file1 = new File(pathToSave);

        if (!file1.exists()) {

            try {
                file1.mkdirs();
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Could not create file on the selected Path.Check your path", Toast.LENGTH_SHORT).show();
                return;
            }

        }
        File file = new File(file1, name);


        try {

            // If the file already exists, nothing new is created and the stream below truncates
            // and overwrites it, so a save under the same name replaces the earlier file.
            file.createNewFile();
            //write the document content; the stream closes even when writing fails
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {

                document.writeTo(fileOutputStream);
                document.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while creating or writing the file ends here: the stack trace is printed
            // and the user sees a short toast.
            Toast.makeText(getActivity(), "Could not create file on the selected Path.Check your path", Toast.LENGTH_SHORT).show();
        }


    }


    public void setLayoutIndex(int index) {
        this.layoutIndex = index;
    }

    /**
     * Opens Resume_<name>.pdf from the default folder, the same name and folder savePdf uses when
     * given none, in a PDF viewer picked from a chooser.
     */
    private void openResumePdf() {
        final String filename = "Resume_" + resume.getName() + ".pdf";
        File folder = new File(getDefaultPath());


        Uri uri = Uri.fromFile(new File(folder, filename));

        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {


            File newFile = new File(uri.getPath());


            Uri contentUri = FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".provider", newFile);
            intent.setDataAndType(contentUri, "application/pdf");

            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.parse(uri.getPath()), "application/pdf");
        }


        Intent target = Intent.createChooser(intent, "View Resume");


        // If starting the chooser throws, the no-viewer message is shown instead of crashing.
        try {

            startActivity(target);


        } catch (Exception e) {
            Toast.makeText(getActivity(), R.string.msg_no_pdf_viwer, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Same message as openResumePdf shows when no viewer starts.
     */
    protected void showViewError() {
        Toast.makeText(getActivity(), R.string.msg_no_pdf_viwer, Toast.LENGTH_LONG).show();
    }

    // Own lifecycle owner that mirrors this fragment's lifecycle events
    static class LifecycleHolder implements androidx.lifecycle.LifecycleOwner {
        /**
         * Events reach this registry through the forwarding in the fragment's callbacks, and a
         * fresh registry comes with each holder made in onViewCreated.
         */
        private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

        @Override
        public LifecycleRegistry getLifecycle() {
            return lifecycleRegistry;
        }
    }




    /**
     * Same rule for the resume summary: an empty value hides its block.
     */
    protected void bindSummary() {
        if (resume.getResumeSummary().isEmpty()) {
            ((LinearLayout) rootView.findViewById(R.id.layout_resume_summary)).setVisibility(View.GONE);
        } else {
            ((TextView) rootView.findViewById(R.id.resume_summary)).setText(resume.getResumeSummary());
        }
    }
}
