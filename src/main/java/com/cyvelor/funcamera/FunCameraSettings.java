/*
 * Stores the app's persistent settings as static reads and writes on the default SharedPreferences
 * of the given Context. The settings are a record aspect-ratio code, a GPU flag, a
 * video-resolution code, a review-prompt flag, an entry counter, four rewarded-ad flags with retry
 * counters, and per-region face-warp offsets, scales and radii. Every setter opens a fresh editor
 * and calls apply(), so the next getter sees the new value at once while the disk write finishes
 * in the background. Face-warp setters clamp their argument with constraint() before storing, and
 * their getters fall back to the same neutral values that resetCustomFace() writes, so a missing
 * key and a reset key read the same. Pure helpers at the end map resolution codes to and from
 * pixel heights.
 */
package com.cyvelor.funcamera;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Holds no instance state: all members are static, and each call looks up the preference store
 * again through getSP, so callers need no instance and no setup order.
 */
public class FunCameraSettings {

    /**
     * Preference key for the review-prompt flag. The string is what is saved on disk, so changing
     * it would make existing data unreachable and the getter would fall back to its default of
     * true.
     */
    private static final String PROMPT_REVIEW = "prompt_reivew";
    /**
     * Key for the counter read by enterMainCount and written by setEnterMainCount; this class only
     * stores the number, and any counting is done by the caller.
     */
    private static final String ENTER_MAIN_COUNT = "enter_main_count";
    /**
     * Each of the four reward slots has two keys: a boolean key written by setAdRewardedN, and a
     * retry key holding an int counter that incAdRewardRestryN bumps. isAdRewardedN reads both
     * keys.
     */
    private static final String AD_REWARDED_1 = "ad_rewarded_1";
    private static final String AD_REWARDED_1_RETRY = "ad_rewarded_1_retry";
    private static final String AD_REWARDED_2 = "ad_rewarded_2";
    private static final String AD_REWARDED_2_RETRY = "ad_rewarded_2_retry";
    private static final String AD_REWARDED_3 = "ad_rewarded_3";
    private static final String AD_REWARDED_3_RETRY = "ad_rewarded_3_retry";
    private static final String AD_REWARDED_4 = "ad_rewarded_4";
    private static final String AD_REWARDED_4_RETRY = "ad_rewarded_4_retry";

    /**
     * Retry count at which isAdRewardedN reports true even if the boolean key was never set. With
     * 3, the third incAdRewardRestryN call on an unset slot is the one that flips the result.
     */
    private static final int MAX_AD_RETRY = 3;

    /**
     * Key for the GPU flag; gpuAccelerated returns true when the key is absent.
     */
    private static final String GPU_ACCELERATED = "gpu_accelerated";
    /**
     * Key for the ratio code; the value is stored unchecked and clamped only when read.
     */
    private static final String RECORD_RATIO = "record_ratio";

    /**
     * Ratio codes run consecutively from 0. getRecordRatio clamps stored values to
     * RECORD_RATIO_16_9..RECORD_RATIO_1_1, so a new code above 2 would read back as 2 unless that
     * range is widened too.
     */
    public static final int RECORD_RATIO_16_9 = 0;
    public static final int RECORD_RATIO_4_3 = 1;
    public static final int RECORD_RATIO_1_1 = 2;

    /**
     * Key for the resolution code; videoResolution returns the stored value without clamping,
     * unlike the ratio.
     */
    private static final String VIDEO_RESOLUTION = "video_resolution";

    /**
     * Resolution codes. getVideoHeight and getVideoResolutionByHeight translate between these
     * codes and pixel heights, pairing VIDEO_RESOLUTION_NOT_KNOWN with height 0 and using it as
     * the fallback in both directions.
     */
    public static final int VIDEO_RESOLUTION_NOT_KNOWN = 0;
    public static final int VIDEO_RESOLUTION_720P = 1;
    public static final int VIDEO_RESOLUTION_1080P = 2;
    public static final int VIDEO_RESOLUTION_2K = 3;
    public static final int VIDEO_RESOLUTION_4K = 4;

    /**
     * Face-region keys come in groups. Every region has offset X, offset Y and offset radius keys,
     * while only the eyes, lips and nose also have scale X, scale Y and scale radius keys.
     */
    private static final String LEFT_EYE_OFFSET_X = "left_eye_offset_x";
    private static final String LEFT_EYE_OFFSET_Y = "left_eye_offset_y";
    private static final String LEFT_EYE_OFFSET_RADIUS = "left_eye_offset_radius";
    private static final String LEFT_EYE_SCALE_X = "left_eye_scale_x";
    private static final String LEFT_EYE_SCALE_Y = "left_eye_scale_y";
    private static final String LEFT_EYE_SCALE_RADIUS = "left_eye_scale_radius";

    private static final String RIGHT_EYE_OFFSET_X = "right_eye_offset_x";
    private static final String RIGHT_EYE_OFFSET_Y = "right_eye_offset_y";
    private static final String RIGHT_EYE_OFFSET_RADIUS = "right_eye_offset_radius";
    private static final String RIGHT_EYE_SCALE_X = "right_eye_scale_x";
    private static final String RIGHT_EYE_SCALE_Y = "right_eye_scale_y";
    private static final String RIGHT_EYE_SCALE_RADIUS = "right_eye_scale_radius";

    private static final String LIPS_OFFSET_X = "lips_offset_x";
    private static final String LIPS_OFFSET_Y = "lips_offset_y";
    private static final String LIPS_OFFSET_RADIUS = "lips_offset_radius";
    private static final String LIPS_SCALE_X = "lips_scale_x";
    private static final String LIPS_SCALE_Y = "lips_scale_y";
    private static final String LIPS_SCALE_RADIUS = "lips_scale_radius";

