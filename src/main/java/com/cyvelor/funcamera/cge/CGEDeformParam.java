/*
 * Holds one full set of face deform values as public mutable floats, covering both eyes, the lips,
 * nose, jaw, both cheeks, both foreheads and the head top, and builds that set either from a
 * numbered preset or region by region. A new instance starts neutral: every translate field is 0
 * and every scale and radius field is 1, so a caller only needs to change the values it wants to
 * move away from that. getInstance creates a fresh instance and overwrites a preset-specific
 * subset of fields, the per-region setters replace one region's whole group at once, and clone
 * produces an independent field-by-field copy. There is no static mutable state, so instances
 * share nothing and can be built and edited in any order.
 */
package com.cyvelor.funcamera.cge;

/**
 * Eyes, lips and nose each carry translate X/Y, scale X/Y and two radii, six fields per region.
 * Jaw, cheeks, foreheads and head top carry only translate X/Y and one translate radius, three
 * fields per region, for 42 floats in total. All fields are public, so any holder of a reference
 * can change them directly without going through the setters.
 */
public class CGEDeformParam {
    /**
     * Requests no preset adjustments: getInstance returns the neutral defaults for it, the same
     * result as for an unrecognised id, and leaves the caller to fill regions through the setters
     * or fields.
     */
    public static final int FACE_PRESET_CUSTOM = -1;
    /**
     * The named presets occupy ids 0 to 6, and the numbered presets below continue the sequence
     * without gaps, so the ids getInstance recognises run from -1 to 46.
     */
    public static final int FACE_PRESET_BIG_EYES = 0;
    public static final int FACE_PRESET_SMALL_EYES = 1;
    public static final int FACE_PRESET_BIG_MOUTH = 2;
    public static final int FACE_PRESET_ALIEN = 3;
    public static final int FACE_PRESET_UP_DOWN_EYE = 4;
    public static final int FACE_PRESET_SQUIRREL = 5;
    public static final int FACE_PRESET_BIG_NOSE = 6;
    /**
     * Numbered presets are offset by six from their names: FACE_PRESET_n has the value n + 6, so
     * FACE_PRESET_1 is 7 and FACE_PRESET_40 is 46. Passing the literal suffix as an id picks a
     * different preset; for example, passing 1 selects FACE_PRESET_SMALL_EYES, not FACE_PRESET_1.
     */
    public static final int FACE_PRESET_1 = 7;
    public static final int FACE_PRESET_2 = 8;
    public static final int FACE_PRESET_3 = 9;
    public static final int FACE_PRESET_4 = 10;
    public static final int FACE_PRESET_5 = 11;
    public static final int FACE_PRESET_6 = 12;
    public static final int FACE_PRESET_7 = 13;
    public static final int FACE_PRESET_8 = 14;
    public static final int FACE_PRESET_9 = 15;
    public static final int FACE_PRESET_10 = 16;
    public static final int FACE_PRESET_11 = 17;
    public static final int FACE_PRESET_12 = 18;
    public static final int FACE_PRESET_13 = 19;
    public static final int FACE_PRESET_14 = 20;
    public static final int FACE_PRESET_15 = 21;
    public static final int FACE_PRESET_16 = 22;
    public static final int FACE_PRESET_17 = 23;
    public static final int FACE_PRESET_18 = 24;
    public static final int FACE_PRESET_19 = 25;
    public static final int FACE_PRESET_20 = 26;
    public static final int FACE_PRESET_21 = 27;
    public static final int FACE_PRESET_22 = 28;
    public static final int FACE_PRESET_23 = 29;
    public static final int FACE_PRESET_24 = 30;
    public static final int FACE_PRESET_25 = 31;
    public static final int FACE_PRESET_26 = 32;
    public static final int FACE_PRESET_27 = 33;
    public static final int FACE_PRESET_28 = 34;
    public static final int FACE_PRESET_29 = 35;
    public static final int FACE_PRESET_30 = 36;
    public static final int FACE_PRESET_31 = 37;
    public static final int FACE_PRESET_32 = 38;
    public static final int FACE_PRESET_33 = 39;
    public static final int FACE_PRESET_34 = 40;
    public static final int FACE_PRESET_35 = 41;
    public static final int FACE_PRESET_36 = 42;
    public static final int FACE_PRESET_37 = 43;
    public static final int FACE_PRESET_38 = 44;
    public static final int FACE_PRESET_39 = 45;
    /**
     * Highest recognised id. getInstance has a case for every value from FACE_PRESET_CUSTOM up to
     * this one, and any larger id gets no adjustments.
     */
    public static final int FACE_PRESET_40 = 46;

