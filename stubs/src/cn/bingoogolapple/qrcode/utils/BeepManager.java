// Stand-in for BGAQRCode's scanner (not served here): the beep and vibration after a scan.
package cn.bingoogolapple.qrcode.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

public class BeepManager {
    private static final long VIBRATE_DURATION = 200L;
    private final Activity mActivity;
    private boolean mPlayBeep;
    private ToneGenerator mTone;

    public BeepManager(Activity activity) {
        mActivity = activity;
    }

    /** Beeps only where the ringer is on. */
    public synchronized void updatePrefs() {
        AudioManager audio = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        mPlayBeep = audio == null || audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        if (mPlayBeep && mTone == null) {
            try {
                mTone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            } catch (RuntimeException e) {
                mTone = null;
            }
        }
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (mPlayBeep && mTone != null) {
            mTone.startTone(ToneGenerator.TONE_PROP_BEEP);
        }
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public synchronized void close() {
        if (mTone != null) {
            mTone.release();
            mTone = null;
        }
    }
}
