/*
 * Fills a resume template layout from the resume data, hides the contact and personal-detail
 * blocks when they have nothing to show, and exports the layout to a PDF on request. saveWithName
 * opens a PdfDocument whose pages match the root view's size. drawSection then paints each section
 * block in a fixed order and starts a new page when the next block would reach the page bottom.
 * Export needs the layout to have been measured, since page and block sizes come from getWidth and
 * getHeight.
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

public class Resume8Fragment extends ResumePreviewFragment {
    public static Resume8Fragment newInstance() {
        Resume8Fragment fragment = new Resume8Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void bindTemplate() {
        // The contact block is hidden only when email, phone and address are all empty; any one
        // filled keeps it visible.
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

    private void hideEmptyPersonalDetail(){
        // Personal info and the project list share this block, so it stays visible while either
        // has content.
        if(isPersonalInfoEmpty() &&
                resume.getProjectList().isEmpty()){

            ((LinearLayout) rootView
                    .findViewById(R.id.layout_personal_detail))
                    .setVisibility(View.GONE);
        }
    }

    private void drawSection(int sectionId){
        LinearLayout view = rootView.findViewById(sectionId);
        // Pages break before a block, not inside one: with a 1000-pixel page, topPadding 50 and
        // sectionIndex 800, a 200-pixel block gives 1050 >= 1000, so the page is finished and the
        // block goes to the top of the next page.
        if(sectionIndex + view.getHeight() + topPadding
                >=
                page.getCanvas().getHeight()){
            sectionIndex=0;
            document.finishPage(page);
            pageIndex++;
            pageInfo =
                    new PdfDocument.PageInfo.Builder(rootView.getWidth(), rootView.getHeight(), pageIndex).create();
            page = document.startPage(pageInfo);
        }
        // save and restore bracket the translate so each block's offset does not add to the next
        // one's; sectionIndex alone carries the running position.
        page.getCanvas().save();
        page.getCanvas().translate(margin, sectionIndex + topPadding);
        view.draw(page.getCanvas());
        sectionIndex += view.getHeight();
        page.getCanvas().restore();
        sectionIndex += 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_resume8, container, false);
        return rootView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == PREVIEW_REQUEST_PATH) {
            if(resultCode==Activity.RESULT_OK) {
                // The chosen folder comes back in the PATH extra and is kept in savePath before
                // the dialog asks for a file name.
                savePath = data.getStringExtra("PATH");

                showSaveDialog(savePath);
            }
        }
    }

    @Override
    protected void saveWithName(String fileName, String filePath) {
        Log.d("TAG", "savePDF");
        // Resets the shared state so each export starts a new document at page 1 with the running
        // offset at the top.
        sectionIndex=0;
        pageIndex = 1;
        document = new PdfDocument();
        pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(), rootView.getHeight(), pageIndex).create();

        page = document.startPage(pageInfo);

        // Blocks are stacked in this order, each placed below the previous one through
        // sectionIndex.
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

        // The last page is still open after the drawSection calls and must be finished before the
        // document is written out.
        document.finishPage(page);
        savePdf(fileName, filePath);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (resume != null) bindPersonalInfo();
        // Set after bindPersonalInfo, and used as the top offset on every page.
        topPadding=50;
    }
}