    private static final String NOSE_OFFSET_X = "nose_offset_x";
    private static final String NOSE_OFFSET_Y = "nose_offset_y";
    private static final String NOSE_OFFSET_RADIUS = "nose_offset_radius";
    private static final String NOSE_SCALE_X = "nose_scale_x";
    private static final String NOSE_SCALE_Y = "nose_scale_y";
    private static final String NOSE_SCALE_RADIUS = "nose_scale_radius";

    /**
     * Jaw, cheeks, foreheads and head top have offset keys only, so resetCustomFace writes three
     * values for each of them instead of six.
     */
    private static final String JAW_OFFSET_X = "jaw_offset_x";
    private static final String JAW_OFFSET_Y = "jaw_offset_y";
    private static final String JAW_OFFSET_RADIUS = "jaw_offset_radius";

    private static final String LEFT_CHEEK_OFFSET_X = "left_cheek_offset_x";
    private static final String LEFT_CHEEK_OFFSET_Y = "left_cheek_offset_y";
    private static final String LEFT_CHEEK_OFFSET_RADIUS = "left_cheek_offset_radius";

    private static final String RIGHT_CHEEK_OFFSET_X = "right_cheek_offset_x";
    private static final String RIGHT_CHEEK_OFFSET_Y = "right_cheek_offset_y";
    private static final String RIGHT_CHEEK_OFFSET_RADIUS = "right_cheek_offset_radius";

    private static final String LEFT_FOREHEAD_OFFSET_X = "left_forehead_offset_x";
    private static final String LEFT_FOREHEAD_OFFSET_Y = "left_forehead_offset_y";
    private static final String LEFT_FOREHEAD_OFFSET_RADIUS = "left_forehead_offset_radius";

    private static final String RIGHT_FOREHEAD_OFFSET_X = "right_forehead_offset_x";
    private static final String RIGHT_FOREHEAD_OFFSET_Y = "right_forehead_offset_y";
    private static final String RIGHT_FOREHEAD_OFFSET_RADIUS = "right_forehead_offset_radius";

    private static final String HEAD_TOP_OFFSET_X = "head_top_offset_x";
    private static final String HEAD_TOP_OFFSET_Y = "head_top_offset_y";
    private static final String HEAD_TOP_OFFSET_RADIUS = "head_top_offset_radius";

    /**
     * Reads the stored code, defaulting to RECORD_RATIO_4_3 when absent, and clamps it into 0..2
     * because setRecordRatio stores whatever int it is given. For example, a stored 5 reads back
     * as 2 and a stored -1 as 0.
     */
    public static int getRecordRatio(Context context) {
        int ratio = getSP(context).getInt(RECORD_RATIO, RECORD_RATIO_4_3);
        return constraint(ratio, RECORD_RATIO_16_9, RECORD_RATIO_1_1);
    }

    /**
     * Stores the code as given; the range is enforced on the read side in getRecordRatio.
     */
    public static void setRecordRatio(Context context, int ratio) {
        getSP(context).edit().putInt(RECORD_RATIO, ratio).apply();
    }

    /**
     * Defaults to true, so GPU acceleration counts as on until setGpuAccelerated(false) has been
     * stored.
     */
    public static boolean gpuAccelerated(Context context) {
        return getSP(context).getBoolean(GPU_ACCELERATED, true);
    }

    public static void setGpuAccelerated(Context context, boolean accelerated) {
        getSP(context).edit().putBoolean(GPU_ACCELERATED, accelerated).apply();
    }

    /**
     * Returns the slot 1 retry counter, or 0 when the key is absent.
     */
    public static int adRewardRetry1(Context context) {
        return getSP(context).getInt(AD_REWARDED_1_RETRY, 0);
    }

    /**
     * Reads the counter, defaulting to 0, and writes it back one higher. Because apply() updates
     * the in-memory values at once, three calls in a row yield 3 even before the disk writes
     * finish.
     */
    public static void incAdRewardRestry1(Context context) {
        SharedPreferences sharedPref = getSP(context);
        int retry = sharedPref.getInt(AD_REWARDED_1_RETRY, 0);
        sharedPref.edit().putInt(AD_REWARDED_1_RETRY, retry + 1).apply();
    }

    /**
     * Slot 2 retry counter, 0 when absent.
     */
    public static int adRewardRetry2(Context context) {
        return getSP(context).getInt(AD_REWARDED_2_RETRY, 0);
    }

    /**
     * Same read-and-increment as incAdRewardRestry1, on the slot 2 retry key.
     */
    public static void incAdRewardRestry2(Context context) {
        SharedPreferences sharedPref = getSP(context);
        int retry = sharedPref.getInt(AD_REWARDED_2_RETRY, 0);
        sharedPref.edit().putInt(AD_REWARDED_2_RETRY, retry + 1).apply();
    }

    /**
     * Slot 3 retry counter, 0 when absent.
     */
    public static int adRewardRetry3(Context context) {
        return getSP(context).getInt(AD_REWARDED_3_RETRY, 0);
    }

    /**
     * Same read-and-increment as incAdRewardRestry1, on the slot 3 retry key.
     */
    public static void incAdRewardRestry3(Context context) {
        SharedPreferences sharedPref = getSP(context);
        int retry = sharedPref.getInt(AD_REWARDED_3_RETRY, 0);
        sharedPref.edit().putInt(AD_REWARDED_3_RETRY, retry + 1).apply();
    }

    /**
     * Slot 4 retry counter, 0 when absent.
     */
    public static int adRewardRetry4(Context context) {
        return getSP(context).getInt(AD_REWARDED_4_RETRY, 0);
    }

    /**
     * Same read-and-increment as incAdRewardRestry1, on the slot 4 retry key.
     */
    public static void incAdRewardRestry4(Context context) {
        SharedPreferences sharedPref = getSP(context);
        int retry = sharedPref.getInt(AD_REWARDED_4_RETRY, 0);
        sharedPref.edit().putInt(AD_REWARDED_4_RETRY, retry + 1).apply();
    }

