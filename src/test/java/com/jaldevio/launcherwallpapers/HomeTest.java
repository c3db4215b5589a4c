/*
 * Checks the home grid against PhotoServer's catalogue: the first page of "cute" photos, pages
 * appended by scrolling, a search that replaces the list, and a reply that is not JSON and must
 * leave the list alone. Each test starts from Host.start, so the first page of 40 is already in
 * the adapter.
 */
package com.jaldevio.launcherwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldevio.launcherwallpapers.Fragments.FragmentHome;
import com.jaldevio.launcherwallpapers.Models.Imageswallpapers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    MainActivity activity;
    RecyclerView grid;

    @Before
    public void start() throws Exception {
        activity = Host.start();
        grid = activity.findViewById(R.id.recyclerViewImage);
    }

    @Test
    public void firstPageShowsFortyCutePreviewsInThreeColumns() throws Exception {
        assertEquals(40, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        List<Imageswallpapers> shown = Host.shown(grid);
        // Cute means id % 4 != 0, so ids 1 to 53 minus their 13 multiples of 4 give exactly 40,
        // ending at 53.
        assertTrue(shown.get(0).getPreviewURL().endsWith("/img/1/small.png"));
        assertTrue(shown.get(39).getPreviewURL().endsWith("/img/53/small.png"));
        ImageView first = (ImageView) grid.getChildAt(0);
        Host.idleUntil(() -> first.getDrawable() instanceof BitmapDrawable);
        // 100 pixels wide is PhotoServer's small size, so previews load the small image.
        assertEquals(100, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPages() throws Exception {
        List<Imageswallpapers> firstPage = new ArrayList<>(Host.shown(grid));
        TextView label = activity.findViewById(R.id.text_count_page);
        List<String> inserted = new ArrayList<>();
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });

        // A scroll this long reaches the end of the grid, so the scroll listener asks for page 2.
        grid.scrollBy(0, 100000);
        assertEquals(View.VISIBLE, label.getVisibility());
        // The label shows at once, before the page arrives, and hides again once the page is
        // added.
        assertEquals("Page  :  2", label.getText().toString());
        Host.idleUntil(() -> grid.getAdapter().getItemCount() == 80);
        assertEquals(firstPage, Host.shown(grid).subList(0, 40));
        assertTrue(Host.shown(grid).get(40).getPreviewURL().endsWith("/img/54/small.png"));
        // A single insert of 40 items at position 40 shows the page was appended with a range
        // notification, leaving the first 40 untouched.
        assertEquals(List.of("40+40"), inserted);
        Host.idleUntil(() -> label.getVisibility() == View.GONE);

        grid.scrollBy(0, 100000);
        // The second scroll can ask for page 3 only because the count grew to 80 after page 2.
        Host.idleUntil(() -> grid.getAdapter().getItemCount() == 120);
    }

    @Test
    public void searchShowsOnlyTheTermsPhotos() throws Exception {
        View box = activity.findViewById(R.id.ly_search_edittext);
        shadowOf(activity).clickMenuItem(R.id.action_tage);
        assertEquals(View.VISIBLE, box.getVisibility());
        // Clicking the menu item both opens the search box and shows a "search" toast.
        assertEquals("search", ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.text_search)).setText("rainbow");
        activity.findViewById(R.id.img_search).performClick();
        assertEquals(View.GONE, box.getVisibility());
        // Only ids 50, 100 and 150 carry "rainbow", since id % 50 == 0 and ids stop at 170.
        Host.idleUntil(() -> grid.getAdapter().getItemCount() == 3);
        List<Imageswallpapers> shown = Host.shown(grid);
        assertEquals(50, shown.get(0).getId());
        assertEquals(100, shown.get(1).getId());
        assertEquals(150, shown.get(2).getId());
    }

    @Test
    public void scrollingASearchAppendsItsNextPage() throws Exception {
        grid.scrollBy(0, 100000);
        Host.idleUntil(() -> grid.getAdapter().getItemCount() == 80);

        shadowOf(activity).clickMenuItem(R.id.action_tage);
        ((TextView) activity.findViewById(R.id.text_search)).setText("cute");
        activity.findViewById(R.id.img_search).performClick();
        // The search replaces the 80 items with its own first 40, so the count falls and the
        // scroll listener starts again from page 1.
        Host.idleUntil(() -> grid.getAdapter().getItemCount() == 40);
        grid.scrollBy(0, 100000);
        Host.idleUntil(() -> grid.getAdapter().getItemCount() == 80);
        assertTrue(Host.shown(grid).get(0).getPreviewURL().endsWith("/img/1/small.png"));
        // The search's page 2 starts at 54 again, the first cute id after 53.
        assertTrue(Host.shown(grid).get(40).getPreviewURL().endsWith("/img/54/small.png"));
    }

    @Test
    public void aResponseThatIsNotThePhotosJsonLeavesTheGrid() throws Exception {
        List<Imageswallpapers> before = new ArrayList<>(Host.shown(grid));
        FragmentHome home = (FragmentHome) activity.getSupportFragmentManager().getFragments().get(0);
        // getRequst is private, so it is called by reflection with an image URL and two false
        // booleans.
        Method request = FragmentHome.class.getDeclaredMethod("getRequst", String.class, boolean.class, boolean.class);
        request.setAccessible(true);
        // An image, not JSON.
        request.invoke(home, before.get(0).getPreviewURL(), false, false);
        Host.settle();
        // After a second for the reply, the list must be exactly what it was before.
        assertEquals(before, Host.shown(grid));
    }
}
