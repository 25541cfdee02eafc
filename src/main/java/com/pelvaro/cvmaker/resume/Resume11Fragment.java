/*
 * Shows a resume template with a colored left column and exports it as a paginated PDF. onCreate
 * sets the default color and also the margin and top padding that the PDF pass reads. setColor
 * paints the left column background and the listed section labels, and a color picked in
 * ColorChooserActivity comes back through onActivityResult into setColor. saveWithName opens a
 * PdfDocument and paints the left column's color band. drawPaginatedLayouts then places each
 * section as a captured bitmap, left column then right column on every page, and paints the band
 * again on each new page before savePdf writes the file.
 */
package com.pelvaro.cvmaker.resume;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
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
import com.pelvaro.cvmaker.util.ImageUtils;

/**
 * A simple Fragment subclass.
 * Use the {@link Resume11Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Resume11Fragment extends ResumePreviewFragment {

    public Resume11Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment Resume11Fragment.
     */
    public static Resume11Fragment newInstance() {
        Resume11Fragment fragment = new Resume11Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_resume11, container, false);
        setColor(color);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        setHasOptionsMenu(true);
        color = getResources().getColor(R.color.resume11_color);
        // margin and topPadding are inherited fields that drawPaginatedLayouts reads: left
        // sections sit at x = 5, and each section is drawn 35 below its sectionIndex.
        margin=5;
        topPadding=35;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked color replaces the field, so the next save also paints the PDF band in it.
        if (requestCode == PREVIEW_REQUEST_COLOR && resultCode == Activity.RESULT_OK) {
            color = data.getIntExtra("COLOR", Color.BLACK);
            setColor(color);

        }else if (requestCode == PREVIEW_REQUEST_PATH && resultCode == Activity.RESULT_OK) {
            // The chosen location is kept in savePath and then passed to the save dialog.
            savePath=data.getStringExtra("PATH");
            showSaveDialog(savePath);
        }
    }

    @Override
    protected void bindTemplate() {
        // The photo is bound first; image_layout is one of the left column sections in the PDF.
        bindPersonImage();
        hidePersonalDetail();
        ((TextView) rootView.findViewById(R.id.skills)).setText(resume.getSkillsSentence());
        ((TextView) rootView.findViewById(R.id.hobby)).setText(resume.getHobbiesText());
        ((TextView) rootView.findViewById(R.id.achievement)).setText(resume.getAchievementTitles());

        bindSummary();
    }

    private void hidePersonalDetail(){
        // Hides the block only when the other personal details and the basic personal info are
        // both empty.
        if(resume.getOtherPersonalDetails().isEmpty() && isPersonalInfoEmpty()){
            ((LinearLayout)rootView.findViewById(R.id.layout_personal_detail)).setVisibility(View.GONE);
        }
    }

    /**
     * Colors the on-screen left column background and the listed labels, so the preview matches
     * the band that drawBackground paints in the PDF with the same color field.
     */
    @Override
    protected void setColor(int color) {
        ((LinearLayout)rootView.findViewById(R.id.left_layout)).setBackgroundColor(color);
        applyTextColor(color);
    }

    /**
     * Tints only the heading labels listed here; all other text keeps its layout color.
     */
    private void applyTextColor(int color) {
        ((TextView) rootView.findViewById(R.id.label_carrer_objective)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.label_summary)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.label_education)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.label_experience)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.label_project)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.label_reference)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.label_declaration)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.label_personal_detail)).setTextColor(color);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_generate_profile, menu);
    }

    @Override
    protected void bindSections(View rootView) {
        super.bindSections(rootView);
        // Hobby and achievement are checked here, after the shared sections have been bound by the
        // superclass.
        hideIfEmpty(resume.getHobbiesText(),R.id.layout_hobby);
        hideIfEmpty(resume.getAchievementTitles(),R.id.layout_achievement);
    }

    @Override
    protected  void saveWithName(String fileName, String path){

        Log.d("TAG","savePDF");

        // pageIndex is the left column width. It is both the width of the background band and,
        // plus 40, the x of the right column.
        pageIndex = ((LinearLayout) rootView.findViewById(R.id.left_layout)).getWidth();
        // The first page's left column starts at sectionIndex 50, so its first section lands at y
        // = 50 + 35 = 85. The top-of-page clause of the fit test (50 <= 35) does not hold for it.
        sectionIndex=50;
        pageNumber=1;

        document = new PdfDocument();
        pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(), rootView.getHeight(), pageNumber).create();
        page = document.startPage(pageInfo);
        // The band is painted before any section, so the section bitmaps are drawn on top of it
        // and not hidden under it.
        drawBackground(page.getCanvas(), pageIndex, page.getCanvas().getHeight(), color);
        drawPaginatedLayouts();
        savePdf(fileName,path);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_color) {
            startActivityForResult(new Intent(getActivity(), ColorChooserActivity.class), PREVIEW_REQUEST_COLOR);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Uses the same one-page-per-pass scheme as Resume10Fragment. Here each section is drawn as a
     * captured bitmap with a fixed gap of 10, the right column sits 40 units past the band, and
     * the band is painted again on every new page.
     */
    private void drawPaginatedLayouts() {

        // Left column sections, drawn over the colored band at x = margin in this order.
        int[] leftLayouts = {
                R.id.layout_name,
                R.id.image_layout,
                R.id.layout_skill_detail,
                R.id.layout_language,
                R.id.layout_hobby,
                R.id.layout_achievement
        };

        // Right column sections, drawn to the right of the band in this order.
        int[] rightLayouts = {
                R.id.layout_resume_summary,
                R.id.layout_carrer_objective,
                R.id.layout_work_experience,
                R.id.layout_personal_detail,
                R.id.layout_education_detail,
                R.id.layout_project_detail,
                R.id.layout_reference_detail,
                R.id.layout_declaration
        };

        // i and j only move forward, so each section is placed at most once.
        int i = 0, j = 0;
        boolean leftDone,rightDone;

        while (i < leftLayouts.length || j < rightLayouts.length) {


            leftDone = rightDone = false;
            Log.d("drawLayouts", "i: "+i+", j:"+j);
            Log.d("drawLayouts", "leftDone: "+leftDone+", rightDone:"+rightDone);
            // First render left layouts
            if (!leftDone) {
                while (leftDone==false && i < leftLayouts.length) {
                    Log.d("drawLayouts","Inside Left While: ");
                    LinearLayout leftLayout = rootView.findViewById(leftLayouts[i]);
                    // The fit test is strict: sectionIndex + height + 35 must stay below the
                    // canvas height, or the section waits for the next page.
                    // A column still at the top of its page takes the section even when it is taller than
                    // the page (it is cut off there); waiting for a later page would never end.
                    if ((sectionIndex  + leftLayout.getHeight() + topPadding) < page.getCanvas().getHeight() || sectionIndex <= topPadding) {
                        page.getCanvas().save();
                        // The bitmap is drawn at 0,0 after this move, so it lands at the column's
                        // x and the current height; restore undoes the move.
                        page.getCanvas().translate(margin, sectionIndex+topPadding);

                        // The Bitmap returned by ImageUtils.captureView is drawn instead of the
                        // view itself, with a new Paint for each section.
                        Bitmap bitmap = ImageUtils.captureView(leftLayout);
                        page.getCanvas().drawBitmap(bitmap, 0, 0, new Paint());
                        // Moves down by the view height plus a fixed gap of 10: a 200-high section
                        // at sectionIndex 50 moves it to 260.
                        sectionIndex += leftLayout.getHeight() + 10;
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
                    if ((sectionIndex + rightLayout.getHeight() + topPadding) < page.getCanvas().getHeight() || sectionIndex <= topPadding) {
                        page.getCanvas().save();
                        // The right column's x is the band width plus 40; with a 300-wide left
                        // column its sections start at x = 340.
                        page.getCanvas().translate(pageIndex + 40, sectionIndex+topPadding);
                        Bitmap bitmap = ImageUtils.captureView(rightLayout);
                        page.getCanvas().drawBitmap(bitmap, 0, 0, new Paint());
                        sectionIndex += rightLayout.getHeight() + 10;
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
                    // On a new page the left column restarts at sectionIndex 35, which puts its
                    // first section at y = 70.
                    sectionIndex=0;
                    document.finishPage(page);
                    pageNumber++;

                    pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(), rootView.getHeight(), pageNumber).create();
                    page = document.startPage(pageInfo);
                    sectionIndex += topPadding;
                    // Each PdfDocument page starts blank, so the band has to be painted again
                    // before the next pass draws over it.
                    drawBackground(page.getCanvas(), pageIndex, page.getCanvas().getHeight(), color);

                }else {
                    break;
                }
            }
        }

        // Finishes the page left open when the loop breaks, so the document can be written.
        document.finishPage(page);

    }

    /**
     * Fills a rectangle from the page's top-left corner, pageWidth wide and pageHeight tall, with
     * the given color. Callers pass the left column width, so only that band is colored and not
     * the whole page.
     */
    private void drawBackground(Canvas canvas, int pageWidth, int pageHeight, int backgroundColor) {
        Rect rect = new Rect(0, 0, pageWidth, pageHeight);
        Paint paint = new Paint();
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, paint);
    }



}