    /**
     * True when setAdRewarded1 has stored true, or when the retry counter has reached
     * MAX_AD_RETRY. For example, with the counter at 2 and no flag the result is false, and after
     * one more incAdRewardRestry1 it becomes true. The flag is checked first, so the counter
     * lookup is skipped once the flag is set.
     */
    public static boolean isAdRewarded1(Context context) {
        return getSP(context).getBoolean(AD_REWARDED_1, false)
                || adRewardRetry1(context) >= MAX_AD_RETRY;
    }

    /**
     * Writes true under the slot 1 key. Through the OR in isAdRewarded1, the slot then reads as
     * rewarded whatever the retry count is.
     */
    public static void setAdRewarded1(Context context) {
        getSP(context).edit().putBoolean(AD_REWARDED_1, true).apply();
    }

    /**
     * Same rule as isAdRewarded1, using the slot 2 flag and counter.
     */
    public static boolean isAdRewarded2(Context context) {
        return getSP(context).getBoolean(AD_REWARDED_2, false)
                || adRewardRetry2(context) >= MAX_AD_RETRY;
    }

    /**
     * Marks slot 2 as rewarded by writing true.
     */
    public static void setAdRewarded2(Context context) {
        getSP(context).edit().putBoolean(AD_REWARDED_2, true).apply();
    }

    /**
     * Same rule as isAdRewarded1, using the slot 3 flag and counter.
     */
    public static boolean isAdRewarded3(Context context) {
        return getSP(context).getBoolean(AD_REWARDED_3, false)
                || adRewardRetry3(context) >= MAX_AD_RETRY;
    }

    /**
     * Marks slot 3 as rewarded by writing true.
     */
    public static void setAdRewarded3(Context context) {
        getSP(context).edit().putBoolean(AD_REWARDED_3, true).apply();
    }

    /**
     * Same rule as isAdRewarded1, using the slot 4 flag and counter.
     */
    public static boolean isAdRewarded4(Context context) {
        return getSP(context).getBoolean(AD_REWARDED_4, false)
                || adRewardRetry4(context) >= MAX_AD_RETRY;
    }

    /**
     * Marks slot 4 as rewarded by writing true.
     */
    public static void setAdRewarded4(Context context) {
        getSP(context).edit().putBoolean(AD_REWARDED_4, true).apply();
    }

    /**
     * Returns 0 when no count has been stored.
     */
    public static int enterMainCount(Context context) {
        return getSP(context).getInt(ENTER_MAIN_COUNT, 0);
    }

    /**
     * Overwrites the count with the given value; a caller that wants to count up must first read
     * it with enterMainCount and pass in the sum.
     */
    public static void setEnterMainCount(Context context, int count) {
        getSP(context).edit().putInt(ENTER_MAIN_COUNT, count).apply();
    }

    /**
     * Stores the flag as given. Since the getter defaults to true, writing false is the only way
     * through this class to turn the prompt off.
     */
    public static void setPromptReview(Context context, boolean prompt) {
        getSP(context).edit().putBoolean(PROMPT_REVIEW, prompt).apply();
    }

    /**
     * Defaults to true when the key is absent, so the prompt reads as wanted until false has been
     * stored.
     */
    public static boolean getPromptReview(Context context) {
        return getSP(context).getBoolean(PROMPT_REVIEW, true);
    }

    /**
     * Limits used by the face setters: offsets span -3..3 around the neutral 0, and scales span
     * 0..3 around the neutral 1, so a scale of 0 is accepted.
     */
    public static final float MIN_EYE_OFFSET = -3.0f;
    public static final float MAX_EYE_OFFSET = 3.0f;
    public static final float MIN_EYE_SCALE = 0.0f;
    public static final float MAX_EYE_SCALE = 3.0f;

    /**
     * Radius limits start at 0.01 rather than 0, so a setter given 0 or a negative radius stores
     * 0.01. The scale radius may reach 4 while the offset radius stops at 2.
     */
    public static final float MIN_EYE_OFFSET_RADIUS = 0.01f;
    public static final float MAX_EYE_OFFSET_RADIUS = 2.0f;
    public static final float MIN_EYE_SCALE_RADIUS = 0.01f;
    public static final float MAX_EYE_SCALE_RADIUS = 4.0f;

    /**
     * The nose, lips, jaw, cheek, forehead and head-top limits alias the eye limits, so changing
     * an eye constant changes them all. The exceptions are the cheek and head-top offset-radius
     * maxima, which are derived as doubles.
     */
    public static final float MIN_NOSE_OFFSET = MIN_EYE_OFFSET;
    public static final float MAX_NOSE_OFFSET = MAX_EYE_OFFSET;
    public static final float MIN_NOSE_SCALE = MIN_EYE_SCALE;
    public static final float MAX_NOSE_SCALE = MAX_EYE_SCALE;

    public static final float MIN_NOSE_OFFSET_RADIUS = MIN_EYE_OFFSET_RADIUS;
    public static final float MAX_NOSE_OFFSET_RADIUS = MAX_EYE_OFFSET_RADIUS;
    public static final float MIN_NOSE_SCALE_RADIUS = MIN_EYE_SCALE_RADIUS;
    public static final float MAX_NOSE_SCALE_RADIUS = MAX_EYE_SCALE_RADIUS;

    public static final float MIN_LIPS_OFFSET = MIN_EYE_OFFSET;
    public static final float MAX_LIPS_OFFSET = MAX_EYE_OFFSET;
    public static final float MIN_LIPS_SCALE = MIN_EYE_SCALE;
    public static final float MAX_LIPS_SCALE = MAX_EYE_SCALE;

    public static final float MIN_LIPS_OFFSET_RADIUS = MIN_EYE_OFFSET_RADIUS;
    public static final float MAX_LIPS_OFFSET_RADIUS = MAX_EYE_OFFSET_RADIUS;
    public static final float MIN_LIPS_SCALE_RADIUS = MIN_EYE_SCALE_RADIUS;
    public static final float MAX_LIPS_SCALE_RADIUS = MAX_EYE_SCALE_RADIUS;

