/*
 * A ViewPager whose page-change animations run for the normal duration times a factor. Both
 * constructors use reflection to swap the pager's internal scroller for one that scales every
 * duration it is given. setScrollDurationFactor changes the factor for later scrolls.
 */
package dordelin.alldict.com.base.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page changes scroll for a multiple of the usual time.
 */
public class ViewPagerCustomDuration extends ViewPager {
    /**
     * 1 keeps the usual timing and 2 doubles it, e.g. 250 ms becomes 500 ms. The product is cast
     * to int, so any fraction is cut off.
     */
    private double scrollDurationFactor = 1;

    public ViewPagerCustomDuration(Context context) {
        super(context);
        useOwnScroller();
    }

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        useOwnScroller();
    }

    /**
     * ViewPager keeps its scroller private; it is swapped for one that stretches the duration.
     */
    private void useOwnScroller() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // Reads the field on each scroll, so a factor set after construction applies
                    // to the next page change.
                    super.startScroll(startX, startY, dx, dy, (int) (duration * scrollDurationFactor));
                }
            });
        } catch (ReflectiveOperationException e) {
            // The usual scroller stays.
        }
    }

    public void setScrollDurationFactor(double factor) {
        scrollDurationFactor = factor;
    }
}
