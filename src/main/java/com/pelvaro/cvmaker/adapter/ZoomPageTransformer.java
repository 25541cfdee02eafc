package com.pelvaro.cvmaker.adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Zoom-out page transform: while a page slides out of the centre it shrinks and fades, and the
 * page sliding in grows back to full size.
 */
public class ZoomPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // Off screen on either side.
            page.setAlpha(0f);
            return;
        }
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        // Pull the shrunk page back towards the centre, so the gap between pages stays closed.
        float horizontalMargin = page.getWidth() * (1 - scale) / 2;
        if (position < 0) {
            page.setTranslationX(horizontalMargin);
        } else {
            page.setTranslationX(-horizontalMargin);
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
