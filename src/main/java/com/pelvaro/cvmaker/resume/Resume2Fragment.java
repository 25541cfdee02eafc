/*
 * Renders one resume template on screen and exports the same views to a multi-page PDF.
 * onCreateView inflates the layout into rootView, which every other method here reads.
 * bindTemplate hides the personal-detail block when it has no data, then fills skills, summary,
 * hobby and achievements. The color menu item opens a color chooser whose result recolors the
 * template, and a returned path opens the save dialog. saveWithName resets the paging state and
 * calls drawSection once per block in a fixed order; each block is stacked below the last, and a
 * new page starts whenever a block would reach the page bottom.
 */
package com.pelvaro.cvmaker.resume;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvaro.cvmaker.ColorChooserActivity;
import com.pelvaro.cvmaker.R;

public class Resume2Fragment extends ResumePreviewFragment {

    /**
     * The arguments bundle is empty, so every instance starts out the same.
     */
    public static Resume2Fragment newInstance() {
        Resume2Fragment fragment = new Resume2Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void hidePersonalDetailIfEmpty() {
        // The block is hidden only when address, personal info and languages are all empty; any
        // one of them filled keeps it visible.
        if (resume.getContactInfo().getAddress().isEmpty() && isPersonalInfoEmpty() && resume.getLanguageList().isEmpty()) {
            LinearLayout layoutPersonalDetail = rootView.findViewById(R.id.layout_personal_detail);
            layoutPersonalDetail.setVisibility(View.GONE);
        }
    }

    private void drawSection(int id){

        LinearLayout view = rootView.findViewById(id);
        // This is the bottom edge the block would reach on the current page. Example with a
        // 1000-pixel page: topPadding 50, sectionIndex 600 and a 400-pixel block give 1050, which
        // is at least 1000, so the block moves to a new page and is drawn at y = 50.
        int height = view.getHeight() + sectionIndex + topPadding;
        // start a new page when the section no longer fits on the current one
        if(height >= page.getCanvas().getHeight()) {
            // The fit check runs only once, so a block taller than a page still gets a fresh page
            // to itself and is not split.
            sectionIndex = 0;
            document.finishPage(page);
            pageNumber++;
            // Each page is the size of the on-screen layout.
            pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(), rootView.getHeight(), pageNumber).create();
            page = document.startPage(pageInfo);
        }

        // save and restore bracket the translate, so each block's offset is measured from the page
        // origin instead of adding onto the previous block's offset.
        page.getCanvas().save();
        page.getCanvas().translate(margin, sectionIndex + topPadding);
        view.draw(page.getCanvas());
        sectionIndex += view.getHeight();
        page.getCanvas().restore();
        // A fixed 15-pixel gap follows every block, even one whose height is zero.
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
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_resume2, container, false);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PREVIEW_REQUEST_COLOR && resultCode == Activity.RESULT_OK) {
            // If the result carries no COLOR extra, the color falls back to black.
            color = data.getIntExtra("COLOR", Color.BLACK);
            setColor(color);

        } else if ((requestCode == PREVIEW_REQUEST_PATH && resultCode == Activity.RESULT_OK)) {
                savePath = data.getStringExtra("PATH");
                showSaveDialog(savePath);
        }
    }

    @Override
    protected void saveWithName(String name, String path) {

        Log.d("Resume2Fragment", "savePDF");

        // All paging state is reset here, so each save builds a new document starting from the top
        // of page one.
        sectionIndex = 0;
        topPadding = 50;
        pageNumber = 1;
        document = new PdfDocument();
        pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(), rootView.getHeight(), pageNumber).create();
        page = document.startPage(pageInfo);
        // The order of these calls sets the order of the blocks in the PDF.
        drawSection(R.id.layout_contact);
        drawSection(R.id.layout_resume_summary);
        drawSection(R.id.layout_carrer_objective);
        drawSection(R.id.layout_work_experience);
        drawSection(R.id.layout_project_detail);
        drawSection(R.id.layout_education_detail);
        drawSection(R.id.layout_skill_detail);
        drawSection(R.id.layout_achievement);
        drawSection(R.id.layout_personal_detail);
        drawSection(R.id.layout_hobby);
        drawSection(R.id.layout_reference_detail);
        drawSection(R.id.layout_declaration);
        drawSection(R.id.layout_signature);

        // This closes the page still open after the last block, so no page is left unfinished when
        // savePdf runs.
        document.finishPage(page);

        savePdf(name, path);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The color item is consumed here; every other item falls through to the superclass.
        if ((item.getItemId() == R.id.action_color)) {
            Intent intent = new Intent(getActivity(), ColorChooserActivity.class);
            startActivityForResult(intent, PREVIEW_REQUEST_COLOR);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
