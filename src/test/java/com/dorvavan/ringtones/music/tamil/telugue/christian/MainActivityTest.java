/*
 * Drives the app through its pager, lists and buttons, then reads results from Robolectric
 * shadows. Before each test, every MediaPlayer the app creates is recorded, so playing() can
 * report which clips are started. The helpers switch page, scroll a row into view, tap it, and
 * then drain the main looper so that posted work, such as the interstitial's display and hide
 * callbacks, has run before anything is asserted.
 */
package com.dorvavan.ringtones.music.tamil.telugue.christian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.applovin.mediation.ads.MaxInterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The app as a user takes it, each test from the start, MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Holds players in creation order, released ones included, so the last entry is the newest.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // Gives every data source a 60000 ms clip that prepares with no delay, so the app can
        // create a player for any clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // setup() takes the activity through create, start and resume, so both pages are attached
        // and the interstitial is loaded before a test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void startShowsBothPagesAndLoadsTheAd() {
        List<Class<?>> pages = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            pages.add(fragment.getClass());
        }
        assertEquals(Arrays.asList(Volume1.class, Volume2.class), pages);
        // Ready because createInterstitialAd calls loadAd, which marks the ad ready.
        assertTrue(MaxAdManager.getInstance().getAd().isReady());
    }

    @Test
    public void firstPageListsRingtones1To40() {
        assertPageLists(0, 1, 40);
    }

    @Test
    public void secondPageListsRingtones41To75() {
        // The second page holds 75 - 41 + 1 = 35 rows.
        assertPageLists(1, 41, 75);
    }

    @Test
    public void playControlPlaysStopsReplaysAndSwitchesOnBothPages() {
        for (int page = 0; page < 2; page++) {
            // first is the number of row 0, so row 3 on the second page plays clip 44.
            int first = page == 0 ? 1 : 41;
            RecyclerView list = list(page);
            tapPlay(list, 0);
            assertEquals(Collections.singletonList(clip(first)), playing());
            assertEquals(Collections.singletonList(0), rowsShowingStop(list));
            // Tapping a second row moves playback: one player plays, and only row 3 shows Stop.
            tapPlay(list, 3);
            assertEquals(Collections.singletonList(clip(first + 3)), playing());
            assertEquals(Collections.singletonList(3), rowsShowingStop(list));
            tapPlay(list, 3);
            assertEquals(Collections.emptyList(), playing());
            assertEquals(Collections.emptyList(), rowsShowingStop(list));
            tapPlay(list, 3);
            assertEquals(Collections.singletonList(clip(first + 3)), playing());
            tapPlay(list, 3);
            tapPlay(list, 0);
            assertEquals(Collections.singletonList(clip(first)), playing());
            assertEquals(Collections.singletonList(0), rowsShowingStop(list));
            // Each page keeps one player; the ones it replaced are released.
            int live = 0;
            for (MediaPlayer player : players) {
                // A released player is in END, so live counts every unreleased player from either
                // page.
                live += shadowOf(player).getState() == ShadowMediaPlayer.State.END ? 0 : 1;
            }
            assertEquals(2, live);
        }
    }

    @Test
    public void leavingThePageStopsThePreviewAndBackgroundPausesIt() {
        tapPlay(list(0), 1);
        MediaPlayer player = players.get(players.size() - 1);
        RecyclerView second = list(1);
        // Switching pages leaves the first page's player STOPPED rather than released, and its row
        // goes back to Play.
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
        assertEquals(Collections.emptyList(), rowsShowingStop(list(0)));

        tapPlay(second, 0);
        player = players.get(players.size() - 1);
        controller.pause();
        // Backgrounding leaves the player PAUSED, and after resume no row shows Stop.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        controller.resume();
        assertEquals(Collections.emptyList(), rowsShowingStop(second));
    }

    @Test
    public void tappingARowStopsThePreviewAndOpensItsRingtone() {
        RecyclerView list = list(0);
        tapPlay(list, 0);
        Intent intent = open(list, 6);
        assertEquals(Collections.emptyList(), playing());
        assertEquals(RingtoneActivity.class.getName(), intent.getComponent().getClassName());
        // The index extra is the row's position in its page, and the number is first + index: row
        // 9 on the second page is 41 + 9 = 50.
        assertEquals(6, intent.getIntExtra("index", -1));
        assertEquals("Christian Ringtone 7", intent.getStringExtra("title"));
        assertEquals(clip(7), intent.getIntExtra("ringtone", 0));

        intent = open(list(1), 9);
        assertEquals(9, intent.getIntExtra("index", -1));
        assertEquals("Christian Ringtone 50", intent.getStringExtra("title"));
        assertEquals(clip(50), intent.getIntExtra("ringtone", 0));
    }

    @Test
    public void aReadyAdIsShownFirstAndTheRingtoneOpensWhenItCloses() {
        MaxInterstitialAd ad = MaxAdManager.getInstance().getAd();
        View row = row(list(0), 2);
        // The page takes the ad path at random: tap until a tap opens nothing at once.
        int taps = 0;
        // No looper drain happens between taps, so the ad's posted callbacks wait.
        // getNextStartedActivity also removes the intent it returns. The loop stops at the first
        // tap that starts nothing, or after 200 taps.
        do {
            row.performClick();
            taps++;
        } while (shadowOf(activity).getNextStartedActivity() != null && taps < 200);
        assertFalse(ad.isReady());

        // While the ad is up it is not ready, so a tap opens the ringtone at once.
        row.performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        // Runs the posted display and hide. Exactly one intent follows, for row 2 (Ringtone 3),
        // and the ad is ready again, so it was reloaded after the hide.
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Christian Ringtone 3", intent.getStringExtra("title"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ad.isReady());
    }

    @Test
    public void ringtoneScreenShowsAndPlaysTheRingtoneItWasGiven() {
        Intent intent = open(list(0), 6);
        // Built from the exact intent the row sent, so the test checks the extras the page really
        // passes.
        ActivityController<RingtoneActivity> screen = Robolectric.buildActivity(RingtoneActivity.class, intent).setup();
        View view = screen.get().getWindow().getDecorView();
        assertEquals("Christian Ringtone 7", title(view));
        view.findViewById(R.id.idPlayButton).performClick();
        assertEquals(Collections.singletonList(clip(7)), playing());
        assertEquals("Stop", button(view));
        view.findViewById(R.id.idPlayButton).performClick();
        assertEquals(Collections.emptyList(), playing());
        assertEquals("Play", button(view));
        view.findViewById(R.id.idPlayButton).performClick();
        // The third tap started the clip again, and pausing the screen must leave nothing started.
        screen.pause().stop();
        assertEquals(Collections.emptyList(), playing());
    }

    private void assertPageLists(int page, int first, int last) {
        RecyclerView list = list(page);
        // The count equals last - first + 1, so the first page has 40 rows.
        assertEquals(last - first + 1, list.getAdapter().getItemCount());
        assertEquals("Christian Ringtone " + first, title(row(list, 0)));
        assertEquals("Christian Ringtone " + last, title(row(list, last - first)));
    }

    private RecyclerView list(int page) {
        ViewPager pager = activity.findViewById(R.id.idViewPager);
        // Switches without animation, and the looper drain lets the page change and its callbacks
        // finish. Each page's list has its own id.
        pager.setCurrentItem(page, false);
        idle();
        return activity.findViewById(page == 0 ? R.id.idRingtoneRV : R.id.idRingtoneRV2);
    }

    private View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, such as row
        // 39, so the row is scrolled into view first.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapPlay(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.idPlayButton).performClick();
        idle();
    }

    private Intent open(RecyclerView list, int position) {
        row(list, position).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private List<Integer> rowsShowingStop(RecyclerView list) {
        // Drains first so pending rebinds show current labels. Only attached children are checked,
        // so off-screen rows are never counted.
        idle();
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (button(list.getChildAt(i)).equals("Stop")) {
                rows.add(list.getChildAdapterPosition(list.getChildAt(i)));
            }
        }
        return rows;
    }

    /** The clips of the players that are playing now. */
    private List<Integer> playing() {
        List<Integer> clips = new ArrayList<>();
        for (MediaPlayer player : players) {
            // Only STARTED counts, so paused, stopped and released players are left out.
            if (shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED) {
                clips.add(shadowOf(player).getSourceResId());
            }
        }
        return clips;
    }

    private int clip(int number) {
        // Resolves the raw resource named "c" plus the number, so 7 looks up c7.
        return activity.getResources().getIdentifier("c" + number, "raw", activity.getPackageName());
    }

    private static String title(View view) {
        return ((TextView) view.findViewById(R.id.idRingtoneTitle)).getText().toString();
    }

    private static String button(View view) {
        return ((TextView) view.findViewById(R.id.idPlayButton)).getText().toString();
    }

    private static void idle() {
        // Runs every task posted to the main looper, including the ad's callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
