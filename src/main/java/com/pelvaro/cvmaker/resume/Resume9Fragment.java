/*
 * Fills a second resume template from the resume data and exports it to a PDF, drawing each
 * section block in a fixed order. The PDF layout spaces blocks by a small gap, starts each page 50
 * pixels down, and draws the template's divider at the top of every page after the first.
 * saveWithName owns the PdfDocument state that drawSection advances, so drawSection only works
 * between its startPage and finishPage calls.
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

public class Resume9Fragment extends ResumePreviewFragment {
    public static Resume9Fragment newInstance() {
        Resume9Fragment fragment = new Resume9Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindTemplate() {
        // The contact block is hidden only when email, phone and address are all empty.
        if (resume.getContactInfo().getEmail().isEmpty() &&
                resume.getContactInfo().getPhone().isEmpty() &&
                resume.getContactInfo().getAddress().isEmpty()) {

            ((LinearLayout) rootView
                    .findViewById(R.id.layout_contact))
                    .setVisibility(View.GONE);
        }
        hideEmptyPersonalDetail();
        bindSummary();
        bindSkills();
        bindSections(rootView);
        bindHobby();
        bindAchievements();
    }

    private void hideEmptyPersonalDetail() {
        // The block holds both personal info and projects, so it is hidden only when both are
        // empty.
        if (isPersonalInfoEmpty() &&
                resume.getProjectList().isEmpty()) {

            ((LinearLayout) rootView
                    .findViewById(R.id.layout_personal_detail))
                    .setVisibility(View.GONE);
        }
    }

    private void drawSection(int sectionId) {
        LinearLayout view = (LinearLayout) rootView.findViewById(sectionId);
        // A block that fits is drawn on the current page; otherwise the page is finished first.
        // With a 1000-pixel page and topPadding 0, sectionIndex 900 and a 150-pixel block give
        // 1050, which is not below 1000, so a new page opens.
        if (sectionIndex + view.getHeight() + topPadding
                <
                page.getCanvas().getHeight()) {

            page.getCanvas().save();
            page.getCanvas().translate(margin, sectionIndex + topPadding);
        } else {
            // A fresh page starts at offset 50 rather than 0, which leaves room at the top for the
            // divider drawn below.
            sectionIndex = 50;
            document.finishPage(page);
            pageIndex++;
            pageInfo =
                    new PdfDocument.PageInfo.Builder(rootView.getWidth(), rootView.getHeight(), pageIndex).create();
            page = document.startPage(pageInfo);

            page.getCanvas().save();
            page.getCanvas().translate(margin, sectionIndex + topPadding);
            // The divider is drawn with the same translation as the block that follows, so both
            // start at the same point on the page.
            View divider = rootView.findViewById(R.id.divider);
            divider.draw(page.getCanvas());
        }

        view.draw(page.getCanvas());

        sectionIndex += view.getHeight();
        page.getCanvas().restore();
        // Adds the gap between blocks. With topPadding 0 the gap is 5 pixels, so a 200-pixel
        // contact block starting at 50 leaves the next block at 255.
        sectionIndex += topPadding + 5;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_resume9, container, false);
        return rootView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PREVIEW_REQUEST_PATH) {
            if (resultCode == Activity.RESULT_OK) {
                savePath = data.getStringExtra("PATH");

                showSaveDialog(savePath);
            }
        }
    }

    @Override
    protected void saveWithName(String fileName, String filePath) {
        Log.d("TAG", "savePDF");
        // Starting at 50 gives the first page the same top offset as pages opened in drawSection.
        sectionIndex = 50;
        pageIndex = 1;
        document = new PdfDocument();
        pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(), rootView.getHeight(), pageIndex).create();

        page = document.startPage(pageInfo);

        drawSection(R.id.layout_contact);
        drawSection(R.id.layout_resume_summary);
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

        document.finishPage(page);
        savePdf(fileName, filePath);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (resume != null) bindPersonalInfo();
        // With zero here, the vertical position depends on sectionIndex alone, including the
        // 50-pixel start and the 5-pixel gaps.
        topPadding = 0;
    }
}
