/*
 * Checks the categories page: five named rows in order, and the on-screen "girls" row filled with
 * the first three PhotoServer photos whose tags contain "girls".
 */
package com.jaldevio.launcherwallpapers;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Test
    public void eachCategoryRowShowsThreePhotosOfItsName() throws Exception {
        MainActivity activity = Host.start();
        GridView categories = activity.findViewById(R.id.listview);
        String[] names = {"kids", "girls", "background", "car", "Nature"};
        assertEquals(names.length, categories.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            // getView with no recycled view builds a detached row, which is enough to read its
            // name.
            View row = categories.getAdapter().getView(i, null, categories);
            TextView name = row.findViewById(R.id.text_catname);
            assertEquals(names[i], name.getText().toString());
        }

        // The laid-out child, not a getView copy, is the row whose previews the app actually
        // loads.
        View girls = categories.getChildAt(1);
        RecyclerView row = girls.findViewById(R.id.recyclerViewcat);
        Host.idleUntil(() -> row.getAdapter() != null);
        assertEquals(3, row.getAdapter().getItemCount());
        // The stand-in's first three photos tagged "girls".
        assertEquals(1, Host.shown(row).get(0).getId());
        // PhotoServer.tags uses id % 10 and id / 10 % 10 as word indexes: 1 % 10 = 1, and 10 / 10
        // % 10 = 11 / 10 % 10 = 1, with index 1 being "girls".
        assertEquals(10, Host.shown(row).get(1).getId());
        assertEquals(11, Host.shown(row).get(2).getId());
    }
}
