/*
 * Binds the row_gallery layout: a ConstraintLayout root holding a checkbox image, a plain image
 * view, a SubsamplingScaleImageView and a play icon. Callers use either inflate overload, or pass
 * an already inflated view straight to bind. Every path ends in bind, which looks up the four
 * children in order and either returns a binding holding all of them or throws.
 */
package com.cyvelor.funcamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.cyvelor.funcamera.R;

public final class RowGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgGalleryCheckbox;

  @NonNull
  public final AppCompatImageView imgImageView;

  @NonNull
  public final SubsamplingScaleImageView imgSubsampleView;

  @NonNull
  public final AppCompatImageView playIcon;

  private RowGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgGalleryCheckbox, @NonNull AppCompatImageView imgImageView,
      @NonNull SubsamplingScaleImageView imgSubsampleView, @NonNull AppCompatImageView playIcon) {
    this.rootView = rootView;
    this.imgGalleryCheckbox = imgGalleryCheckbox;
    this.imgImageView = imgImageView;
    this.imgSubsampleView = imgSubsampleView;
    this.playIcon = playIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_gallery, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowGalleryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order checkbox, image view, subsample view, play icon. The first null
    // stops the sequence, and the ID left in id is the one reported after the block.
    missingId: {
      id = R.id.img_gallery_checkbox;
      AppCompatImageView imgGalleryCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (imgGalleryCheckbox == null) {
        break missingId;
      }

      id = R.id.img_image_view;
      AppCompatImageView imgImageView = ViewBindings.findChildViewById(rootView, id);
      if (imgImageView == null) {
        break missingId;
      }

      id = R.id.img_subsample_view;
      SubsamplingScaleImageView imgSubsampleView = ViewBindings.findChildViewById(rootView, id);
      if (imgSubsampleView == null) {
        break missingId;
      }

      id = R.id.play_icon;
      AppCompatImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      return new RowGalleryBinding((ConstraintLayout) rootView, imgGalleryCheckbox, imgImageView,
          imgSubsampleView, playIcon);
    }
    // getResourceName turns the numeric ID into its resource name, so the message shows a readable
    // name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
