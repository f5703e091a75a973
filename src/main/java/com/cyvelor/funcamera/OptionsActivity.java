/*
 * Adds an optional hardware-acceleration entry to the shared options list, and handles that entry
 * itself while passing every other option to BaseOptionsActivity. The base class asks for each
 * row's icon and label through getIconByType and getStringByType, and reports taps through
 * handleOption. The acceleration row reads its on/off state from FunCameraSettings on every bind.
 * After a choice in the picker dialog, it calls adapter.notifyDataSetChanged() so the label is
 * rebuilt.
 */
package com.cyvelor.funcamera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvelor.common.BaseOptionsActivity;
import com.cyvelor.common.materialdlg.GeneralDialogCreation;

import kotlin.Unit;

public class OptionsActivity extends BaseOptionsActivity {
    /**
     * Option id for the acceleration row; the other ids (CHANGE_LANGUAGE, FEEDBACK, …) come from
     * the base class, so this value must not collide with any of them.
     */
    private static final int HARDWARE_ACCELERATION = 6;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The acceleration row is offered only when MainActivity.defaultGpuAcc() is true; it is
        // added first, so it shows at the top.
        if(MainActivity.defaultGpuAcc())
            addOptionItem(HARDWARE_ACCELERATION);

        // Items are listed in the order they are added, which is why RATE_5_STARS comes before
        // SHARE.
        addOptionItem(CHANGE_LANGUAGE);
        addOptionItem(FEEDBACK);
        addOptionItem(RATE_5_STARS);
        addOptionItem(SHARE);
        addOptionItem(PRIVATE_POLICY);
        addOptionItem(ABOUT);
        refreshAd("ca-app-pub-0000000000000000/0000000000",
                R.color.my_native_ad_bg,
                R.color.my_native_titile,
                R.color.my_native_body,
                R.color.my_native_call_to_action_text,
                R.color.my_native_call_to_action_bg,
                R.color.my_native_other_text
        );
        // Any Throwable here, such as a null action bar, is swallowed so that the background and
        // tint setup below still runs.
        try {
            getSupportActionBar().setTitle(R.string.face_warp_app_name);
        } catch (Throwable e) {

        }

        setBackgroundRes(R.color.view_bg_color);
        setTintVal(getResources().getColor(R.color.title_text_color));
        setTitleResAndVal(R.color.colorPrimary, getResources().getColor(R.color.title_text_color));
    }

    /**
     * Supplies the icon for the acceleration row only; every other type falls through to the base
     * class mapping.
     */
    protected int getIconByType(int type) {
        if(type == HARDWARE_ACCELERATION)
            return R.drawable.ic_hardware_acceleration;
        else
            return super.getIconByType(type);
    }

    protected String getStringByType(int type) {
        // The label is the hardware_acceleration string, a colon, then the flash_on or flash_off
        // string, depending on the stored setting.
        if(type == HARDWARE_ACCELERATION) {
            return getResources().getString(R.string.hardware_acceleration) + ":"
                    + (FunCameraSettings.gpuAccelerated(this) ? getResources().getString(R.string.flash_on) : getResources().getString(R.string.flash_off));
        } else
            return super.getStringByType(type);
    }
    protected void handleOption(int option) {
        if(option == HARDWARE_ACCELERATION) {
            showAccelerationOptionsDlg();
            return;
        } else {
            super.handleOption(option);
        }
    }

    /**
     * Shows the acceleration_options array as a list; index 0 enables GPU acceleration and any
     * other index disables it.
     */
    void showAccelerationOptionsDlg() {
        String[] listOption = getResources().getStringArray(R.array.acceleration_options);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hardware_acceleration)
                .setItems(listOption, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // When the device default is not GPU, enabling waits on a warning
                            // dialog: the setting changes only if the user continues, and cancel
                            // leaves it as it was.
                            if(!MainActivity.defaultGpuAcc()) {
                                GeneralDialogCreation.showBasicDialog(OptionsActivity.this, R.string.cpu_not_support_hint,
                                        R.string.common_dialog_continue,
                                        R.string.common_dialog_cancel,
                                        (MaterialDialog d)->{
                                            FunCameraSettings.setGpuAccelerated(OptionsActivity.this, true);
                                            // This refresh is needed because the setting changes
                                            // here, after the outer onClick has already refreshed
                                            // the list with the old value.
                                            adapter.notifyDataSetChanged();
                                            return Unit.INSTANCE;
                                        },
                                        null);
                            } else
                                FunCameraSettings.setGpuAccelerated(OptionsActivity.this, true);
                        }
                        else {
                            FunCameraSettings.setGpuAccelerated(OptionsActivity.this, false);
                        }
                        // Runs for every choice, including the one that only opened the warning
                        // dialog, where it redraws the unchanged value.
                        adapter.notifyDataSetChanged();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    protected String getAuthor() {
        return "SampleStudio";
    }

    protected String getPrivacyPolicyUrl() {
        return "https://privacy.example/face-warp-privacy-policy.html";
    }
}
