/*
 * Renders a two-column resume template with a colored header band and exports it to PDF by copying
 * the laid-out views onto PdfDocument pages. onCreate sets the default accent color and paddings,
 * and onCreateView inflates the layout and applies that color. The color menu item opens
 * ColorChooserActivity, and its result comes back through onActivityResult into setColor. On
 * export, saveWithName resets the inherited page fields, opens page 1 and paints the left-column
 * strip. drawLayouts then snapshots the header and each section as a bitmap and flows both columns
 * down the page, breaking to new pages, and savePdf writes the finished document.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvaro.cvmaker.ColorChooserActivity;
import com.pelvaro.cvmaker.R;
import com.pelvaro.cvmaker.model.ContactInfo;
import com.pelvaro.cvmaker.util.ImageUtils;

public class Resume14Fragment extends ResumePreviewFragment {


    /**
     * Attaches an empty arguments Bundle, so getArguments() on this fragment returns a Bundle
     * instead of null.
     */
    public static Resume14Fragment newInstance() {
        Resume14Fragment fragment = new Resume14Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Paints the header and both columns onto page, opening new pages as needed. Expects
     * saveWithName to have opened page 1 and set pageIndex, topPadding and pageNumber. Both
     * columns share sectionIndex as their vertical cursor.
     */
    private void drawLayouts() {

        LinearLayout left_layout;
        LinearLayout right_layout;
        Bitmap bitmap;
        LinearLayout name_layout;

        int nameHeight;

        // The header is drawn at y = sectionIndex (0 after saveWithName) with no topPadding, so it
        // sits flush with the page top across the full header width.
        name_layout = (LinearLayout) rootView.findViewById(R.id.layout_name);
        // Each translate is wrapped in save/restore so the next section's translate is measured
        // from the page origin, not from the previous section.
        page.getCanvas().save();
        page.getCanvas().translate(margin, sectionIndex);
        bitmap = ImageUtils.captureView(name_layout);
        page.getCanvas().drawBitmap(bitmap, 0, 0, new Paint());
        // nameHeight is kept separately because the right column resets the shared cursor and must
        // add the header height back on page 1.
        nameHeight = name_layout.getHeight();
        sectionIndex += name_layout.getHeight();
        page.getCanvas().restore();

        // Left-column sections in the order they are stacked; each id must name a LinearLayout
        // inside rootView or the cast fails.
        int[] left_layout_ids = new int[]{
                R.id.image_layout,
                R.id.layout_skill_detail,
                R.id.layout_language,
                R.id.layout_hobby,
                R.id.layout_achievement
        };

        // Right-column sections in stacking order, drawn after the left column on each page.
        int[] right_layout_ids = new int[]{
                R.id.layout_resume_summary,
                R.id.layout_carrer_objective,
                R.id.layout_work_experience,
                R.id.layout_personal_detail,
                R.id.layout_education_detail,
                R.id.layout_project_detail,
                R.id.layout_reference_detail,
                R.id.layout_declaration
        };


        // i and j point at the next undrawn section of each column. A done flag means that column
        // is either full on the current page or has no sections left.
        int i = 0, j = 0;
        boolean leftDone = false, rightDone = false;
        // Each pass fills the left column and then the right column on the current page, and a new
        // page opens only when both are done.
        while (i < left_layout_ids.length || j < right_layout_ids.length) {
            Log.d("drawLayouts", "i: " + i + ", j:" + j);
            Log.d("drawLayouts", "leftDone: " + leftDone + ", rightDone:" + rightDone);
            /*Left*/
            if (!leftDone) {
                while (!leftDone && i < left_layout_ids.length) {
                    Log.d("drawLayouts", "Inside Left While: ");
                    left_layout = (LinearLayout) rootView.findViewById(left_layout_ids[i]);
                    // A section is placed only if it ends above the page bottom including
                    // topPadding. E.g. with page height 1000, topPadding 50 and sectionIndex 170,
                    // a 780-high section does not fit (170+780+50 = 1000). Then this column is
                    // done for the page, and the rest waits for the next page.
                    // A column still at the top of its page takes the section even when it is taller than
                    // the page (it is cut off there); waiting for a later page would never end.
                    if ((sectionIndex + left_layout.getHeight() + topPadding) < page.getCanvas().getHeight() || sectionIndex <= topPadding) {
                        page.getCanvas().save();
                        // topPadding is added at draw time on top of the cursor, so on page 1 with
                        // a 120-high header the first left section is drawn at y = 120 + 50 = 170.
                        page.getCanvas().translate(margin, sectionIndex + topPadding);
                        bitmap = ImageUtils.captureView(left_layout);
                        page.getCanvas().drawBitmap(bitmap, 0, 0, new Paint());
                        // The cursor advances by the section height plus a 10-pixel gap, so even a
                        // section of height 0 moves later sections down by 10.
                        sectionIndex += left_layout.getHeight() + 10;
                        page.getCanvas().restore();
                        i++;

                    } else {
                        leftDone = true;
                    }

                }

                // An exhausted column is marked done so the page-break check below can fire once
                // the other column also stops.
                if (i >= left_layout_ids.length) {
                    leftDone = true;
                }

            }


            /*Right*/
            if (!rightDone) {
                // The right column restarts at the page top because the left loop has moved the
                // shared cursor. E.g. with a 120-high header and topPadding 50, the first right
                // section on page 1 lands at y = 170, and on later pages at y = 50.
                sectionIndex = 0;

                // Only page 1 has the header above the columns.
                if (pageNumber == 1) {
                    sectionIndex += nameHeight;
                }
                Log.d("drawLayouts", "Inside Right If: ");
                while (rightDone == false && j < right_layout_ids.length) {
                    Log.d("drawLayouts", "Inside Right While: ");
                    right_layout = (LinearLayout) rootView.findViewById(right_layout_ids[j]);
                    if ((sectionIndex + right_layout.getHeight() + topPadding) < page.getCanvas().getHeight() || sectionIndex <= topPadding) {
                        page.getCanvas().save();
                        // x is the left column's width plus 20, so the right column starts 20
                        // pixels past the colored strip.
                        page.getCanvas().translate(pageIndex + 20, sectionIndex + topPadding);
                        bitmap = ImageUtils.captureView(right_layout);
                        page.getCanvas().drawBitmap(bitmap, 0, 0, new Paint());
                        sectionIndex += right_layout.getHeight() + 10;
                        page.getCanvas().restore();
                        j++;
                    } else {
                        rightDone = true;
                    }
                }
                // As on the left, an exhausted right column is flagged done even if it never hit
                // the page bottom.
                if (j >= right_layout_ids.length) {
                    rightDone = true;
                }
            }

            // Both columns are full but sections remain: continue on a new page
            if (leftDone && rightDone) {
                // When every section is placed, the flags stay true and the outer loop ends
                // through its own condition without opening an empty page.
                if (i < left_layout_ids.length || j < right_layout_ids.length) {
                    leftDone = false;
                    rightDone = false;
                    // On a new page the cursor starts at topPadding, and drawing adds topPadding
                    // again. With 50, the first left section lands at y = 100, and the
                    // sectionIndex <= topPadding test always accepts it.
                    sectionIndex = 0;
                    document.finishPage(page);
                    pageNumber++;
                    pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(), rootView.getHeight(), pageNumber).create();
                    page = document.startPage(pageInfo);
                    sectionIndex += topPadding;
                    // The background is per page, so the left strip is repainted before anything
                    // is drawn on the new page.
                    drawBackground(page.getCanvas(), pageIndex, page.getCanvas().getHeight(), color);
                }
            }

        }

        // Closes the last page, whether or not it filled; saveWithName calls savePdf only after
        // this returns.
        document.finishPage(page);
    }

    /**
     * Fills the rectangle from (0,0) to width by height; callers pass the left column width, so
     * only that strip is colored.
     */
    private void drawBackground(Canvas canvas, int width, int height, int color) {
        Rect background = new Rect(0, 0, width, height);
        Paint background_paint = new Paint();
        background_paint.setColor(color);
        background_paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(background, background_paint);
    }

    /**
     * Sets all eight section titles to the accent color; the ids must exist in layout_resume14 or
     * findViewById returns null.
     */
    private void setLabelColor(int color) {
        ((TextView) rootView.findViewById(R.id.label_carrer_objective)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.label_summary)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.label_education)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.label_experience)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.label_project)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.label_reference)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.label_declaration)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.label_personal_detail)).setTextColor(color);
    }

    /**
     * Tints all eight section icons with the accent color through ImageUtils.setTintColor.
     */
    private void setIconColor(int color) {
        ImageUtils.setTintColor(color, ((ImageView) rootView.findViewById(R.id.icon_education)));
        ImageUtils.setTintColor(color, ((ImageView) rootView.findViewById(R.id.icon_resume_summary)));
        ImageUtils.setTintColor(color, ((ImageView) rootView.findViewById(R.id.icon_experience)));
        ImageUtils.setTintColor(color, ((ImageView) rootView.findViewById(R.id.icon_carrer_objective)));
        ImageUtils.setTintColor(color, ((ImageView) rootView.findViewById(R.id.icon_project)));
        ImageUtils.setTintColor(color, ((ImageView) rootView.findViewById(R.id.icon_reference)));
        ImageUtils.setTintColor(color, ((ImageView) rootView.findViewById(R.id.icon_declaration)));
        ImageUtils.setTintColor(color, ((ImageView) rootView.findViewById(R.id.icon_personal_detail)));
    }

    @Override
    protected void bindTemplate() {
        // Fills the template-specific views from the resume model; skills, hobbies and
        // achievements are shown as single text blocks.
        bindPersonImage();
        hidePersonalDetailIfEmpty();
        ((TextView) rootView.findViewById(R.id.skills)).setText(resume.getSkillsSentence());
        ((TextView) rootView.findViewById(R.id.hobby)).setText(resume.getHobbiesText());
        ((TextView) rootView.findViewById(R.id.achievement)).setText(resume.getAchievementTitles());
        bindSummary();
    }

    /**
     * The personal-detail section is hidden only when the passport is empty and
     * isPersonalInfoEmpty() is also true; any one filled value keeps it visible.
     */
    protected void hidePersonalDetailIfEmpty() {

        ContactInfo contactInfo = resume.getContactInfo();
        if (contactInfo.getPassport().isEmpty() && isPersonalInfoEmpty()) {
            LinearLayout layout_personal_detail = (LinearLayout) rootView.findViewById(R.id.layout_personal_detail);
            layout_personal_detail.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // setColor looks up views in rootView, so it must run after the inflate. The color field
        // is already set because onCreate runs before onCreateView.
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_resume14, container, false);
        setColor(color);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 is the request code onOptionsItemSelected uses to open ColorChooserActivity. A missing
        // COLOR extra falls back to black.
        if (requestCode == PREVIEW_REQUEST_COLOR) {
            if (resultCode == Activity.RESULT_OK) {
                color = data.getIntExtra("COLOR", Color.BLACK);
                setColor(color);
            }
        } else if (requestCode == PREVIEW_REQUEST_PATH) {
            if (resultCode == Activity.RESULT_OK) {
                this.savePath = data.getStringExtra("PATH");
                showSaveDialog(savePath);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_generate_profile, menu);
    }

    @Override
    protected void bindSections(View view) {
        // The base sections are handled first, then the hobby and achievement sections are passed
        // to hideIfEmpty with their text.
        super.bindSections(view);
        hideIfEmpty(resume.getHobbiesText(), R.id.layout_hobby);
        hideIfEmpty(resume.getAchievementTitles(), R.id.layout_achievement);
    }

    @Override
    protected void saveWithName(String fileName, String path) {
        Log.d("TAG", "savePDF");
        LinearLayout left_layout = (LinearLayout) rootView.findViewById(R.id.left_layout);
        // The left column's on-screen width sets both the colored strip width and the right
        // column's x offset in the PDF.
        pageIndex = left_layout.getWidth();
        sectionIndex = 0;
        // Export uses 50, replacing the 35 set in onCreate.
        topPadding = 50;
        pageNumber = 1;
        document = new PdfDocument();
        // Each PDF page is as large as the on-screen preview, so section sizes measured on screen
        // map 1:1 to the page.
        pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(),
                rootView.getHeight(), pageNumber).create();

        page = document.startPage(pageInfo);

        // The strip is painted before drawLayouts so the header and sections are drawn over it.
        drawBackground(page.getCanvas(), pageIndex, page.getCanvas().getHeight(), color);
        drawLayouts();

        savePdf(fileName, path);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Any other item, including ones from menu_generate_profile, goes to the base class.
        if (id == R.id.action_color) {
            Intent i = new Intent(getActivity(), ColorChooserActivity.class);
            startActivityForResult(i, PREVIEW_REQUEST_COLOR);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        setHasOptionsMenu(true);

        // The default accent color comes from resources. margin 5 is the x offset for the header
        // and left column, and 35 is the preview padding.
        color = getResources().getColor(R.color.resume14_color);
        margin = 5;
        topPadding = 35;

    }

    /**
     * The parameter shadows the color field. Callers set the field first, so the exported strip,
     * which reads the field, matches the preview. This colors the left column and header
     * backgrounds plus icons and labels.
     */
    @Override
    protected void setColor(int color) {

        ((LinearLayout) rootView.findViewById(R.id.left_layout)).setBackgroundColor(color);
        ((LinearLayout) rootView.findViewById(R.id.layout_name)).setBackgroundColor(color);

        setIconColor(color);
        setLabelColor(color);

    }
}
