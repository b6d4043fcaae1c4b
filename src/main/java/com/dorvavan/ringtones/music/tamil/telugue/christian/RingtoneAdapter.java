/*
 * Binds a list of RingtoneModel rows to inflated ringtone_item views. Each row's Play or Stop
 * state is kept in its model, not in the view, so a recycled view takes on whichever row it is
 * bound to. A play tap changes the model before the listener runs. Both listeners must be set
 * before any row is tapped, because the taps call them without a null check.
 */
package com.dorvavan.ringtones.music.tamil.telugue.christian;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Shows each ringtone's title and a play control that reads Play or Stop by the row's flag. A tap
 * on the play control flips the flag and tells the play listener; a tap on the row tells the click
 * listener.
 */
public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.ViewHolder> {

    private final Context context;
    /**
     * Kept by reference, so the caller's later changes to the list show up in the count and rows
     * once the adapter is notified.
     */
    private final ArrayList<RingtoneModel> ringtoneModelArrayList;
    private WhenPlayClickListener whenPlayClickListener;
    private WhenClickListener whenClickListener;

    public RingtoneAdapter(Context context, ArrayList<RingtoneModel> ringtoneModelArrayList) {
        this.context = context;
        this.ringtoneModelArrayList = ringtoneModelArrayList;
    }

    public void setWhenPlayClickListener(WhenPlayClickListener whenPlayClickListener) {
        this.whenPlayClickListener = whenPlayClickListener;
    }

    public void setWhenClickListener(WhenClickListener whenClickListener) {
        this.whenClickListener = whenClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ringtone_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RingtoneModel ringtoneModel = ringtoneModelArrayList.get(position);
        holder.titleTextView.setText(ringtoneModel.getTitle());
        // The label is chosen again on every bind, so a reused view never keeps an older row's
        // label: a row whose flag is true reads Stop.
        holder.playButton.setText(ringtoneModel.isPlayPause() ? R.string.stop : R.string.play);
        // The listener is replaced on every bind and captures this position's model, so a tap on a
        // reused view reports the row it now shows.
        holder.playButton.setOnClickListener(v -> {
            // The flag flips before the listener is told, so the listener reads the new state. The
            // button text is not changed here and only follows the flag on the next bind.
            ringtoneModel.setPlayPause(!ringtoneModel.isPlayPause());
            whenPlayClickListener.ringtoneModelClicked(ringtoneModel);
        });
        holder.itemView.setOnClickListener(v -> whenClickListener.ringtoneModelClicked(ringtoneModel));
    }

    @Override
    public int getItemCount() {
        return ringtoneModelArrayList.size();
    }

    /**
     * Looks up the title and button once per inflated view so binds can skip findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleTextView;
        private final Button playButton;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.idRingtoneTitle);
            playButton = itemView.findViewById(R.id.idPlayButton);
        }
    }
}
