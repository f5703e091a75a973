/*
 * Binds the gallery button layout, whose root is a ConstraintLayout, to typed references for its
 * icon and its title. The inflate overloads lead into bind, which fails with the name of the first
 * missing child's ID rather than returning a partly filled binding.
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

public final class BottomButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView galleryButtonIcon;

  @NonNull
  public final TextView galleryButtonTitle;

  private BottomButtonLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView galleryButtonIcon, @NonNull TextView galleryButtonTitle) {
    this.rootView = rootView;
    this.galleryButtonIcon = galleryButtonIcon;
    this.galleryButtonTitle = galleryButtonTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is deferred to addView so that a parent, when given, only supplies layout parameters;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.bottom_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomButtonLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The icon is searched before the title, so if both are absent the exception names
    // gallery_button_icon.
    missingId: {
      id = R.id.gallery_button_icon;
      AppCompatImageView galleryButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (galleryButtonIcon == null) {
        break missingId;
      }

      id = R.id.gallery_button_title;
      TextView galleryButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (galleryButtonTitle == null) {
        break missingId;
      }

      // The cast comes after both lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only once both children are found.
      return new BottomButtonLayoutBinding((ConstraintLayout) rootView, galleryButtonIcon,
          galleryButtonTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
