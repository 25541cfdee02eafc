/*
 * Shows a two-column resume template whose right column, section icons and section headings take
 * one user-chosen color, and writes the same on-screen layout out as a multi-page PDF. The color
 * starts from a resource in onCreate, is applied to the new views in onCreateView, and is replaced
 * when the color chooser returns through onActivityResult. bindTemplate and bindSections hide
 * sections whose resume data is empty. saveWithName opens a PdfDocument sized to the root view and
 * paints the colored strip, then drawLayouts copies each left and right section onto pages by
 * measured height before savePdf writes the file.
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

import androidx.core.content.ContextCompat;

import com.pelvaro.cvmaker.ColorChooserActivity;
import com.pelvaro.cvmaker.R;
import com.pelvaro.cvmaker.model.ContactInfo;
import com.pelvaro.cvmaker.util.ImageUtils;

/**
 * Relies on state inherited from ResumePreviewFragment: rootView, color and resume, plus the PDF
 * cursor fields pageIndex, sectionIndex, topPadding, margin, page and document, which saveWithName
 * sets up and drawLayouts then advances.
 */
public class Resume12Fragment extends ResumePreviewFragment {

    public Resume12Fragment() {
    }

    /**
     * Returns a new instance of this fragment.
     */
    public static Resume12Fragment newInstance() {
        Resume12Fragment fragment = new Resume12Fragment();
        // The Bundle is empty; attaching it means getArguments returns a non-null Bundle.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout parameters and the returned
        // view is added by the framework.
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_resume12, container, false);


        // setColor looks up children of rootView, so it has to run after the inflation above;
        // color already holds the value set in onCreate or the last one chosen.
        setColor(color);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are used, so a cancelled chooser keeps the current color; a
        // missing COLOR extra falls back to black.
        if (requestCode == PREVIEW_REQUEST_COLOR
                && resultCode == Activity.RESULT_OK) {
            color = data.getIntExtra("COLOR", Color.BLACK);
            setColor(color);
        } else if (requestCode == PREVIEW_REQUEST_PATH && resultCode == Activity.RESULT_OK) {
            // The chosen PATH is kept in savePath and handed straight to showSaveDialog.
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
        // The parent binding runs first, then the hobby section is hidden when the hobbies text is
        // empty.
        super.bindSections(rootView);
        hideIfEmpty(resume.getHobbiesText(), R.id.layout_hobby);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_color) {
            Intent intent = new Intent(getActivity(), ColorChooserActivity.class);
            // onActivityResult checks for this request code to apply the returned color.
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
        // The default color is read here because onCreate runs before onCreateView, which applies
        // color to the freshly inflated views.
        color = ContextCompat.getColor(getActivity(),
                R.color.resume12_color);

    }

    @Override
    public void setLayoutIndex(int position) {
        // Only stores the position; no other code in this class reads layoutIndex.
        this.layoutIndex = position;
    }

    @Override
    protected void setColor(int color) {
        // The right column background, icon tints and heading text all take the same value;
        // saveWithName later paints the PDF strip from the color field as well.
        LinearLayout rightLayout = (LinearLayout)rootView.findViewById(R.id.right_layout);
        rightLayout.setBackgroundColor(color);
        setIconColor(color);
        setLabelColor(color);
    }

