/*
 * Plays the bundled incoming sound on a loop. Both start and stop check the playing state first,
 * so each can be called again and again without harm.
 */
package com.jalvera.doctor.phone.media;

import android.content.Context;
import android.media.MediaPlayer;

import com.jalvera.doctor.phone.R;

import java.io.IOException;

/**
 * 铃声播放器
 */
public class RingtonePlayer {
    private MediaPlayer player;

    public RingtonePlayer(Context context) {
        player = MediaPlayer.create(context, R.raw.incoming);
        player.setLooping(true);
    }

    public void start() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public void stop() {
        if (player != null && player.isPlaying()) {
            try {
                player.stop();
                // A stopped MediaPlayer must be prepared again before start works. Doing it here
                // keeps the same player ready for the next start.
                player.prepare();
                player.seekTo(0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
