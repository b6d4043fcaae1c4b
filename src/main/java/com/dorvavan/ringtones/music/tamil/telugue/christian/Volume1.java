/*
 * Shows a one-column list of 40 bundled clips, plays a preview in place and opens RingtoneActivity
 * for a chosen clip. intializeView builds two parallel lists, titles and raw resource ids, then
 * wraps each index in a RingtoneModel for the adapter. Both adapter listeners call back here with
 * the model's position. Play taps go through playMedia, which shares one MediaPlayer and
 * playerIndex with the lifecycle methods. Item taps sometimes show an interstitial and open the
 * activity only after it closes, while onPause, onResume and setUserVisibleHint stop sound and
 * reset row flags.
 */
package com.dorvavan.ringtones.music.tamil.telugue.christian;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Random;

public class Volume1 extends Fragment {

    private RecyclerView recyclerView;
    /**
     * One model per clip; position i here matches index i in ringtoneTitleList and ringtoneList.
     */
    private ArrayList<RingtoneModel> ringtoneModelArrayList;
    public static final String VOLUME_1_PAGE = "VOLUME_1_PAGE";
    private ArrayList<String> ringtoneTitleList;
    private ArrayList<Integer> ringtoneList;
    private RingtoneAdapter ringtoneAdapter;
    private MediaPlayer mediaPlayer;
    /**
     * Index of the clip mediaPlayer was last built for. It starts at 0 even though the first
     * player has no source, which playMedia's branches rely on.
     */
    private int playerIndex = 0;
    MaxAdManager maxManager;
    /**
     * Kept in a field so the onAdHidden callback can reload the same ad after it closes.
     */
    MaxInterstitialAd maxInterstitialAd;



