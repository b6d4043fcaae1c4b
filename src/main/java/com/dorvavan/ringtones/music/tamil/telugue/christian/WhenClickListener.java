package com.dorvavan.ringtones.music.tamil.telugue.christian;

/** Told when a row itself is tapped. */
public interface WhenClickListener {
    void ringtoneModelClicked(RingtoneModel ringtoneModel);
}
