/*
 * Shows a one-column list of 35 bundled audio clips. Each row can be previewed in place, or opened
 * in RingtoneActivity, and two taps in five go through an interstitial ad first. The title list
 * and the raw-resource list are built in the same order, so index i pairs title i with clip i.
 * Each RingtoneModel carries that index back through the adapter callbacks. A single MediaPlayer
 * is shared by all rows, with playerIndex recording which clip it last loaded, and the lifecycle
 * hooks halt playback and clear the rows' play flags.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Random;

public class Volume2 extends Fragment {
    /**
     * Key under which newInstance stores the page number in the arguments Bundle; this class only
     * writes it.
     */
    public static final String VOLUME_2_PAGE = "VOLUME_2_PAGE";

    private RecyclerView recyclerView;
    private RingtoneAdapter ringtoneAdapter;
    private ArrayList<RingtoneModel> ringtoneModelArrayList;
    /**
     * Raw resource ids, kept index-aligned with ringtoneTitleList and with each model's position.
     */
    private ArrayList<Integer> ringtoneList;
    private ArrayList<String> ringtoneTitleList;

    /**
     * Starts as an empty player with no data source, then is released and replaced through
     * MediaPlayer.create on most plays in playMedia.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Fetched again from maxManager on every ad-path tap rather than cached across taps.
     */
    MaxInterstitialAd maxInterstitialAd;
    MaxAdManager maxManager;
    /**
     * Index of the clip the player last loaded. Because it starts at 0, a first tap on row 0 takes
     * playMedia's same-index, not-playing branch, while any other first tap takes the final else.
     */
    private int playerIndex=0;

    public Volume2() {
        // Required empty public constructor
    }


    /**
     * Factory that stores the page number in the arguments so it survives recreation through the
     * required empty constructor.
     */
    public static Volume2 newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(VOLUME_2_PAGE, page);
        Volume2 fragment = new Volume2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_volume2, container, false);
        view.setClickable(true); //This will disable clicks from passing to next fragment.
        view.setFocusable(true); //This will disable clicks from passing to next fragment.

        // maxManager is assigned after this call, which works only because the ad path runs later
        // from a click listener and not during setup.
        intializeView(view);
        maxManager = MaxAdManager.getInstance();
        return view;
    }

    private void intializeView(View view) {
        // Placeholder so playMedia can call isPlaying and release on the first tap without a null
        // check.
        mediaPlayer = new MediaPlayer();
        // Titles and resource ids must both be filled before addModelToList, which loops over
        // ringtoneList's size and reads the title at the same index.
        addValueToNameList();
        addRingtoneToLIst();
        ringtoneModelArrayList = new ArrayList<>();
        addModelToList();
        recyclerView = view.findViewById(R.id.idRingtoneRV2);
        ringtoneAdapter = new RingtoneAdapter(getContext(), ringtoneModelArrayList);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(ringtoneAdapter);
        // Created once here and captured by the click listener, so each tap draws from the same
        // generator.
        final Random random = new Random();

        ringtoneAdapter.setWhenPlayClickListener(new WhenPlayClickListener() {
            @Override
            public void ringtoneModelClicked(RingtoneModel ringtoneModel) {
                playMedia(ringtoneModel.getRingtonePosition());
                // Refreshes every row, because playMedia cleared the flags of all the other rows.
                ringtoneAdapter.notifyDataSetChanged();

            }
        });

        ringtoneAdapter.setWhenClickListener(new WhenClickListener() {
            @Override
            public void ringtoneModelClicked(RingtoneModel ringtoneModel) {
                // nextInt(5) yields 0 to 4. Values 0 and 2 take the ad path, so about two taps in
                // five try to show an interstitial.
                int i=random.nextInt(5);
                if(i==0 || i==2) {
                    showAdsAndTransferFragment(ringtoneModel.getRingtonePosition());
                }else {
                    fragmentTransferMethod(ringtoneModel.getRingtonePosition());
                }
            }
        });
    }

    private void fragmentTransferMethod(int index) {
        // Playback is stopped before leaving, and the play flag is cleared on the row at index,
        // which is the tapped row.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            ringtoneModelArrayList.get(index).setPlayPause(false);
            ringtoneAdapter.notifyDataSetChanged();
        }
        // RingtoneActivity receives the row index, its title and the raw resource id under the
        // keys "index", "title" and "ringtone".
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("title", ringtoneTitleList.get(index));
        bundle.putInt("ringtone", ringtoneList.get(index));

        Intent i=new Intent(getActivity(),RingtoneActivity.class);
        i.putExtras(bundle);
        startActivity(i);
    }

    private void showAdsAndTransferFragment(int index) {
        maxInterstitialAd = maxManager.getAd();
        // If no ad is ready, the user navigates at once, so a missing ad never blocks the tap.
        if (maxInterstitialAd.isReady()) {
            maxInterstitialAd.showAd();
            // The listener is attached right after showAd. Only onAdHidden acts, and the other
            // callbacks do nothing.
            maxInterstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {

                }

                @Override
                public void onAdDisplayed(MaxAd ad) {

                }

                @Override
                public void onAdHidden(MaxAd ad) {

                    // Navigation waits until the user dismisses the ad.
                    fragmentTransferMethod(index);
                    // Starts loading the next ad so a later ad-path tap can find one ready.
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
        } else {
            fragmentTransferMethod(index);
        }
    }


    /**
     * Titles 41 to 75 in the same order as the resources in addRingtoneToLIst. Adding or removing
     * an entry here without a matching change there misaligns the indices.
     */
    private void addValueToNameList() {
        ringtoneTitleList = new ArrayList<>();
        ringtoneTitleList.add("Christian Ringtone 41");
        ringtoneTitleList.add("Christian Ringtone 42");
        ringtoneTitleList.add("Christian Ringtone 43");
        ringtoneTitleList.add("Christian Ringtone 44");
        ringtoneTitleList.add("Christian Ringtone 45");
        ringtoneTitleList.add("Christian Ringtone 46");
        ringtoneTitleList.add("Christian Ringtone 47");
        ringtoneTitleList.add("Christian Ringtone 48");
        ringtoneTitleList.add("Christian Ringtone 49");
        ringtoneTitleList.add("Christian Ringtone 50");
        ringtoneTitleList.add("Christian Ringtone 51");
        ringtoneTitleList.add("Christian Ringtone 52");
        ringtoneTitleList.add("Christian Ringtone 53");
        ringtoneTitleList.add("Christian Ringtone 54");
        ringtoneTitleList.add("Christian Ringtone 55");
        ringtoneTitleList.add("Christian Ringtone 56");
        ringtoneTitleList.add("Christian Ringtone 57");
        ringtoneTitleList.add("Christian Ringtone 58");
        ringtoneTitleList.add("Christian Ringtone 59");
        ringtoneTitleList.add("Christian Ringtone 60");
        ringtoneTitleList.add("Christian Ringtone 61");
        ringtoneTitleList.add("Christian Ringtone 62");
        ringtoneTitleList.add("Christian Ringtone 63");
        ringtoneTitleList.add("Christian Ringtone 64");
        ringtoneTitleList.add("Christian Ringtone 65");
        ringtoneTitleList.add("Christian Ringtone 66");
        ringtoneTitleList.add("Christian Ringtone 67");
        ringtoneTitleList.add("Christian Ringtone 68");
        ringtoneTitleList.add("Christian Ringtone 69");
        ringtoneTitleList.add("Christian Ringtone 70");
        ringtoneTitleList.add("Christian Ringtone 71");
        ringtoneTitleList.add("Christian Ringtone 72");
        ringtoneTitleList.add("Christian Ringtone 73");
        ringtoneTitleList.add("Christian Ringtone 74");
        ringtoneTitleList.add("Christian Ringtone 75");


    }

    /**
     * Thirty-five raw clips, c41 to c75, matching the titles one to one.
     */
    private void addRingtoneToLIst() {
        ringtoneList = new ArrayList<>();
        ringtoneList.add(R.raw.c41);
        ringtoneList.add(R.raw.c42);
        ringtoneList.add(R.raw.c43);
        ringtoneList.add(R.raw.c44);
        ringtoneList.add(R.raw.c45);
        ringtoneList.add(R.raw.c46);
        ringtoneList.add(R.raw.c47);
        ringtoneList.add(R.raw.c48);
        ringtoneList.add(R.raw.c49);
        ringtoneList.add(R.raw.c50);
        ringtoneList.add(R.raw.c51);
        ringtoneList.add(R.raw.c52);
        ringtoneList.add(R.raw.c53);
        ringtoneList.add(R.raw.c54);
        ringtoneList.add(R.raw.c55);
        ringtoneList.add(R.raw.c56);
        ringtoneList.add(R.raw.c57);
        ringtoneList.add(R.raw.c58);
        ringtoneList.add(R.raw.c59);
        ringtoneList.add(R.raw.c60);
        ringtoneList.add(R.raw.c61);
        ringtoneList.add(R.raw.c62);
        ringtoneList.add(R.raw.c63);
        ringtoneList.add(R.raw.c64);
        ringtoneList.add(R.raw.c65);
        ringtoneList.add(R.raw.c66);
        ringtoneList.add(R.raw.c67);
        ringtoneList.add(R.raw.c68);
        ringtoneList.add(R.raw.c69);
        ringtoneList.add(R.raw.c70);
        ringtoneList.add(R.raw.c71);
        ringtoneList.add(R.raw.c72);
        ringtoneList.add(R.raw.c73);
        ringtoneList.add(R.raw.c74);
        ringtoneList.add(R.raw.c75);
    }

    /**
     * Each model gets its list index as its position and starts in the not-playing state.
     */
    private void addModelToList() {
        for (int i = 0; i < ringtoneList.size(); i++) {
            ringtoneModelArrayList.add(new RingtoneModel(i, ringtoneTitleList.get(i), false));
        }
    }

    /**
     * Clears the play flag on every row except the tapped one and leaves that row's flag to the
     * caller. It then chooses one of four branches from playerIndex and isPlaying.
     */
    private void playMedia(int index) {
        for (int i = 0; i < ringtoneModelArrayList.size(); i++) {
            if (i != index) {
                ringtoneModelArrayList.get(i).setPlayPause(false);
            }
        }
        // A different ringtone while one is playing releases the old player and starts a new one.
        // The same ringtone while playing stops it. The same one while stopped gets a fresh
        // player. Anything else adopts the new index and starts it. A replaced player is released.
        if (playerIndex!=index  && mediaPlayer.isPlaying()) {
            // playerIndex is updated before the swap. For example, if clip 2 is playing and the
            // user taps row 5, this branch runs and playerIndex becomes 5.
            playerIndex=index;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(getContext(), ringtoneList.get(index));
            mediaPlayer.start();
        }
        else if(playerIndex==index && mediaPlayer.isPlaying()){
            // Stopped but not released. A stopped MediaPlayer cannot start again without being
            // prepared, so the next tap on this row falls to the branch below, which builds a
            // fresh player.
            mediaPlayer.stop();
        }else if ( playerIndex==index && !mediaPlayer.isPlaying()){
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(getContext(), ringtoneList.get(index));
            mediaPlayer.start();
        }
        else {
            // Reached when the index differs and nothing is playing, for example a first tap on
            // row 4 at launch, or a tap on another row after a stop.
            playerIndex=index;
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(getContext(), ringtoneList.get(index));
            mediaPlayer.start();
        }
    }

    /**
     * An empty override, so this fragment adds no menu items.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {

    }


    @Override
    public void onResume() {
        // Clears every row's flag on return, for example from RingtoneActivity, so no row shows as
        // playing. notifyDataSetChanged runs once per row inside the loop.
        super.onResume();
        if (ringtoneModelArrayList != null) {
            for (int i = 0; i < ringtoneModelArrayList.size(); i++) {
                ringtoneModelArrayList.get(i).setPlayPause(false);
                ringtoneAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onPause() {
        // Pauses rather than stops and clears only the flag at playerIndex. A later tap on that
        // same row finds it not playing with an equal index, so it gets a new player and starts
        // from the beginning.
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            ringtoneModelArrayList.get(playerIndex).setPlayPause(false);
            ringtoneAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                // Leaving the page stops the clip and clears every row's flag, unlike onPause,
                // which clears only one.
                mediaPlayer.stop();
                if (ringtoneModelArrayList != null) {
                    for (int i = 0; i < ringtoneModelArrayList.size(); i++) {
                        ringtoneModelArrayList.get(i).setPlayPause(false);
                        ringtoneAdapter.notifyDataSetChanged();
                    }
                }
            }


        }
    }
}
