package com.garterix.inhouse.ui.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import res.ViewIds;
import res.LayoutIds;

import media.MediaType;
import ads.nativead.AppResult;
import app.thumbnail.ThumbnailStripAdapter;
import app.thumbnail.ThumbnailViewHolder;
import app.ui.ViewUtils;

/**
 * A custom view that displays either a banner image or a scrollable thumbnail list.
 * Based on the provided AppResult, it determines which media type to show.
 */
public class MediaView extends FrameLayout implements ThumbnailStripAdapter.ThumbnailClickListener {

  // RecyclerView used to display a horizontal strip of images
  private RecyclerView recyclerView;

  // ImageView used to display a single banner image
  private ImageView imageView;

  // Type of media detected from the native ad (BANNER or LIST)
  private MediaType mediaType = MediaType.UNKNOWN;

  // The native ad result containing banner or image URLs
  private AppResult nativeAd;

  /**
   * Constructor for programmatic instantiation.
   */
  public MediaView(@NonNull Context context) {
    super(context);
    initViews();
  }

  /**
   * Determines what type of media to display based on available image data.
   */
  private MediaType resolveMediaType(AppResult appResult) {
    // A banner is used only when there is no list, and a list only when there is no banner. When
    // both are present, MediaType.pick() decides. When neither is present, nothing is shown.
    boolean missingBanner = appResult.bannerUrl == null || appResult.bannerUrl.isEmpty();
    boolean missingList = appResult.imageUrls == null || appResult.imageUrls.isEmpty();
    return (missingBanner && missingList)
        ? MediaType.UNKNOWN
        : missingBanner ? MediaType.LIST
        : missingList ? MediaType.BANNER
        : MediaType.pick();
  }

  /**
   * Inflates the layout and initializes child views.
   */
  private void initViews() {
    View root = View.inflate(getContext(), LayoutIds.mediaView, this);
    recyclerView = root.findViewById(ViewIds.mediaRecyclerView);
    imageView = root.findViewById(ViewIds.mediaImageView);
  }

  /**
   * Shows a single banner image.
   */
  private void showBanner(String bannerUrl) {
    // The child view is null if the inflated layout lacks this id.
    if (imageView == null) return;
    imageView.setVisibility(VISIBLE);
    ViewUtils.loadImage(imageView, bannerUrl);
  }

  /**
   * Shows a horizontal scrollable list of thumbnails based on the image URLs.
   */
  private void showList(AppResult appResult) {
    if (recyclerView == null) return;

    // The adapter receives the current height, which is why refreshMedia waits for a nonzero
    // height.
    ListAdapter<String, ThumbnailViewHolder> adapter = new ThumbnailStripAdapter(getHeight(), this);
    adapter.submitList(appResult.imageUrls);

    recyclerView.setVisibility(View.VISIBLE);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    recyclerView.setAdapter(adapter);
  }

  /**
   * Refreshes the displayed media after layout is complete and native ad data is valid.
   */
  private void refreshMedia() {
    // A height of 0 means layout has not happened yet. onSizeChanged runs this again once the
    // height is known.
    if (nativeAd == null || getHeight() == 0) return;
    // What an earlier ad showed goes first, so only this ad's media stays.
    ViewUtils.setViewVisible(recyclerView, false);
    ViewUtils.setViewVisible(imageView, false);

    if (mediaType == MediaType.LIST) {
      showList(nativeAd);
    } else if (mediaType == MediaType.BANNER) {
      showBanner(nativeAd.bannerUrl);
    }
  }

  /**
   * Forwards thumbnail click to this view's click action.
   */
  @Override
  public void onThumbnailClick() {
    // Thumbnail taps go to whatever click listener is set on this view.
    performClick();
  }

  /**
   * Called when view size changes. Refresh media if height changed.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Only height changes matter, since thumbnail size comes from the height. Posting defers the
    // refresh until after the current layout pass.
    if (h != oldh) {
      post(this::refreshMedia);
    }
  }

  /**
   * Binds native ad result to this view and refreshes display.
   *
   * @param nativeAd The application result containing image/banner URLs.
   */
  public void setNativeAd(AppResult nativeAd) {
    // A null ad is ignored and the previous one stays displayed.
    if (nativeAd == null) return;
    this.nativeAd = nativeAd;
    this.mediaType = resolveMediaType(nativeAd);
    // Posted so the refresh runs after any pending layout.
    post(this::refreshMedia);
  }

  /**
   * Constructor for XML inflation with attributes only.
   */
  public MediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }
}
