/*
 * Shows a slide-puzzle captcha in a dialog built entirely in code: a hint, the picture with the
 * piece laid over its top-left corner, and a slider underneath. loadCaptcha fetches a picture
 * through SwipeCaptchaControl, places the piece at the server's vertical offset and sizes the
 * slider to the room the piece can move. Dragging shifts the piece by the slider's value.
 * Releasing the slider sends that value, the drag time and the current picture's timeEvent to
 * check, which either closes the dialog and calls the listener, or shows the error and fetches a
 * new picture.
 */
package com.ch999.jiujibase.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ch999.commonModel.CaptchaImgData;
import com.ch999.jiujibase.request.SwipeCaptchaControl;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import okhttp3.Call;

/**
 * Slide captcha: the piece is dragged along its row until it fills the gap in the picture; the
 * offset and the time taken go to the server, and only a passed check reaches the result listener.
 * A failed check loads a new picture.
 */
public class SwipeCaptchaDialog extends DialogFragment {
    public interface ResultListener {
        void result();
    }

    private final SwipeCaptchaControl control = new SwipeCaptchaControl();
    private ResultListener resultListener;
    private ImageView bigImage, smallImage;
    private SeekBar seekBar;
    private TextView hint;
    /**
     * Token that comes with each picture and goes back with each check; every load replaces it, so
     * a check carries the token of the most recently loaded picture.
     */
    private String timeEvent;
    /**
     * Set when the finger touches the slider; the drag time sent with the check is measured from
     * it, in milliseconds.
     */
    private long startTime;

    public static SwipeCaptchaDialog newInstance() {
        return new SwipeCaptchaDialog();
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, not dp.
        root.setPadding(20, 20, 20, 20);
        hint = new TextView(getContext());
        hint.setText("拖动下方滑块完成拼图");
        root.addView(hint);
        FrameLayout picture = new FrameLayout(getContext());
        bigImage = new ImageView(getContext());
        picture.addView(bigImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        smallImage = new ImageView(getContext());
        // Pinned to the picture's top-left, so the translations set later are offsets from that
        // corner.
        picture.addView(smallImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        root.addView(picture);
        seekBar = new SeekBar(getContext());
        root.addView(seekBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Progress is used directly as a pixel shift; this fits because the slider's
                // maximum is the picture width minus the piece width.
                smallImage.setTranslationX(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Only the release triggers a check, with the value where the slider stopped: e.g.
                // a release at progress 137 after 1800 ms sends point 137 and timeDiff 1800.
                check(bar.getProgress(), System.currentTimeMillis() - startTime);
            }
        });
        loadCaptcha();
        return root;
    }

    private void loadCaptcha() {
        // Disabled until a picture arrives; if the load fails, the slider stays disabled and only
        // the hint changes.
        seekBar.setEnabled(false);
        control.getCaptchaCode(getContext(), new ResultCallback<CaptchaImgData>(getContext(), new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object response, String extraData, String extraMsg, int id) {
                CaptchaImgData data = (CaptchaImgData) response;
                Bitmap big = decode(data.getBigImage());
                Bitmap small = decode(data.getSmallImage());
                bigImage.setImageBitmap(big);
                smallImage.setImageBitmap(small);
                // Each new picture puts the piece back at the left edge, at the height the server
                // gives for the gap.
                smallImage.setTranslationX(0);
                smallImage.setTranslationY(data.getYHeight());
                timeEvent = data.getTimeEvent();
                // Slider range: e.g. a 300 px wide picture and a 60 px piece give 0 to 240, so at
                // the maximum the piece's right edge meets the picture's right edge. If either
                // image fails to decode, the range is 0 and the piece cannot move.
                seekBar.setMax(big != null && small != null ? big.getWidth() - small.getWidth() : 0);
                seekBar.setProgress(0);
                seekBar.setEnabled(true);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hint.setText(e.getMessage());
            }
        });
    }

    private void check(int point, long timeDiff) {
        control.checkCaptchaCode(getContext(), point, timeDiff, timeEvent, new ResultCallback<String>(getContext(), new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object response, String extraData, String extraMsg, int id) {
                // dismissAllowingStateLoss closes the dialog even if the host has already saved
                // its state, since the reply can arrive after that.
                dismissAllowingStateLoss();
                if (resultListener != null) {
                    resultListener.result();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hint.setText(e.getMessage());
                // A failed check is not retried on the same picture; the reload disables the
                // slider again until the new picture is shown.
                loadCaptcha();
            }
        });
    }

    private static Bitmap decode(String base64) {
        if (base64 == null) return null;
        // Drops everything up to the first comma, so a data-URI prefix such as
        // data:image/png;base64, is removed; with no comma, indexOf gives -1 and the whole string
        // is decoded.
        byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
