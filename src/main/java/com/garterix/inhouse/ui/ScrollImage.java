package com.garterix.inhouse.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Random;

import com.garterix.ads.mediation.adapter.AdSize2;

import res.LayoutIds;

import res.ViewIds;

import app.ui.AppUtils;
import app.ui.ViewUtils;

/**
 * A custom view that vertically scrolls an image between top and bottom.
 * It supports dynamic image URL updates, size configurations, and looping animation.
 */
public class ScrollImage extends FrameLayout {

  // Distance in dp to offset scrolling from view edges
  private int offsetDp = 200;

  // Scroll direction toggle, flipped after each scroll pass
  private boolean scrollDown = true;

  // Whether the scrolling is paused
  private boolean paused = false;

  // Animator used to scroll the image view
  private ValueAnimator scrollAnimator;

  // Handler used to post and delay scroll tasks
  private final Handler scrollHandler;
  /**
   * Used both as the animation duration and as the delay before the next pass, so each pass starts
   * as the previous one ends.
   */
  private final int scrollDelay;

  // List of image URLs to be loaded into the image view
  private List<String> imageUrls;

  // Main image view that will be scrolled
  private ImageView imageView;

  // Runnable that starts the scroll when called
  private final Runnable scrollRunnable;

  /**
   * Constructor used when the view is inflated from XML.
   */
  public ScrollImage(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // One shared instance, so removeCallbacks in stopScroll can match what was posted.
    scrollRunnable = this::startScroll;
    scrollHandler = new Handler();
    scrollDelay = 10000;
    inflateLayout(); // Inflate layout
  }

  /**
   * Calculates the target vertical position of the image for a scroll pass.
   *
   * @param scrollingDown The current scroll direction.
   * @return The y-position in pixels.
   */
  private int getTopOffset(boolean scrollingDown) {
    int screenHeight = ViewUtils.getScreenHeight(getContext());
    // Moving down, the image ends at 0. Moving up, it ends a screen height above, less the offset.
    // For example, a 2000 px screen with a 400 px offset gives -1600.
    return scrollingDown ? 0 : -screenHeight + AppUtils.dpToPx(getContext(), offsetDp);
  }

  /**
   * Calculates the starting vertical position of the image for a scroll pass.
   *
   * @param scrollingDown The current scroll direction.
   * @return The y-position in pixels.
   */
  private int getBottomOffset(boolean scrollingDown) {
    int screenHeight = ViewUtils.getScreenHeight(getContext());
    // Mirror of getTopOffset: each pass starts where the opposite pass ends.
    return scrollingDown ? -screenHeight + AppUtils.dpToPx(getContext(), offsetDp) : 0;
  }

  /**
   * Inflates the layout for the ScrollImage view.
   */
  private void inflateLayout() {
    View.inflate(getContext(), LayoutIds.scrollImage, this);
  }

  /**
   * Gets a random image URL from the list.
   *
   * @return A random image URL or an empty string if the list is empty.
   */
  private String getImageUrl() {
    if (imageUrls == null || imageUrls.isEmpty()) return "";
    // A new random image is chosen on every pass, and the same one may repeat.
    int index = imageUrls.size() > 1 ? new Random().nextInt(imageUrls.size()) : 0;
    return imageUrls.get(index);
  }

  /**
   * Updates the Y-position of the image view based on the animation value.
   */
  private void updateY(ValueAnimator valueAnimator) {
    // The animator is built with ofInt, so the value is always an Integer.
    int animatedValue = (int) valueAnimator.getAnimatedValue();
    imageView.setY(animatedValue);
  }

  /**
   * Starts the scroll animation. Automatically toggles direction and repeats.
   */
  private void startScroll() {
    // A callback still queued after pause() returns here instead of restarting the loop.
    if (paused) return;

    // Both ends are read before scrollDown is toggled below.
    int from = getBottomOffset(scrollDown);
    int to = getTopOffset(scrollDown);

    ViewUtils.loadImage(imageView, getImageUrl());

    if (scrollAnimator != null) {
      // The old listener is removed before updateY is added again, so a reused animator never
      // calls it twice per frame.
      scrollAnimator.removeAllUpdateListeners();
      scrollAnimator.cancel();
      scrollAnimator.setIntValues(from, to);
    } else {
      scrollAnimator = ValueAnimator.ofInt(from, to);
    }

    scrollAnimator.setInterpolator(new LinearInterpolator());
    scrollAnimator.setDuration(scrollDelay);
    scrollAnimator.addUpdateListener(this::updateY);

    scrollDown = !scrollDown; // Toggle direction

    if (scrollHandler != null) {
      // Schedules the next pass for when this one ends, in place of any pass still pending, so
      // only one loop runs. The loop continues until stopScroll removes the callback.
      scrollHandler.removeCallbacks(scrollRunnable);
      scrollHandler.postDelayed(scrollRunnable, scrollDelay);
    }

    scrollAnimator.start();
  }

  /**
   * Resumes scrolling if it was paused.
   */
  public void resume() {
    paused = false;
    startScroll();
  }

  /**
   * Pauses scrolling.
   */
  public void pause() {
    stopScroll();
    // stopScroll runs first. The flag then blocks any startScroll call until resume().
    paused = true;
  }

  /**
   * Schedules the start of the scroll animation using the Handler, unless scrolling already runs.
   */
  public void scheduleScroll() {
    if (scrollHandler != null && scrollAnimator == null) {
      scrollHandler.post(scrollRunnable);
    }
  }

  /**
   * Stops the scroll animation and cancels any delayed scroll callbacks.
   */
  public void stopScroll() {
    if (scrollHandler != null) {
      scrollHandler.removeCallbacks(scrollRunnable);
    }
    if (scrollAnimator != null) {
      scrollAnimator.cancel();
      // A null animator marks scrolling as stopped for onVisibilityChanged and setImageUrls.
      scrollAnimator = null;
    }
  }

  /**
   * Called when inflation finishes. Looks up the ImageView.
   */
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    imageView = findViewById(ViewIds.scrollImageView);
  }

  /**
   * Called when the visibility of the view changes. Starts or stops scrolling accordingly.
   */
  @Override
  protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    if (visibility != View.VISIBLE) {
      stopScroll();
    } else {
      // Becoming visible again while already running does not start a second loop.
      if (scrollAnimator == null) {
        scheduleScroll();
      }
    }
  }

  /**
   * Sets a new list of image URLs and restarts scrolling if needed.
   */
  public void setImageUrls(List<String> imageUrls) {
    this.imageUrls = imageUrls;
    // Restarts only a running scroll. Otherwise the new list is used by the next startScroll.
    if (scrollAnimator != null) {
      stopScroll();
      scheduleScroll();
    }
  }

  /**
   * Sets the size of the scroll view based on the ad style.
   */
  public void setSize(AdSize2 adStyle) {
    if (imageView == null) return;
    // The ad height sets how far short of a full screen the image travels.
    offsetDp = adStyle.getHeightDp(getContext());
    ViewGroup.LayoutParams params = imageView.getLayoutParams();

    params.width = adStyle.getWidthPx(getContext());
    // The image is one screen tall, matching the range used by the offsets.
    params.height = ViewUtils.getScreenHeight(getContext());

    imageView.setLayoutParams(params);
  }
}
