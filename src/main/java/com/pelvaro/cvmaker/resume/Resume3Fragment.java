/*
 * Renders a resume template on screen and exports its views to a multi-page PDF, placing the
 * personal-detail block first. onCreateView stores the inflated layout in rootView, which the
 * binding and drawing code reads. bindTemplate hides personal details when they are empty and
 * fills the list-based sections. Personal info is bound separately in onActivityCreated, and only
 * when resume is already set. A returned save path opens the save dialog; saveWithName then stacks
 * each block onto PDF pages, starting a new page whenever the next block would not fit.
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

public class Resume3Fragment extends ResumePreviewFragment {

    public static Resume3Fragment newInstance() {
        Resume3Fragment fragment = new Resume3Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void hidePersonalDetailIfEmpty() {
        // Personal details are hidden only if address, personal info and language list are all
        // empty.
        if (resume.getContactInfo().getAddress().isEmpty() && isPersonalInfoEmpty() && resume.getLanguageList().isEmpty()) {
            LinearLayout layoutPersonalDetail = rootView.findViewById(R.id.layout_personal_detail);
            layoutPersonalDetail.setVisibility(View.GONE);
        }
    }

    private void drawSection(int id){

        LinearLayout view = rootView.findViewById(id);
        // This is the bottom edge the block would reach. Example with a 900-pixel page:
        // sectionIndex 500, topPadding 50 and a 350-pixel block give exactly 900; because the test
        // is >=, the block moves to the next page.
        int height = view.getHeight() + sectionIndex + topPadding;
        // start a new page when the section no longer fits on the current one
        if(height >= page.getCanvas().getHeight()) {
            // On a new page, blocks start again at topPadding below the top edge.
            sectionIndex = 0;
            document.finishPage(page);
            pageNumber++;
            pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(), rootView.getHeight(), pageNumber).create();
            page = document.startPage(pageInfo);
        }

        page.getCanvas().save();
        // save and restore keep each translate local to this block.
        page.getCanvas().translate(margin, sectionIndex + topPadding);
        view.draw(page.getCanvas());
        sectionIndex += view.getHeight();
        page.getCanvas().restore();
        // sectionIndex moves past the block plus a 15-pixel gap.
        sectionIndex += 15;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_resume3, container, false);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the path result is handled; other request codes are left to the superclass call
        // above.
        if ((requestCode == PREVIEW_REQUEST_PATH && resultCode == Activity.RESULT_OK)) {
                savePath = data.getStringExtra("PATH");
                showSaveDialog(savePath);
        }
    }

    @Override
    protected void saveWithName(String name, String path) {

        Log.d("Resume3Fragment", "savePDF");

        // These fields are reset on each save, so a second export does not continue from the first
        // one's page count or offset.
        sectionIndex = 0;
        topPadding = 50;
        pageNumber = 1;
        document = new PdfDocument();
        pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(), rootView.getHeight(), pageNumber).create();
        page = document.startPage(pageInfo);
        // Unlike the order on screen, personal details lead the PDF here; reordering these calls
        // reorders the pages.
        drawSection(R.id.layout_personal_detail);
        drawSection(R.id.layout_resume_summary);
        drawSection(R.id.layout_carrer_objective);
        drawSection(R.id.layout_work_experience);
        drawSection(R.id.layout_project_detail);
        drawSection(R.id.layout_education_detail);
        drawSection(R.id.layout_skill_detail);
        drawSection(R.id.layout_achievement);
        drawSection(R.id.layout_hobby);
        drawSection(R.id.layout_reference_detail);
        drawSection(R.id.layout_declaration);
        drawSection(R.id.layout_signature);

        // The final page is finished before savePdf, because PdfDocument requires every started
        // page to be finished.
        document.finishPage(page);

        savePdf(name, path);
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        // Personal info is bound here, after super returns, rather than in bindTemplate;
        // resume is still null here until the first emission reaches renderResume.
        if (resume != null) bindPersonalInfo();
    }
}
