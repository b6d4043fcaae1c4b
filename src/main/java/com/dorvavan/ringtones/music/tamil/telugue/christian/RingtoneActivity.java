package com.dorvavan.ringtones.music.tamil.telugue.christian;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows the ringtone given in the extras "title" and "ringtone" (a raw clip's id), and plays and
 * stops that clip on its play control. The clip stops when the screen is left.
 */
public class RingtoneActivity extends Activity {

    private MediaPlayer mediaPlayer;
    private Button playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone);
        Bundle extras = getIntent().getExtras();
        int ringtone = extras.getInt("ringtone");
        TextView titleTextView = findViewById(R.id.idRingtoneTitle);
        titleTextView.setText(extras.getString("title"));
        playButton = findViewById(R.id.idPlayButton);
        playButton.setOnClickListener(v -> {
            boolean playing = mediaPlayer != null && mediaPlayer.isPlaying();
            stopRingtone();
            if (!playing) {
                mediaPlayer = MediaPlayer.create(this, ringtone);
                mediaPlayer.start();
                playButton.setText(R.string.stop);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopRingtone();
    }

    private void stopRingtone() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playButton.setText(R.string.play);
    }
}
