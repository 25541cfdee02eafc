/*
 * Runs the intro slideshow: a ViewPager of eight image slides with titles and details from string
 * arrays, a row of dot indicators, and next, skip and got-it buttons. IntroPageChangeListener
 * calls back into updateDotColors and setViewVisibility as slides change. On the first launch,
 * ending the slides leads to a language picker and then MainActivity. When opened from the menu
 * the screen just closes, and on later launches it forwards to MainActivity.
 */
package com.pelvaro.cvmaker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelvaro.cvmaker.util.FontManager;
import com.pelvaro.cvmaker.util.PreferenceHelper;

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private TextView[] dots;
    /**
     * Set from the FROM_MENU extra in onCreate; it decides whether skip and got-it close the
     * screen or go on to the language dialog.
     */
    private boolean fromMenu = false;

    /**
     * Its length sets the slide count, the dot count and the last-slide check. The intro_title and
     * intro_detail arrays need at least as many entries, because instantiateItem reads them by the
     * same index.
     */
    int[] introImages = new int[]{
            R.drawable.intro1,
            R.drawable.intro2,
            R.drawable.intro3,
            R.drawable.intro4,
            R.drawable.intro5,
            R.drawable.intro6,
            R.drawable.intro7,
            R.drawable.intro8
    };

    /**
     * Built in the field initializer, so its previousPosition of 0 is in place before onCreate
     * marks dot 0 active.
     */
    ViewPager.OnPageChangeListener pageListener = new IntroPageChangeListener(this);

    /**
     * An id with no view in the layout is ignored instead of failing.
     */
    void setViewVisibility(int id, int visibility) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    final void updateDotColors(int oldSelectedPosition, int newSelectedPosition) {
        if (dots == null) {
            return; // addDots has not run yet.
        }
        final int numDots = dots.length;
        // Both indices must be within the dots array, or the colors stay unchanged. With 8 dots,
        // moving from 3 to 4 greys dot 3 and highlights dot 4. The startup call (0, 0) greys dot 0
        // and then highlights it again.
        if (numDots > oldSelectedPosition && numDots > newSelectedPosition) {
            dots[oldSelectedPosition].setTextColor(getResources().getColor(R.color.dot_inactive));
            dots[newSelectedPosition].setTextColor(getResources().getColor(R.color.dot_active));
        }
    }

    private void bindClickListener(int id) {
        Button view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    private void addDots() {
        if (dotsLayout == null || introImages == null) {
            return;
        }
        int dotsCount = introImages.length;
        // Clears earlier dots so that a repeated call does not add a second row.
        dotsLayout.removeAllViews();
        dots = new TextView[dotsCount];

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dotsLayout.addView(dots[i]);
        }
    }

    /**
     * Clears the first-launch flag so that later starts go straight to MainActivity.
     */
    private void openMainActivity() {
        PreferenceHelper.setFirstTimeLaunch(this, false);
        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
        finish();
    }

    private void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle(R.string.select_language);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add("English");
        arrayAdapter.add("हिंदी");
        // Index 1 selects "hi" and any other choice falls back to "en"; either way, MainActivity
        // opens next.
        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            switch (which) {
                case 1:
                    App.localeManager.setNewLocale(WelcomeActivity.this, "hi");
                    break;
                default:
                    App.localeManager.setNewLocale(WelcomeActivity.this, "en");
                    break;
            }
            openMainActivity();
        });
        // Cancel keeps the current locale but still clears the first-launch flag and opens
        // MainActivity.
        builder.setPositiveButton(R.string.cancel, (dialog, which) -> openMainActivity());
        builder.show();
    }

    private void goToNextSlide() {
        int nextSlide = viewPager.getCurrentItem() + 1;
        // Stops at the last slide: with 8 images, from index 7 the next index, 8, is rejected.
        if (viewPager != null && nextSlide < introImages.length) {
            viewPager.setCurrentItem(nextSlide);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                goToNextSlide();
                break;
            case R.id.btn_skip:
            case R.id.btn_got_it:
                if (fromMenu) {
                    finish();
                } else {
                    showLanguageDialog();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fromMenu = getIntent().getBooleanExtra("FROM_MENU", false);
        // Checking for first time launch - before calling setContentView()
        if (!PreferenceHelper.isFirstTimeLaunch(this) && !fromMenu) {
            openMainActivity();
            WelcomeActivity.this.finish();
        }

        setContentView(R.layout.activity_welcome);

        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);

        bindClickListener(R.id.btn_got_it);
        bindClickListener(R.id.btn_next);
        bindClickListener(R.id.btn_skip);

        // The dots must exist before updateDotColors(0, 0) marks the first one active.
        addDots();
        updateDotColors(0, 0);

        viewPager.setAdapter(new IntroPagerAdapter());
        viewPager.addOnPageChangeListener(pageListener);
    }

    /**
     * Builds each slide when the pager asks for it, using the introImages, titles and details
     * entries at the same position.
     */
    public class IntroPagerAdapter extends PagerAdapter {
        private String[] titles;
        private String[] details;
        private LayoutInflater inflater;

        public IntroPagerAdapter() {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            titles = getResources().getStringArray(R.array.intro_title);
            details = getResources().getStringArray(R.array.intro_detail);
        }

        @Override
        public int getCount() {
            return introImages != null ? introImages.length : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.intro_slide, container, false);

            TextView title = view.findViewById(R.id.title);
            title.setText(titles[position]);
            FontManager.getInstance(WelcomeActivity.this).applyFont(title, 8);

            TextView detail = view.findViewById(R.id.detail);
            detail.setText(details[position]);
            FontManager.getInstance(WelcomeActivity.this).applyFont(detail, 6);

            ImageView image = view.findViewById(R.id.image);
            image.setImageResource(introImages[position]);

            container.addView(view);

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // The key object for each page is the slide view itself, as instantiateItem returns
            // it.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Removes the slide view that instantiateItem added once the pager drops that page.
            container.removeView(view);
        }
    }
}
