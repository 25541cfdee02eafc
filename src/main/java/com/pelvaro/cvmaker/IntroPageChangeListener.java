/*
 * Follows the selected intro slide for WelcomeActivity. It moves the active dot from the previous
 * slide to the new one. On the last slide it hides the next and skip buttons and shows the got-it
 * button.
 */
package com.pelvaro.cvmaker;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

class IntroPageChangeListener implements ViewPager.OnPageChangeListener {
    final WelcomeActivity activity;
    /**
     * Starts at 0 to match the updateDotColors(0, 0) call in WelcomeActivity.onCreate. It is
     * updated after each selection so that the next call can grey out the old dot.
     */
    int previousPosition;

    IntroPageChangeListener(WelcomeActivity activity) {
        this.activity = activity;
        previousPosition = 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.updateDotColors(previousPosition, position);
        // With eight intro images the last index is 7, and only that slide shows got-it.
        int lastSlidePosition = activity.introImages.length - 1;
        boolean lastSlide = position == lastSlidePosition;
        activity.setViewVisibility(R.id.btn_next, lastSlide ? View.GONE : View.VISIBLE);
        activity.setViewVisibility(R.id.btn_skip, lastSlide ? View.GONE : View.VISIBLE);
        activity.setViewVisibility(R.id.btn_got_it, lastSlide ? View.VISIBLE : View.GONE);
        previousPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
