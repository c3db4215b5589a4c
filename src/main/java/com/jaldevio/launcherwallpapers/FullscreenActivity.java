/*
 * Receives the list and start index that a tapped preview puts in its intent, and hands both the
 * list and this activity to CustomPagerAdapter, which builds the pages.
 */
package com.jaldevio.launcherwallpapers;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.jaldevio.launcherwallpapers.Adapters.CustomPagerAdapter;
import com.jaldevio.launcherwallpapers.Models.Imageswallpapers;

import java.util.ArrayList;

/**
 * Shows the wallpapers in "data" full screen in a pager, opened at "pos".
 */
public class FullscreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in code, so it is the only child of android.R.id.content, which is where the tests
        // look for it.
        ViewPager pager = new ViewPager(this);
        setContentView(pager);

        ArrayList<Imageswallpapers> list = getIntent().getParcelableArrayListExtra("data");
        pager.setAdapter(new CustomPagerAdapter(this, list, this));
        // This must follow setAdapter, because ViewPager ignores setCurrentItem while it has no
        // adapter.
        pager.setCurrentItem(getIntent().getIntExtra("pos", 0));
    }
}