    /**
     * Sets the name and every section heading to the color; each id must exist in layout_resume12,
     * since the result of findViewById is used without a null check.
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

    private void setIconColor(int color) {
        // One tint call per section icon, each going through ImageUtils.setTintColor.
        ImageUtils.setTintColor(color, (ImageView)rootView.findViewById(R.id.icon_education));
        ImageUtils.setTintColor(color, (ImageView)rootView.findViewById(R.id.icon_resume_summary));
        ImageUtils.setTintColor(color, (ImageView)rootView.findViewById(R.id.icon_experience));
        ImageUtils.setTintColor(color, (ImageView)rootView.findViewById(R.id.icon_project));
        ImageUtils.setTintColor(color, (ImageView)rootView.findViewById(R.id.icon_reference));
        ImageUtils.setTintColor(color, (ImageView)rootView.findViewById(R.id.icon_declaration));
        ImageUtils.setTintColor(color, (ImageView)rootView.findViewById(R.id.icon_personal_detail));
    }

    @Override
    protected void saveWithName(String fileName, String path) {
        Log.d("TAG", "savePDF");
        LinearLayout leftLayout = (LinearLayout)rootView.findViewById(R.id.left_layout);
        // pageIndex is the x where the right column starts on every page, taken from the on-screen
        // width of left_layout; it also sizes the colored strip.
        pageIndex = leftLayout.getWidth();
        // The first page's left column starts from this offset; later pages start from topPadding
        // instead, as set in drawLayouts.
        sectionIndex = 50;

        // It goes up by one per page in drawLayouts.
        pageNumber = 1;
        document = new PdfDocument();
        // Each page takes the root view's current pixel size, so the view must already be laid
        // out; a width or height of zero is not a valid page size.
        pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(), rootView.getHeight(), pageNumber).create();

        page = document.startPage(pageInfo);
        // The strip width is canvas width minus pageIndex, so the fill begins exactly at
        // pageIndex, under the right column; it is painted before drawLayouts so the section
        // images land on top of it.
        paintPageBackground(page.getCanvas(), page.getCanvas().getWidth() - pageIndex, page.getCanvas().getHeight(), color);
        drawLayouts();
        // drawLayouts has already closed the last page, so savePdf receives only finished pages.
        savePdf(fileName, path);
    }

    @Override
    protected void bindTemplate() {
        bindPersonImage();
        // The contact block is hidden only when email, phone and address are all empty.
        if (!hasContactDetails()) {
            ((LinearLayout)rootView.findViewById(R.id.layout_contact)).setVisibility(View.GONE);
        }
        hidePersonalDetailIfEmpty();
        // Skills, hobbies and achievements each follow the same rule: the block is hidden when its
        // text is empty, otherwise the text is filled in.
        if (resume.getSkillsSentence().isEmpty()) {
            ((LinearLayout)rootView.findViewById(R.id.layout_skill_detail)).setVisibility(View.GONE);
        } else {
            ((TextView)rootView.findViewById(R.id.skills)).setText(resume.getSkillsSentence());
        }
        if (resume.getHobbiesText().isEmpty()) {
            ((LinearLayout)rootView.findViewById(R.id.layout_hobby)).setVisibility(View.GONE);
        } else {
            ((TextView)rootView.findViewById(R.id.hobby)).setText(resume.getHobbiesText());
        }
        if (resume.getAchievementTitles().isEmpty()) {
            ((LinearLayout)rootView.findViewById(R.id.layout_achievement)).setVisibility(View.GONE);
        } else {
            ((TextView)rootView.findViewById(R.id.achievement)).setText(resume.getAchievementTitles());
        }
        bindSummary();
    }

    /**
     * True when at least one of email, phone or address is non-empty; passport and the other
     * personal fields play no part here.
     */
    private boolean hasContactDetails() {
        ContactInfo contactInfo = resume.getContactInfo();
        return !contactInfo.getEmail().isEmpty() || !contactInfo.getPhone().isEmpty() || !contactInfo.getAddress().isEmpty();
    }

    private void hidePersonalDetailIfEmpty() {
        // The personal detail block stays visible whenever a passport is set, even if
        // isPersonalInfoEmpty reports true.
        if(resume.getContactInfo().getPassport().isEmpty() && isPersonalInfoEmpty()) {
            LinearLayout personalDetailLayout = (LinearLayout)rootView.findViewById(R.id.layout_personal_detail);
            personalDetailLayout.setVisibility(View.GONE);
        }
    }

