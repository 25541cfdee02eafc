/*
 * Renders a photo-bearing resume template on screen and exports its views to a multi-page PDF.
 * onActivityCreated sets topPadding to 0 and margin to 50, and saveWithName depends on those
 * values because it never sets them itself. With topPadding at 0, the 50-pixel top offset comes
 * from sectionIndex, which starts at 50 on every page, and blocks are stacked with no gap between
 * them. bindTemplate hides the contact and personal-detail blocks when they are empty, then binds
 * the photo and the list sections. The career objective block is not part of the exported PDF.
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

public class Resume7Fragment extends ResumePreviewFragment {

    public static Resume7Fragment newInstance() {
        Resume7Fragment fragment = new Resume7Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void hidePersonalDetailIfEmpty() {
        // Unlike the other templates, the address is not checked; personal info and languages
        // being empty is enough to hide the block.
        if (isPersonalInfoEmpty() && resume.getLanguageList().isEmpty()) {
            LinearLayout layoutPersonalDetail = rootView.findViewById(R.id.layout_personal_detail);
            layoutPersonalDetail.setVisibility(View.GONE);
        }
    }

    private void drawSection(int id){

        LinearLayout view = rootView.findViewById(id);
        // With topPadding 0 and a 1000-pixel page: sectionIndex 700 and a 350-pixel block give
        // 1050, so a new page starts, the block is drawn at y = 50, and sectionIndex becomes 400.
        int height = view.getHeight() + sectionIndex + topPadding;
        // start a new page when the section no longer fits on the current one
        if(height >= page.getCanvas().getHeight()) {
            // Starting at 50 instead of 0 supplies the top offset on every new page, because
            // topPadding is 0 here.
            sectionIndex = 50;
            document.finishPage(page);
            pageNumber++;
            pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(), rootView.getHeight(), pageNumber).create();
            page = document.startPage(pageInfo);
        }

        page.getCanvas().save();
        page.getCanvas().translate(margin, sectionIndex + topPadding);
        view.draw(page.getCanvas());
        sectionIndex += view.getHeight();
        page.getCanvas().restore();
        // The gap after each block equals topPadding, which is 0 once onActivityCreated has run,
        // so blocks touch.
        sectionIndex += topPadding;
    }

    @Override
    protected void bindTemplate() {
        if (resume.getContactInfo().getEmail().isEmpty() && resume.getContactInfo().getPhone().isEmpty() && resume.getContactInfo().getWebsite().isEmpty()){
            rootView.findViewById(R.id.layout_contact).setVisibility(View.GONE);
        }

        hidePersonalDetailIfEmpty();
        // The photo is bound here only; none of the other templates in this package calls this.
        bindPersonImage();
        bindSkills();
        bindSummary();
        bindHobby();
        bindAchievements();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_resume7, container, false);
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

        // Only sectionIndex and pageNumber are reset here; topPadding and margin keep the values
        // set in onActivityCreated.
        sectionIndex = 50;
        pageNumber = 1;
        document = new PdfDocument();
        pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(), rootView.getHeight(), pageNumber).create();
        page = document.startPage(pageInfo);
        drawSection(R.id.layout_contact);
        drawSection(R.id.layout_resume_summary);
        // The career objective block is not drawn, so it never appears in the PDF.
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

        // This finishes the last open page before savePdf receives the document.
        document.finishPage(page);

        savePdf(name, path);
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        if (resume != null) bindPersonalInfo();

        // These values must be in place before saveWithName runs: blocks draw 50 pixels from the
        // left edge, with the vertical offset coming from sectionIndex alone.
        topPadding = 0;
        margin = 50;
    }

}