    public static final float MIN_JAW_OFFSET = MIN_EYE_OFFSET;
    public static final float MAX_JAW_OFFSET = MAX_EYE_OFFSET;
    public static final float MIN_JAW_OFFSET_RADIUS = MIN_EYE_OFFSET_RADIUS;
    public static final float MAX_JAW_OFFSET_RADIUS = MAX_EYE_OFFSET_RADIUS;

    public static final float MIN_CHEEK_OFFSET = MIN_EYE_OFFSET;
    public static final float MAX_CHEEK_OFFSET = MAX_EYE_OFFSET;
    public static final float MIN_CHEEK_OFFSET_RADIUS = MIN_EYE_OFFSET_RADIUS;
    /**
     * The cheek offset radius may reach MAX_EYE_OFFSET_RADIUS * 2.0f, which is 4.0, twice the
     * maximum allowed for the eyes, nose, lips, jaw and forehead.
     */
    public static final float MAX_CHEEK_OFFSET_RADIUS = MAX_EYE_OFFSET_RADIUS * 2.0f;

    public static final float MIN_FOREHEAD_OFFSET = MIN_EYE_OFFSET;
    public static final float MAX_FOREHEAD_OFFSET = MAX_EYE_OFFSET;
    public static final float MIN_FOREHEAD_OFFSET_RADIUS = MIN_EYE_OFFSET_RADIUS;
    public static final float MAX_FOREHEAD_OFFSET_RADIUS = MAX_EYE_OFFSET_RADIUS;

    public static final float MIN_HEAD_TOP_OFFSET = MIN_EYE_OFFSET;
    public static final float MAX_HEAD_TOP_OFFSET = MAX_EYE_OFFSET;
    public static final float MIN_HEAD_TOP_OFFSET_RADIUS = MIN_EYE_OFFSET_RADIUS;
    /**
     * The head-top offset radius shares the doubled 4.0 maximum of the cheeks.
     */
    public static final float MAX_HEAD_TOP_OFFSET_RADIUS = MAX_EYE_OFFSET_RADIUS * 2.0f;

    /**
     * Neutral radius that resetCustomFace writes and that the radius getters return when a key is
     * absent. At 1.0 it lies inside every radius range, so clamping leaves it unchanged.
     */
    public static final float DEFAULT_SCALE_RADIUS = 1.0f;
    public static final float DEFAULT_TRANSLATE_RADIUS = 1.0f;

    /**
     * Writes the neutral value for every face key (offsets 0, scales 1, radii 1.0) through the
     * public setters, so each of the 42 writes is clamped and applied as its own edit. All these
     * values lie inside their ranges, so they are stored unchanged and match the getters'
     * absent-key defaults.
     */
    public static void resetCustomFace(Context context) {
        setLeftEyeOffsetX(context, 0);
        setLeftEyeOffsetY(context, 0);
        setLeftEyeOffsetRadius(context, DEFAULT_TRANSLATE_RADIUS);

        // Scales reset to 1, the same default the scale getters return, rather than to 0, which
        // the scale range also accepts.
        setLeftEyeScaleX(context, 1);
        setLeftEyeScaleY(context, 1);
        setLeftEyeScaleRadius(context, DEFAULT_SCALE_RADIUS);

        setRightEyeOffsetX(context, 0);
        setRightEyeOffsetY(context, 0);
        setRightEyeOffsetRadius(context, DEFAULT_TRANSLATE_RADIUS);

        setRightEyeScaleX(context, 1);
        setRightEyeScaleY(context, 1);
        setRightEyeScaleRadius(context, DEFAULT_SCALE_RADIUS);

        setLipsOffsetX(context, 0);
        setLipsOffsetY(context, 0);
        setLipsOffsetRadius(context, DEFAULT_TRANSLATE_RADIUS);

        setLipsScaleX(context, 1);
        setLipsScaleY(context, 1);
        setLipsScaleRadius(context, DEFAULT_SCALE_RADIUS);

        setNoseOffsetX(context, 0);
        setNoseOffsetY(context, 0);
        setNoseOffsetRadius(context, DEFAULT_TRANSLATE_RADIUS);

        setNoseScaleX(context, 1);
        setNoseScaleY(context, 1);
        setNoseScaleRadius(context, DEFAULT_SCALE_RADIUS);

        // Jaw and the regions after it have no scale keys, so only their offsets and radius are
        // reset.
        setJawOffsetX(context, 0);
        setJawOffsetY(context, 0);
        setJawOffsetRadius(context, DEFAULT_TRANSLATE_RADIUS);

        setLeftCheekOffsetX(context, 0);
        setLeftCheekOffsetY(context, 0);
        setLeftCheekOffsetRadius(context, DEFAULT_TRANSLATE_RADIUS);

        setRightCheekOffsetX(context, 0);
        setRightCheekOffsetY(context, 0);
        setRightCheekOffsetRadius(context, DEFAULT_TRANSLATE_RADIUS);

        setLeftForeheadOffsetX(context, 0);
        setLeftForeheadOffsetY(context, 0);
        setLeftForeheadOffsetRadius(context, DEFAULT_TRANSLATE_RADIUS);

        setRightForeheadOffsetX(context, 0);
        setRightForeheadOffsetY(context, 0);
        setRightForeheadOffsetRadius(context, DEFAULT_TRANSLATE_RADIUS);

        setHeadTopOffsetX(context, 0);
        setHeadTopOffsetY(context, 0);
        setHeadTopOffsetRadius(context, DEFAULT_TRANSLATE_RADIUS);
    }

    /**
     * Clamps to -3..3 before storing, so 4.5 is saved as 3.0 and -0.5 is kept as is. The getter
     * returns the stored value without clamping it again.
     */
    public static void setLeftEyeOffsetX(Context context, float x) {
        x = constraint(x, MIN_EYE_OFFSET, MAX_EYE_OFFSET);
        getSP(context).edit().putFloat(LEFT_EYE_OFFSET_X, x).apply();
    }