    // Builds the deform parameters for a FACE_PRESET_* value; unknown values give the neutral face.
    public static CGEDeformParam getInstance(int preset)
    {
        // Field initializers run during this construction, before the switch, so every field
        // already holds its neutral default and each case only lists the fields it changes.
        // Because a new object is made on every call, callers can edit the result without altering
        // what later calls for the same preset return.
        CGEDeformParam param = new CGEDeformParam();
        // Every case ends in break, so no preset falls through into the next one. With no default
        // branch, an id outside -1..46 leaves the instance exactly as constructed.
        switch(preset)
        {
            // Breaks without touching any field, so the result equals a plain new
            // CGEDeformParam().
            case FACE_PRESET_CUSTOM:
                break;
            // Only the four eye scale fields change, giving 1.5 on X and 2.0 on Y for both eyes.
            // The eye radii stay at 1.0 and no other region is touched.
            case FACE_PRESET_BIG_EYES: {
                param.leftEyeScaleX = 1.5f;
                param.leftEyeScaleY = 2.f;
                param.rightEyeScaleX = 1.5f;
                param.rightEyeScaleY = 2.f;
            }
            break;
            case FACE_PRESET_SMALL_EYES:
                param.leftEyeScaleX = 0.6f;
                param.leftEyeScaleY = 0.6f;
                param.rightEyeScaleX = 0.6f;
                param.rightEyeScaleY = 0.6f;
                break;
            case FACE_PRESET_BIG_MOUTH:
                param.lipsScaleX = 2.0f;
                param.lipsScaleY = 2.0f;
                param.lipsScaleRadius = 1.5f;
                break;
            // Combines three regions: eye scales, a lips translate plus scale set, and a jaw
            // translate. lipsScaleX of 0 with lipsScaleY 0.2 is stored as written, since nothing
            // here or in the setters applies a lower bound to scale values.
            case FACE_PRESET_ALIEN: {
                param.leftEyeScaleX = 1.5f;
                param.leftEyeScaleY = 1.5f;
                param.rightEyeScaleX = 1.5f;
                param.rightEyeScaleY = 1.5f;

                param.lipsTranslateY = -1.9f;
                param.lipsTranslateRadius = 2.f;
                param.lipsScaleX = 0.0f;
                param.lipsScaleY = 0.2f;
                param.lipsScaleRadius = 3.5f;

                param.jawTranslateY = 1.7f;
                param.jawTranslateRadius = 2.f;
            }
            break;
            // The two eyes get translate Y values of opposite sign, 1.6 and -2.0, while their X
            // offsets remain 0. Both translate radii are raised to 2.0.
            case FACE_PRESET_UP_DOWN_EYE: {
                param.leftEyeTranslateY = 1.6f;
                param.leftEyeTranslateRadius = 2.f;
                param.rightEyeTranslateY = -2.f;
                param.rightEyeTranslateRadius = 2.f;
            }
            break;
            // Cheek offsets are mirrored here, with leftCheekTranslateX at 1.5 and
            // rightCheekTranslateX at -1.5. The code never derives one side from the other, so any
            // symmetry exists only because both values are written out.
            case FACE_PRESET_SQUIRREL:{
                param.leftEyeScaleX = 0.5f;
                param.leftEyeScaleY = 0.1f;
                param.leftEyeScaleRadius = 1.8f;
                param.rightEyeScaleX = 0.5f;
                param.rightEyeScaleY = 0.1f;
                param.rightEyeScaleRadius = 1.8f;

                param.lipsScaleX = 0.0f;
                param.lipsScaleY = 0.0f;
                param.lipsScaleRadius = 1.7f;
                param.lipsTranslateY = -1.6f;
                param.lipsTranslateRadius = 1.3f;

                param.leftCheekTranslateX=1.5f;
                param.leftCheekTranslateRadius = 2.f;
                param.rightCheekTranslateX=-1.5f;
                param.rightCheekTranslateRadius = 2.f;
            }
            break;
            // Sets nose translate Y and both nose scales. noseScaleRadius keeps its default of 1.0
            // because this case does not assign it.
            case FACE_PRESET_BIG_NOSE:
                param.noseTranslateY = -1.4f;
                param.noseTranslateRadius = 1.f;
                param.noseScaleX = 2.4f;
                param.noseScaleY = 1.8f;
                break;
            // A field assigned without its matching radius keeps the default radius. Here
            // leftForeheadTranslateX becomes 1.5 while leftForeheadTranslateRadius stays 1.0,
            // whereas the right forehead gets its own radius of 1.1.
            case FACE_PRESET_1:
                param.leftEyeTranslateX = 1.2f;
                param.leftEyeTranslateY = -0.6f;
                param.leftEyeScaleX = 2.f;
                param.leftEyeScaleY = 2.f;
                param.leftEyeScaleRadius = 1.1f;
                param.leftEyeTranslateRadius = 0.9f;
                param.rightEyeTranslateY = 1.2f;
                param.rightEyeScaleX = 1.2f;
                param.rightEyeScaleY = 2.1f;
                param.rightEyeScaleRadius = 1.1f;

                param.lipsScaleX = 0.0f;
                param.lipsScaleY = 0.0f;
                param.lipsScaleRadius = 1.4f;

                param.jawTranslateX = 1.6f;
                param.jawTranslateY = -1.8f;
                param.jawTranslateRadius = 1.7f;

                param.leftForeheadTranslateX = 1.5f;
                param.rightForeheadTranslateX = -1.2f;
                param.rightForeheadTranslateY = -1.4f;
                param.rightForeheadTranslateRadius = 1.1f;

                param.noseScaleX = 2.f;
                param.noseScaleY = 1.6f;
                param.noseScaleRadius = 1.1f;

                break;
            // Forehead X offsets are equal and opposite at 2.5 and -2.5, each with radius 2.0. The
            // eye Y offsets differ slightly between sides, -1.7 and -1.6.
            case FACE_PRESET_2: {
                param.leftEyeTranslateY = -1.7f;
                param.leftEyeTranslateRadius = 2.f;
                param.rightEyeTranslateY = -1.6f;
                param.rightEyeTranslateRadius = 2.f;

                param.lipsScaleX = 1.9f;
                param.lipsScaleY = 0.8f;
                param.lipsScaleRadius = 2.1f;

                param.leftForeheadTranslateX = 2.5f;
                param.leftForeheadTranslateRadius = 2.f;
                param.rightForeheadTranslateX = -2.5f;
                param.rightForeheadTranslateRadius = 2.f;
            }
            break;
            // Both eye X offsets are positive, 1.8 and 1.9, rather than opposite in sign, and
            // every eye scale and radius field stays at 1.0. Only the lips get explicit radii
            // here.
            case FACE_PRESET_3:
                param.leftEyeTranslateX = 1.8f;
                param.rightEyeTranslateX = 1.9f;

                param.lipsTranslateX = -1.8f;
                param.lipsTranslateY = -1.4f;
                param.lipsScaleRadius = 0.6f;
                param.lipsTranslateRadius = 1.3f;
                break;
            case FACE_PRESET_4:
                param.leftEyeTranslateX =-1.5f;
                param.rightEyeTranslateX = 1.5f;

                param.lipsScaleX = 2.2f;
                param.lipsScaleY = 0.9f;
                param.lipsScaleRadius = 1.6f;

                param.noseTranslateY = 1.7f;
                param.noseScaleX = 1.8f;
                param.noseScaleRadius = 1.7f;
                param.noseTranslateRadius = 1.4f;
                break;
            case FACE_PRESET_5:
                param.leftEyeTranslateX = 0.4f;
                param.leftEyeTranslateY = 1.5f;
                param.leftEyeScaleY = 0.4f;
                param.rightEyeTranslateX = -0.4f;
                param.rightEyeTranslateY = 1.5f;
                param.rightEyeScaleY = 0.4f;

                param.lipsTranslateY = -1.5f;
                param.lipsScaleX = 2.3f;
                param.lipsScaleY = 1.1f;
                param.lipsScaleRadius = 1.9f;
                break;
            // First preset in the switch to touch the head top. Only its Y offset and radius are
            // set, so headTopTranslateX stays 0.
            case FACE_PRESET_6:
                param.lipsScaleX = 0.2f;
                param.lipsScaleY = 2.2f;
                param.lipsScaleRadius = 0.5f;

                param.leftCheekTranslateX=1.5f;
                param.leftCheekTranslateY=0.8f;
                param.leftCheekTranslateRadius = 1.2f;
                param.rightCheekTranslateX=-1.5f;
                param.rightCheekTranslateY=0.8f;
                param.rightCheekTranslateRadius = 1.2f;

                param.noseScaleX = 2.f;
                param.noseScaleY = 1.6f;

                param.headTopTranslateY =-1.4f;
                param.headTopTranslateRadius = 1.6f;
                break;
            // jawTranslateY is set to -1.5 without a jaw radius, so jawTranslateRadius remains at
            // its default of 1.0 in the result.
            case FACE_PRESET_7:
                param.leftEyeTranslateY = 0.6f;
                param.leftEyeScaleY = 0.5f;
                param.rightEyeTranslateY = 0.6f;
                param.rightEyeScaleY = 0.5f;

                param.lipsTranslateY = -1.1f;
                param.lipsScaleX = 1.4f;
                param.lipsScaleRadius = 2.0f;

                param.jawTranslateY = -1.5f;

                param.noseScaleX = 0.6f;
                param.noseScaleY = 1.4f;

                param.headTopTranslateY = 1.7f;
                param.headTopTranslateRadius =2.f;
                break;
            // headTopTranslateRadius reaches 4.0 here. No preset uses a radius above 4.0; presets
            // 8, 15, 31 and 40 reach that value.
            case FACE_PRESET_8:
                param.lipsTranslateY = -1.4f;
                param.lipsScaleX = 2.2f;
                param.lipsScaleY = 0.2f;
                param.lipsScaleRadius = 2.4f;

                param.noseTranslateY = 1.4f;
                param.noseScaleY = 1.2f;

                param.headTopTranslateY =-1.7f;
                param.headTopTranslateRadius = 4.f;
                break;
            case FACE_PRESET_9:
                param.leftEyeTranslateX = 0.9f;
                param.leftEyeTranslateY = 0.5f;
                param.leftEyeScaleY = 0.3f;
                param.leftEyeTranslateRadius = 1.4f;

                param.rightEyeTranslateX = -1.0f;
                param.rightEyeTranslateY = 0.5f;
                param.rightEyeScaleY = 0.3f;
                param.rightEyeTranslateRadius = 1.4f;

                param.lipsTranslateY = 1.4f;
                param.lipsScaleX = 2.2f;
                param.lipsScaleY = 0.2f;

                param.jawTranslateY = 1.2f;
                param.jawTranslateRadius = 1.5f;

                param.noseTranslateY = -0.7f;
                param.noseScaleX = 0.6f;
                param.noseScaleY = 0.5f;

                param.headTopTranslateY = 1.5f;
                param.headTopTranslateRadius =1.6f;
                break;
            // headTopTranslateY is set to 1.7 without a radius, so the head top keeps translate
            // radius 1.0, unlike the cheeks, which each get 1.5.
            case FACE_PRESET_10:
                param.leftEyeTranslateY = -1.2f;
                param.leftEyeScaleX = 1.4f;
                param.leftEyeScaleY = 1.6f;
                param.rightEyeTranslateY = -1.2f;
                param.rightEyeScaleX = 1.4f;
                param.rightEyeScaleY = 1.6f;

                param.lipsTranslateY = 1.4f;
                param.lipsScaleX = 0.8f;
                param.lipsScaleY = 1.5f;
                param.lipsScaleRadius = 2.5f;

                param.leftCheekTranslateX = 1.5f;
                param.leftCheekTranslateRadius = 1.5f;
                param.rightCheekTranslateX = -1.7f;
                param.rightCheekTranslateRadius = 1.5f;

                param.headTopTranslateY = 1.7f;
                break;
            // noseScaleY is set to 0 while noseScaleX is 0.3. Cheeks and foreheads get X offsets,
            // but only the right forehead gets a radius of 1.4; the left forehead keeps 1.0.
            case FACE_PRESET_11:
                param.leftEyeTranslateY = -1.f;
                param.leftEyeScaleY = 0.2f;
                param.rightEyeTranslateY = -1.f;
                param.rightEyeScaleY = 0.2f;

                param.lipsTranslateY = 1.2f;
                param.lipsScaleX = 1.8f;
                param.lipsScaleY = 0.3f;

                param.jawTranslateY = 1.3f;
                param.jawTranslateRadius = 1.2f;

                param.leftCheekTranslateX = -1.f;
                param.rightCheekTranslateX = 1.f;

                param.leftForeheadTranslateX = -1.f;
                param.leftForeheadTranslateY = -0.5f;
                param.rightForeheadTranslateX = 1.f;
                param.rightForeheadTranslateY = -0.5f;
                param.rightForeheadTranslateRadius = 1.4f;

                param.noseScaleX = 0.3f;
                param.noseScaleY = 0.0f;

                param.headTopTranslateY = -1.1f;
                param.headTopTranslateRadius = 2.0f;
                break;
            // Sets a nose scale radius of 1.2 and translate radius of 1.4, while the head top
            // offset of -1.7 has no radius and stays at 1.0.
            case FACE_PRESET_12:
                param.leftEyeScaleX = 1.4f;
                param.leftEyeScaleY = 1.5f;
                param.rightEyeScaleX = 1.4f;
                param.rightEyeScaleY = 1.5f;

                param.jawTranslateY = 1.3f;
                param.jawTranslateRadius = 0.8f;

                param.noseTranslateY = -1.7f;
                param.noseScaleX = 2.1f;
                param.noseScaleRadius = 1.2f;
                param.noseTranslateRadius = 1.4f;

                param.headTopTranslateY = -1.7f;
                break;
            case FACE_PRESET_13:
                param.leftEyeScaleX = 0.5f;
                param.leftEyeScaleY = 0.5f;
                param.leftEyeScaleRadius = 2.f;
                param.rightEyeScaleX = 0.5f;
                param.rightEyeScaleY = 0.5f;
                param.rightEyeScaleRadius = 2.f;

                param.lipsTranslateY = 0.8f;
                param.lipsScaleX = 0.f;
                param.lipsScaleRadius = 0.8f;

                param.jawTranslateY = 1.5f;

                param.leftCheekTranslateX = 1.f;
                param.rightCheekTranslateX = -1.f;

                param.leftForeheadTranslateX = -1.2f;
                param.rightForeheadTranslateX = 1.2f;

                param.noseScaleX = 0.3f;

                param.headTopTranslateY = -1.6f;
                param.headTopTranslateRadius = 1.4f;
                break;
            case FACE_PRESET_14:
                param.leftEyeScaleX = 1.6f;
                param.leftEyeScaleY = 1.6f;
                param.rightEyeScaleX = 1.6f;
                param.rightEyeScaleY = 1.6f;

                param.lipsScaleX = 2.2f;
                param.lipsScaleY = 1.2f;
                param.lipsScaleRadius = 1.2f;

                param.noseScaleX = 1.7f;
                param.noseScaleY = 1.7f;
                break;
            case FACE_PRESET_15:
                param.leftEyeScaleX = 2.f;
                param.leftEyeScaleY = 2.f;
                param.leftEyeScaleRadius = 0.6f;
                param.rightEyeScaleX = 2.f;
                param.rightEyeScaleY = 2.f;
                param.rightEyeScaleRadius = 0.6f;

                param.lipsScaleX = 0.f;
                param.lipsScaleRadius = 2.4f;

                param.noseScaleX = 3.f;
                param.noseScaleRadius = 2.5f;

                param.headTopTranslateY = 1.2f;
                param.headTopTranslateRadius = 4.f;
                break;
            case FACE_PRESET_16:
                param.leftEyeTranslateX = -0.5f;
                param.leftEyeScaleX = 2.f;
                param.leftEyeScaleY = 2.f;

                param.rightEyeTranslateX = 0.5f;
                param.rightEyeScaleX = 2.f;
                param.rightEyeScaleY = 2.f;

                param.lipsScaleX = 0.f;
                param.lipsScaleY = 0.f;
                param.lipsScaleRadius = 1.6f;

                param.jawTranslateY = 1.2f;
                param.jawTranslateRadius = 2.0f;
                break;
            case FACE_PRESET_17:
                param.leftEyeTranslateX = 1.1f;
                param.leftEyeTranslateY = -0.6f;
                param.leftEyeScaleX = 2.f;
                param.leftEyeScaleY = 0.5f;

                param.rightEyeScaleX = 2.f;
                param.rightEyeScaleY = 1.5f;

                param.lipsTranslateX = 0.7f;
                param.lipsTranslateY = 1.4f;
                param.lipsScaleX = 0.5f;

                param.noseScaleX = 2.f;
                param.noseScaleY = 1.7f;
                param.noseScaleRadius = 0.8f;
                break;
            case FACE_PRESET_18:
                param.leftEyeTranslateY = 1.4f;
                param.leftEyeScaleX = 2.1f;
                param.leftEyeScaleY = 2.1f;
                param.leftEyeScaleRadius = 0.7f;

                param.rightEyeTranslateY = 1.4f;
                param.rightEyeScaleX = 2.1f;
                param.rightEyeScaleY = 2.1f;
                param.rightEyeScaleRadius = 0.7f;

                param.lipsTranslateY = -1.0f;
                param.lipsScaleX = 2.2f;

                param.noseScaleX = 2.f;
                break;
            case FACE_PRESET_19:
                param.leftEyeTranslateX = -1.2f;
                param.leftEyeScaleY = 0.3f;
                param.leftEyeScaleRadius = 1.3f;
                param.rightEyeTranslateX = 1.4f;
                param.rightEyeScaleY = 0.3f;
                param.rightEyeScaleRadius = 1.4f;

                param.lipsScaleX = 0.f;
                param.lipsScaleY = 0.f;
                param.lipsScaleRadius = 1.8f;

                param.leftCheekTranslateX = -1.5f;
                param.leftCheekTranslateRadius = 1.6f;
                param.rightCheekTranslateX = 1.5f;
                param.rightCheekTranslateRadius = 1.5f;

                param.noseScaleX = 0.8f;
                param.noseScaleY = 0.5f;
                param.noseScaleRadius = 1.7f;

                param.headTopTranslateY = -1.6f;
                param.headTopTranslateRadius = 1.8f;
                break;
            // Only the left eye gets a Y offset of 0.1; the right eye's Y stays 0. The eye X
            // offsets have opposite signs but different sizes, -1.2 and 1.5.
            case FACE_PRESET_20:
                param.leftEyeTranslateX = -1.2f;
                param.leftEyeTranslateY = 0.1f;
                param.leftEyeScaleX = 0.5f;
                param.leftEyeScaleY = 0.5f;
                param.rightEyeTranslateX = 1.5f;
                param.rightEyeScaleX = 0.5f;
                param.rightEyeScaleY = 0.5f;

                param.lipsScaleX = 2.1f;
                param.lipsScaleY = 1.3f;
                param.lipsScaleRadius = 1.2f;

                param.leftForeheadTranslateX = -1.5f;
                param.leftForeheadTranslateRadius = 2.0f;
                param.rightForeheadTranslateX = 1.5f;
                param.rightForeheadTranslateY = 0.3f;
                param.rightForeheadTranslateRadius = 2.0f;

                param.headTopTranslateY = -1.6f;
                param.headTopTranslateRadius = 2.4f;
                break;
            case FACE_PRESET_21:
                param.leftEyeTranslateX = -1.3f;
                param.leftEyeScaleX = 0.3f;
                param.leftEyeScaleY = 0.4f;
                param.rightEyeTranslateX = 1.3f;
                param.rightEyeScaleX = 0.3f;
                param.rightEyeScaleY = 0.3f;

                param.lipsTranslateY = -1.4f;
                param.lipsScaleX = 0.f;
                param.lipsScaleY = 0.f;
                param.lipsScaleRadius = 1.6f;

                param.jawTranslateY = 1.5f;
                param.jawTranslateRadius = 1.8f;

                param.leftCheekTranslateX = 1.5f;
                param.leftCheekTranslateY = -1.5f;
                param.leftCheekTranslateRadius = 2.6f;
                param.rightCheekTranslateX = -1.5f;
                param.rightCheekTranslateY = -1.5f;
                param.rightCheekTranslateRadius = 2.6f;
                break;
            // Both eye X offsets are -1.2 with the same sign, and only the left forehead is moved.
            // Each side's values are independent fields with no pairing enforced.
            case FACE_PRESET_22:
                param.leftEyeTranslateX = -1.2f;
                param.leftEyeScaleX = 0.5f;
                param.leftEyeScaleY = 0.1f;
                param.rightEyeTranslateX = -1.2f;
                param.rightEyeScaleX = 0.5f;
                param.rightEyeScaleY = 0.1f;

                param.lipsTranslateX = 1.7f;
                param.lipsTranslateY = -1.1f;
                param.lipsScaleX = 1.7f;
                param.lipsTranslateRadius = 1.6f;

                param.leftForeheadTranslateX = -1.0f;
                param.leftForeheadTranslateRadius = 1.4f;

                param.noseTranslateX = -1.4f;
                param.noseScaleX = 1.6f;
                param.noseScaleY = 0.7f;

                param.headTopTranslateY = -1.3f;
                param.headTopTranslateRadius = 2.4f;
                break;
            case FACE_PRESET_23:
                param.leftEyeTranslateY = 1.2f;
                param.leftEyeScaleX = 0.4f;
                param.leftEyeScaleY = 0.2f;

                param.rightEyeTranslateY = 1.2f;
                param.rightEyeScaleX = 0.4f;
                param.rightEyeScaleY = 0.2f;

                param.lipsScaleX = 0.f;
                param.lipsScaleY = 0.f;
                param.lipsScaleRadius = 2.2f;

                param.jawTranslateY = -2.f;
                param.jawTranslateRadius = 1.8f;
                break;
            // No translate value in any preset exceeds 3.0 in magnitude; this lips X offset and
            // the lips Y offset in FACE_PRESET_26 reach it.
            case FACE_PRESET_24:
                param.lipsTranslateX = 3.f;
                param.lipsTranslateY = -1.f;

                param.leftForeheadTranslateX = -1.5f;
                param.leftForeheadTranslateRadius = 2.f;
                param.rightForeheadTranslateX = 1.5f;
                param.rightForeheadTranslateRadius = 2.f;

                param.headTopTranslateY = -1.9f;
                param.headTopTranslateRadius = 2.8f;
                break;
            // Smallest preset: only two nose fields change, so the other 40 fields of the result
            // equal the neutral defaults.
            case FACE_PRESET_25:
                param.noseTranslateY = -2.2f;
                param.noseTranslateRadius = 0.6f;
                break;
            case FACE_PRESET_26:
                param.leftEyeScaleX = 2.5f;
                param.leftEyeScaleY = 1.5f;
                param.rightEyeScaleX = 2.5f;
                param.rightEyeScaleY = 1.5f;

                param.lipsTranslateY = -3.f;
                param.lipsScaleX = 0.f;
                param.lipsScaleY = 0.f;
                break;
            case FACE_PRESET_27:
                param.leftEyeTranslateY = -1.f;
                param.rightEyeTranslateY = -1.f;

                param.lipsTranslateY = -2.3f;
                param.lipsTranslateRadius = 0.6f;

                param.leftCheekTranslateX = 1.8f;
                param.leftCheekTranslateRadius = 1.8f;
                param.rightCheekTranslateX = -1.8f;
                param.rightCheekTranslateRadius = 1.8f;
                break;
            case FACE_PRESET_28:
                param.lipsTranslateX = -1.8f;
                param.lipsTranslateY = -1.8f;
                param.lipsTranslateRadius = 0.8f;

                param.jawTranslateY = 1.4f;
                param.jawTranslateRadius = 1.4f;

                param.noseScaleX = 3.f;
                param.noseScaleY = 0.f;

                param.headTopTranslateY = 2.5f;
                param.headTopTranslateRadius = 2.9f;
                break;
            case FACE_PRESET_29:
                param.leftEyeTranslateX = 1.8f;
                param.leftEyeTranslateY = -0.2f;
                param.leftEyeTranslateRadius = 1.2f;
                param.rightEyeTranslateX = -1.8f;
                param.rightEyeTranslateY = -0.2f;
                param.rightEyeTranslateRadius = 1.2f;

                param.lipsScaleX = 3.f;
                param.lipsScaleRadius = 2.f;

                param.headTopTranslateY = -1.6f;
                param.headTopTranslateRadius = 2.3f;
                break;
            case FACE_PRESET_30:
                param.leftEyeScaleX = 1.8f;
                param.leftEyeScaleY = 1.8f;
                param.leftEyeScaleRadius = 1.5f;
                param.rightEyeScaleX = 1.8f;
                param.rightEyeScaleY = 1.8f;
                param.rightEyeScaleRadius = 1.5f;

                param.lipsScaleX = 0.2f;
                param.lipsScaleY = 0.3f;
                param.lipsScaleRadius = 3.2f;

                param.jawTranslateY = 1.4f;
                param.jawTranslateRadius = 2.f;

                param.noseScaleY = 2.1f;
                break;
            // Only the X scale of each eye is set to 2.0, so both eye Y scales stay at 1.0.
            case FACE_PRESET_31:
                param.leftEyeScaleX = 2.f;
                param.rightEyeScaleX = 2.f;

                param.lipsScaleX = 2.f;
                param.lipsScaleRadius = 4.f;

                param.leftForeheadTranslateX = 2.f;
                param.leftForeheadTranslateRadius = 1.6f;
                param.rightForeheadTranslateX = -2.f;
                param.rightForeheadTranslateRadius = 1.6f;

                param.noseScaleY = 0.4f;
                param.noseScaleRadius = 3.f;
                break;
            case FACE_PRESET_32:
                param.leftEyeScaleX = 1.8f;
                param.leftEyeScaleY = 1.8f;
                param.rightEyeScaleX = 1.8f;
                param.rightEyeScaleY = 1.8f;

                param.lipsScaleX = 0.f;
                param.lipsScaleY = 0.f;
                param.lipsScaleRadius = 1.6f;

                param.leftCheekTranslateX = -1.4f;
                param.leftCheekTranslateRadius = 1.6f;
                param.rightCheekTranslateX = 1.3f;
                param.rightCheekTranslateRadius = 1.6f;

                param.noseTranslateY = 1.4f;

                param.headTopTranslateY = 1.7f;
                param.headTopTranslateRadius = 1.5f;
                break;
            case FACE_PRESET_33:
                param.leftEyeTranslateX = 2.f;
                param.rightEyeTranslateX = -2.f;

                param.lipsScaleX = 1.9f;
                param.lipsScaleRadius = 1.7f;

                param.leftForeheadTranslateX = -0.5f;
                param.rightForeheadTranslateX = 1.5f;

                param.headTopTranslateY = -2.4f;
                param.headTopTranslateRadius = 2.5f;
                break;
            // The right eye has translate X/Y set but no rightEyeTranslateRadius, which therefore
            // stays 1.0, while its scales drop to 0 with a scale radius of 3.1.
            case FACE_PRESET_34:
                param.leftEyeTranslateX = -0.6f;
                param.leftEyeTranslateY = 0.2f;
                param.leftEyeScaleX = 1.6f;
                param.leftEyeScaleY = 2.f;
                param.leftEyeScaleRadius = 1.2f;
                param.leftEyeTranslateRadius = 1.8f;
                param.rightEyeTranslateX = -0.9f;
                param.rightEyeTranslateY = 0.2f;
                param.rightEyeScaleX = 0.f;
                param.rightEyeScaleY = 0.f;
                param.rightEyeScaleRadius = 3.1f;

                param.lipsTranslateX = 1.2f;
                param.lipsTranslateY = -1.6f;
                param.lipsScaleX = 2.2f;
                param.lipsScaleY = 1.7f;
                param.lipsScaleRadius = 1.8f;

                param.noseTranslateX = -0.3f;
                param.noseTranslateY = -0.2f;
                param.noseScaleX = 1.5f;
                param.noseScaleY = 0.1f;
                param.noseScaleRadius = 1.4f;
                break;
            // The two eyes differ in every one of their six fields, for example left scale X 0
            // against right 1.2. Of the paired regions, only the right cheek and right forehead
            // are moved.
            case FACE_PRESET_35:
                param.leftEyeTranslateX = -0.3f;
                param.leftEyeScaleX = 0.f;
                param.leftEyeScaleY = 1.1f;
                param.leftEyeScaleRadius = 3.1f;
                param.leftEyeTranslateRadius = 0.9f;
                param.rightEyeTranslateX = 0.6f;
                param.rightEyeTranslateY = -0.5f;
                param.rightEyeScaleX = 1.2f;
                param.rightEyeScaleY = 1.2f;
                param.rightEyeScaleRadius = 2.9f;
                param.rightEyeTranslateRadius = 1.4f;

                param.lipsTranslateX = 1.7f;
                param.lipsTranslateY = -1.2f;
                param.lipsScaleX = 2.1f;
                param.lipsScaleY = 0.8f;

                param.rightCheekTranslateX = 1.7f;
                param.rightCheekTranslateRadius = 2.8f;

                param.rightForeheadTranslateX = 1.7f;
                param.rightForeheadTranslateY = 0.1f;
                param.rightForeheadTranslateRadius = 1.8f;

                param.noseTranslateX = -0.5f;
                param.noseTranslateY = 1.2f;
                param.noseScaleX = 0.1f;
                param.noseScaleY = 0.1f;
                param.noseTranslateRadius = 1.2f;
                break;
            case FACE_PRESET_36:
                param.leftEyeTranslateX = -2.f;
                param.leftEyeTranslateY = -1.3f;
                param.leftEyeTranslateRadius = 2.f;
                param.rightEyeTranslateX = 2.f;
                param.rightEyeTranslateY = 1.5f;
                param.rightEyeTranslateRadius = 2.f;

                param.lipsTranslateY = 1.8f;
                param.lipsScaleX = 1.1f;
                param.lipsScaleY = 0.8f;
                param.lipsScaleRadius = 1.4f;

                param.noseTranslateX = -1.2f;
                param.noseTranslateY = 0.6f;
                param.noseScaleX = 0.7f;
                param.noseScaleRadius = 3.6f;
                param.noseTranslateRadius = 1.7f;
                break;
            // lipsTranslateRadius is set to 0.9 even though lips translate X and Y stay at 0; the
            // radius is stored regardless of whether the matching offset is nonzero.
            case FACE_PRESET_37:
                param.lipsScaleX = 0.f;
                param.lipsScaleY = 0.6f;
                param.lipsScaleRadius = 1.9f;
                param.lipsTranslateRadius = 0.9f;

                param.leftCheekTranslateX = 1.6f;
                param.leftCheekTranslateRadius = 2.3f;
                param.rightCheekTranslateX = -1.7f;
                param.rightCheekTranslateRadius = 2.4f;

                param.leftForeheadTranslateX = -1.7f;
                param.leftForeheadTranslateY = -1.f;
                param.leftForeheadTranslateRadius = 2.f;
                param.rightForeheadTranslateX = 1.f;
                param.rightForeheadTranslateY = -1.5f;
                param.rightForeheadTranslateRadius = 2.f;

                param.headTopTranslateY = 1.8f;
                param.headTopTranslateRadius = 2.f;
                break;
            // Eye scales are close but not identical between sides: left is 2.2 by 2.0, right is
            // 2.0 by 2.1.
            case FACE_PRESET_38:
                param.leftEyeScaleX = 2.2f;
                param.leftEyeScaleY = 2.f;
                param.rightEyeScaleX = 2.f;
                param.rightEyeScaleY = 2.1f;

                param.lipsScaleX = 1.6f;
                param.lipsScaleY = 0.f;
                param.lipsScaleRadius = 1.8f;

                param.jawTranslateY = 1.3f;
                param.jawTranslateRadius = 2.f;

                param.leftCheekTranslateX = -2.f;
                param.leftCheekTranslateY = 0.1f;
                param.leftCheekTranslateRadius = 2.5f;
                param.rightCheekTranslateX = 2.f;
                param.rightCheekTranslateY = -0.1f;
                param.rightCheekTranslateRadius = 2.5f;

                param.leftForeheadTranslateX = 1.6f;
                param.leftForeheadTranslateRadius = 1.8f;
                param.rightForeheadTranslateX = -1.2f;
                param.rightForeheadTranslateRadius = 1.9f;

                param.noseScaleX = 1.5f;
                param.noseScaleY = 1.4f;
                param.noseScaleRadius = 2.1f;

                param.headTopTranslateY = 1.5f;
                param.headTopTranslateRadius = 3.9f;
                break;
            // The eye Y scale of 3.0 is the largest scale value used in any preset, shared with
            // the nose and lips X scales in presets 15, 28 and 29.
            case FACE_PRESET_39:
                param.leftEyeScaleX = 1.5f;
                param.leftEyeScaleY = 3.f;
                param.rightEyeScaleX = 1.5f;
                param.rightEyeScaleY = 3.f;

                param.lipsTranslateY = -0.9f;
                param.lipsScaleX = 2.4f;
                param.lipsScaleY = 1.8f;
                param.lipsScaleRadius = 1.5f;

                param.jawTranslateY = -1.1f;
                param.jawTranslateRadius = 1.2f;

                param.leftCheekTranslateX = 2.f;
                param.leftCheekTranslateY = 0.8f;
                param.leftCheekTranslateRadius = 1.2f;
                param.rightCheekTranslateX = -2.f;
                param.rightCheekTranslateY = 0.8f;
                param.rightCheekTranslateRadius = 1.2f;

                param.leftForeheadTranslateX = 0.6f;
                param.leftForeheadTranslateY = -1.5f;
                param.rightForeheadTranslateX = -0.6f;
                param.rightForeheadTranslateY = -1.5f;

                param.noseTranslateY = -0.9f;
                param.noseScaleX = 0.5f;
                param.noseScaleY = 0.7f;
                param.noseScaleRadius = 0.9f;
                break;
            // Only the left eye gets a scale radius of 1.1; the right eye scale radius stays 1.0
            // despite similar scales.
            case FACE_PRESET_40:
                param.leftEyeTranslateX = 1.6f;
                param.leftEyeScaleX = 2.1f;
                param.leftEyeScaleY = 2.f;
                param.leftEyeScaleRadius = 1.1f;
                param.rightEyeTranslateX = -1.5f;
                param.rightEyeScaleX = 2.f;
                param.rightEyeScaleY = 2.f;

                param.lipsTranslateX = 0.1f;
                param.lipsTranslateY = 1.5f;
                param.lipsScaleX = 2.2f;
                param.lipsScaleY = 1.3f;
                param.lipsScaleRadius = 2.3f;
                param.lipsTranslateRadius = 1.3f;

                param.leftCheekTranslateX = 1.8f;
                param.leftCheekTranslateRadius = 1.6f;
                param.rightCheekTranslateX = -1.8f;
                param.rightCheekTranslateRadius = 1.6f;

                param.noseScaleX = 0.1f;

                param.headTopTranslateY = -2.1f;
                param.headTopTranslateRadius = 4.f;
                break;
        }
        // The caller owns the returned object; getInstance keeps no reference to it.
        return param;
    }
	
