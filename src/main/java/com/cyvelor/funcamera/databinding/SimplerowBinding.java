/*
 * Binds the simplerow layout, whose root is a RelativeLayout. It exposes a firstline TextView, an
 * icon ImageView, and second, which is the root itself. bind looks up only the two children, so
 * only firstline or icon can trigger the missing-view error.
 */
package com.cyvelor.funcamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvelor.funcamera.R;

public final class SimplerowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView firstline;

  @NonNull
  public final ImageView icon;

  /**
   * Same object as rootView and getRoot(); bind takes it from the root view rather than searching
   * for it.
   */
  @NonNull
  public final RelativeLayout second;

  private SimplerowBinding(@NonNull RelativeLayout rootView, @NonNull TextView firstline,
      @NonNull ImageView icon, @NonNull RelativeLayout second) {
    this.rootView = rootView;
    this.firstline = firstline;
    this.icon = icon;
    this.second = second;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimplerowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimplerowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // root must be a RelativeLayout for bind's casts to succeed.
    View root = inflater.inflate(R.layout.simplerow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimplerowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // firstline is checked before icon, so with both missing the message names firstline.
    missingId: {
      id = R.id.firstline;
      TextView firstline = ViewBindings.findChildViewById(rootView, id);
      if (firstline == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Needs no null check, since it is the view bind was given. That is why this step sits after
      // the two lookups without a break.
      RelativeLayout second = (RelativeLayout) rootView;

      return new SimplerowBinding((RelativeLayout) rootView, firstline, icon, second);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