    /**
     * Returns 0, the neutral offset, when the key is absent.
     */
    public static float getLeftEyeOffsetX(Context context) {
        return getSP(context).getFloat(LEFT_EYE_OFFSET_X, 0);
    }

    public static void setLeftEyeOffsetY(Context context, float y) {
        y = constraint(y, MIN_EYE_OFFSET, MAX_EYE_OFFSET);
        getSP(context).edit().putFloat(LEFT_EYE_OFFSET_Y, y).apply();
    }

    public static float getLeftEyeOffsetY(Context context) {
        return getSP(context).getFloat(LEFT_EYE_OFFSET_Y, 0);
    }

    /**
     * Clamps to 0.01..2.0; for example, 0 becomes 0.01 and 2.5 becomes 2.0.
     */
    public static void setLeftEyeOffsetRadius(Context context, float radius) {
        radius = constraint(radius, MIN_EYE_OFFSET_RADIUS, MAX_EYE_OFFSET_RADIUS);
        getSP(context).edit().putFloat(LEFT_EYE_OFFSET_RADIUS, radius).apply();
    }

    /**
     * Falls back to DEFAULT_TRANSLATE_RADIUS when absent.
     */
    public static float getLeftEyeOffsetRadius(Context context) {
        return getSP(context).getFloat(LEFT_EYE_OFFSET_RADIUS, DEFAULT_TRANSLATE_RADIUS);
    }

    /**
     * Clamps to 0..3, so -1 is stored as 0 and 1.5 is kept.
     */
    public static void setLeftEyeScaleX(Context context, float x) {
        x = constraint(x, MIN_EYE_SCALE, MAX_EYE_SCALE);
        getSP(context).edit().putFloat(LEFT_EYE_SCALE_X, x).apply();
    }

    /**
     * Returns 1 when absent, the neutral scale that resetCustomFace also writes.
     */
    public static float getLeftEyeScaleX(Context context) {
        return getSP(context).getFloat(LEFT_EYE_SCALE_X, 1);
    }

    public static void setLeftEyeScaleY(Context context, float y) {
        y = constraint(y, MIN_EYE_SCALE, MAX_EYE_SCALE);
        getSP(context).edit().putFloat(LEFT_EYE_SCALE_Y, y).apply();
    }

    public static float getLeftEyeScaleY(Context context) {
        return getSP(context).getFloat(LEFT_EYE_SCALE_Y, 1);
    }

    /**
     * Clamps to 0.01..4.0, a higher top than the offset radius allows.
     */
    public static void setLeftEyeScaleRadius(Context context, float radius) {
        radius = constraint(radius, MIN_EYE_SCALE_RADIUS, MAX_EYE_SCALE_RADIUS);
        getSP(context).edit().putFloat(LEFT_EYE_SCALE_RADIUS, radius).apply();
    }

    /**
     * Falls back to DEFAULT_SCALE_RADIUS when absent.
     */
    public static float getLeftEyeScaleRadius(Context context) {
        return getSP(context).getFloat(LEFT_EYE_SCALE_RADIUS, DEFAULT_SCALE_RADIUS);
    }

    /**
     * Uses the same eye limits as the left-eye setters, so both eyes clamp identically.
     */
    public static void setRightEyeOffsetX(Context context, float x) {
        x = constraint(x, MIN_EYE_OFFSET, MAX_EYE_OFFSET);
        getSP(context).edit().putFloat(RIGHT_EYE_OFFSET_X, x).apply();
    }

    public static float getRightEyeOffsetX(Context context) {
        return getSP(context).getFloat(RIGHT_EYE_OFFSET_X, 0);
    }

    public static void setRightEyeOffsetY(Context context, float y) {
        y = constraint(y, MIN_EYE_OFFSET, MAX_EYE_OFFSET);
        getSP(context).edit().putFloat(RIGHT_EYE_OFFSET_Y, y).apply();
    }

    public static float getRightEyeOffsetY(Context context) {
        return getSP(context).getFloat(RIGHT_EYE_OFFSET_Y, 0);
    }

    /**
     * Clamps to 0.01..2.0, like the left-eye offset radius.
     */
    public static void setRightEyeOffsetRadius(Context context, float radius) {
        radius = constraint(radius, MIN_EYE_OFFSET_RADIUS, MAX_EYE_OFFSET_RADIUS);
        getSP(context).edit().putFloat(RIGHT_EYE_OFFSET_RADIUS, radius).apply();
    }

    public static float getRightEyeOffsetRadius(Context context) {
        return getSP(context).getFloat(RIGHT_EYE_OFFSET_RADIUS, DEFAULT_TRANSLATE_RADIUS);
    }

    public static void setRightEyeScaleX(Context context, float x) {
        x = constraint(x, MIN_EYE_SCALE, MAX_EYE_SCALE);
        getSP(context).edit().putFloat(RIGHT_EYE_SCALE_X, x).apply();
    }

    public static float getRightEyeScaleX(Context context) {
        return getSP(context).getFloat(RIGHT_EYE_SCALE_X, 1);
    }

    public static void setRightEyeScaleY(Context context, float y) {
        y = constraint(y, MIN_EYE_SCALE, MAX_EYE_SCALE);
        getSP(context).edit().putFloat(RIGHT_EYE_SCALE_Y, y).apply();
    }

    public static float getRightEyeScaleY(Context context) {
        return getSP(context).getFloat(RIGHT_EYE_SCALE_Y, 1);
    }

    /**
     * Clamps to 0.01..4.0, like the left-eye scale radius.
     */
    public static void setRightEyeScaleRadius(Context context, float radius) {
        radius = constraint(radius, MIN_EYE_SCALE_RADIUS, MAX_EYE_SCALE_RADIUS);
        getSP(context).edit().putFloat(RIGHT_EYE_SCALE_RADIUS, radius).apply();
    }

