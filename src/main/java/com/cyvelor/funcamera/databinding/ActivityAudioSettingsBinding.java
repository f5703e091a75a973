/*
 * Holds typed references to the views of the audio settings layout. inflate builds the layout
 * without attaching it, adds it to the parent only when asked, and passes the root to bind. bind
 * looks up ten required child ids in a fixed order and builds the binding only if every one is
 * found. Otherwise it throws a NullPointerException naming the first id that was missing.
 */
package com.cyvelor.funcamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvelor.common.seekbar.BubbleSeekBar;
import com.cyvelor.common.widget.MaterialSpinner;
import com.cyvelor.funcamera.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityAudioSettingsBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot; it is not looked up by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adParent;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final BubbleSeekBar bsbEffectPitch;

  @NonNull
  public final ConstraintLayout mainSetting;

  @NonNull
  public final MaterialSpinner msEffectSpinner;

  @NonNull
  public final TextView playAudio;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEffectTitle;

  @NonNull
  public final TextView tvPitchTitle;

  private ActivityAudioSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adParent, @NonNull AppBarLayout appbarLayout,
      @NonNull BubbleSeekBar bsbEffectPitch, @NonNull ConstraintLayout mainSetting,
      @NonNull MaterialSpinner msEffectSpinner, @NonNull TextView playAudio,
      @NonNull ScrollView scrollView, @NonNull Toolbar toolbar, @NonNull TextView tvEffectTitle,
      @NonNull TextView tvPitchTitle) {
    this.rootView = rootView;
    this.adParent = adParent;
    this.appbarLayout = appbarLayout;
    this.bsbEffectPitch = bsbEffectPitch;
    this.mainSetting = mainSetting;
    this.msEffectSpinner = msEffectSpinner;
    this.playAudio = playAudio;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tvEffectTitle = tvEffectTitle;
    this.tvPitchTitle = tvPitchTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root rather than the
    // parent. Attachment is done by hand below, and it needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_audio_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioSettingsBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block: any failed lookup breaks out of it, skips the constructor, and falls
    // through to the throw.
    missingId: {
      // id is updated before each lookup, so after a break it still holds the id that was not
      // found.
      id = R.id.ad_parent;
      FrameLayout adParent = ViewBindings.findChildViewById(rootView, id);
      if (adParent == null) {
        break missingId;
      }

      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.bsb_effect_pitch;
      BubbleSeekBar bsbEffectPitch = ViewBindings.findChildViewById(rootView, id);
      if (bsbEffectPitch == null) {
        break missingId;
      }

      id = R.id.main_setting;
      ConstraintLayout mainSetting = ViewBindings.findChildViewById(rootView, id);
      if (mainSetting == null) {
        break missingId;
      }

      id = R.id.ms_effect_spinner;
      MaterialSpinner msEffectSpinner = ViewBindings.findChildViewById(rootView, id);
      if (msEffectSpinner == null) {
        break missingId;
      }

      id = R.id.play_audio;
      TextView playAudio = ViewBindings.findChildViewById(rootView, id);
      if (playAudio == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_effect_title;
      TextView tvEffectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectTitle == null) {
        break missingId;
      }

      id = R.id.tv_pitch_title;
      TextView tvPitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPitchTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast, or a ClassCastException is thrown.
      return new ActivityAudioSettingsBinding((ConstraintLayout) rootView, adParent, appbarLayout,
          bsbEffectPitch, mainSetting, msEffectSpinner, playAudio, scrollView, toolbar,
          tvEffectTitle, tvPitchTitle);
    }
    // Reached only after a break. getResourceName turns the numeric id into its resource name for
    // the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
