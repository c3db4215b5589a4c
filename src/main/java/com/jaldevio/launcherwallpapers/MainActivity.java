/*
 * Sets up the activity_main layout and gives its pager an adapter whose methods all branch on
 * position 0 versus anything else, so getItem and getPageTitle must stay in step with the count of
 * 2.
 */
package com.jaldevio.launcherwallpapers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

import com.jaldevio.launcherwallpapers.Fragments.CategoryFragemt;
import com.jaldevio.launcherwallpapers.Fragments.FragmentHome;

/**
 * The launcher: the home grid and the categories as two pages, and the menu with the search item.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager pager = findViewById(R.id.pager);
        // FragmentPagerAdapter keeps the fragments it made in the fragment manager and calls
        // getItem only for a position that has none yet, so each page's fragment is not rebuilt on
        // every swipe.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new FragmentHome() : new CategoryFragemt();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Home" : "Categories";
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_main carries the search item R.id.action_tage, and returning true makes the menu
        // show; this class handles no item click itself.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
}
