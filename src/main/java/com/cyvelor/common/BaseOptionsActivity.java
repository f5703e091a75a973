/*
 * Provides a base settings screen that shows a RecyclerView of option rows and can show one native
 * ad. A subclass calls super.onCreate, which creates the adapter, and then adds option type codes,
 * sets colours and may call refreshAd. Each row maps its code to an icon and a label through
 * getIconByType and getStringByType. A tap on a row sends the same code back to handleOption. The
 * activity owns the most recently loaded NativeAd: it destroys the old ad when a new one replaces
 * it and destroys the current one in onDestroy.
 */
package com.cyvelor.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelor.admoblib.NativeUtils;
import com.cyvelor.admoblib.R;
import com.cyvelor.common.commonutils.CommonUtilities;
import com.cyvelor.common.materialdlg.GeneralDialogCreation;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseOptionsActivity extends LanguageActivity {
    /**
     * Option type codes. Each value is stored in the adapter's list and passed back unchanged to
     * getIconByType, getStringByType and handleOption, so these three switches must stay in step.
     */
    protected static final int CHANGE_LANGUAGE = 0;
    protected static final int FEEDBACK = 1;
    protected static final int SHARE = 2;
    protected static final int RATE_5_STARS = 3;
    protected static final int PRIVATE_POLICY = 4;
    protected static final int ABOUT = 5;
    protected OptionAdapter adapter;
    /**
     * Holds the ad currently shown in native_ad_view. It is null until the first successful load
     * and again after onDestroy.
     */
    NativeAd nativeAd;

    @Override
    protected void onDestroy() {
        // Releases the ad before the activity is torn down. An ad that arrives after this point is
        // discarded by the load listener instead of being stored here.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        super.onDestroy();
    }

    protected abstract String getAuthor();

    /**
     * Supplies the address passed to the feedback and about dialogs in handleOption.
     */
    String getEmail() {
        return "support@mail.example";
    }

    protected int getIconByType(int type) {
        switch (type) {
            case CHANGE_LANGUAGE:
                return R.drawable.ic_language;
            case FEEDBACK:
                return R.drawable.ic_feedback;
            case SHARE:
                return R.drawable.ic_share;
            case RATE_5_STARS:
                return R.drawable.ic_star;
            case PRIVATE_POLICY:
                return R.drawable.privacy_policy;
            case ABOUT:
                return R.drawable.ic_info;
        }

        // Unknown codes fall back to the language entry. For example, a code of 9 shows the
        // language icon and label, and handleOption opens the language dialog for it.
        return R.drawable.ic_language;
    }

    protected String getStringByType(int type) {
        switch (type) {
            case CHANGE_LANGUAGE:
                return getResources().getString(R.string.change_language);
            case FEEDBACK:
                return getResources().getString(R.string.common_feedback);
            case SHARE:
                return getResources().getString(R.string.common_share);
            case RATE_5_STARS:
                return getResources().getString(R.string.common_dialog_rate_us);
            case PRIVATE_POLICY:
                return getResources().getString(R.string.privacy_policy);
            case ABOUT:
                return getResources().getString(R.string.common_about);
        }

        return getResources().getString(R.string.change_language);
    }

    protected abstract String getPrivacyPolicyUrl();

    /**
     * If no installed app can handle ACTION_VIEW for the URL, a long toast is shown and the
     * exception is caught, so the activity keeps running.
     */
    void openUrl(String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        } catch (ActivityNotFoundException anfe) {
            Toast toast = Toast.makeText(this, "No application can handle this request."
                    + " Please install a webbrowser", Toast.LENGTH_LONG);
            toast.show();
            anfe.printStackTrace();
        }
    }

    protected void handleOption(int type) {
        switch (type) {
            case CHANGE_LANGUAGE:
            // Any unrecognised code shares the language-change branch, which matches the fallbacks
            // in the two lookup methods.
            default:
                GeneralDialogCreation.showLanguageChangingDialog(this);
                break;
            case FEEDBACK:
                CommonUtilities.feedbackMaterial(this, getEmail());
                break;
            case SHARE:
                CommonUtilities.doShare(this);
                break;
            case RATE_5_STARS:
                CommonUtilities.ratePromptMaterial(this, new CommonUtilities.RateMaterialCallback() {
                    @Override
                    public void okPressed() {
                        CommonUtilities.openAppRating(BaseOptionsActivity.this);
                    }

                    // Cancelling the rating prompt has no effect.
                    @Override
                    public void cancelPressed() {

                    }
                });
                break;
            case PRIVATE_POLICY:
                openUrl(getPrivacyPolicyUrl());
                break;
            case ABOUT:
                CommonUtilities.aboutMaterial(this, getAuthor(), getEmail());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_options);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's navigation icon closes this screen.
        toolbar.setNavigationOnClickListener(v -> finish());

        // The adapter must exist before a subclass adds items. Calls to addOptionItem made before
        // this line are ignored because of its null check.
        adapter = new OptionAdapter(this);
        RecyclerView recyclerView = findViewById(R.id.options_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        // Replaces the default divider drawable with the module's own divider.
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.recycler_view_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);
    }

    protected void setTitleText(int resId) {
        try {
            // Works only after setSupportActionBar has run in onCreate. Any failure, such as a
            // null action bar, is swallowed, and the title stays as it was.
            getSupportActionBar().setTitle(resId);
        } catch (Throwable t) {
            //do nothing
        }
    }

    /**
     * Items are appended in call order, which is also the display order. Duplicate codes become
     * separate rows.
     */
    protected void addOptionItem(int opt) {
        if (adapter != null) {
            adapter.addItem(opt);
        }
    }

    /**
     * Takes a colour resource id, while setTintVal takes a raw ARGB value. Both need the adapter
     * from onCreate and change only the stored colour, which rows pick up the next time they are
     * bound.
     */
    protected void setTint(int resId) {
        adapter.setTintColor(getResources().getColor(resId));
    }

    protected void setTintVal(int val) {
        adapter.setTintColor(val);
    }

    protected void setBackgroundRes(int id) {
        View layout = findViewById(R.id.parent_layout);
        layout.setBackgroundResource(id);
    }

    /**
     * res is a background drawable resource and color is a colour resource id. The navigation icon
     * is tinted only when CommonUtilities.isAboveL() returns true.
     */
    protected void setTitleColor(int res, int color) {
        findViewById(R.id.appbar_layout).setBackgroundResource(res);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(color));
        if (CommonUtilities.isAboveL()) {
            toolbar.getNavigationIcon().setTint(getResources().getColor(color));
        }
    }

    /**
     * Same as setTitleColor, except that color is a raw colour value rather than a resource id.
     */
    protected void setTitleResAndVal(int res, int color) {
        findViewById(R.id.appbar_layout).setBackgroundResource(res);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(color);
        if (CommonUtilities.isAboveL()) {
            toolbar.getNavigationIcon().setTint(color);
        }
    }

    /**
     * Requests one native ad for unitId. When it loads, the ad fills native_ad_view, takes the
     * given colours through NativeUtils.customNativeView and makes ad_container visible. The
     * request runs asynchronously, so this method returns before any ad arrives.
     */
    protected void refreshAdColorVal(@NonNull String unitId, int bgColor, int headlineColor, int bodyColor,
                                     int callToActionTextColor, int callToActionColor, int otherColor) {

        AdLoader.Builder builder = new AdLoader.Builder(this, unitId);
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Drop the ad if the activity is going away.
                        boolean isDestroyed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? isDestroyed() : false;
                        // An ad that arrives while the activity is closing or being recreated is
                        // destroyed at once instead of being stored, because onDestroy has already
                        // run or will not see it.
                        if (isDestroyed || isFinishing() || isChangingConfigurations()) {
                            nativeAd.destroy();
                            return;
                        }

                        // Repeated refresh calls replace the stored ad, and destroying the old one
                        // first keeps only one live ad per activity.
                        if (BaseOptionsActivity.this.nativeAd != null)
                            BaseOptionsActivity.this.nativeAd.destroy();
                        BaseOptionsActivity.this.nativeAd = nativeAd;

                        ViewGroup adContainer = findViewById(R.id.ad_container);
                        NativeAdView adView = findViewById(R.id.native_ad_view);
                        NativeUtils.populateNativeAdView(nativeAd, adView);
                        NativeUtils.customNativeView(BaseOptionsActivity.this, adView, bgColor, headlineColor, bodyColor,
                                callToActionTextColor, callToActionColor, otherColor);
                        // The container is shown only after the views have been filled, so a
                        // failed load leaves its visibility unchanged.
                        adContainer.setVisibility(View.VISIBLE);
                        adContainer.requestLayout();
                    }

                });

        // Video ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                })
                .build();

        AdRequest request = new AdRequest.Builder().build();
        adLoader.loadAd(request);
        // The request is checked against this device's test-device status after the load has
        // started, and a short toast appears when it matches.
        if (request.isTestDevice(this)) {
            Toast.makeText(this, "is test", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Follows exactly the same steps and callbacks as refreshAdColorVal.
     */
    protected void refreshAd(@NonNull String unitId, int bgColor, int headlineColor, int bodyColor,
                             int callToActionTextColor, int callToActionColor, int otherColor) {

        AdLoader.Builder builder = new AdLoader.Builder(this, unitId);
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Drop the ad if the activity is going away.
                        boolean isDestroyed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? isDestroyed() : false;
                        if (isDestroyed || isFinishing() || isChangingConfigurations()) {
                            nativeAd.destroy();
                            return;
                        }

                        if (BaseOptionsActivity.this.nativeAd != null)
                            BaseOptionsActivity.this.nativeAd.destroy();
                        BaseOptionsActivity.this.nativeAd = nativeAd;

                        ViewGroup adContainer = findViewById(R.id.ad_container);
                        NativeAdView adView = findViewById(R.id.native_ad_view);
                        NativeUtils.populateNativeAdView(nativeAd, adView);
                        NativeUtils.customNativeView(BaseOptionsActivity.this, adView, bgColor, headlineColor, bodyColor,
                                callToActionTextColor, callToActionColor, otherColor);
                        adContainer.setVisibility(View.VISIBLE);
                        adContainer.requestLayout();
                    }

                });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                })
                .build();

        AdRequest request = new AdRequest.Builder().build();
        adLoader.loadAd(request);
        if (request.isTestDevice(this)) {
            Toast.makeText(this, "is test", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static adapter whose list holds option type codes, not views. It reaches the activity only
     * through a SoftReference, so a row binds or handles a click only while the activity can still
     * be retrieved.
     */
    public static class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<Integer> data = new ArrayList<>();
        /**
         * The default tint is opaque grey, applied to both icon and text until setTintColor
         * changes it.
         */
        private int tintColor = 0xff606060;
        SoftReference<BaseOptionsActivity> activitySoftReference;

        public OptionAdapter(BaseOptionsActivity activity) {
            this.activitySoftReference = new SoftReference<>(activity);
        }

        public void addItem(int opt) {
            data.add(opt);
        }

        public void setTintColor(int colorValue) {
            tintColor = colorValue;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_options, parent, false);
            return new OptionViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BaseOptionsActivity activity = activitySoftReference.get();
            // If the activity has been cleared, the row stays unbound and keeps whatever content
            // the recycled view already had.
            if (activity == null)
                return;
            int type = data.get(position);
            OptionViewHolder vh = (OptionViewHolder) holder;
            vh.imgView.setImageResource(activity.getIconByType(type));
            vh.textView.setText(activity.getStringByType(type));
            if (CommonUtilities.isAboveL()) {
                // Drawable.setTint is called only when CommonUtilities.isAboveL() is true, whereas
                // the text colour is applied on every version.
                vh.imgView.getDrawable().setTint(tintColor);
            }
            vh.textView.setTextColor(tintColor);
            // The click listener captures this row's code and looks up the activity again when
            // clicked, so a tap after the activity is cleared does nothing.
            vh.itemView.setOnClickListener(v -> {
                BaseOptionsActivity current = activitySoftReference.get();
                if (current != null)
                    current.handleOption(type);
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        static class OptionViewHolder extends RecyclerView.ViewHolder {

            protected AppCompatImageView imgView;
            protected AppCompatTextView textView;

            /**
             * Looks up the icon and label views by the ids used in row_options.
             */
            public OptionViewHolder(View view) {
                super(view);
                this.imgView = view.findViewById(R.id.img_optoin);
                this.textView = view.findViewById(R.id.tv_option);
            }
        }
    }


}
