/*
 * Shows a two-column resume layout and exports it as a paginated PDF. bindTemplate and
 * bindSections fill the inflated view and hide empty sections. setColor recolors the name and
 * section headings, and a color picked in the chooser comes back through onActivityResult into
 * setColor. saveWithName opens a PdfDocument with its first page. drawPaginatedLayouts then copies
 * the section views onto the pages through the inherited page, sectionIndex and pageIndex fields,
 * left column then right column on each page, and finishes the last page before savePdf writes the
 * file.
 */
package com.pelvaro.cvmaker.resume;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvaro.cvmaker.ColorChooserActivity;
import com.pelvaro.cvmaker.R;

public class Resume10Fragment extends ResumePreviewFragment {

    public Resume10Fragment() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment with an empty argument Bundle; no argument is read back in this class.
     */
    public static Resume10Fragment newInstance() {
        Resume10Fragment fragment = new Resume10Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Spreads the section views of two columns over as many PDF pages as needed. Each pass of the
     * outer loop fills one page: the left column takes sections in order until one fails the fit
     * test, then sectionIndex is reset and the right column does the same from the top. It needs
     * saveWithName to have set pageIndex and document and opened a page first.
     */
    private void drawPaginatedLayouts() {

        // Left column sections, drawn at x = margin in this order.
        int[] leftLayouts = {
                R.id.layout_name,
                R.id.layout_resume_summary,
                R.id.layout_work_experience,
                R.id.layout_education_detail,
                R.id.layout_project_detail,
                R.id.layout_reference_detail,
                R.id.layout_personal_detail,
                R.id.layout_declaration};

        // Right column sections, drawn at x = pageIndex, which saveWithName sets to the width of
        // left_layout.
        int[] rightLayouts = {
                R.id.image_layout,
                R.id.layout_skill_detail,
                R.id.layout_language,
                R.id.layout_hobby,
                R.id.layout_achievement
        };

        // i and j are the next section still to place in each column; they only move forward, so
        // each section is drawn at most once.
        int i = 0, j = 0;
        boolean leftDone,rightDone;

        // Replaces the inherited padding for this template; every section is drawn topPadding
        // below its sectionIndex.
        topPadding=50;


        while (i < leftLayouts.length || j < rightLayouts.length) {


            // Both flags are cleared for the new page. Each inner loop ends either on a section
            // that does not fit or on an exhausted list, and both cases set its flag, so both are
            // true at the end of every pass.
            leftDone = rightDone = false;
            Log.d("drawLayouts", "i: "+i+", j:"+j);
            Log.d("drawLayouts", "leftDone: "+leftDone+", rightDone:"+rightDone);
            // First render left layouts
            if (!leftDone) {
                while (leftDone==false && i < leftLayouts.length) {
                    Log.d("drawLayouts","Inside Left While: ");
                    LinearLayout leftLayout = rootView.findViewById(leftLayouts[i]);
                    // The fit test is strict. With page height 1000, sectionIndex 600 and
                    // topPadding 50, a 350-high section is deferred because 1000 is not < 1000.
                    // A column still at the top of its page takes the section even when it is taller than
                    // the page (it is cut off there); waiting for a later page would never end.
                    if ((sectionIndex  + leftLayout.getHeight() + topPadding) < page.getCanvas().getHeight() || sectionIndex <= topPadding) {
                        page.getCanvas().save();

                            // The view draws from its own 0,0, so the canvas is moved to the
                            // column's x and the current height; save and restore undo the move
                            // before the next section.
                            page.getCanvas().translate(margin, sectionIndex+topPadding);
                        leftLayout.draw(page.getCanvas());
                        // itemSpacing is the vertical gap added after each section.
                        sectionIndex += leftLayout.getHeight() + itemSpacing;
                        page.getCanvas().restore();
                        i++;
                    } else {
                        leftDone=true;
                    }
                }
                if(i>= leftLayouts.length) {
                    leftDone=true;
                }
            }

            if (!rightDone) {

                // The right column starts from the top of the same page, however far down the left
                // column reached.
                sectionIndex=0;

                Log.d("drawLayouts","Inside Right If: ");
                while (rightDone ==false && j < rightLayouts.length) {
                    Log.d("drawLayouts","Inside Right While: ");
                    LinearLayout rightLayout = rootView.findViewById(rightLayouts[j]);
                    // Same strict fit test as the left column, measured against the right column's
                    // own running height.
                    if ((sectionIndex + rightLayout.getHeight() + topPadding) < page.getCanvas().getHeight() || sectionIndex <= topPadding) {
                        page.getCanvas().save();

                            page.getCanvas().translate(pageIndex, sectionIndex+topPadding);
                        rightLayout.draw(page.getCanvas());
                        sectionIndex += rightLayout.getHeight() + itemSpacing;
                        page.getCanvas().restore();
                        j++;
                    } else {
                        rightDone=true;
                    }
                }

                if(j>= rightLayouts.length) {
                    rightDone=true;
                }
            }

            // Both columns are filled: start a new page if layouts remain
            if (leftDone && rightDone) {


                // PdfDocument keeps one page open at a time, so the current page is finished
                // before the next starts.
                if(i < leftLayouts.length || j < rightLayouts.length) {
                    sectionIndex=0;
                    document.finishPage(page);
                    pageNumber++;

                    // Each new page has the root view's size, the same as the first page.
                    pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(), rootView.getHeight(), pageNumber).create();
                    page = document.startPage(pageInfo);
                    // On a new page sectionIndex becomes topPadding, so the left column's first
                    // section is drawn at y = 50 + 50 = 100, while the right column is reset to 0
                    // and starts at 50.
                    sectionIndex += topPadding;

                }else {
                    // Both lists are used up; the page still open here is finished after the loop.
                    break;
                }
            }
        }

        // Closes the page left open by the break, because PdfDocument will not write a document
        // while a page is open.
        document.finishPage(page);
    }

