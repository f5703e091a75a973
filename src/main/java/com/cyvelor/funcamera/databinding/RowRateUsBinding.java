/*
 * Binds the row_rate_us layout, giving typed access to a promo image and four TextViews for the
 * promo text, action, maybe-later and no-thanks labels. All creation goes through bind. bind
 * checks the five IDs one after another and constructs the binding only when every one resolves,
 * so callers can use the fields without null checks.
 */
package com.cyvelor.funcamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvelor.funcamera.R;

public final class RowRateUsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgPromo;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvMaybeLater;

  @NonNull
  public final TextView tvNoThanks;

  @NonNull
  public final TextView tvPromoText;

  private RowRateUsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgPromo, @NonNull TextView tvAction,
      @NonNull TextView tvMaybeLater, @NonNull TextView tvNoThanks, @NonNull TextView tvPromoText) {
    this.rootView = rootView;
    this.imgPromo = imgPromo;
    this.tvAction = tvAction;
    this.tvMaybeLater = tvMaybeLater;
    this.tvNoThanks = tvNoThanks;
    this.tvPromoText = tvPromoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRateUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRateUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attachment is a separate addView step, so parent may be null
    // when attachToParent is false.
    View root = inflater.inflate(R.layout.row_rate_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRateUsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The reported ID is the first missing one in the order img_promo, tv_action, tv_maybe_later,
    // tv_no_thanks, tv_promo_text. For example, if tv_action and tv_promo_text are both absent,
    // only tv_action is named.
    missingId: {
      id = R.id.img_promo;
      AppCompatImageView imgPromo = ViewBindings.findChildViewById(rootView, id);
      if (imgPromo == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_maybe_later;
      TextView tvMaybeLater = ViewBindings.findChildViewById(rootView, id);
      if (tvMaybeLater == null) {
        break missingId;
      }

      id = R.id.tv_no_thanks;
      TextView tvNoThanks = ViewBindings.findChildViewById(rootView, id);
      if (tvNoThanks == null) {
        break missingId;
      }

      id = R.id.tv_promo_text;
      TextView tvPromoText = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoText == null) {
        break missingId;
      }

      // All five children are non-null at this point. The root cast fails with a
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new RowRateUsBinding((ConstraintLayout) rootView, imgPromo, tvAction, tvMaybeLater,
          tvNoThanks, tvPromoText);
    }
    // The error is an unchecked NullPointerException, so a layout that lacks one of these IDs
    // crashes the caller at bind time rather than later on first use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
