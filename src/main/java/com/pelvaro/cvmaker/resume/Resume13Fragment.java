/*
 * Shows a two-column resume template whose right column background and section headings take one
 * user-chosen color, and exports the same on-screen layout as a multi-page PDF. The color comes
 * from a resource in onCreate, is applied to the inflated views in onCreateView, and is replaced
 * by the chooser result in onActivityResult. bindTemplate fills text and bindSections hides the
 * hobby and achievement blocks when they are empty. saveWithName opens a PdfDocument sized to the
 * root view and paints the colored strip, then drawLayouts places the left and right sections page
 * by page before savePdf writes the file.
 */
package com.pelvaro.cvmaker.resume;

import android.app.Activity;
import android.content.Intent;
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

public class Resume13Fragment extends ResumePreviewFragment {

    public Resume13Fragment() {
    }

    /**
     * Returns a new instance of this fragment.
     */
    public static Resume13Fragment newInstance() {
        Resume13Fragment fragment = new Resume13Fragment();
        // The Bundle is empty; attaching it means getArguments returns a non-null Bundle.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_resume13, container, false);

        // setColor looks up children of rootView, so it runs only after the inflation above has
        // assigned it.
        setColor(color);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PREVIEW_REQUEST_COLOR
                && resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK results are used; a missing COLOR extra falls back to black.
            color = data.getIntExtra("COLOR", Color.BLACK);
            setColor(color);
        } else if (requestCode == PREVIEW_REQUEST_PATH && resultCode == Activity.RESULT_OK) {
            // The chosen PATH is stored in savePath and passed straight to showSaveDialog.
            savePath = data.getStringExtra("PATH");
            showSaveDialog(savePath);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_generate_profile, menu);
    }

    @Override
    protected void bindSections(View rootView) {
        // The parent binding runs first, then this template's extra blocks are hidden.
        super.bindSections(rootView);
        hideIfEmpty(resume.getHobbiesText(), R.id.layout_hobby);
        // Hobby and achievement are hidden here. bindTemplate still sets their text unconditionally.
        hideIfEmpty(resume.getAchievementTitles(), R.id.layout_achievement);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_color) {
            Intent intent = new Intent(getActivity(), ColorChooserActivity.class);
            // onActivityResult checks for this same request code.
            startActivityForResult(intent, PREVIEW_REQUEST_COLOR);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Without setHasOptionsMenu(true) the framework does not call onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
        // The default color is read before onCreateView applies it; getResources needs the
        // fragment to be attached, which holds during onCreate.
        color = getResources().getColor(
                R.color.resume15_color);

    }

    @Override
    protected void setColor(int color) {
        // Only the right column background and the headings change; this template has no icon
        // tinting.
        LinearLayout rightLayout = (LinearLayout)rootView.findViewById(R.id.right_layout);
        rightLayout.setBackgroundColor(color);
        setLabelColor(color);
    }

    /**
     * Sets the name and every section heading to the color; each id must exist in layout_resume13,
     * since findViewById results are used without a null check.
     */
    private void setLabelColor(int color) {

        ((TextView)rootView.findViewById(R.id.name)).setTextColor(color);
        ((TextView)rootView.findViewById(R.id.label_summary)).setTextColor(color);
        ((TextView)rootView.findViewById(R.id.label_education)).setTextColor(color);
        ((TextView)rootView.findViewById(R.id.label_experience)).setTextColor(color);
        ((TextView)rootView.findViewById(R.id.label_project)).setTextColor(color);
        ((TextView)rootView.findViewById(R.id.label_reference)).setTextColor(color);
        ((TextView)rootView.findViewById(R.id.label_declaration)).setTextColor(color);
        ((TextView)rootView.findViewById(R.id.label_personal_detail)).setTextColor(color);
    }

    @Override
    protected void saveWithName(String fileName, String path) {
        Log.d("TAG", "savePDF");
        LinearLayout leftLayout = (LinearLayout)rootView.findViewById(R.id.left_layout);
        // pageIndex, the on-screen width of left_layout, is both the x where right sections are
        // drawn and the start of the colored strip.
        pageIndex = leftLayout.getWidth();
        sectionIndex = 0;
        // With topPadding fixed at 50 and sectionIndex 0, the first left section sits at y 50, and
        // the right column starts at y 50 on every page.
        topPadding = 50;

        pageNumber = 1;
        document = new PdfDocument();
        // Page size is the root view's current pixel size, so the view must already be laid out.
        pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(), rootView.getHeight(), pageNumber).create();

        page = document.startPage(pageInfo);
        // The strip, from pageIndex to the right edge, is painted before any section so the
        // sections draw over it.
        paintPageBackground(page.getCanvas(), page.getCanvas().getWidth() - pageIndex, page.getCanvas().getHeight(), color);
        drawLayouts();
        savePdf(fileName, path);
    }

    // Draws the left and right column sections onto PDF pages, starting a new page when both columns are full.
    private void drawLayouts() {
        boolean leftDrawn = false, rightDrawn = false;
        int[] leftLayoutIds = new int[]{R.id.layout_name, R.id.layout_resume_summary, R.id.layout_work_experience, R.id.layout_personal_detail, R.id.layout_education_detail, R.id.layout_project_detail, R.id.layout_reference_detail, R.id.layout_declaration};
        // The order of these ids is the order sections appear down each column and across pages.
        int[] rightLayoutIds = new int[]{R.id.image_layout, R.id.layout_skill_detail, R.id.layout_language, R.id.layout_hobby, R.id.layout_achievement};
        int i = 0, j = 0;
        // Each pass of this loop fills one page, left column first and then right.
        while (i < leftLayoutIds.length || j < rightLayoutIds.length) {
            Log.d("drawLayouts", "i: " + i + ", j:" + j);
            Log.d("drawLayouts", "leftDone: " + leftDrawn + ", rightDone:" + rightDrawn);
            if (!leftDrawn) {
                while (!leftDrawn && i < leftLayoutIds.length) {
                    Log.d("drawLayouts", "Inside Left While: ");
                    LinearLayout layout = (LinearLayout) rootView.findViewById(leftLayoutIds[i]);
                    // A section that would cross the page bottom is deferred to the next page and
                    // ends the left column for this page.
                    // A column still at the top of its page takes the section even when it is taller than
                    // the page (it is cut off there); waiting for a later page would never end.
                    if (sectionIndex + layout.getHeight() + topPadding < page.getCanvas().getHeight() || sectionIndex <= topPadding) {
                        page.getCanvas().save();
                        page.getCanvas().translate(margin, sectionIndex + topPadding);
                        // The view draws itself straight onto the page canvas at the translated
                        // origin, without an intermediate bitmap.
                        layout.draw(page.getCanvas());
                        // Example with topPadding 50 and a page 1000 high: a 900 high section at
                        // sectionIndex 0 fits (0+900+50 is 950), leaving sectionIndex 910; a next
                        // section 100 high gives 1060, and 910 is above 50, so it moves to the
                        // next page.
                        sectionIndex += layout.getHeight() + 10;
                        page.getCanvas().restore();
                        i++;
                    } else {
                        leftDrawn = true;
                    }
                }
                // Covers the case where the loop ended because the ids ran out rather than because
                // the page was full.
                if (i >= leftLayoutIds.length) {
                    leftDrawn = true;
                }
            }
            if (!rightDrawn) {
                // The right column restarts from the top of the same page; with sectionIndex 0 the
                // top-of-page rule always lets its first section through.
                sectionIndex = 0;
                Log.d("drawLayouts", "Inside Right If: ");
                while (!rightDrawn && j < rightLayoutIds.length) {
                    Log.d("drawLayouts", "Inside Right While: ");
                    LinearLayout layout = (LinearLayout) rootView.findViewById(rightLayoutIds[j]);
                    if (sectionIndex + layout.getHeight() + topPadding < page.getCanvas().getHeight() || sectionIndex <= topPadding) {
                        page.getCanvas().save();
                        // Right sections start at x = pageIndex, over the colored strip.
                        page.getCanvas().translate(pageIndex, sectionIndex + topPadding);
                        layout.draw(page.getCanvas());
                        sectionIndex += layout.getHeight() + 10;
                        page.getCanvas().restore();
                        j++;
                    } else {
                        rightDrawn = true;
                    }
                }
                if (j >= rightLayoutIds.length) {
                    rightDrawn = true;
                }
            }
            if (leftDrawn && rightDrawn) {
                // When both columns are exhausted the current page stays open for the finishPage
                // after the loop.
                if (i >= leftLayoutIds.length && j >= rightLayoutIds.length)
                    break;
                sectionIndex = 0;
                // PdfDocument allows one open page at a time, so this page is finished before the
                // next startPage.
                document.finishPage(page);
                pageNumber++;
                pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(), rootView.getHeight(), pageNumber).create();
                page = document.startPage(pageInfo);
                // Later pages place left sections at sectionIndex + topPadding, so 100 from the
                // top here, while the right column resets to 0 and starts at 50.
                sectionIndex += topPadding;
                paintPageBackground(page.getCanvas(), page.getCanvas().getWidth() - pageIndex, page.getCanvas().getHeight(), color);
                // Clearing both flags gives each unfinished column another try; a column with no
                // ids left sets its flag again at once.
                leftDrawn = false;
                rightDrawn = false;
            }
        }
        // Closes the last page on both exits: the break above and the loop condition turning
        // false.
        document.finishPage(page);
    }

    // Fills a strip of the given width along the right edge of the canvas.
    private void paintPageBackground(Canvas canvas, int stripWidth, int pageHeight, int color) {
        // Example: canvas 1000, strip 400 translates by 600, fills
        // 0..400, then translates back by -600.
        canvas.translate(canvas.getWidth() - stripWidth, 0);
        final Rect rect = new Rect(0, 0, stripWidth, pageHeight);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, paint);
        canvas.translate(stripWidth - canvas.getWidth(), 0);
    }

    @Override
    protected void bindTemplate() {
        bindPersonImage();
        // Skills has no empty check in this template, unlike the hobby and achievement blocks.
        hidePersonalDetailIfEmpty();
        ((TextView)rootView.findViewById(R.id.skills)).setText(resume.getSkillsSentence());
        ((TextView)rootView.findViewById(R.id.hobby)).setText(resume.getHobbiesText());
        ((TextView)rootView.findViewById(R.id.achievement)).setText(resume.getAchievementTitles());
        bindSummary();
    }

    protected void hidePersonalDetailIfEmpty() {
        // The personal detail block stays visible whenever a passport is set, even if
        // isPersonalInfoEmpty reports true.
        if(resume.getContactInfo().getPassport().isEmpty() && isPersonalInfoEmpty()) {
            LinearLayout personalDetailLayout = (LinearLayout)rootView.findViewById(R.id.layout_personal_detail);
            personalDetailLayout.setVisibility(View.GONE);
        }
    }
}
