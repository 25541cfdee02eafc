/*
 * Renders a resume template on screen and exports its views to a multi-page PDF, with personal
 * details placed right after work experience. rootView, set in onCreateView, is what bindTemplate
 * edits and what drawSection measures and paints. bindTemplate hides the contact block when email,
 * phone and website are all empty, and hides personal details when they are empty, before binding
 * the list sections. onActivityCreated binds personal info when resume is present. saveWithName
 * draws each block in order onto PDF pages, starting a new page whenever the next block would
 * reach the bottom, and then passes the document to savePdf.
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

public class Resume6Fragment extends ResumePreviewFragment {

    public static Resume6Fragment newInstance() {
        Resume6Fragment fragment = new Resume6Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void hidePersonalDetailIfEmpty() {
        // Any one of address, personal info or languages being non-empty keeps the block visible.
        if (resume.getContactInfo().getAddress().isEmpty() && isPersonalInfoEmpty() && resume.getLanguageList().isEmpty()) {
            LinearLayout layoutPersonalDetail = rootView.findViewById(R.id.layout_personal_detail);
            layoutPersonalDetail.setVisibility(View.GONE);
        }
    }

    private void drawSection(int id){

        LinearLayout view = rootView.findViewById(id);
        // Example with a 1000-pixel page: sectionIndex 700, topPadding 50 and a 250-pixel block
        // give exactly 1000; since the test is >=, the block moves to a new page and is drawn at y
        // = 50.
        int height = view.getHeight() + sectionIndex + topPadding;
        // start a new page when the section no longer fits on the current one
        if(height >= page.getCanvas().getHeight()) {
            sectionIndex = 0;
            document.finishPage(page);
            pageNumber++;
            // Every page takes rootView's current size, so the layout must already be measured
            // when a save runs.
            pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(), rootView.getHeight(), pageNumber).create();
            page = document.startPage(pageInfo);
        }

        page.getCanvas().save();
        page.getCanvas().translate(margin, sectionIndex + topPadding);
        // The view paints onto the translated canvas at the margin and its running vertical
        // offset.
        view.draw(page.getCanvas());
        sectionIndex += view.getHeight();
        page.getCanvas().restore();
        // A 15-pixel gap follows each block.
        sectionIndex += 15;
    }

    @Override
    protected void bindTemplate() {
        // The contact block hides only if email, phone and website are all empty.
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
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_resume6, container, false);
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

        // These fields are reset so each export starts on a fresh page one.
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
        // Personal details come right after work experience here; moving this call moves the block
        // in the PDF.
        drawSection(R.id.layout_personal_detail);
        drawSection(R.id.layout_project_detail);
        drawSection(R.id.layout_education_detail);
        drawSection(R.id.layout_skill_detail);
        drawSection(R.id.layout_achievement);
        drawSection(R.id.layout_hobby);
        drawSection(R.id.layout_reference_detail);
        drawSection(R.id.layout_declaration);
        drawSection(R.id.layout_signature);

        // This finishes the last open page before the document is passed to savePdf.
        document.finishPage(page);

        savePdf(name, path);
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        // This is skipped when no resume has been set yet.
        if (resume != null) bindPersonalInfo();
    }

}
