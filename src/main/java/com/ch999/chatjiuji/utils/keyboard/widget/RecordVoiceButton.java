/*
 * Records from the microphone while the button is held and, on release or cancel, sends the
 * recording as a file message in the conversation given to initConv, adds it to the chat adapter
 * and scrolls the chat view to the bottom. initConv must run first: until a conversation is set,
 * touches get plain Button handling. The recorder field carries state from the down event to the
 * up event, and null there means nothing is recording. Every press writes the same cache file, so
 * each recording replaces the last.
 */
package com.ch999.chatjiuji.utils.keyboard.widget;

import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.ch999.chatjiuji.adapter.ChattingListAdapter;
import com.ch999.chatjiuji.view.ChatView;

import java.io.File;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/**
 * Hold to talk: records from the microphone while pressed and sends the recording as a voice file
 * message of the conversation on release.
 */
public class RecordVoiceButton extends Button {
    private Activity activity;
    private Conversation conv;
    private ChattingListAdapter adapter;
    private ChatView chatView;
    /**
     * Set up on ACTION_DOWN and cleared after the matching up or cancel; stays null when setup
     * failed.
     */
    private MediaRecorder recorder;
    /**
     * Named from the user and target passed to initConv, so user a and target b give voice_a_b.amr
     * in the activity's cache directory.
     */
    private File file;

    public RecordVoiceButton(Context context) {
        super(context);
    }

    public RecordVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The activity is used here for its cache directory, so it must be non-null; the other
     * arguments are only kept for the send step.
     */
    public void initConv(Activity activity, Conversation conv, ChattingListAdapter adapter, ChatView chatView, String userName, String targetId) {
        this.activity = activity;
        this.conv = conv;
        this.adapter = adapter;
        this.chatView = chatView;
        file = new File(activity.getCacheDir(), "voice_" + userName + "_" + targetId + ".amr");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no conversation there is nothing to send to, so the event is left to the normal
        // Button handling instead of being consumed.
        if (conv == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setText("松开 发送");
            try {
                // A new recorder for each press, configured in the order MediaRecorder requires:
                // source, format, encoder, output file, then prepare before start.
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(file.getAbsolutePath());
                recorder.prepare();
                recorder.start();
            } catch (Exception e) {
                // Setup failed, so clearing the field makes the release branch skip stopping and
                // sending.
                recorder = null;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setText("按住 说话");
            if (recorder != null) {
                try {
                    recorder.stop();
                    recorder.release();
                    FileContent voice = new FileContent(file);
                    voice.setStringExtra("type", "voice");
                    Message message = conv.createSendMessage(voice);
                    JMessageClient.sendMessage(message);
                    adapter.addMsgToList(message);
                    chatView.setToBottom();
                } catch (Exception e) {
                    // a recording too short to keep is dropped
                    recorder.release();
                }
                // Cleared whether sending worked or not, so the next press builds a fresh
                // recorder.
                recorder = null;
            }
        }
        // Consuming every event once a conversation is set keeps the up and cancel events coming
        // to this button after the down.
        return true;
    }
}
