/* Replacement for the smarteist autoimageslider library (not served here): the page transitions
 * a SliderView can play while pages are swiped. */
package com.smarteist.autoimageslider;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Only one transition here; the library's SliderAnimations offers many more.
 */
public enum SliderAnimations {
    /** Pages leaving the centre shrink (down to 85%) and fade (down to 50% opacity). */
    ZOOMOUTTRANSFORMATION {
        @Override
        ViewPager.PageTransformer createTransformer() {
            return new ZoomOutTransformer();
        }
    };

    abstract ViewPager.PageTransformer createTransformer();

    private static final class ZoomOutTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        /** position: the page's offset from the centre in page widths (0 centred, -1/1 beside). */
        @Override
        public void transformPage(View page, float position) {
            if (position < -1 || position > 1) {
                // Off screen.
                page.setAlpha(0f);
                return;
            }
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float horizontalMargin = page.getWidth() * (1 - scale) / 2;
            float verticalMargin = page.getHeight() * (1 - scale) / 2;
            // Shrinking leaves a gap beside the page; it is moved towards the centre to close it.
            if (position < 0) {
                page.setTranslationX(horizontalMargin - verticalMargin / 2);
            } else {
                page.setTranslationX(-horizontalMargin + verticalMargin / 2);
            }
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }
    }
}