    public static float getRightEyeScaleRadius(Context context) {
        return getSP(context).getFloat(RIGHT_EYE_SCALE_RADIUS, DEFAULT_SCALE_RADIUS);
    }

    /**
     * The lips setters clamp with the LIPS constants, which equal the eye limits.
     */
    public static void setLipsOffsetX(Context context, float x) {
        x = constraint(x, MIN_LIPS_OFFSET, MAX_LIPS_OFFSET);
        getSP(context).edit().putFloat(LIPS_OFFSET_X, x).apply();
    }

    public static float getLipsOffsetX(Context context) {
        return getSP(context).getFloat(LIPS_OFFSET_X, 0);
    }

    public static void setLipsOffsetY(Context context, float y) {
        y = constraint(y, MIN_LIPS_OFFSET, MAX_LIPS_OFFSET);
        getSP(context).edit().putFloat(LIPS_OFFSET_Y, y).apply();
    }

    public static float getLipsOffsetY(Context context) {
        return getSP(context).getFloat(LIPS_OFFSET_Y, 0);
    }

    /**
     * Clamps to 0.01..2.0 through the aliased eye radius limits.
     */
    public static void setLipsOffsetRadius(Context context, float radius) {
        radius = constraint(radius, MIN_LIPS_OFFSET_RADIUS, MAX_LIPS_OFFSET_RADIUS);
        getSP(context).edit().putFloat(LIPS_OFFSET_RADIUS, radius).apply();
    }

    public static float getLipsOffsetRadius(Context context) {
        return getSP(context).getFloat(LIPS_OFFSET_RADIUS, DEFAULT_TRANSLATE_RADIUS);
    }

    public static void setLipsScaleX(Context context, float x) {
        x = constraint(x, MIN_LIPS_SCALE, MAX_LIPS_SCALE);
        getSP(context).edit().putFloat(LIPS_SCALE_X, x).apply();
    }

    public static float getLipsScaleX(Context context) {
        return getSP(context).getFloat(LIPS_SCALE_X, 1);
    }

    public static void setLipsScaleY(Context context, float y) {
        y = constraint(y, MIN_LIPS_SCALE, MAX_LIPS_SCALE);
        getSP(context).edit().putFloat(LIPS_SCALE_Y, y).apply();
    }

    public static float getLipsScaleY(Context context) {
        return getSP(context).getFloat(LIPS_SCALE_Y, 1);
    }

    /**
     * Clamps to 0.01..4.0 through the aliased eye scale-radius limits.
     */
    public static void setLipsScaleRadius(Context context, float radius) {
        radius = constraint(radius, MIN_LIPS_SCALE_RADIUS, MAX_LIPS_SCALE_RADIUS);
        getSP(context).edit().putFloat(LIPS_SCALE_RADIUS, radius).apply();
    }

    public static float getLipsScaleRadius(Context context) {
        return getSP(context).getFloat(LIPS_SCALE_RADIUS, DEFAULT_SCALE_RADIUS);
    }

    /**
     * The nose setters clamp with the NOSE constants, which equal the eye limits.
     */
    public static void setNoseOffsetX(Context context, float x) {
        x = constraint(x, MIN_NOSE_OFFSET, MAX_NOSE_OFFSET);
        getSP(context).edit().putFloat(NOSE_OFFSET_X, x).apply();
    }

    public static float getNoseOffsetX(Context context) {
        return getSP(context).getFloat(NOSE_OFFSET_X, 0);
    }

    public static void setNoseOffsetY(Context context, float y) {
        y = constraint(y, MIN_NOSE_OFFSET, MAX_NOSE_OFFSET);
        getSP(context).edit().putFloat(NOSE_OFFSET_Y, y).apply();
    }

    public static float getNoseOffsetY(Context context) {
        return getSP(context).getFloat(NOSE_OFFSET_Y, 0);
    }

    public static void setNoseOffsetRadius(Context context, float radius) {
        radius = constraint(radius, MIN_NOSE_OFFSET_RADIUS, MAX_NOSE_OFFSET_RADIUS);
        getSP(context).edit().putFloat(NOSE_OFFSET_RADIUS, radius).apply();
    }

    public static float getNoseOffsetRadius(Context context) {
        return getSP(context).getFloat(NOSE_OFFSET_RADIUS, DEFAULT_TRANSLATE_RADIUS);
    }

    public static void setNoseScaleX(Context context, float x) {
        x = constraint(x, MIN_NOSE_SCALE, MAX_NOSE_SCALE);
        getSP(context).edit().putFloat(NOSE_SCALE_X, x).apply();
    }

    public static float getNoseScaleX(Context context) {
        return getSP(context).getFloat(NOSE_SCALE_X, 1);
    }

    public static void setNoseScaleY(Context context, float y) {
        y = constraint(y, MIN_NOSE_SCALE, MAX_NOSE_SCALE);
        getSP(context).edit().putFloat(NOSE_SCALE_Y, y).apply();
    }

    public static float getNoseScaleY(Context context) {
        return getSP(context).getFloat(NOSE_SCALE_Y, 1);
    }

    /**
     * Clamps to 0.01..4.0, like the other scale radii.
     */
    public static void setNoseScaleRadius(Context context, float radius) {
        radius = constraint(radius, MIN_NOSE_SCALE_RADIUS, MAX_NOSE_SCALE_RADIUS);
        getSP(context).edit().putFloat(NOSE_SCALE_RADIUS, radius).apply();
    }

    public static float getNoseScaleRadius(Context context) {
        return getSP(context).getFloat(NOSE_SCALE_RADIUS, DEFAULT_SCALE_RADIUS);
    }

    /**
     * The jaw has offset limits only, aliased to the eye offset range -3..3.
     */
    public static void setJawOffsetX(Context context, float x) {
        x = constraint(x, MIN_JAW_OFFSET, MAX_JAW_OFFSET);
        getSP(context).edit().putFloat(JAW_OFFSET_X, x).apply();
    }

