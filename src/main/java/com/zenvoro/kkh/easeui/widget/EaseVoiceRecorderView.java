/*
 * Records a voice clip while the press-to-speak button is held and shows a hint overlay meanwhile.
 * Touch events from that button drive it: down starts a MediaRecorder into a new cache file,
 * moving updates the hint, and lifting either discards the file or stops and reports the path and
 * whole seconds. recorder, voiceFile and startTime carry state between these steps.
 */
package com.zenvoro.kkh.easeui.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.ToastUtil;

import java.io.File;

/**
 * 按住说话的录音提示框，负责录音
 */
public class EaseVoiceRecorderView extends RelativeLayout {

    private TextView recordingHint;
    private MediaRecorder recorder;
    /**
     * Kept after stopping so its path can be handed to the callback.
     */
    private File voiceFile;
    private long startTime;

    public EaseVoiceRecorderView(Context context) {
        this(context, null);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_voice_recorder, this, true);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
    }

    /**
     * 按下开始录音，上滑松开取消，松开结束并回调
     */
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback recorderCallback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A negative Y means the finger is above the button's top edge, which is the
                // cancel zone.
                recordingHint.setText(event.getY() < 0 ? "松开手指，取消发送" : "手指上滑，取消发送");
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (event.getY() < 0) {
                    discardRecording();
                } else {
                    // Seconds are truncated, so 2.7 s gives 2, and anything under one second gives
                    // 0 and the too-short toast.
                    int length = stopRecording();
                    if (length > 0) {
                        recorderCallback.onVoiceRecordComplete(voiceFile.getAbsolutePath(), length);
                    } else {
                        ToastUtil.showToastText("录音时间太短");
                    }
                }
                return true;
            // Any other action, such as ACTION_CANCEL, throws the recording away and leaves the
            // event unconsumed.
            default:
                discardRecording();
                return false;
        }
    }

    private void startRecording() {
        try {
            voiceFile = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            recordingHint.setText("手指上滑，取消发送");
            setVisibility(VISIBLE);
        } catch (Exception e) {
            // Releases any half-built recorder and deletes the file so no partial clip remains.
            discardRecording();
            ToastUtil.showToastText("录音失败，请重试");
        }
    }

    /**
     * @return 录音秒数，没有录音时为0
     */
    private int stopRecording() {
        // The overlay is hidden first, so it goes away even when no recording is active.
        setVisibility(INVISIBLE);
        if (recorder == null) {
            return 0;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录音太短时stop会失败
        }
        recorder.release();
        // Clearing the field makes a second call return 0 instead of touching a released recorder.
        recorder = null;
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    private void discardRecording() {
        stopRecording();
        if (voiceFile != null) {
            voiceFile.delete();
        }
    }

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }
}
