/*
 * Voice effect kernel called by com.cyvelor.funcamera.dsp.processors.MixProcessor.
 * Each frame is resampled (pitch shift) and then run through one effect; the resampler, delay
 * line, oscillators and filters keep their state from frame to frame in a Dsp handle.
 * Effect numbers follow R.array.voice_effects: 0 none, 1 robot, 2 echo, 3 tremolo, 4 telephone.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>

#define PI 3.14159265358979323846

#define ROBOT_HZ 40.0     /* ring modulation carrier */
#define ECHO_SECONDS 0.25 /* delay of the echo */
#define ECHO_DECAY 0.5f   /* level of each repeat relative to the one before */
#define TREMOLO_HZ 6.0
#define TREMOLO_DEPTH 0.5
#define PHONE_LOW_HZ 300.0
#define PHONE_HIGH_HZ 3400.0

typedef struct {
    float b0, b1, b2, a1, a2; /* normalised coefficients */
    float z1, z2;             /* transposed direct form II state */
} Biquad;

typedef struct {
    int rate;
    float last;      /* last input sample of the previous frame, for interpolation */
    float *delay;    /* echo line of delayLen samples */
    int delayLen, delayPos;
    double robotPhase, tremoloPhase;
    Biquad highPass, lowPass;
    float *work;     /* resampled frame before the effect */
    int workLen;
} Dsp;

/* RBJ cookbook high or low pass with Q = 1/sqrt(2) */
static void biquad_init(Biquad *f, double freq, int rate, int highPass)
{
    double w = 2.0 * PI * freq / rate;
    double alpha = sin(w) / (2.0 * 0.7071067811865476);
    double c = cos(w);
    double a0 = 1.0 + alpha;
    double b1 = highPass ? -(1.0 + c) : 1.0 - c;
    double b0 = highPass ? -b1 / 2.0 : b1 / 2.0;
    f->b0 = (float) (b0 / a0);
    f->b1 = (float) (b1 / a0);
    f->b2 = (float) (b0 / a0);
    f->a1 = (float) (-2.0 * c / a0);
    f->a2 = (float) ((1.0 - alpha) / a0);
    f->z1 = f->z2 = 0.f;
}

static float biquad_run(Biquad *f, float x)
{
    float y = f->b0 * x + f->z1;
    f->z1 = f->b1 * x - f->a1 * y + f->z2;
    f->z2 = f->b2 * x - f->a2 * y;
    return y;
}

/* Linear interpolation of n output samples spread evenly over the len input samples: output k
 * sits at input position (k + 1) * len / n - 1, so the last output is the last input and the
 * first one leans on the previous frame's last sample. */
static void resample(Dsp *d, const jshort *in, int len, float *out, int n)
{
    double step = (double) len / n;
    int k;
    for(k = 0; k < n; k++)
    {
        double p = (k + 1) * step - 1.0;
        int i = (int) floor(p);
        float frac = (float) (p - i);
        float a = i < 0 ? d->last : in[i];
        float b = i + 1 < len ? in[i + 1] : a;
        out[k] = a + (b - a) * frac;
    }
    d->last = in[len - 1];
}

static float effect(Dsp *d, int effect, float x)
{
    float y;
    switch(effect)
    {
    case 1: /* robot: ring modulation by a low sine */
        y = x * (float) sin(d->robotPhase);
        d->robotPhase = fmod(d->robotPhase + 2.0 * PI * ROBOT_HZ / d->rate, 2.0 * PI);
        return y;
    case 2: /* echo: feedback delay line */
        y = x + ECHO_DECAY * d->delay[d->delayPos];
        d->delay[d->delayPos] = y;
        d->delayPos = (d->delayPos + 1) % d->delayLen;
        return y;
    case 3: /* tremolo: gain swings between 1 and 1 - depth */
        y = x * (float) (1.0 - TREMOLO_DEPTH * 0.5 * (1.0 - cos(d->tremoloPhase)));
        d->tremoloPhase = fmod(d->tremoloPhase + 2.0 * PI * TREMOLO_HZ / d->rate, 2.0 * PI);
        return y;
    case 4: /* telephone: band pass 300 - 3400 Hz */
        return biquad_run(&d->lowPass, biquad_run(&d->highPass, x));
    default:
        return x;
    }
}

JNIEXPORT jlong JNICALL
Java_com_cyvelor_funcamera_dsp_processors_MixProcessor_nativeCreate(JNIEnv *env, jclass cls, jint rate)
{
    Dsp *d = (Dsp *) calloc(1, sizeof(Dsp));
    if(d == NULL)
        return 0;
    d->rate = rate;
    d->delayLen = (int) (rate * ECHO_SECONDS);
    d->delay = (float *) calloc(d->delayLen, sizeof(float));
    if(d->delay == NULL)
    {
        free(d);
        return 0;
    }
    biquad_init(&d->highPass, PHONE_LOW_HZ, rate, 1);
    biquad_init(&d->lowPass, PHONE_HIGH_HZ, rate, 0);
    return (jlong) (intptr_t) d;
}

/* Resamples len samples of in to (int)(len * ratio) samples, applies the effect and writes them
 * clipped to 16 bits into out; returns how many were written. */
JNIEXPORT jint JNICALL
Java_com_cyvelor_funcamera_dsp_processors_MixProcessor_nativeProcess(JNIEnv *env, jclass cls,
        jlong handle, jshortArray inArray, jint len, jint effectId, jfloat ratio, jshortArray outArray)
{
    Dsp *d = (Dsp *) (intptr_t) handle;
    int n = (int) (len * ratio);
    int k;
    jshort *in, *out;
    if(len <= 0 || n <= 0)
        return 0;
    if(n > d->workLen)
    {
        float *work = (float *) realloc(d->work, n * sizeof(float));
        if(work == NULL)
            return 0;
        d->work = work;
        d->workLen = n;
    }
    in = (*env)->GetShortArrayElements(env, inArray, NULL);
    resample(d, in, len, d->work, n);
    (*env)->ReleaseShortArrayElements(env, inArray, in, JNI_ABORT);

    out = (*env)->GetShortArrayElements(env, outArray, NULL);
    for(k = 0; k < n; k++)
    {
        float y = effect(d, effectId, d->work[k]);
        out[k] = (jshort) (y > 32767.f ? 32767 : y < -32768.f ? -32768 : lrintf(y));
    }
    (*env)->ReleaseShortArrayElements(env, outArray, out, 0);
    return n;
}

JNIEXPORT void JNICALL
Java_com_cyvelor_funcamera_dsp_processors_MixProcessor_nativeDestroy(JNIEnv *env, jclass cls, jlong handle)
{
    Dsp *d = (Dsp *) (intptr_t) handle;
    if(d == NULL)
        return;
    free(d->delay);
    free(d->work);
    free(d);
}
