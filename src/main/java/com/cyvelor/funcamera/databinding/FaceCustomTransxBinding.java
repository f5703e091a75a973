/*
 * Binds a panel layout with two BubbleSeekBar controls, two TextViews and a close button, all
 * required. The inflate overloads inflate the layout and pass the root to bind, which fails with
 * the name of the first missing child's ID instead of returning a binding with nulls.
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

public final class FaceCustomTransxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BubbleSeekBar bsbOffsetRadius;

  @NonNull
  public final BubbleSeekBar bsbOffsetX;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final TextView tvOffsetRadius;

  @NonNull
  public final TextView tvOffsetX;

  private FaceCustomTransxBinding(@NonNull ConstraintLayout rootView,
      @NonNull BubbleSeekBar bsbOffsetRadius, @NonNull BubbleSeekBar bsbOffsetX,
      @NonNull AppCompatImageView closeButton, @NonNull TextView tvOffsetRadius,
      @NonNull TextView tvOffsetX) {
    this.rootView = rootView;
    this.bsbOffsetRadius = bsbOffsetRadius;
    this.bsbOffsetX = bsbOffsetX;
    this.closeButton = closeButton;
    this.tvOffsetRadius = tvOffsetRadius;
    this.tvOffsetX = tvOffsetX;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaceCustomTransxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaceCustomTransxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView after inflation, so a given parent only provides layout
    // parameters, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.face_custom_transx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaceCustomTransxBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order with id updated first, so the reported ID is the earliest
    // missing one; with close_button and tv_offset_x both absent the message names close_button.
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

      // The root is cast only after all five lookups pass, so a wrong root type shows up as
      // ClassCastException, not as a missing view.
      return new FaceCustomTransxBinding((ConstraintLayout) rootView, bsbOffsetRadius, bsbOffsetX,
          closeButton, tvOffsetRadius, tvOffsetX);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
