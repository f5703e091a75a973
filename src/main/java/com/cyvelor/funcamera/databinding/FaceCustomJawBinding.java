/*
 * Binds the jaw-adjustment panel layout to typed references for three BubbleSeekBar controls,
 * their three TextViews and a close button, all required. The inflate overloads inflate the layout
 * and hand its root to bind, which can also be used on an existing root. bind walks the required
 * IDs in a fixed order and throws on the first absent one, so a returned binding never carries
 * null.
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

import com.cyvelor.common.seekbar.BubbleSeekBar;
import com.cyvelor.funcamera.R;

public final class FaceCustomJawBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BubbleSeekBar bsbOffsetRadius;

  @NonNull
  public final BubbleSeekBar bsbOffsetX;

  @NonNull
  public final BubbleSeekBar bsbOffsetY;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final TextView tvOffsetRadius;

  @NonNull
  public final TextView tvOffsetX;

  @NonNull
  public final TextView tvOffsetY;

  private FaceCustomJawBinding(@NonNull ConstraintLayout rootView,
      @NonNull BubbleSeekBar bsbOffsetRadius, @NonNull BubbleSeekBar bsbOffsetX,
      @NonNull BubbleSeekBar bsbOffsetY, @NonNull AppCompatImageView closeButton,
      @NonNull TextView tvOffsetRadius, @NonNull TextView tvOffsetX, @NonNull TextView tvOffsetY) {
    this.rootView = rootView;
    this.bsbOffsetRadius = bsbOffsetRadius;
    this.bsbOffsetX = bsbOffsetX;
    this.bsbOffsetY = bsbOffsetY;
    this.closeButton = closeButton;
    this.tvOffsetRadius = tvOffsetRadius;
    this.tvOffsetX = tvOffsetX;
    this.tvOffsetY = tvOffsetY;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaceCustomJawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaceCustomJawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and then calling addView lets a parent supply layout parameters without
    // attaching early; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.face_custom_jaw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaceCustomJawBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID being searched so that the break target can report it; the lookups stop at
    // the first failure, so if both bsb_offset_y and close_button are missing the message names
    // bsb_offset_y.
    missingId: {
      id = R.id.bsb_offset_radius;
      BubbleSeekBar bsbOffsetRadius = ViewBindings.findChildViewById(rootView, id);
      if (bsbOffsetRadius == null) {
        break missingId;
      }

      id = R.id.bsb_offset_x;
      BubbleSeekBar bsbOffsetX = ViewBindings.findChildViewById(rootView, id);
      if (bsbOffsetX == null) {
        break missingId;
      }

      id = R.id.bsb_offset_y;
      BubbleSeekBar bsbOffsetY = ViewBindings.findChildViewById(rootView, id);
      if (bsbOffsetY == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.tv_offset_radius;
      TextView tvOffsetRadius = ViewBindings.findChildViewById(rootView, id);
      if (tvOffsetRadius == null) {
        break missingId;
      }

      id = R.id.tv_offset_x;
      TextView tvOffsetX = ViewBindings.findChildViewById(rootView, id);
      if (tvOffsetX == null) {
        break missingId;
      }

      id = R.id.tv_offset_y;
      TextView tvOffsetY = ViewBindings.findChildViewById(rootView, id);
      if (tvOffsetY == null) {
        break missingId;
      }

      // The cast runs after all seven lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only once every child has been found.
      return new FaceCustomJawBinding((ConstraintLayout) rootView, bsbOffsetRadius, bsbOffsetX,
          bsbOffsetY, closeButton, tvOffsetRadius, tvOffsetX, tvOffsetY);
    }
    // Reached only through a break, with id still set to the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
