/*
 * Plays one voice recording at a time over a single shared MediaPlayer. It remembers the id of the
 * view that started playback, so pause, resume and the playing check act only for that view.
 */
package com.app.dingdong.client.util;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 录音播放，同一时间只播放一段
 */
public class MediaUtil {
    private static MediaPlayer mediaPlayer;
    private static int playingViewId;

    public static void playRecord(String url, int viewId, MediaPlayer.OnPreparedListener onPreparedListener,
                                  MediaPlayer.OnCompletionListener onCompletionListener) throws IOException {
        // Releasing the previous player stops any clip still playing before the new player takes
        // over.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        playingViewId = viewId;
        mediaPlayer.setDataSource(DDUtils.getLogoImgUrl(url));
        mediaPlayer.setOnPreparedListener(onPreparedListener);
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        // prepareAsync does not start playback; the caller's OnPreparedListener has to call start
        // once preparation finishes.
        mediaPlayer.prepareAsync();
    }

    public static boolean isPlayingRecord(int viewId) {
        return mediaPlayer != null && playingViewId == viewId && mediaPlayer.isPlaying();
    }

    public static void pauseMediaPlayer(int viewId) {
        if (mediaPlayer != null && playingViewId == viewId) {
            mediaPlayer.pause();
        }
    }

    public static void resumeMediaPlayer(int viewId) {
        if (mediaPlayer != null && playingViewId == viewId) {
            mediaPlayer.start();
        }
    }
}
