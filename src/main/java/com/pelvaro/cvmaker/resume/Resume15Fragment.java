/*
 * Renders a two-column resume template and exports it to PDF by snapshotting its laid-out sections
 * onto PdfDocument pages. onCreate sets the default accent color and paddings, onCreateView
 * inflates the layout and applies the color, and the color menu item round-trips through
 * ColorChooserActivity into setColor. On export, saveWithName resets the inherited page fields,
 * opens page 1 and paints the left strip. drawLayouts then flows a left column, which begins with
 * the name block, and a right column down the page, opening new pages until both lists are drawn.
 * savePdf finally writes the document.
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

public class Resume15Fragment extends ResumePreviewFragment {


    /**
     * Attaches an empty arguments Bundle so getArguments() returns a Bundle for this fragment.
     */
    public static Resume15Fragment newInstance() {
        Resume15Fragment fragment = new Resume15Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Paints both columns onto page, opening new pages as needed. Expects saveWithName to have
     * opened page 1 and set pageIndex and pageNumber. Both columns share sectionIndex as their
     * vertical cursor.
     */
    private void drawLayouts() {

        LinearLayout left_layout;
        LinearLayout right_layout;
        Bitmap bitmap;

        // The name block is the first left section, so it gets topPadding and paginates like any
        // other section instead of being drawn as a separate header.
        int[] left_layout_ids = new int[]{
                R.id.layout_name,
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

        // i and j index the next undrawn section in each column. A done flag means the column is
        // full on this page or exhausted.
        int i = 0, j = 0;
        boolean leftDone = false, rightDone = false;
        // Each pass fills the left column and then the right column, and a page break happens only
        // when both flags are set.
        while (i < left_layout_ids.length || j < right_layout_ids.length) {
            Log.d("drawLayouts", "i: " + i + ", j:" + j);
            Log.d("drawLayouts", "leftDone: " + leftDone + ", rightDone:" + rightDone);
            /*Left*/
            if (leftDone == false) {
                while (leftDone == false && i < left_layout_ids.length) {
                    Log.d("drawLayouts", "Inside Left While: ");
                    left_layout = (LinearLayout) rootView.findViewById(left_layout_ids[i]);
                    // A section is placed only if it ends above the page bottom including
                    // topPadding. E.g. with page height 1000, topPadding 35 and sectionIndex 200,
                    // a 765-high section does not fit (200+765+35 = 1000). The column then waits
                    // for the next page.
                    // A column still at the top of its page takes the section even when it is taller than
                    // the page (it is cut off there); waiting for a later page would never end.
                    if ((sectionIndex + left_layout.getHeight() + topPadding) < page.getCanvas().getHeight() || sectionIndex <= topPadding) {
                        page.getCanvas().save();
                        // The draw y is the cursor plus topPadding. After saveWithName the cursor
                        // is 0, so the name block lands at y = 35.
                        page.getCanvas().translate(margin, sectionIndex + topPadding);
                        bitmap = ImageUtils.captureView(left_layout);
                        page.getCanvas().drawBitmap(bitmap, 0, 0, new Paint());
                        // The cursor advances by the section height plus 10; a section of height 0
                        // still adds the 10-pixel gap.
                        sectionIndex += left_layout.getHeight() + 10;
                        page.getCanvas().restore();
                        i++;

                    } else {
                        leftDone = true;
                    }

                }


                // Flags an exhausted column so the page-break check can fire when the right column
                // stops too.
                if (i >= left_layout_ids.length) {
                    leftDone = true;
                }
            }


            /*Right*/
            if (rightDone == false) {
                // The right column always starts from the page top, since there is no separate
                // header; its first section lands at y = topPadding on every page.
                sectionIndex = 0;
                Log.d("drawLayouts", "Inside Right If: ");
                while (rightDone == false && j < right_layout_ids.length) {
                    Log.d("drawLayouts", "Inside Right While: ");
                    right_layout = (LinearLayout) rootView.findViewById(right_layout_ids[j]);
                    if ((sectionIndex + right_layout.getHeight() + topPadding) < page.getCanvas().getHeight() || sectionIndex <= topPadding) {
                        page.getCanvas().save();
                        // The right column starts exactly at the left column's width, with no
                        // extra gap.
                        page.getCanvas().translate(pageIndex, sectionIndex + topPadding);
                        bitmap = ImageUtils.captureView(right_layout);
                        page.getCanvas().drawBitmap(bitmap, 0, 0, new Paint());
                        sectionIndex += right_layout.getHeight() + 10;
                        page.getCanvas().restore();
                        j++;
                    } else {
                        rightDone = true;
                    }
                }

                // An exhausted right column is flagged done even if it never reached the page
                // bottom.
                if (j >= right_layout_ids.length) {
                    rightDone = true;
                }
            }

            // Both columns are full but sections remain: continue on a new page
            if (leftDone && rightDone) {
                // Once every section is placed the outer loop ends without opening an empty page.
                if (i < left_layout_ids.length || j < right_layout_ids.length) {
                    leftDone = false;
                    rightDone = false;
                    sectionIndex = 0;
                    document.finishPage(page);
                    pageNumber++;
                    pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(), rootView.getHeight(), pageNumber).create();
                    page = document.startPage(pageInfo);
                    // The left cursor restarts at topPadding and drawing adds it again, so with 35
                    // the first left section on a later page lands at y = 70. That section is
                    // always accepted because the cursor equals topPadding.
                    sectionIndex += topPadding;
                    // The colored strip is redrawn because each page starts blank.
                    drawBackground(page.getCanvas(), pageIndex, page.getCanvas().getHeight(), color);
                }
            }

        }

        // Closes the last page; savePdf in saveWithName runs only after this.
        document.finishPage(page);
    }

    /**
     * Hides the personal-detail section only when the passport is empty and isPersonalInfoEmpty()
     * is true.
     */
    private void hidePersonalDetailIfEmpty() {

        ContactInfo contactInfo = resume.getContactInfo();
        if (contactInfo.getPassport().isEmpty() && isPersonalInfoEmpty()) {
            LinearLayout layout_personal_detail = (LinearLayout) rootView.findViewById(R.id.layout_personal_detail);
            layout_personal_detail.setVisibility(View.GONE);
        }
    }

    /**
     * Fills from (0,0) to width by height; callers pass the left column width, so only that strip
     * is colored.
     */
    private void drawBackground(Canvas canvas, int width, int height, int color) {
        Rect background = new Rect(0, 0, width, height);
        Paint background_paint = new Paint();
        background_paint.setColor(color);
        background_paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(background, background_paint);
    }

    /**
     * Sets all eight section titles to the accent color.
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
     * Tints all eight section icons with the accent color via ImageUtils.setTintColor.
     */
    private void setIconColor(int color) {
        ImageUtils.setTintColor(color, ((ImageView) rootView.findViewById(R.id.icon_education)));
        ImageUtils.setTintColor(color, ((ImageView) rootView.findViewById(R.id.icon_resume_summary)));
        ImageUtils.setTintColor(color, ((ImageView) rootView.findViewById(R.id.icon_carrer_objective)));
        ImageUtils.setTintColor(color, ((ImageView) rootView.findViewById(R.id.icon_experience)));
        ImageUtils.setTintColor(color, ((ImageView) rootView.findViewById(R.id.icon_project)));
        ImageUtils.setTintColor(color, ((ImageView) rootView.findViewById(R.id.icon_reference)));
        ImageUtils.setTintColor(color, ((ImageView) rootView.findViewById(R.id.icon_declaration)));
        ImageUtils.setTintColor(color, ((ImageView) rootView.findViewById(R.id.icon_personal_detail)));
    }

    @Override
    protected void bindTemplate() {
        // Fills the template-specific views from the resume model, with skills, hobbies and
        // achievements each shown as one text block.
        bindPersonImage();
        hidePersonalDetailIfEmpty();
        ((TextView) rootView.findViewById(R.id.skills)).setText(resume.getSkillsSentence());
        ((TextView) rootView.findViewById(R.id.hobby)).setText(resume.getHobbiesText());
        ((TextView) rootView.findViewById(R.id.achievement)).setText(resume.getAchievementTitles());
        bindSummary();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // setColor needs rootView, so it must follow the inflate; the color field was already set
        // in onCreate.
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_resume15, container, false);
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
        // The base sections are handled first, then the hobby and achievement texts are passed to
        // hideIfEmpty with their sections.
        super.bindSections(view);
        hideIfEmpty(resume.getHobbiesText(), R.id.layout_hobby);
        hideIfEmpty(resume.getAchievementTitles(), R.id.layout_achievement);
    }

    @Override
    protected void saveWithName(String fileName, String path) {
        Log.d("TAG", "savePDF");
        LinearLayout left_layout = (LinearLayout) rootView.findViewById(R.id.left_layout);
        // The left column's on-screen width sets both the strip width and the right column's x
        // position.
        pageIndex = left_layout.getWidth();
        // topPadding is not set here, so export uses whatever the field holds, 35 after onCreate.
        sectionIndex = 0;
        pageNumber = 1;
        document = new PdfDocument();
        // Each page has the preview's size, so on-screen section heights map 1:1 onto the page.
        pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(),
                rootView.getHeight(), pageNumber).create();

        page = document.startPage(pageInfo);

        // The strip goes down first so the sections are drawn over it.
        drawBackground(page.getCanvas(), pageIndex, page.getCanvas().getHeight(), color);
        drawLayouts();

        savePdf(fileName, path);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_color) {
            // The chosen color comes back through onActivityResult under PREVIEW_REQUEST_COLOR.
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

        // The default accent color is read from the resume10_color resource, and margin 5 is the x
        // offset of the left column.
        color = getResources().getColor(R.color.resume10_color);
        margin = 5;
        topPadding = 35;
    }

    /**
     * Only the left column background, icons and labels take the color. Callers update the
     * shadowed color field first so the exported strip matches.
     */
    @Override
    protected void setColor(int color) {

        ((LinearLayout) rootView.findViewById(R.id.left_layout)).setBackgroundColor(color);

        setIconColor(color);
        setLabelColor(color);

    }
}