    public static float getJawOffsetX(Context context) {
        return getSP(context).getFloat(JAW_OFFSET_X, 0);
    }

    public static void setJawOffsetY(Context context, float y) {
        y = constraint(y, MIN_JAW_OFFSET, MAX_JAW_OFFSET);
        getSP(context).edit().putFloat(JAW_OFFSET_Y, y).apply();
    }

    public static float getJawOffsetY(Context context) {
        return getSP(context).getFloat(JAW_OFFSET_Y, 0);
    }

    /**
     * The jaw radius stops at 2.0, unlike the cheek radius.
     */
    public static void setJawOffsetRadius(Context context, float radius) {
        radius = constraint(radius, MIN_JAW_OFFSET_RADIUS, MAX_JAW_OFFSET_RADIUS);
        getSP(context).edit().putFloat(JAW_OFFSET_RADIUS, radius).apply();
    }

    public static float getJawOffsetRadius(Context context) {
        return getSP(context).getFloat(JAW_OFFSET_RADIUS, DEFAULT_TRANSLATE_RADIUS);
    }

    /**
     * Cheek offsets clamp to -3..3, the same as the other regions; only the cheek radius is
     * widened.
     */
    public static void setLeftCheekOffsetX(Context context, float x) {
        x = constraint(x, MIN_CHEEK_OFFSET, MAX_CHEEK_OFFSET);
        getSP(context).edit().putFloat(LEFT_CHEEK_OFFSET_X, x).apply();
    }

    public static float getLeftCheekOffsetX(Context context) {
        return getSP(context).getFloat(LEFT_CHEEK_OFFSET_X, 0);
    }

    public static void setLeftCheekOffsetY(Context context, float y) {
        y = constraint(y, MIN_CHEEK_OFFSET, MAX_CHEEK_OFFSET);
        getSP(context).edit().putFloat(LEFT_CHEEK_OFFSET_Y, y).apply();
    }

    public static float getLeftCheekOffsetY(Context context) {
        return getSP(context).getFloat(LEFT_CHEEK_OFFSET_Y, 0);
    }

    /**
     * Clamps to 0.01..4.0 because the cheek maximum is doubled; 3.0 is kept here but would be cut
     * to 2.0 by the eye radius setter.
     */
    public static void setLeftCheekOffsetRadius(Context context, float radius) {
        radius = constraint(radius, MIN_CHEEK_OFFSET_RADIUS, MAX_CHEEK_OFFSET_RADIUS);
        getSP(context).edit().putFloat(LEFT_CHEEK_OFFSET_RADIUS, radius).apply();
    }

    public static float getLeftCheekOffsetRadius(Context context) {
        return getSP(context).getFloat(LEFT_CHEEK_OFFSET_RADIUS, DEFAULT_TRANSLATE_RADIUS);
    }

    public static void setRightCheekOffsetX(Context context, float x) {
        x = constraint(x, MIN_CHEEK_OFFSET, MAX_CHEEK_OFFSET);
        getSP(context).edit().putFloat(RIGHT_CHEEK_OFFSET_X, x).apply();
    }

    public static float getRightCheekOffsetX(Context context) {
        return getSP(context).getFloat(RIGHT_CHEEK_OFFSET_X, 0);
    }

    public static void setRightCheekOffsetY(Context context, float y) {
        y = constraint(y, MIN_CHEEK_OFFSET, MAX_CHEEK_OFFSET);
        getSP(context).edit().putFloat(RIGHT_CHEEK_OFFSET_Y, y).apply();
    }

    public static float getRightCheekOffsetY(Context context) {
        return getSP(context).getFloat(RIGHT_CHEEK_OFFSET_Y, 0);
    }

    /**
     * Clamps to the same doubled 0.01..4.0 range as the left cheek.
     */
    public static void setRightCheekOffsetRadius(Context context, float radius) {
        radius = constraint(radius, MIN_CHEEK_OFFSET_RADIUS, MAX_CHEEK_OFFSET_RADIUS);
        getSP(context).edit().putFloat(RIGHT_CHEEK_OFFSET_RADIUS, radius).apply();
    }

    public static float getRightCheekOffsetRadius(Context context) {
        return getSP(context).getFloat(RIGHT_CHEEK_OFFSET_RADIUS, DEFAULT_TRANSLATE_RADIUS);
    }

    /**
     * Forehead offsets clamp to -3..3.
     */
    public static void setLeftForeheadOffsetX(Context context, float x) {
        x = constraint(x, MIN_FOREHEAD_OFFSET, MAX_FOREHEAD_OFFSET);
        getSP(context).edit().putFloat(LEFT_FOREHEAD_OFFSET_X, x).apply();
    }

    public static float getLeftForeheadOffsetX(Context context) {
        return getSP(context).getFloat(LEFT_FOREHEAD_OFFSET_X, 0);
    }

    public static void setLeftForeheadOffsetY(Context context, float y) {
        y = constraint(y, MIN_FOREHEAD_OFFSET, MAX_FOREHEAD_OFFSET);
        getSP(context).edit().putFloat(LEFT_FOREHEAD_OFFSET_Y, y).apply();
    }

    public static float getLeftForeheadOffsetY(Context context) {
        return getSP(context).getFloat(LEFT_FOREHEAD_OFFSET_Y, 0);
    }

    /**
     * The forehead radius keeps the undoubled 2.0 maximum.
     */
    public static void setLeftForeheadOffsetRadius(Context context, float radius) {
        radius = constraint(radius, MIN_FOREHEAD_OFFSET_RADIUS, MAX_FOREHEAD_OFFSET_RADIUS);
        getSP(context).edit().putFloat(LEFT_FOREHEAD_OFFSET_RADIUS, radius).apply();
    }

    public static float getLeftForeheadOffsetRadius(Context context) {
        return getSP(context).getFloat(LEFT_FOREHEAD_OFFSET_RADIUS, DEFAULT_TRANSLATE_RADIUS);
    }

