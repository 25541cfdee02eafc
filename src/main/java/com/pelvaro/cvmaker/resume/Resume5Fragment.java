/*
 * Renders a resume template on screen and exports its views to a multi-page PDF, leaving a wider
 * 25-pixel gap between blocks. onCreateView keeps the inflated layout in rootView for binding and
 * drawing. bindTemplate hides the contact block when email, phone and website are all empty, and
 * hides personal details when they have no data, then fills the list sections. onActivityCreated
 * binds personal info when a resume is present. A returned save path opens the save dialog, and
 * saveWithName stacks the blocks page by page, starting a new page whenever the next block would
 * not fit.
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

public class Resume5Fragment extends ResumePreviewFragment {

    public static Resume5Fragment newInstance() {
        Resume5Fragment fragment = new Resume5Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void hidePersonalDetailIfEmpty() {
        // The block is hidden only when address, personal info and languages are all empty.
        if (resume.getContactInfo().getAddress().isEmpty() && isPersonalInfoEmpty() && resume.getLanguageList().isEmpty()) {
            LinearLayout layoutPersonalDetail = rootView.findViewById(R.id.layout_personal_detail);
            layoutPersonalDetail.setVisibility(View.GONE);
        }
    }

    private void drawSection(int id){

        LinearLayout view = rootView.findViewById(id);
        // Example with a 1000-pixel page: sectionIndex 620, topPadding 50 and a 300-pixel block
        // give 970, below 1000, so the block stays on this page at y = 670.
        int height = view.getHeight() + sectionIndex + topPadding;
        // start a new page when the section no longer fits on the current one
        if(height >= page.getCanvas().getHeight()) {
            // A new page resets the running offset, so its first block sits at topPadding.
            sectionIndex = 0;
            document.finishPage(page);
            pageNumber++;
            pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(), rootView.getHeight(), pageNumber).create();
            page = document.startPage(pageInfo);
        }

        page.getCanvas().save();
        // The translate happens between save and restore, so it does not carry over to the next
        // block.
        page.getCanvas().translate(margin, sectionIndex + topPadding);
        view.draw(page.getCanvas());
        sectionIndex += view.getHeight();
        page.getCanvas().restore();
        // The gap here is 25 pixels; since the fit test does not count it, the gap is only
        // reserved when the next block is checked.
        sectionIndex += 25;
    }

    @Override
    protected void bindTemplate() {
        // Contact hides only if all three of email, phone and website are empty.
        if (resume.getContactInfo().getEmail().isEmpty() && resume.getContactInfo().getPhone().isEmpty() && resume.getContactInfo().getWebsite().isEmpty()){
            rootView.findViewById(R.id.layout_contact).setVisibility(View.GONE);
        }

        hidePersonalDetailIfEmpty();
        bindSkills();
        bindSummary();
        bindHobby();
        bindAchievements();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_resume5, container, false);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == PREVIEW_REQUEST_PATH && resultCode == Activity.RESULT_OK)) {
            savePath = data.getStringExtra("PATH");
            showSaveDialog(savePath);
        }
    }

    @Override
    protected void saveWithName(String name, String path) {

        Log.d("TAG", "savePDF");

        // Paging state is reset on every save, so exports do not build on one another.
        sectionIndex = 0;
        topPadding = 50;
        pageNumber = 1;
        document = new PdfDocument();
        pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(), rootView.getHeight(), pageNumber).create();
        page = document.startPage(pageInfo);
        drawSection(R.id.layout_contact);
        drawSection(R.id.layout_resume_summary);
        drawSection(R.id.layout_carrer_objective);
        drawSection(R.id.layout_work_experience);
        drawSection(R.id.layout_project_detail);
        drawSection(R.id.layout_education_detail);
        drawSection(R.id.layout_skill_detail);
        drawSection(R.id.layout_achievement);
        // The order of these calls sets the order of the blocks in the exported PDF.
        drawSection(R.id.layout_personal_detail);
        drawSection(R.id.layout_hobby);
        drawSection(R.id.layout_reference_detail);
        drawSection(R.id.layout_declaration);
        drawSection(R.id.layout_signature);

        // The last open page must be finished before savePdf; drawSection finishes only the pages
        // it leaves behind.
        document.finishPage(page);

        savePdf(name, path);
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
         // Personal info is bound only when resume is already set.
         if (resume != null) bindPersonalInfo();
    }

    @Override
    public void setLayoutIndex(int layoutIndex) {
        // This only stores the index; nothing else in this class reads it.
        this.layoutIndex = layoutIndex;
    }

}
