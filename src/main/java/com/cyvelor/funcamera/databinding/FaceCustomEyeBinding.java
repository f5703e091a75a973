/*
 * Binds the eye-adjustment panel layout to typed references for six BubbleSeekBar controls, six
 * TextViews, a close button and an optional middle divider. Both inflate overloads inflate the
 * layout and pass the root to bind, which can also be called directly on a root that is already
 * inflated. bind checks every required child in a fixed order and throws, naming the first missing
 * ID, so only middleDivider can be null in a returned binding.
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

public final class FaceCustomEyeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BubbleSeekBar bsbOffsetRadius;

  @NonNull
  public final BubbleSeekBar bsbOffsetX;

  @NonNull
  public final BubbleSeekBar bsbOffsetY;

  @NonNull
  public final BubbleSeekBar bsbScaleRadius;

  @NonNull
  public final BubbleSeekBar bsbScaleX;

  @NonNull
  public final BubbleSeekBar bsbScaleY;

  @NonNull
  public final AppCompatImageView closeButton;

  /**
   * The single nullable field; callers must null-check it, whereas bind guarantees every other
   * child.
   */
  @Nullable
  public final AppCompatImageView middleDivider;

  @NonNull
  public final TextView tvOffsetRadius;

  @NonNull
  public final TextView tvOffsetX;

  @NonNull
  public final TextView tvOffsetY;

  @NonNull
  public final TextView tvScaleRadius;

  @NonNull
  public final TextView tvScaleX;

  @NonNull
  public final TextView tvScaleY;

  private FaceCustomEyeBinding(@NonNull ConstraintLayout rootView,
      @NonNull BubbleSeekBar bsbOffsetRadius, @NonNull BubbleSeekBar bsbOffsetX,
      @NonNull BubbleSeekBar bsbOffsetY, @NonNull BubbleSeekBar bsbScaleRadius,
      @NonNull BubbleSeekBar bsbScaleX, @NonNull BubbleSeekBar bsbScaleY,
      @NonNull AppCompatImageView closeButton, @Nullable AppCompatImageView middleDivider,
      @NonNull TextView tvOffsetRadius, @NonNull TextView tvOffsetX, @NonNull TextView tvOffsetY,
      @NonNull TextView tvScaleRadius, @NonNull TextView tvScaleX, @NonNull TextView tvScaleY) {
    this.rootView = rootView;
    this.bsbOffsetRadius = bsbOffsetRadius;
    this.bsbOffsetX = bsbOffsetX;
    this.bsbOffsetY = bsbOffsetY;
    this.bsbScaleRadius = bsbScaleRadius;
    this.bsbScaleX = bsbScaleX;
    this.bsbScaleY = bsbScaleY;
    this.closeButton = closeButton;
    this.middleDivider = middleDivider;
    this.tvOffsetRadius = tvOffsetRadius;
    this.tvOffsetX = tvOffsetX;
    this.tvOffsetY = tvOffsetY;
    this.tvScaleRadius = tvScaleRadius;
    this.tvScaleX = tvScaleX;
    this.tvScaleY = tvScaleY;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaceCustomEyeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaceCustomEyeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left to addView so that a given parent only lends layout parameters;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.face_custom_eye, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaceCustomEyeBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each required lookup so that a break leaves it naming the child that
    // was not found; the order decides which ID is reported when several are missing.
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

      id = R.id.bsb_scale_radius;
      BubbleSeekBar bsbScaleRadius = ViewBindings.findChildViewById(rootView, id);
      if (bsbScaleRadius == null) {
        break missingId;
      }

      id = R.id.bsb_scale_x;
      BubbleSeekBar bsbScaleX = ViewBindings.findChildViewById(rootView, id);
      if (bsbScaleX == null) {
        break missingId;
      }

      id = R.id.bsb_scale_y;
      BubbleSeekBar bsbScaleY = ViewBindings.findChildViewById(rootView, id);
      if (bsbScaleY == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Optional: not present in every layout variant
      AppCompatImageView middleDivider = ViewBindings.findChildViewById(rootView, R.id.middle_divider);

      // The optional divider lookup never wrote to id, so a failure from here on still reports the
      // right ID rather than close_button.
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

      id = R.id.tv_scale_radius;
      TextView tvScaleRadius = ViewBindings.findChildViewById(rootView, id);
      if (tvScaleRadius == null) {
        break missingId;
      }

      id = R.id.tv_scale_x;
      TextView tvScaleX = ViewBindings.findChildViewById(rootView, id);
      if (tvScaleX == null) {
        break missingId;
      }

      id = R.id.tv_scale_y;
      TextView tvScaleY = ViewBindings.findChildViewById(rootView, id);
      if (tvScaleY == null) {
        break missingId;
      }

      // The root is cast only after every required lookup succeeds, so a root of the wrong type
      // throws ClassCastException, not the missing-view exception.
      return new FaceCustomEyeBinding((ConstraintLayout) rootView, bsbOffsetRadius, bsbOffsetX,
          bsbOffsetY, bsbScaleRadius, bsbScaleX, bsbScaleY, closeButton, middleDivider,
          tvOffsetRadius, tvOffsetX, tvOffsetY, tvScaleRadius, tvScaleX, tvScaleY);
    }
    // Reached only by a break; the resource name makes the message readable, for example naming
    // tv_scale_y when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
