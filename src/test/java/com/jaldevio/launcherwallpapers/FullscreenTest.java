/*
 * Drives the full-screen pager the way the user reaches it. The @Before method taps home preview
 * 1, builds FullscreenActivity from the intent that tap started, and keeps its pager. Each test
 * then finds pages by their "N of 40" label and presses that page's arrow or its set, share or
 * download item, checking the result through Robolectric's shadows.
 */
package com.jaldevio.launcherwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FullscreenTest {

    FullscreenActivity activity;
    ViewPager pager;

    /** Taps the second preview of the home grid and opens what the tap starts. */
    @Before
    public void open() throws Exception {
        MainActivity main = Host.start();
        RecyclerView grid = main.findViewById(R.id.recyclerViewImage);
        // Position 1 is the second preview, so the pager should open at item 1, labelled "2 of
        // 40", where 40 is the size of the home grid's first page.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent tapped = shadowOf(main).getNextStartedActivity();
        // setup() runs create, start and resume and makes the activity visible, so the pager lays
        // out its pages.
        activity = Robolectric.buildActivity(FullscreenActivity.class, tapped).setup().get();
        pager = (ViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The page that shows "N of 40". */
    View page(int n) {
        // Pages are matched by label because the pager's children hold only the current page and
        // its neighbours, and in no set order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView count = pager.getChildAt(i).findViewById(R.id.text_count_galary);
            if (count.getText().toString().equals(n + " of 40")) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + n);
    }

    ImageView loaded(View page) throws Exception {
        ImageView image = page.findViewById(R.id.Imageswipe);
        Host.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        return image;
    }

    @Test
    public void opensAtTheTappedPhotoAndSwipesToTheNext() throws Exception {
        assertEquals(1, pager.getCurrentItem());
        // 225 x 400 is PhotoServer's portrait size, so a page loads the portrait image, not the
        // 100 x 100 small preview.
        BitmapDrawable portrait = (BitmapDrawable) loaded(page(2)).getDrawable();
        assertEquals(225, portrait.getBitmap().getWidth());
        assertEquals(400, portrait.getBitmap().getHeight());

        pager.setCurrentItem(2);
        // After the move the pager settles on three pages: items 1, 2 and 3 around the new current
        // item.
        Host.idleUntil(() -> pager.getChildCount() == 3);
        assertEquals(2, pager.getCurrentItem());
        loaded(page(3));
    }

    @Test
    public void theArrowOpensAndClosesItsOwnPagesPanel() throws Exception {
        // Opens the panels of two pages in turn; each opened panel shows with the down arrow, so
        // one page's arrow does not act on another page's panel.
        for (int n : new int[] {2, 3}) {
            ImageView arrow = page(n).findViewById(R.id.img_top);
            View panel = page(n).findViewById(R.id.ly_option);
            arrow.performClick();
            assertEquals(View.VISIBLE, panel.getVisibility());
            assertEquals(R.drawable.ic_arrow_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        }
        // A second tap on page 2's arrow closes its panel and puts the up arrow back.
        ImageView arrow = page(2).findViewById(R.id.img_top);
        arrow.performClick();
        assertEquals(View.GONE, page(2).findViewById(R.id.ly_option).getVisibility());
        assertEquals(R.drawable.ic_arrow_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void setPutsTheShownImageAsWallpaper() throws Exception {
        loaded(page(2));
        page(2).findViewById(R.id.ly_set_bg).performClick();
        WallpaperManager wallpapers = WallpaperManager.getInstance(activity);
        // Robolectric's WallpaperManager shadow keeps the bitmap passed for the system wallpaper,
        // so non-null means the set item ran.
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertSnackbar(" " + activity.getString(R.string.set_wallpapers_success));
    }

    @Test
    public void shareSavesAPngAndOffersIt() throws Exception {
        loaded(page(2));
        page(2).findViewById(R.id.ly_share_bg).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream Uri is read as a file path; the PNG must lie in the public Downloads folder
        // and must not be empty.
        File png = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), png.getParentFile());
        assertTrue(png.getName().endsWith(".png") && png.length() > 0);
    }

    @Test
    public void shareStartsNothingBeforeTheImageIsShown() {
        // No idling has run since @Before, so the image has not been delivered and the page has no
        // drawable yet.
        assertNull(((ImageView) page(2).findViewById(R.id.Imageswipe)).getDrawable());
        page(2).findViewById(R.id.ly_share_bg).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void downloadSavesAJpegInPicturesAndScansIt() throws Exception {
        loaded(page(2));
        page(2).findViewById(R.id.ly_down_bg).performClick();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpapers");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // Expects one non-empty file in Pictures/Wallpapers, named Wallpaper_ plus digit groups of
        // eight, six and three and ending in .jpg.
        assertTrue(saved[0].getName().matches("Wallpaper_\\d{8}_\\d{6}_\\d{3}\\.jpg") && saved[0].length() > 0);
        Application app = RuntimeEnvironment.getApplication();
        boolean scanned = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // The saved file must also be announced to the media scanner by a broadcast whose data
            // is its file Uri.
            scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction()) && Uri.fromFile(saved[0]).equals(sent.getData());
        }
        assertTrue(scanned);
        assertSnackbar(" " + activity.getString(R.string.downlode_wallpapers_success));
    }

    @Test
    public void aDownloadThatCannotBeWrittenSaysSo() throws Exception {
        loaded(page(2));
        // A file already holds the name of the Wallpapers folder.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        assertTrue(new File(pictures, "Wallpapers").createNewFile());
        // With no folder to write into, the download must report failure instead of success.
        page(2).findViewById(R.id.ly_down_bg).performClick();
        assertSnackbar(" " + activity.getString(R.string.downlode_wallpapers_failed));
    }

    void assertSnackbar(String text) {
        // Runs pending main-looper work so the Snackbar is shown before its text is read; callers
        // include the leading space that the app's message starts with.
        ShadowLooper.idleMainLooper();
        TextView message = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(text, message.getText().toString());
    }
}
