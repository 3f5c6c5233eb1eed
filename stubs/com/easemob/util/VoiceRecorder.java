// Stand-in for the Easemob chat SDK (2.x): VoiceRecorder, records a voice message into an .amr file with Android's
// MediaRecorder.
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;

public class VoiceRecorder {
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    /** SystemClock.elapsedRealtime() when recording began: the length is timed on it */
    private long started;

    /** Starts recording for the chat with uid; returns the file being written. */
    public String startRecording(String dir, String uid, Context context) {
        startTime = System.currentTimeMillis();
        file = new File(dir == null ? context.getFilesDir() : new File(dir), getVoiceFileName(uid));
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder = null;
        }
        started = SystemClock.elapsedRealtime();
        return file.getAbsolutePath();
    }

    public void discardRecording() {
        stop();
        if (file != null) {
            file.delete();
        }
    }

    /** Seconds recorded; -1011 when nothing could be recorded (no permission). */
    public int stopRecoding() {
        if (recorder == null) {
            return -1011;
        }
        stop();
        return (int) ((SystemClock.elapsedRealtime() - started) / 1000);
    }

    private void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // nothing was recorded
            }
            recorder.release();
            recorder = null;
        }
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    public String getVoiceFileName(String uid) {
        return uid + startTime + ".amr";
    }
}