    /**
     * Gives the chosen color to the name and the title and label views listed here; all other text
     * keeps its layout color.
     */
    private void applyTextColor(int color) {
        ((TextView) rootView.findViewById(R.id.name)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.title_skill)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.title_language)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.title_hobby)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.title_other)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.label_summary)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.label_education)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.label_experience)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.label_project)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.label_reference)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.label_declaration)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.label_personal_detail)).setTextColor(color);
    }

    @Override
    protected void bindTemplate() {


        // Hides the personal detail block first, then sets skills, hobbies and achievements as
        // single strings taken from the resume.
        hidePersonalDetail();
        ((TextView) rootView.findViewById(R.id.skills)).setText(resume.getSkillsSentence());
        ((TextView) rootView.findViewById(R.id.hobby)).setText(resume.getHobbiesText());
        ((TextView) rootView.findViewById(R.id.achievement)).setText(resume.getAchievementTitles());

        bindSummary();
    }

    protected void hidePersonalDetail(){
        // Hides the block only when the other personal details and the basic personal info are
        // both empty; either one alone keeps it visible.
        if(resume.getOtherPersonalDetails().isEmpty() && isPersonalInfoEmpty()){
            ((LinearLayout)rootView.findViewById(R.id.layout_personal_detail)).setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_resume10, container, false);
        // color is set in onCreate, which runs before onCreateView, so the views are tinted as
        // soon as they exist.
        setColor(color);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code sent with the color chooser intent in onOptionsItemSelected. A
        // missing COLOR extra falls back to black.
        if (requestCode == PREVIEW_REQUEST_COLOR && resultCode == Activity.RESULT_OK) {
            color = data.getIntExtra("COLOR", Color.BLACK);
            setColor(color);
        }else if (requestCode == PREVIEW_REQUEST_PATH && resultCode == Activity.RESULT_OK) {
            // The chosen location is kept in the inherited savePath and then handed to the save
            // dialog.
            savePath=data.getStringExtra("PATH");
            showSaveDialog(savePath);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_generate_profile, menu);
    }

    @Override
    protected void bindSections(View rootView) {
        super.bindSections(rootView);
        // Hobby and achievement belong to this template, so they are checked here after the shared
        // sections are bound.
        hideIfEmpty(resume.getHobbiesText(),R.id.layout_hobby);
        hideIfEmpty(resume.getAchievementTitles(),R.id.layout_achievement);
    }
    @Override
    protected  void saveWithName(String fileName, String path){

        Log.d("TAG","savePDF");

        // The on-screen width of the left column becomes the x offset of the right column in the
        // PDF.
        pageIndex = ((LinearLayout) rootView.findViewById(R.id.left_layout)).getWidth();
        sectionIndex=0;
        pageNumber=1;
        // Every save starts a fresh document whose page numbers begin at 1, with a first page the
        // size of the root view.
        document = new PdfDocument();
        pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(), rootView.getHeight(), pageNumber).create();
        page = document.startPage(pageInfo);
        drawPaginatedLayouts();

        // Written before returning, as share and view send the file right after.
        savePdf(fileName,path);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_color) {
            // The picked color comes back through onActivityResult under PREVIEW_REQUEST_COLOR.
            startActivityForResult(new Intent(getActivity(), ColorChooserActivity.class), PREVIEW_REQUEST_COLOR);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Default accent color, read from resources before any view exists.
        color = getResources().getColor(R.color.resume15_color);
    }

    @Override
    protected void setColor(int color) {

        // In this template the color only changes text; no background is painted.
        applyTextColor(color);
    }
}
