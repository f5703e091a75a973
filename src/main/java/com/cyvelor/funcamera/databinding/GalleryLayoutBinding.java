/*
 * Binds the gallery layout to typed references for its root, a SliderView and a RecyclerView. The
 * inflate overloads inflate the layout and feed its root to bind, which casts the root and then
 * requires both children, throwing with the name of the first one that is not found.
 */
package com.cyvelor.funcamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvelor.funcamera.R;
import com.smarteist.autoimageslider.SliderView;

public final class GalleryLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout galleryLayout;

  @NonNull
  public final SliderView resultGallery;

  @NonNull
  public final RecyclerView selectedList;

  private GalleryLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout galleryLayout, @NonNull SliderView resultGallery,
      @NonNull RecyclerView selectedList) {
    this.rootView = rootView;
    this.galleryLayout = galleryLayout;
    this.resultGallery = resultGallery;
    this.selectedList = selectedList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView lets a parent lend layout parameters;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.gallery_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // galleryLayout is the root itself, so it is the same object getRoot returns; this cast runs
      // before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // before any missing ID is reported.
      ConstraintLayout galleryLayout = (ConstraintLayout) rootView;

      // id is set before each search so that a break leaves it naming the missing child;
      // result_gallery is checked first, so it is reported if both children are absent.
      id = R.id.result_gallery;
      SliderView resultGallery = ViewBindings.findChildViewById(rootView, id);
      if (resultGallery == null) {
        break missingId;
      }

      id = R.id.selected_list;
      RecyclerView selectedList = ViewBindings.findChildViewById(rootView, id);
      if (selectedList == null) {
        break missingId;
      }

      return new GalleryLayoutBinding((ConstraintLayout) rootView, galleryLayout, resultGallery,
          selectedList);
    }
    // Reached only by a break, after id has been set to the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