    // Draws the left and right column sections onto PDF pages, starting a new page when both columns are full.
  private void drawLayouts() {
        // A flag set to true means that column is finished for the current page, either because
        // the page is full or because it has no sections left; i and j point at the next section
        // of each column.
        boolean leftDrawn = false, rightDrawn = false;
        // The order of these ids is the order the sections appear down each column and across
        // pages.
        int[] leftLayoutIds = new int[]{R.id.layout_name, R.id.layout_resume_summary, R.id.layout_work_experience, R.id.layout_personal_detail, R.id.layout_education_detail, R.id.layout_project_detail, R.id.layout_reference_detail, R.id.layout_declaration};
        int[] rightLayoutIds = new int[]{R.id.layout_contact, R.id.layout_skill_detail, R.id.layout_language, R.id.layout_hobby, R.id.layout_achievement};
        int i = 0, j = 0;
        // Each pass of this loop fills one page, left column first and then right.
        while (i < leftLayoutIds.length || j < rightLayoutIds.length) {
            Log.d("drawLayouts", "i: " + i + ", j:" + j);
            Log.d("drawLayouts", "leftDone: " + leftDrawn + ", rightDone:" + rightDrawn);
            if (!leftDrawn) {
                while (!leftDrawn && i < leftLayoutIds.length) {
                    Log.d("drawLayouts", "Inside Left While: ");
                    LinearLayout layout = (LinearLayout) rootView.findViewById(leftLayoutIds[i]);
                    // A section is placed only if it fits wholly above the page bottom. Otherwise
                    // the left column stops for this page, even if later sections are shorter.
                    // A column still at the top of its page takes the section even when it is taller than
                    // the page (it is cut off there); waiting for a later page would never end.
                    if (sectionIndex + layout.getHeight() + topPadding < page.getCanvas().getHeight() || sectionIndex <= topPadding) {
                        page.getCanvas().save();
                        page.getCanvas().translate(margin, sectionIndex + topPadding);
                        // The section is rendered to a bitmap and drawn at the translated origin,
                        // so it keeps its on-screen pixel size.
                        Bitmap bitmap = ImageUtils.captureView(layout);
                        page.getCanvas().drawBitmap(bitmap, 0f, 0f, new Paint());
                        // Sections are separated by a 10 pixel gap. Example with topPadding 50 and
                        // a page 1000 high: a 300 high section at sectionIndex 100 fits because
                        // 100+300+50 is 450, and the next section starts at sectionIndex 410.
                        sectionIndex += layout.getHeight() + 10;
                        page.getCanvas().restore();
                        i++;
                    } else {
                        leftDrawn = true;
                    }
                }
                // Covers the case where the loop above ended because the ids ran out rather than
                // because the page was full.
                if (i >= leftLayoutIds.length) {
                    leftDrawn = true;
                }
            }
            if (!rightDrawn) {
                // The right column restarts from the top of the same page, so it begins at y =
                // topPadding, and with sectionIndex 0 the top-of-page rule always lets its first
                // section through.
                sectionIndex = 0;
                Log.d("drawLayouts", "Inside Right If: ");
                while (!rightDrawn && j < rightLayoutIds.length) {
                    Log.d("drawLayouts", "Inside Right While: ");
                    LinearLayout layout = (LinearLayout) rootView.findViewById(rightLayoutIds[j]);
                    if (sectionIndex + layout.getHeight() + topPadding < page.getCanvas().getHeight() || sectionIndex <= topPadding) {
                        page.getCanvas().save();
                        // Right sections are drawn at x = pageIndex, the left edge of the colored
                        // strip.
                        page.getCanvas().translate(pageIndex, sectionIndex + topPadding);
                        Bitmap bitmap = ImageUtils.captureView(layout);
                        page.getCanvas().drawBitmap(bitmap, 0f, 0f, new Paint());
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
                // When both columns are exhausted the current page is left open; the finishPage
                // after the loop closes it.
                if (i >= leftLayoutIds.length && j >= rightLayoutIds.length)
                    break;
                sectionIndex = 0;
                // The open page has to be finished before the next startPage, because PdfDocument
                // allows only one open page at a time.
                document.finishPage(page);
                pageNumber++;
                pageInfo = new PdfDocument.PageInfo.Builder(rootView.getWidth(), rootView.getHeight(), pageNumber).create();
                page = document.startPage(pageInfo);
                // Left sections on later pages are drawn at sectionIndex + topPadding, which is
                // twice topPadding from the top, while the right column resets to 0 and starts at
                // topPadding.
                sectionIndex += topPadding;
                paintPageBackground(page.getCanvas(), page.getCanvas().getWidth() - pageIndex, page.getCanvas().getHeight(), color);
                // Clearing both flags gives each unfinished column another try on the new page; a
                // column with no ids left sets its flag again straight away.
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
        // Example: canvas 1000, strip 400 gives translate 600,
        // a rect 0..400, then translate -600, back to the origin for section drawing.
        canvas.translate(canvas.getWidth() - stripWidth, 0);
        final Rect rect = new Rect(0, 0, stripWidth, pageHeight);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, paint);
        canvas.translate(stripWidth - canvas.getWidth(), 0);
    }

}
