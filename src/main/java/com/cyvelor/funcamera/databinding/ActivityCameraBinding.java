/*
 * Holds typed references to the eleven required child views of the camera screen layout plus its
 * root. Both inflate overloads end in bind, which finds each child by id in declaration order and
 * constructs the binding only when all are present. The first lookup that returns null ends the
 * search, and a NullPointerException naming that id is thrown.
 */
package com.cyvelor.funcamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvelor.funcamera.R;

public final class ActivityCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView audioButton;

  @NonNull
  public final FrameLayout bottomBar;

  /**
   * A ConstraintLayout Group, looked up by id in the same way as the ordinary views.
   */
  @NonNull
  public final Group bottomButtons;

  @NonNull
  public final AppCompatImageView faceButton;

  @NonNull
  public final AppCompatImageView imgRatio;

  @NonNull
  public final RecyclerView listRatio;

  @NonNull
  public final FrameLayout previewDisplayLayout;

  @NonNull
  public final AppCompatImageView recordButton;

  @NonNull
  public final FrameLayout subEditPanel;

  @NonNull
  public final AppCompatImageView switchCamera;

  @NonNull
  public final AppCompatImageView takePhotoButton;

  private ActivityCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView audioButton, @NonNull FrameLayout bottomBar,
      @NonNull Group bottomButtons, @NonNull AppCompatImageView faceButton,
      @NonNull AppCompatImageView imgRatio, @NonNull RecyclerView listRatio,
      @NonNull FrameLayout previewDisplayLayout, @NonNull AppCompatImageView recordButton,
      @NonNull FrameLayout subEditPanel, @NonNull AppCompatImageView switchCamera,
      @NonNull AppCompatImageView takePhotoButton) {
    this.rootView = rootView;
    this.audioButton = audioButton;
    this.bottomBar = bottomBar;
    this.bottomButtons = bottomButtons;
    this.faceButton = faceButton;
    this.imgRatio = imgRatio;
    this.listRatio = listRatio;
    this.previewDisplayLayout = previewDisplayLayout;
    this.recordButton = recordButton;
    this.subEditPanel = subEditPanel;
    this.switchCamera = switchCamera;
    this.takePhotoButton = takePhotoButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root itself. When attachToParent is
    // true, the root is added to parent here, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    int id;
    // Every null lookup leaves this labeled block early, so the constructor runs only when all
    // eleven views were found.
    missingId: {
      // id is assigned before each lookup so that, after a break, it names the view that was
      // missing.
      id = R.id.audio_button;
      AppCompatImageView audioButton = ViewBindings.findChildViewById(rootView, id);
      if (audioButton == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottom_buttons;
      Group bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.face_button;
      AppCompatImageView faceButton = ViewBindings.findChildViewById(rootView, id);
      if (faceButton == null) {
        break missingId;
      }

      id = R.id.img_ratio;
      AppCompatImageView imgRatio = ViewBindings.findChildViewById(rootView, id);
      if (imgRatio == null) {
        break missingId;
      }

      id = R.id.list_ratio;
      RecyclerView listRatio = ViewBindings.findChildViewById(rootView, id);
      if (listRatio == null) {
        break missingId;
      }

      id = R.id.preview_display_layout;
      FrameLayout previewDisplayLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewDisplayLayout == null) {
        break missingId;
      }

      id = R.id.record_button;
      AppCompatImageView recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.sub_edit_panel;
      FrameLayout subEditPanel = ViewBindings.findChildViewById(rootView, id);
      if (subEditPanel == null) {
        break missingId;
      }

      id = R.id.switch_camera;
      AppCompatImageView switchCamera = ViewBindings.findChildViewById(rootView, id);
      if (switchCamera == null) {
        break missingId;
      }

      id = R.id.take_photo_button;
      AppCompatImageView takePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButton == null) {
        break missingId;
      }

      // Casting rootView requires the root to be a ConstraintLayout.
      return new ActivityCameraBinding((ConstraintLayout) rootView, audioButton, bottomBar,
          bottomButtons, faceButton, imgRatio, listRatio, previewDisplayLayout, recordButton,
          subEditPanel, switchCamera, takePhotoButton);
    }
    // Only a break reaches this point. The numeric id is converted to its resource name so the
    // exception message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
