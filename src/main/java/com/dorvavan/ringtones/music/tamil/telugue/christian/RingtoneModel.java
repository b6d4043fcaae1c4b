package com.dorvavan.ringtones.music.tamil.telugue.christian;

/**
 * One row of a page: the position indexes the page's title and clip lists, and playPause tells
 * whether the row shows as playing.
 */
public class RingtoneModel {

    private final int ringtonePosition;
    private final String title;
    private boolean playPause;

    public RingtoneModel(int ringtonePosition, String title, boolean playPause) {
        this.ringtonePosition = ringtonePosition;
        this.title = title;
        this.playPause = playPause;
    }

    public int getRingtonePosition() {
        return ringtonePosition;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPlayPause() {
        return playPause;
    }

    public void setPlayPause(boolean playPause) {
        this.playPause = playPause;
    }
}
