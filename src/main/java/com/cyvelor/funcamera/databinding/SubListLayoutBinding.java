/*
 * Binds the sub_list_layout layout: a ConstraintLayout root and the sub_list RecyclerView inside
 * it, with subListLayoutParent naming the root a second time. bind needs only one lookup, so
 * sub_list is the only ID its error can report.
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

public final class SubListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView subList;

  /**
   * Same object as rootView and getRoot(); it is set from the root in bind, not looked up.
   */
  @NonNull
  public final ConstraintLayout subListLayoutParent;

  private SubListLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView subList,
      @NonNull ConstraintLayout subListLayoutParent) {
    this.rootView = rootView;
    this.subList = subList;
    this.subListLayoutParent = subListLayoutParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the inflated ConstraintLayout itself, which both casts in
    // bind rely on.
    View root = inflater.inflate(R.layout.sub_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubListLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.sub_list;
      RecyclerView subList = ViewBindings.findChildViewById(rootView, id);
      if (subList == null) {
        break missingId;
      }

      // No search happens here. If sub_list was found, the binding is always built, with this
      // field and rootView as one view.
      ConstraintLayout subListLayoutParent = (ConstraintLayout) rootView;

      return new SubListLayoutBinding((ConstraintLayout) rootView, subList, subListLayoutParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