    /**
     * Stores the page number under VOLUME_1_PAGE in the fragment arguments.
     */
    public static Volume1 newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(VOLUME_1_PAGE,page);
        Volume1 fragment = new Volume1();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_volume1, container, false);
        // A clickable, focusable root consumes touches instead of letting them reach views behind
        // this fragment.
        v.setClickable(true);
        v.setFocusable(true);
        intializeView(v);
        // Set after intializeView; this is enough because the manager is only read inside click
        // listeners, which fire later.
        maxManager = MaxAdManager.getInstance();

        return v;
    }

    private void intializeView(View v) {
        // Placeholder player with no data source, so the first playMedia call can release it and
        // build a real one.
        mediaPlayer = new MediaPlayer();
        addValueToNameList();
        addRingtoneToLIst();
        // Must exist before addModelToList, and both source lists must already be filled, because
        // the models are built from them.
        ringtoneModelArrayList = new ArrayList<>();
        addModelToList();
        recyclerView = v.findViewById(R.id.idRingtoneRV);
        ringtoneAdapter = new RingtoneAdapter(getContext(), ringtoneModelArrayList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(ringtoneAdapter);
        Random random = new Random();
        ringtoneAdapter.setWhenPlayClickListener(ringtoneModel -> {
            playMedia(ringtoneModel.getRingtonePosition());
            // Full refresh redraws every row whose play flag playMedia just cleared.
            ringtoneAdapter.notifyDataSetChanged();
        });
        ringtoneAdapter.setWhenClickListener(ringtoneModel -> {
            // an interstitial is tried on two out of five clicks
            int randNum = random.nextInt(5);
            if (randNum == 0 || randNum == 2){
                showAdsAndTransferFragment(ringtoneModel.getRingtonePosition());
            }else {
                fragmentTransferMethod(ringtoneModel.getRingtonePosition());
            }
        });
    }

    /**
     * Opens RingtoneActivity for one clip, first stopping any preview so two sounds never overlap.
     */
    private void fragmentTransferMethod(int position){
        if(mediaPlayer!= null && mediaPlayer.isPlaying()){
            mediaPlayer.stop();
            ringtoneModelArrayList.get(position).setPlayPause(false);
            ringtoneAdapter.notifyDataSetChanged();
        }
        Bundle bundle = new Bundle();
        // The activity gets the index, the title and the raw resource id, all read from the same
        // position, e.g. position 4 gives "Christian Ringtone 5" and R.raw.c5.
        bundle.putInt("index",position);
        bundle.putString("title",ringtoneTitleList.get(position));
        bundle.putInt("ringtone",ringtoneList.get(position));
        Intent intent = new Intent(getActivity(), RingtoneActivity.class);
        intent.putExtras(bundle);
        // Routed through logAndStartActivity, which logs before starting the activity.
        logAndStartActivity(this, intent);
    }

    /**
     * Shows the manager's interstitial if one is loaded; otherwise navigates at once so the tap is
     * never lost to an unready ad.
     */
    private void showAdsAndTransferFragment(int position){
        maxInterstitialAd = maxManager.getAd();
        if (maxInterstitialAd.isReady()){
            maxInterstitialAd.showAd();
            maxInterstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {

                }

                @Override
                public void onAdDisplayed(MaxAd ad) {

                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // Navigation waits until the ad is dismissed; then the next ad is requested.
                    // No other callback navigates, so those paths leave the user on this list.
                    fragmentTransferMethod(position);
                    maxInterstitialAd.loadAd();
                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                }
            });
        }else {
            fragmentTransferMethod(position);
        }
    }

    /**
     * Titles in display order; entry i must line up with the raw clip at index i of ringtoneList.
     */
    private void addValueToNameList(){
        ringtoneTitleList = new ArrayList<>();
        ringtoneTitleList.add("Christian Ringtone 1");
        ringtoneTitleList.add("Christian Ringtone 2");
        ringtoneTitleList.add("Christian Ringtone 3");
        ringtoneTitleList.add("Christian Ringtone 4");
        ringtoneTitleList.add("Christian Ringtone 5");
        ringtoneTitleList.add("Christian Ringtone 6");
        ringtoneTitleList.add("Christian Ringtone 7");
        ringtoneTitleList.add("Christian Ringtone 8");
        ringtoneTitleList.add("Christian Ringtone 9");
        ringtoneTitleList.add("Christian Ringtone 10");
        ringtoneTitleList.add("Christian Ringtone 11");
        ringtoneTitleList.add("Christian Ringtone 12");
        ringtoneTitleList.add("Christian Ringtone 13");
        ringtoneTitleList.add("Christian Ringtone 14");
        ringtoneTitleList.add("Christian Ringtone 15");
        ringtoneTitleList.add("Christian Ringtone 16");
        ringtoneTitleList.add("Christian Ringtone 17");
        ringtoneTitleList.add("Christian Ringtone 18");
        ringtoneTitleList.add("Christian Ringtone 19");
        ringtoneTitleList.add("Christian Ringtone 20");
        ringtoneTitleList.add("Christian Ringtone 21");
        ringtoneTitleList.add("Christian Ringtone 22");
        ringtoneTitleList.add("Christian Ringtone 23");
        ringtoneTitleList.add("Christian Ringtone 24");
        ringtoneTitleList.add("Christian Ringtone 25");
        ringtoneTitleList.add("Christian Ringtone 26");
        ringtoneTitleList.add("Christian Ringtone 27");
        ringtoneTitleList.add("Christian Ringtone 28");
        ringtoneTitleList.add("Christian Ringtone 29");
        ringtoneTitleList.add("Christian Ringtone 30");
        ringtoneTitleList.add("Christian Ringtone 31");
        ringtoneTitleList.add("Christian Ringtone 32");
        ringtoneTitleList.add("Christian Ringtone 33");
        ringtoneTitleList.add("Christian Ringtone 34");
        ringtoneTitleList.add("Christian Ringtone 35");
        ringtoneTitleList.add("Christian Ringtone 36");
        ringtoneTitleList.add("Christian Ringtone 37");
        ringtoneTitleList.add("Christian Ringtone 38");
        ringtoneTitleList.add("Christian Ringtone 39");
        ringtoneTitleList.add("Christian Ringtone 40");

    }

    /**
     * Raw resource ids c1 to c40; the count must match the title list, since addModelToList reads
     * titles by these indices.
     */
    private void addRingtoneToLIst(){

        ringtoneList = new ArrayList<>();
        ringtoneList.add(R.raw.c1);
        ringtoneList.add(R.raw.c2);
        ringtoneList.add(R.raw.c3);
        ringtoneList.add(R.raw.c4);
        ringtoneList.add(R.raw.c5);
        ringtoneList.add(R.raw.c6);
        ringtoneList.add(R.raw.c7);
        ringtoneList.add(R.raw.c8);
        ringtoneList.add(R.raw.c9);
        ringtoneList.add(R.raw.c10);
        ringtoneList.add(R.raw.c11);
        ringtoneList.add(R.raw.c12);
        ringtoneList.add(R.raw.c13);
        ringtoneList.add(R.raw.c14);
        ringtoneList.add(R.raw.c15);
        ringtoneList.add(R.raw.c16);
        ringtoneList.add(R.raw.c17);
        ringtoneList.add(R.raw.c18);
        ringtoneList.add(R.raw.c19);
        ringtoneList.add(R.raw.c20);
        ringtoneList.add(R.raw.c21);
        ringtoneList.add(R.raw.c22);
        ringtoneList.add(R.raw.c23);
        ringtoneList.add(R.raw.c24);
        ringtoneList.add(R.raw.c25);
        ringtoneList.add(R.raw.c26);
        ringtoneList.add(R.raw.c27);
        ringtoneList.add(R.raw.c28);
        ringtoneList.add(R.raw.c29);
        ringtoneList.add(R.raw.c30);
        ringtoneList.add(R.raw.c31);
        ringtoneList.add(R.raw.c32);
        ringtoneList.add(R.raw.c33);
        ringtoneList.add(R.raw.c34);
        ringtoneList.add(R.raw.c35);
        ringtoneList.add(R.raw.c36);
        ringtoneList.add(R.raw.c37);
        ringtoneList.add(R.raw.c38);
        ringtoneList.add(R.raw.c39);
        ringtoneList.add(R.raw.c40);

    }

    private void addModelToList(){
        // Loops over the clip count and reads a title at each index, so a shorter title list would
        // throw IndexOutOfBoundsException.
        for (int i = 0; i < ringtoneList.size(); i++) {
            ringtoneModelArrayList.add(new RingtoneModel(i, ringtoneTitleList.get(i),false));
        }
    }

    /**
     * Decides from playerIndex and isPlaying what a tap does. Tapping another row while playing
     * releases the old player and starts the new clip. Tapping the playing row stops it but keeps
     * the player. Tapping the stopped current row, or another row while idle, releases the old
     * player and builds a fresh one for that index. Every other row's play flag is cleared first.
     * The tapped row's flag is left to the caller.
     */
    private void playMedia(int index){
        for (int i = 0; i < ringtoneModelArrayList.size(); i++) {
            if (i == index) {
                continue;
            }
            ringtoneModelArrayList.get(i).setPlayPause(false);
        }
        // Trace: at start playerIndex is 0 and nothing plays. Tapping row 3 reaches the last
        // branch, which sets playerIndex to 3 and plays c4. Tapping row 3 again stops it. A third
        // tap takes the release-and-recreate branch and replays c4 from the start.
        if (playerIndex != index && mediaPlayer.isPlaying()){
            playerIndex = index;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(getContext(), ringtoneList.get(index));
            mediaPlayer.start();
        }else if (playerIndex == index && mediaPlayer.isPlaying()){
            // stop without release keeps the stopped player in place, so the next tap on this row
            // takes the branch below and replaces it.
            mediaPlayer.stop();
        } else if (playerIndex == index && !mediaPlayer.isPlaying()){
            // A stopped or paused player is replaced, not resumed, so playback always starts from
            // the beginning. This also covers the pause done in onPause.
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(getContext(), ringtoneList.get(index));
            mediaPlayer.start();
        }else {
            playerIndex = index;
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(getContext(), ringtoneList.get(index));
            mediaPlayer.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until onCreateView has run. Clearing every flag makes rows show stopped when the
        // fragment comes back, for example from RingtoneActivity.
        if (ringtoneModelArrayList != null){
            for (int i = 0; i < ringtoneModelArrayList.size(); i++) {
                ringtoneModelArrayList.get(i).setPlayPause(false);
                ringtoneAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer!= null){
            if (mediaPlayer.isPlaying()){
                // Pauses rather than stops. Only the row at playerIndex is reset, because only
                // that clip can be sounding.
                mediaPlayer.pause();
                ringtoneModelArrayList.get(playerIndex).setPlayPause(false);
                ringtoneAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reacts only to becoming hidden, e.g. when paged away. The null checks cover calls made
        // before onCreateView has created the player and the list.
        if (!isVisibleToUser){
            if (mediaPlayer!= null){
                if (mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                    if (ringtoneModelArrayList != null){
                        for (int i = 0; i < ringtoneModelArrayList.size(); i++) {
                            ringtoneModelArrayList.get(i).setPlayPause(false);
                            ringtoneAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs a fixed message, then starts the activity from the given fragment. A null intent is
     * dropped without starting anything.
     */
    public static void logAndStartActivity(Volume1 fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/dorvavan/ringtones/music/tamil/telugue/christian/Volume1;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

    /**
     * Empty body, so this fragment adds no items to the options menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }
}
