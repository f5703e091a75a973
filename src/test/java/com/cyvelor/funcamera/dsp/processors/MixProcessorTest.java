package com.cyvelor.funcamera.dsp.processors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvelor.funcamera.dsp.DSPSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MixProcessorTest
{
    private static final int RATE = 44100;
    /**
     * Samples per processFrame call. FRAMES frames make 23040 samples, about 0.52 s at RATE.
     */
    private static final int FRAME = 1152;
    private static final int FRAMES = 20;

    private final Context mContext = RuntimeEnvironment.getApplication();
    private short[] mOut;
    private int mWritten;

    @Test
    public void pitchShiftResamplesAndToneZeroKeepsTheSignal()
    {
        // 441 Hz is exactly 100 samples per cycle at 44100 Hz.
        short[] in = sine(441);

        // tone 0, no effect: every sample comes back unchanged
        assertArrayEquals(in, process(0, 0, in));

        // an octave up: half as many samples holding as many cycles, so twice the frequency
        short[] up = process(0, 12, in);
        assertEquals(in.length / 2, up.length);
        assertEquals(2 * frequency(in), frequency(up), 0.01 * frequency(in));

        // updateSemitones picks up a new tone between frames, as the preview screen does
        DSPSettings.setTone(mContext, 0);
        float[] ratio = new float[1];
        // The callback receives the output samples and the length ratio of output to input.
        MixProcessor processor = new MixProcessor(mContext, FRAME, (samples, r) -> ratio[0] = r);
        processor.processFrame(Arrays.copyOf(in, FRAME));
        assertEquals(1f, ratio[0], 0f);
        DSPSettings.setTone(mContext, -12);
        processor.updateSemitones();
        processor.processFrame(Arrays.copyOf(in, FRAME));
        // Tone -12 doubles the length, as tone +12 above halves it: the ratio is 2^(-tone / 12).
        assertEquals(2f, ratio[0], 1e-6f);
        processor.disposeProcessors();
    }

    @Test
    public void eachEffectChangesTheSignal()
    {
        // robot: ring modulation moves a 1 kHz tone to side bands around it
        short[] tone = sine(1000);
        short[] robot = process(1, 0, tone);
        assertTrue(level(robot, 1000) < 0.05 * level(tone, 1000));
        assertTrue(level(robot, 960) > 0.3 * level(tone, 1000));

        // echo: a click comes back after 250 ms at half level, then at a quarter
        short[] click = new short[FRAME * FRAMES];
        click[0] = 20000;
        short[] echo = process(2, 0, click);
        // 11025 samples, i.e. 250 ms.
        int delay = RATE / 4;
        assertEquals(20000, echo[0]);
        assertEquals(10000, echo[delay]);
        assertEquals(5000, echo[2 * delay]);
        // Halfway between the click and its first echo is silent, so each echo is a single repeat
        // of the click.
        assertEquals(0, echo[delay / 2]);

        // tremolo: the envelope of a steady tone swings between full and half level
        short[] tremolo = process(3, 0, tone);
        int min = Integer.MAX_VALUE, max = 0;
        // 441-sample blocks are 10 ms, ten cycles of the 1 kHz tone, so each block's peak follows
        // the envelope.
        for(int block = 0; block + 441 <= tremolo.length; block += 441)
        {
            int peak = 0;
            for(int i = block; i < block + 441; i++)
                peak = Math.max(peak, Math.abs(tremolo[i]));
            min = Math.min(min, peak);
            max = Math.max(max, peak);
        }
        // The input peaks at 10000. Full and half level are 10000 and 5000, checked with 500 of
        // margin.
        assertTrue(max > 9500 && min < 5500);

        // telephone: 100 Hz is cut below the band, 1 kHz passes
        short[] low = sine(100);
        assertTrue(rms(process(4, 0, low)) < 0.2 * rms(low));
        assertTrue(rms(process(4, 0, tone)) > 0.9 * rms(tone));
    }

    // runs the signal frame by frame through a processor set to the effect and tone
    private short[] process(int effect, int tone, short[] signal)
    {
        DSPSettings.setEffect(mContext, effect);
        DSPSettings.setTone(mContext, tone);
        // Twice the input length holds output at ratios up to 2.
        mOut = new short[signal.length * 2];
        mWritten = 0;
        MixProcessor processor = new MixProcessor(mContext, FRAME, (samples, ratio) ->
        {
            // Only FRAME * ratio samples are valid output, e.g. 576 at ratio 0.5.
            int n = (int) (FRAME * ratio);
            System.arraycopy(samples, 0, mOut, mWritten, n);
            mWritten += n;
        });
        for(int i = 0; i < signal.length; i += FRAME)
            processor.processFrame(Arrays.copyOfRange(signal, i, i + FRAME));
        processor.disposeProcessors();
        return Arrays.copyOf(mOut, mWritten);
    }

    private static short[] sine(double hz)
    {
        short[] s = new short[FRAME * FRAMES];
        for(int i = 0; i < s.length; i++)
            s[i] = (short) Math.round(10000 * Math.sin(2 * Math.PI * hz * i / RATE));
        return s;
    }

    // from the zero crossings, two per cycle
    private static double frequency(short[] s)
    {
        int crossings = 0;
        for(int i = 1; i < s.length; i++)
            if((s[i - 1] < 0) != (s[i] < 0))
                crossings++;
        // Half the crossings is the cycle count, divided by the duration s.length / RATE.
        return crossings / 2.0 * RATE / s.length;
    }

    // amplitude of one frequency (a single DFT bin)
    private static double level(short[] s, double hz)
    {
        double re = 0, im = 0;
        for(int i = 0; i < s.length; i++)
        {
            re += s[i] * Math.cos(2 * Math.PI * hz * i / RATE);
            im += s[i] * Math.sin(2 * Math.PI * hz * i / RATE);
        }
        // Scaling by 2 / N turns the bin into an amplitude, about 10000 for a 10000 sine whose
        // frequency fits whole cycles into the signal.
        return 2 * Math.hypot(re, im) / s.length;
    }

    // after the first 100 ms, once the filters have settled
    private static double rms(short[] s)
    {
        double sum = 0;
        // Skips the first RATE / 10 samples (4410), and the mean divides by the same shortened
        // count.
        for(int i = RATE / 10; i < s.length; i++)
            sum += s[i] * (double) s[i];
        return Math.sqrt(sum / (s.length - RATE / 10));
    }
}
