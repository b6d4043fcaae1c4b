package com.dorvavan.ringtones.music.tamil.telugue.christian;

/** Told when a row's play control is tapped, after the adapter has flipped the row's flag. */
public interface WhenPlayClickListener {
    void ringtoneModelClicked(RingtoneModel ringtoneModel);
}
