/*
 * Renders a resume template on screen and exports its views to a multi-page PDF. onCreateView puts
 * the inflated layout into rootView, which the binding and drawing code reads. bindTemplate hides
 * the contact block when email, phone and website are all empty, and hides personal details when
 * they are empty, before filling skills, summary, hobby and achievements. Personal info is bound
 * in onActivityCreated when resume is present. After a save path comes back, saveWithName draws
 * each block in turn onto PDF pages, starting a new page whenever the next block would reach the
 * page bottom.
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

public class Resume4Fragment extends ResumePreviewFragment {

    public static Resume4Fragment newInstance() {
        Resume4Fragment fragment = new Resume4Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void hidePersonalDetailIfEmpty() {
        // All three of address, personal info and language list must be empty for the block to be
        // hidden.
        if (resume.getContactInfo().getAddress().isEmpty() && isPersonalInfoEmpty() && resume.getLanguageList().isEmpty()) {
            LinearLayout layoutPersonalDetail = rootView.findViewById(R.id.layout_personal_detail);
            layoutPersonalDetail.setVisibility(View.GONE);
        }
    }

    private void drawSection(int id){

        LinearLayout view = rootView.findViewById(id);
        // Example with a 1200-pixel page: sectionIndex 900, topPadding 50 and a 300-pixel block
        // give 1250, which is at least 1200, so a new page starts and the block lands at y = 50.
        int height = view.getHeight() + sectionIndex + topPadding;
        // start a new page when the section no longer fits on the current one
        if(height >= page.getCanvas().getHeight()) {
            sectionIndex = 0;
            document.finishPage(page);
            pageNumber++;
            // The new page takes the size of rootView, as the first page does, so every page is
            // the same size.
            pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(), rootView.getHeight(), pageNumber).create();
            page = document.startPage(pageInfo);
        }

        page.getCanvas().save();
        page.getCanvas().translate(margin, sectionIndex + topPadding);
        view.draw(page.getCanvas());
        // The next block starts below this one plus a 15-pixel gap added after restore.
        sectionIndex += view.getHeight();
        page.getCanvas().restore();
        sectionIndex += 15;
    }

    @Override
    protected void bindTemplate() {
        // Contact is hidden only when email, phone and website are all empty; this check does not
        // look at the address.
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
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_resume4, container, false);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The chosen path is stored in savePath before the dialog is shown with it.
        if ((requestCode == PREVIEW_REQUEST_PATH && resultCode == Activity.RESULT_OK)) {
            savePath = data.getStringExtra("PATH");
            showSaveDialog(savePath);
        }
    }

    @Override
    protected void saveWithName(String name, String path) {

        Log.d("TAG", "savePDF");

        // These fields are reset so each export starts a new document on page one.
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
        // Here hobby is drawn before personal details; the order of these calls is the order in
        // the PDF.
        drawSection(R.id.layout_hobby);
        drawSection(R.id.layout_personal_detail);
        drawSection(R.id.layout_reference_detail);
        drawSection(R.id.layout_declaration);
        drawSection(R.id.layout_signature);

        // This closes the page that is still open before the document is handed to savePdf.
        document.finishPage(page);

        savePdf(name, path);
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        // This call is skipped when resume is still null.
        if (resume != null) bindPersonalInfo();
    }
}
