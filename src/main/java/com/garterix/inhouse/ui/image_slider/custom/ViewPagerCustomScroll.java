package com.garterix.inhouse.ui.image_slider.custom;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import res.ColorIds;
import scroll.DurationScroller;
import app.ui.AppUtils;

/**
 * ViewPager that auto-advances back and forth between the first and last page, with an adjustable
 * page scroll duration.
 */
public class ViewPagerCustomScroll extends ViewPager {

  /**
   * Interface for receiving a callback when the slide is complete.
   */
  public interface SlideCompleteListener {
    void onComplete();
  }

  private SlideCompleteListener slideListener;

  private Handler handler;

  /**
   * Starts at -1 so the first forward step lands on page 0.
   */
  private int currentIndex = -1;

  private final Runnable autoScrollRunnable;

  private final Runnable finishRunnable;

  private boolean forward;

  private int pageCount;

  private DurationScroller scroller;

  /**
   * Constructor that initializes the scroller and sets the background color.
   *
   * @param context The context
   * @param attrs   The attributes passed from XML
   */
  public ViewPagerCustomScroll(Context context, AttributeSet attrs) {
    super(context, attrs);
    forward = true;
    pageCount = 0;
    scroller = null;
    // One shared instance each, so stopAutoScroll can remove them from the handler.
    autoScrollRunnable = this::scrollToNext;
    finishRunnable = this::finishSlide;
    initScroller();
    setBackgroundColor(
        ContextCompat.getColor(getContext(),
            ColorIds.sliderBackground));
  }

  /**
   * Finish slide item
   */
  private void finishSlide() {
    // Only scheduled when a listener is set, after reaching the last page.
    slideListener.onComplete();
    release();
  }

  /**
   * Replaces the ViewPager's scroller via reflection so the scroll duration can be changed.
   */
  private void initScroller() {
    handler = new Handler();
    try {
      // These are private ViewPager fields. If any lookup fails, the exception is swallowed and
      // scroller stays null.
      Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
      scrollerField.setAccessible(true);

      Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
      interpolatorField.setAccessible(true);

      // Reuses ViewPager's own interpolator, so only the duration differs.
      scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));

      scrollerField.set(this, scroller);
    } catch (Exception ignored) {
    }
  }

  /**
   * Post the runnable with a delay.
   *
   * @param runnable The action to run
   */
  private void postScroll(Runnable runnable) {
    if (handler == null) return;
    handler.postDelayed(runnable, AppUtils.slideIntervalMillis);
  }

  /**
   * Get the next index, bouncing back at either end.
   *
   * @return the next page index
   */
  private int getNextIndex() {
    // With 3 pages the sequence is 0, 1, 2, 1, 0, 1, and so on. Stepping past an end reverses
    // direction and moves back one page.
    int nextIndex = currentIndex;
    if (forward) {
      nextIndex++;
      if (nextIndex > pageCount - 1) {
        forward = false;
        nextIndex -= 2;
      }
    } else {
      nextIndex--;
      if (nextIndex < 0) {
        forward = true;
        nextIndex += 2;
      }
    }
    return nextIndex;
  }

  /**
   * Scroll to the next page and schedule the following step.
   */
  private void scrollToNext() {
    setCurrentItem(currentIndex = getNextIndex());

    Runnable action = autoScrollRunnable;
    if (slideListener != null) {
      // With a listener set, reaching the last page ends the slide instead of bouncing back.
      if (currentIndex == pageCount - 1) {
        action = finishRunnable;
      }
    }
    postScroll(action);
  }

  /**
   * Stop scroll to next page.
   */
  public void stopAutoScroll() {
    if (handler != null) {
      handler.removeCallbacks(autoScrollRunnable);
      handler.removeCallbacks(finishRunnable);
    }
  }

  /**
   * Clears scroll callbacks and drops the handler.
   */
  public void release() {
    stopAutoScroll();
    // Without a handler, postScroll and startAutoScroll do nothing. Nothing here creates a new
    // handler after release.
    handler = null;
  }

  /**
   * Resets the scroll duration factor to 1.
   */
  public void resetScrollDuration() {
    scroller.setScrollDurationFactor(1.0);
  }

  /**
   * Begin scrolling to next page
   */
  public void startAutoScroll() {
    // The page count is captured here, so adapter changes are seen only on the next
    // startAutoScroll.
    pageCount = getAdapter() != null ? getAdapter().getCount() : 0;
    if (handler == null) return;
    handler.post(autoScrollRunnable);
  }

  public void setOnSlideComplete(SlideCompleteListener listener) {
    slideListener = listener;
  }

  /**
   * Set the factor applied to the page scroll duration
   */
  public void setScrollDurationFactor(double scrollDurationFactor) {
    scroller.setScrollDurationFactor(scrollDurationFactor);
  }
}
