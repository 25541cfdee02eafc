/*
 * Renders a single-column resume template and exports it to PDF. Each section view is drawn
 * straight onto the page canvas, in order, with page breaks between sections. saveWithName resets
 * the inherited page fields and opens page 1, then calls drawLayoutById once per section id,
 * moving the shared sectionIndex cursor down. It then closes the last page and hands the document
 * to savePdf.
 */
package com.pelvaro.cvmaker.resume;

import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvaro.cvmaker.R;
import com.pelvaro.cvmaker.model.ContactInfo;

public class Resume1Fragment extends ResumePreviewFragment {


    public static Resume1Fragment newInstance() {
        Resume1Fragment fragment = new Resume1Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The section is hidden only when passport, address, isPersonalInfoEmpty() and the
     * other-details list are all empty.
     */
    private void hidePersonalDetailIfEmpty() {

        ContactInfo contactInfo = resume.getContactInfo();
        if (contactInfo.getPassport().isEmpty() &&
                contactInfo.getAddress().isEmpty() &&
                isPersonalInfoEmpty() && resume.getOtherPersonalDetails().isEmpty()) {
            LinearLayout layout_personal_detail = rootView.findViewById(R.id.layout_personal_detail);
            layout_personal_detail.setVisibility(View.GONE);
        }
    }

    private void drawLayoutById(int id) {
        LinearLayout layout = rootView.findViewById(id);
        // Start a new page when the section does not fit on the current one
        if ((sectionIndex + layout.getHeight() + topPadding) >= page.getCanvas().getHeight()) {
            sectionIndex = 0;
            document.finishPage(page);
            pageNumber++;
            pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(),
                    rootView.getHeight(), pageNumber).create();

            page = document.startPage(pageInfo);
        }
        page.getCanvas().save();
        page.getCanvas().translate(margin, sectionIndex + topPadding);
        // The view draws itself directly into the translated canvas, with no bitmap snapshot.
        layout.draw(page.getCanvas());
        sectionIndex += layout.getHeight();
        page.getCanvas().restore();
        // Adds a 10-pixel gap after each section, including sections of height 0.
        sectionIndex += 10;
    }

    @Override
    protected void bindTemplate() {
        hidePersonalDetailIfEmpty();
        bindSkills();
        bindSummary();
        bindHobby();
        bindAchievements();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_resume1, container, false);
        return rootView;
    }

    /**
     * The base implementation is not called; only these five list-backed sections go through
     * hideIfListEmpty.
     */
    @Override
    protected void bindSections(View view) {
        hideIfListEmpty(resume.getExperienceList(), R.id.layout_work_experience);
        hideIfListEmpty(resume.getProjectList(), R.id.layout_project_detail);
        hideIfListEmpty(resume.getEducationList(), R.id.layout_education_detail);
        hideIfListEmpty(resume.getSkillList(), R.id.layout_skill_detail);
        hideIfListEmpty(resume.getReferenceList(), R.id.layout_reference_detail);
    }

    @Override
    protected void saveWithName(String fileName, String path) {
        Log.d("Resume1Fragment", "savePDF");
        sectionIndex = 0;
        // Export uses 50, and margin comes from the base class since this fragment never sets it.
        topPadding = 50;
        pageNumber = 1;
        document = new PdfDocument();
        pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(),
                rootView.getHeight(), pageNumber).create();

        page = document.startPage(pageInfo);

        // Sections are drawn top to bottom in this order; each id must name a LinearLayout in
        // layout_resume1.
        int[] layout_arr_ids = new int[]{
                R.id.layout_contact,
                R.id.layout_resume_summary,
                R.id.layout_carrer_objective,
                R.id.layout_work_experience,
                R.id.layout_project_detail,
                R.id.layout_education_detail,
                R.id.layout_skill_detail,
                R.id.layout_achievement,
                R.id.layout_personal_detail,
                R.id.layout_hobby,
                R.id.layout_reference_detail,
                R.id.layout_declaration,
                R.id.layout_signature
        };


        for (int i = 0; i < layout_arr_ids.length; i++) {
            drawLayoutById(layout_arr_ids[i]);
        }

        document.finishPage(page);
        savePdf(fileName, path);
    }
}
