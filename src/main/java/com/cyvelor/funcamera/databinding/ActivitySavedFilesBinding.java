/*
 * Binds the saved-files activity layout to one object that holds typed references to its app bar,
 * toolbar, top cover view, bottom button list, fragment container, gallery frame and two
 * constraint layouts. Callers either inflate the layout through one of the two inflate overloads,
 * which both end in bind, or pass a root they already inflated straight to bind. bind looks up
 * each required child by resource ID and throws before building anything if one is absent, so a
 * returned binding never holds a null field.
 */
package com.cyvelor.funcamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvelor.funcamera.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivitySavedFilesBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind fills it and parentLayout from the same cast of the view it
   * receives, so both refer to one object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final RecyclerView bottomButtonsList;

  @NonNull
  public final ConstraintLayout contraintRoot;

  @NonNull
  public final FragmentContainerView fragmentHolder;

  @NonNull
  public final FrameLayout galleryParent;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View topCover;

  private ActivitySavedFilesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull RecyclerView bottomButtonsList,
      @NonNull ConstraintLayout contraintRoot, @NonNull FragmentContainerView fragmentHolder,
      @NonNull FrameLayout galleryParent, @NonNull ConstraintLayout parentLayout,
      @NonNull Toolbar toolbar, @NonNull View topCover) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.bottomButtonsList = bottomButtonsList;
    this.contraintRoot = contraintRoot;
    this.fragmentHolder = fragmentHolder;
    this.galleryParent = galleryParent;
    this.parentLayout = parentLayout;
    this.toolbar = toolbar;
    this.topCover = topCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySavedFilesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySavedFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets a given parent supply layout parameters without
    // adding the view; addView then attaches it, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_saved_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySavedFilesBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so that a break leaves it naming the view that failed; the
    // search stops at the first missing view, so with both toolbar and top_cover absent the
    // message names only toolbar.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_buttons_list;
      RecyclerView bottomButtonsList = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsList == null) {
        break missingId;
      }

      id = R.id.contraint_root;
      ConstraintLayout contraintRoot = ViewBindings.findChildViewById(rootView, id);
      if (contraintRoot == null) {
        break missingId;
      }

      id = R.id.fragment_holder;
      FragmentContainerView fragmentHolder = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHolder == null) {
        break missingId;
      }

      id = R.id.gallery_parent;
      FrameLayout galleryParent = ViewBindings.findChildViewById(rootView, id);
      if (galleryParent == null) {
        break missingId;
      }

      // The root itself, not a searched child, so it has no null check; a root that is not a
      // ConstraintLayout throws ClassCastException here once the five earlier lookups succeed.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_cover;
      View topCover = ViewBindings.findChildViewById(rootView, id);
      if (topCover == null) {
        break missingId;
      }

      return new ActivitySavedFilesBinding((ConstraintLayout) rootView, appbarLayout,
          bottomButtonsList, contraintRoot, fragmentHolder, galleryParent, parentLayout, toolbar,
          topCover);
    }
    // Reached only by a break; it turns the numeric id into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