    /**
     * Replaces all six left-eye fields at once, so a caller changing only one must pass the
     * current values of the other five. No range is checked, so zero or negative scales and radii
     * are stored unchanged.
     */
    public void setLeftEyeParam(float translateX, float translateY, float scaleX, float scaleY, float translateRadius, float scaleRadius)
    {
        leftEyeTranslateX = translateX;
        leftEyeTranslateY = translateY;
        leftEyeScaleX = scaleX;
        leftEyeScaleY = scaleY;
        leftEyeTranslateRadius = translateRadius;
        leftEyeScaleRadius = scaleRadius;
    }
    /**
     * Takes the same argument order as setLeftEyeParam: translate X, translate Y, scale X, scale
     * Y, then translate radius before scale radius. Swapping the last two arguments silently
     * exchanges the radii.
     */
    public void setRightEyeParam(float translateX, float translateY, float scaleX, float scaleY, float translateRadius, float scaleRadius)
    {
        rightEyeTranslateX = translateX;
        rightEyeTranslateY = translateY;
        rightEyeScaleX = scaleX;
        rightEyeScaleY = scaleY;
        rightEyeTranslateRadius = translateRadius;
        rightEyeScaleRadius = scaleRadius;
    }
    /**
     * Overwrites all six lips fields with no validation. The argument order matches the eye
     * setters, with the translate radius before the scale radius.
     */
    public void setLipsParam(float translateX, float translateY, float scaleX, float scaleY, float translateRadius, float scaleRadius)
    {
        lipsTranslateX = translateX;
        lipsTranslateY = translateY;
        lipsScaleX = scaleX;
        lipsScaleY = scaleY;
        lipsTranslateRadius = translateRadius;
        lipsScaleRadius = scaleRadius;
    }
    /**
     * Overwrites all six nose fields in one call, in the same argument order as the eye and lips
     * setters.
     */
    public void setNoseParam(float translateX, float translateY, float scaleX, float scaleY, float translateRadius, float scaleRadius)
    {
        noseTranslateX = translateX;
        noseTranslateY = translateY;
        noseScaleX = scaleX;
        noseScaleY = scaleY;
        noseTranslateRadius = translateRadius;
        noseScaleRadius = scaleRadius;
    }
    /**
     * The jaw has no scale fields, so this takes only translate X/Y and a translate radius and
     * overwrites all three.
     */
    public void setJawParam(float translateX, float translateY, float translateRadius)
    {
        jawTranslateX = translateX;
        jawTranslateY = translateY;
        jawTranslateRadius = translateRadius;
    }
    public void setLeftCheekParam(float translateX, float translateY, float translateRadius)
    {
        leftCheekTranslateX = translateX;
        leftCheekTranslateY = translateY;
        leftCheekTranslateRadius = translateRadius;
    }
    /**
     * Writes Y before X, unlike the other setters. The fields are independent, so this order has
     * no effect on the result.
     */
    public void setRightCheekParam(float translateX, float translateY, float translateRadius)
    {
        rightCheekTranslateY = translateY;
        rightCheekTranslateX = translateX;
        rightCheekTranslateRadius = translateRadius;
    }
    /**
     * Each forehead side has its own setter, and nothing copies or mirrors values onto the right
     * side.
     */
    public void setLeftForeheadParam(float translateX, float translateY, float translateRadius)
    {
        leftForeheadTranslateX = translateX;
        leftForeheadTranslateY = translateY;
        leftForeheadTranslateRadius = translateRadius;
    }
    public void setRightForeheadParam(float translateX, float translateY, float translateRadius)
    {
        rightForeheadTranslateX = translateX;
        rightForeheadTranslateY = translateY;
        rightForeheadTranslateRadius = translateRadius;
    }
    /**
     * headTopTranslateX is changed only here or by direct field access, because no preset in
     * getInstance assigns it.
     */
    public void setHeadTopParam(float translateX, float translateY, float translateRadius)
    {
        headTopTranslateX = translateX;
        headTopTranslateY = translateY;
        headTopTranslateRadius = translateRadius;
    }

