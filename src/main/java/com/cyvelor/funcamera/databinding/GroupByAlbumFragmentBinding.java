/*
 * Wraps the group_by_album_fragment layout so callers get its ConstraintLayout root, the
 * audio_list RecyclerView and the tv_no_data TextView as typed fields. Both inflate overloads end
 * in bind. bind resolves each child by ID and throws if one is absent, so a constructed instance
 * holds non-null views.
 */
package com.cyvelor.funcamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvelor.funcamera.R;

public final class GroupByAlbumFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView audioList;

  @NonNull
  public final TextView tvNoData;

  private GroupByAlbumFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView audioList, @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.audioList = audioList;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupByAlbumFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupByAlbumFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater returns root itself and only takes layout
    // parameters from parent. Attaching happens separately below.
    View root = inflater.inflate(R.layout.group_by_album_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupByAlbumFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id keeps the ID currently being looked up. When a lookup fails and control breaks out of
    // this block, the exception names that view: for example tv_no_data, if audio_list was found
    // but it was not.
    missingId: {
      id = R.id.audio_list;
      RecyclerView audioList = ViewBindings.findChildViewById(rootView, id);
      if (audioList == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // The cast needs the layout's root element to be a ConstraintLayout. Any other root type
      // fails here with a ClassCastException.
      return new GroupByAlbumFragmentBinding((ConstraintLayout) rootView, audioList, tvNoData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
