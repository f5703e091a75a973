/*
 * Binds the row_main_button layout, pairing an AppCompatImageView icon with an AppCompatTextView
 * label under a ConstraintLayout root. The single-argument inflate delegates to the three-argument
 * one, which inflates and then calls bind. bind also works alone on a view inflated elsewhere, as
 * long as that view contains both IDs.
 */
package com.cyvelor.funcamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvelor.funcamera.R;

public final class RowMainButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgMainButton;

  @NonNull
  public final AppCompatTextView tvMainButton;

  private RowMainButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgMainButton, @NonNull AppCompatTextView tvMainButton) {
    this.rootView = rootView;
    this.imgMainButton = imgMainButton;
    this.tvMainButton = tvMainButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMainButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMainButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the row root rather than the
    // parent. The later bind call depends on getting that root.
    View root = inflater.inflate(R.layout.row_main_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMainButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If the icon lookup fails, the label is never searched, and the message reports
    // img_main_button.
    missingId: {
      id = R.id.img_main_button;
      AppCompatImageView imgMainButton = ViewBindings.findChildViewById(rootView, id);
      if (imgMainButton == null) {
        break missingId;
      }

      id = R.id.tv_main_button;
      AppCompatTextView tvMainButton = ViewBindings.findChildViewById(rootView, id);
      if (tvMainButton == null) {
        break missingId;
      }

      return new RowMainButtonBinding((ConstraintLayout) rootView, imgMainButton, tvMainButton);
    }
    // Runs only after a break, when id still holds the ID that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