    /**
     * Overrides Object.clone with a public method and a covariant return type. Because it builds
     * the copy with new instead of calling super.clone, the class need not implement Cloneable and
     * no CloneNotSupportedException can arise.
     */
    @Override
    public CGEDeformParam clone()
    {
        // Starting from a default instance means any field this method does not copy silently
        // reverts to its neutral default in the copy, so a newly added field must also be copied
        // here.
        CGEDeformParam newParam = new CGEDeformParam();
        newParam.leftEyeTranslateX = leftEyeTranslateX;
        newParam.leftEyeTranslateY = leftEyeTranslateY;
        newParam.leftEyeScaleX = leftEyeScaleX;
        newParam.leftEyeScaleY = leftEyeScaleY;
        newParam.leftEyeScaleRadius = leftEyeScaleRadius;
        newParam.leftEyeTranslateRadius = leftEyeTranslateRadius;

        newParam.rightEyeTranslateX = rightEyeTranslateX;
        newParam.rightEyeTranslateY = rightEyeTranslateY;
        newParam.rightEyeScaleX = rightEyeScaleX;
        newParam.rightEyeScaleY = rightEyeScaleY;
        newParam.rightEyeScaleRadius = rightEyeScaleRadius;
        newParam.rightEyeTranslateRadius = rightEyeTranslateRadius;

        newParam.lipsTranslateX = lipsTranslateX;
        newParam.lipsTranslateY = lipsTranslateY;
        newParam.lipsScaleX = lipsScaleX;
        newParam.lipsScaleY = lipsScaleY;
        newParam.lipsScaleRadius = lipsScaleRadius;
        newParam.lipsTranslateRadius = lipsTranslateRadius;

        newParam.jawTranslateX = jawTranslateX;
        newParam.jawTranslateY = jawTranslateY;
        newParam.jawTranslateRadius = jawTranslateRadius;

        newParam.leftCheekTranslateX = leftCheekTranslateX;
        newParam.leftCheekTranslateY = leftCheekTranslateY;
        newParam.leftCheekTranslateRadius = leftCheekTranslateRadius;
        newParam.rightCheekTranslateX = rightCheekTranslateX;
        newParam.rightCheekTranslateY = rightCheekTranslateY;
        newParam.rightCheekTranslateRadius = rightCheekTranslateRadius;

        newParam.leftForeheadTranslateX = leftForeheadTranslateX;
        newParam.leftForeheadTranslateY = leftForeheadTranslateY;
        newParam.leftForeheadTranslateRadius = leftForeheadTranslateRadius;
        newParam.rightForeheadTranslateX = rightForeheadTranslateX;
        newParam.rightForeheadTranslateY = rightForeheadTranslateY;
        newParam.rightForeheadTranslateRadius = rightForeheadTranslateRadius;

        newParam.noseTranslateX = noseTranslateX;
        newParam.noseTranslateY = noseTranslateY;
        newParam.noseScaleX = noseScaleX;
        newParam.noseScaleY = noseScaleY;
        newParam.noseScaleRadius = noseScaleRadius;
        newParam.noseTranslateRadius = noseTranslateRadius;

        newParam.headTopTranslateX = headTopTranslateX;
        newParam.headTopTranslateY = headTopTranslateY;
        newParam.headTopTranslateRadius = headTopTranslateRadius;

        // The copy holds only primitive floats, so later edits to either object never show up in
        // the other.
        return newParam;
    }
	/**
	 * These initializers define the neutral state every instance starts with; getInstance and
	 * clone both rely on them for each field they do not assign. Declaring them after the methods
	 * does not matter, since Java runs field initializers on construction regardless of where they
	 * sit in the class.
	 */
	public float leftEyeTranslateX = 0.0f;
    public float leftEyeTranslateY = 0.0f;
    /**
     * Scale fields default to 1.0 and translate fields to 0.0 in every region, so an untouched
     * region keeps its neutral values.
     */
    public float leftEyeScaleX = 1.0f;
    public float leftEyeScaleY = 1.0f;
    /**
     * Both eye radii default to 1.0, which is the value a preset leaves in place when it sets an
     * offset or scale without a radius.
     */
    public float leftEyeScaleRadius = 1.0f;
    public float leftEyeTranslateRadius = 1.0f;