    public static void setRightForeheadOffsetX(Context context, float x) {
        x = constraint(x, MIN_FOREHEAD_OFFSET, MAX_FOREHEAD_OFFSET);
        getSP(context).edit().putFloat(RIGHT_FOREHEAD_OFFSET_X, x).apply();
    }

    public static float getRightForeheadOffsetX(Context context) {
        return getSP(context).getFloat(RIGHT_FOREHEAD_OFFSET_X, 0);
    }

    public static void setRightForeheadOffsetY(Context context, float y) {
        y = constraint(y, MIN_FOREHEAD_OFFSET, MAX_FOREHEAD_OFFSET);
        getSP(context).edit().putFloat(RIGHT_FOREHEAD_OFFSET_Y, y).apply();
    }

    public static float getRightForeheadOffsetY(Context context) {
        return getSP(context).getFloat(RIGHT_FOREHEAD_OFFSET_Y, 0);
    }

    /**
     * Clamps to 0.01..2.0, like the left forehead.
     */
    public static void setRightForeheadOffsetRadius(Context context, float radius) {
        radius = constraint(radius, MIN_FOREHEAD_OFFSET_RADIUS, MAX_FOREHEAD_OFFSET_RADIUS);
        getSP(context).edit().putFloat(RIGHT_FOREHEAD_OFFSET_RADIUS, radius).apply();
    }

    public static float getRightForeheadOffsetRadius(Context context) {
        return getSP(context).getFloat(RIGHT_FOREHEAD_OFFSET_RADIUS, DEFAULT_TRANSLATE_RADIUS);
    }

    /**
     * Head-top offsets clamp to -3..3.
     */
    public static void setHeadTopOffsetX(Context context, float x) {
        x = constraint(x, MIN_HEAD_TOP_OFFSET, MAX_HEAD_TOP_OFFSET);
        getSP(context).edit().putFloat(HEAD_TOP_OFFSET_X, x).apply();
    }

    public static float getHeadTopOffsetX(Context context) {
        return getSP(context).getFloat(HEAD_TOP_OFFSET_X, 0);
    }

    public static void setHeadTopOffsetY(Context context, float y) {
        y = constraint(y, MIN_HEAD_TOP_OFFSET, MAX_HEAD_TOP_OFFSET);
        getSP(context).edit().putFloat(HEAD_TOP_OFFSET_Y, y).apply();
    }

    public static float getHeadTopOffsetY(Context context) {
        return getSP(context).getFloat(HEAD_TOP_OFFSET_Y, 0);
    }

    /**
     * Clamps to 0.01..4.0, the doubled maximum shared with the cheeks.
     */
    public static void setHeadTopOffsetRadius(Context context, float radius) {
        radius = constraint(radius, MIN_HEAD_TOP_OFFSET_RADIUS, MAX_HEAD_TOP_OFFSET_RADIUS);
        getSP(context).edit().putFloat(HEAD_TOP_OFFSET_RADIUS, radius).apply();
    }

    /**
     * Falls back to DEFAULT_TRANSLATE_RADIUS when absent.
     */
    public static float getHeadTopOffsetRadius(Context context) {
        return getSP(context).getFloat(HEAD_TOP_OFFSET_RADIUS, DEFAULT_TRANSLATE_RADIUS);
    }

    /**
     * Returns the default SharedPreferences for the context. Every accessor here goes through it,
     * so all keys share one store and one namespace.
     */
    private static SharedPreferences getSP(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns VIDEO_RESOLUTION_NOT_KNOWN when nothing is stored, and otherwise returns the stored
     * int without clamping.
     */
    public static int videoResolution(Context context) {
        return getSP(context).getInt(VIDEO_RESOLUTION, VIDEO_RESOLUTION_NOT_KNOWN);
    }

    /**
     * Stores the code as given; getVideoHeight turns it into a pixel height.
     */
    public static void setVideoResolution(Context context, int resolution) {
        getSP(context).edit().putInt(VIDEO_RESOLUTION, resolution).apply();
    }

    /**
     * Clamps inclusively: values at or below min return min, and values at or above max return
     * max. A NaN fails both comparisons and is returned as NaN. For example, constraint(2.5f,
     * 0.01f, 2.0f) gives 2.0f.
     */
    public static float constraint(float v, float min, float max) {
        if (v <= min)
            return min;
        if (v >= max)
            return max;
        return v;
    }

    /**
     * Integer version, used by getRecordRatio; constraint(5, 0, 2) gives 2 and constraint(1, 0, 2)
     * gives 1.
     */
    public static int constraint(int v, int min, int max) {
        if (v <= min)
            return min;
        if (v >= max)
            return max;
        return v;
    }

    /**
     * Maps a resolution code to a pixel height. The default label shares the NOT_KNOWN case, so
     * any unlisted code, such as 7, yields 0.
     */
    public static int getVideoHeight(int resolution) {
        switch (resolution) {
            default:
            case VIDEO_RESOLUTION_NOT_KNOWN:
                return 0;
            case VIDEO_RESOLUTION_720P:
                return 720;
            case VIDEO_RESOLUTION_1080P:
                return 1080;
            case VIDEO_RESOLUTION_2K:
                return 1440;
            case VIDEO_RESOLUTION_4K:
                return 2160;
        }
    }

    /**
     * Reverses getVideoHeight for the five listed heights only. A height that is not an exact
     * match, such as 1000, falls to the default and yields VIDEO_RESOLUTION_NOT_KNOWN; round trips
     * hold for codes 0 to 4.
     */
    public static int getVideoResolutionByHeight(int height) {
        switch (height) {
            default:
            case 0:
                return VIDEO_RESOLUTION_NOT_KNOWN;
            case 720:
                return VIDEO_RESOLUTION_720P;
            case 1080:
                return VIDEO_RESOLUTION_1080P;
            case 1440:
                return VIDEO_RESOLUTION_2K;
            case 2160:
                return VIDEO_RESOLUTION_4K;
        }
    }
}
