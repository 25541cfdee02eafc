/*
 * Renders the resume preview layout into a multi-page PdfDocument. bindTemplate hides the contact
 * and personal-detail blocks when their data is empty and binds the other sections, onCreateView
 * keeps the inflated layout in rootView, and saveWithName draws thirteen section layouts from it
 * in a fixed order before calling savePdf. drawSection moves a shared vertical cursor,
 * sectionIndex, across calls and starts a new page when the next section would reach the page
 * bottom, so the counters reset in saveWithName must be set before any drawSection call.
 */
package com.pelvaro.cvmaker.resume;

import android.app.Activity;
import android.content.Intent;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvaro.cvmaker.R;

public class ResumePdfFragment extends ResumePreviewFragment {

    public static ResumePdfFragment newInstance() {
        ResumePdfFragment fragment = new ResumePdfFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    private void hideEmptyPersonalDetail() {
        // The personal block is hidden only when the address, the personal info check and the
        // other details are all empty.
        if (resume.getContactInfo().getAddress().isEmpty() && isPersonalInfoEmpty() && resume.getOtherPersonalDetails().isEmpty()) {
            final View tempView = rootView.findViewById(R.id.layout_personal_detail);
            tempView.setVisibility(View.GONE);
        }
    }

    /**
     * Draws one section, found by id, at the cursor and moves the cursor by its height plus a
     * 15-pixel gap.
     */
    private void drawSection(int resourceId) {
        LinearLayout tempLayout = rootView.findViewById(resourceId);

        // Start a new page when the section does not fit on the current one
        if (sectionIndex + tempLayout.getHeight() + topPadding >= page.getCanvas().getHeight()) {
            // With a page height of 1200, topPadding 50 and cursor 900, a 300-high section gives
            // 1250 >= 1200, so the page is finished and the section is drawn at the top of the
            // next page at y = 50.
            sectionIndex = 0;
            document.finishPage(page);
            this.pageNumber++;
            // New pages take the root view's current size, the same as the first page.
            this.pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(), rootView.getHeight(), this.pageNumber).create();

            page = document.startPage(pageInfo);
        }

        // Save and restore keep each translation from adding up across sections on the same
        // canvas.
        page.getCanvas().save();
        page.getCanvas().translate(this.margin, sectionIndex + topPadding);
        tempLayout.draw(page.getCanvas());
        sectionIndex += tempLayout.getHeight();
        page.getCanvas().restore();

        // The gap is added even when the section's height is 0.
        sectionIndex += 15;
    }

    @Override
    protected void bindTemplate() {
        // The contact block is hidden only when email, phone and website are all empty.
        if (resume.getContactInfo().getEmail().isEmpty() && resume.getContactInfo().getPhone().isEmpty() && resume.getContactInfo().getWebsite().isEmpty())
            rootView.findViewById(R.id.layout_contact).setVisibility(View.GONE);

        hideEmptyPersonalDetail();
        bindSkills();

        bindSummary();
        bindHobby();
        bindAchievements();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = (ViewGroup) inflater.inflate(R.layout.layout_resume0, container, false);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PREVIEW_REQUEST_PATH && resultCode == Activity.RESULT_OK) {
            // The chosen path arrives in the result's PATH extra and is kept in savePath before
            // the save dialog is shown.
            this.savePath = data.getStringExtra("PATH");
            showSaveDialog(this.savePath);
        }
    }

    @Override
    protected void saveWithName(String fileName, String path) {
        Log.d("TAG", "savePDF");
        // Resetting the cursor, padding and page number makes each save start a fresh document at
        // page 1.
        sectionIndex = 0;
        topPadding = 50;
        pageNumber = 1;

        document = new PdfDocument();
        // Each page is as large as the laid-out root view, so sections are drawn at their
        // on-screen pixel size.
        pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(), rootView.getHeight(), this.pageNumber).create();
        page = document.startPage(pageInfo);

        drawSection(R.id.layout_contact);
        drawSection(R.id.layout_resume_summary);
        drawSection(R.id.layout_carrer_objective);
        drawSection(R.id.layout_work_experience);
        drawSection(R.id.layout_personal_detail);
        drawSection(R.id.layout_project_detail);
        drawSection(R.id.layout_education_detail);
        drawSection(R.id.layout_skill_detail);
        drawSection(R.id.layout_achievement);
        drawSection(R.id.layout_hobby);
        drawSection(R.id.layout_reference_detail);
        drawSection(R.id.layout_declaration);
        drawSection(R.id.layout_signature);

        // Finishes the page left open after the last section so it is part of the document before
        // savePdf runs.
        document.finishPage(page);
        savePdf(fileName, path);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }
}
