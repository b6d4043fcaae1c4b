package com.dorvavan.ringtones.music.tamil.telugue.christian;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** The start: the two pages Volume1 and Volume2, and the interstitial ad that they use. */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MaxAdManager.getInstance().createInterstitialAd(this);
        ViewPager viewPager = findViewById(R.id.idViewPager);
        // The one-argument constructor tells the page left setUserVisibleHint(false), which stops
        // its preview.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? Volume1.newInstance(position) : Volume2.newInstance(position);
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }
}