    public float rightEyeTranslateX = 0.0f;
    public float rightEyeTranslateY = 0.0f;
    public float rightEyeScaleX = 1.0f;
    public float rightEyeScaleY = 1.0f;
    public float rightEyeScaleRadius = 1.0f;
    public float rightEyeTranslateRadius = 1.0f;

    /**
     * Lips fields follow the same six-field layout and defaults as the eyes.
     */
    public float lipsTranslateX = 0.0f;
    public float lipsTranslateY = 0.0f;
    public float lipsScaleX = 1.0f;
    public float lipsScaleY = 1.0f;
	public float lipsScaleRadius = 1.0f;
    public float lipsTranslateRadius = 1.0f;

    /**
     * jawTranslateX is assigned by only one preset, FACE_PRESET_1 with 1.6; every other preset
     * leaves it at 0.
     */
    public float jawTranslateX = 0.0f;
    public float jawTranslateY = 0.0f;
    public float jawTranslateRadius = 1.0f;

    /**
     * The cheeks have only translate fields and one radius per side, with no scale; left and right
     * are stored separately.
     */
    public float leftCheekTranslateX = 0.0f;
    public float leftCheekTranslateY = 0.0f;
    public float leftCheekTranslateRadius = 1.0f;
    public float rightCheekTranslateX = 0.0f;
    public float rightCheekTranslateY = 0.0f;
    public float rightCheekTranslateRadius = 1.0f;

    /**
     * Forehead sides use the same three-field layout and defaults as the cheeks.
     */
    public float leftForeheadTranslateX = 0.0f;
    public float leftForeheadTranslateY = 0.0f;
    public float leftForeheadTranslateRadius = 1.0f;
    public float rightForeheadTranslateX = 0.0f;
    public float rightForeheadTranslateY = 0.0f;
    public float rightForeheadTranslateRadius = 1.0f;

    /**
     * Nose fields mirror the eye and lips layout: two offsets, two scales and two radii, all
     * neutral by default.
     */
    public float noseTranslateX = 0.0f;
    public float noseTranslateY = 0.0f;
    public float noseScaleX = 1.0f;
    public float noseScaleY = 1.0f;
    public float noseScaleRadius = 1.0f;
    public float noseTranslateRadius = 1.0f;

    /**
     * The head top uses the three-field translate layout; its X offset keeps 0 in every preset
     * result.
     */
    public float headTopTranslateX = 0.0f;
    public float headTopTranslateY = 0.0f;
    public float headTopTranslateRadius = 1.0f;
}
