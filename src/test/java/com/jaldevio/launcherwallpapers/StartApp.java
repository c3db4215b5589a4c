/*
 * A single JUnit test acts as the app's runner. start prints the home grid and each category's
 * preview count, then hands each step to play. play keeps the last opened FullscreenActivity in
 * full so later steps act on its current page. Because steps share main, grid and full, panel,
 * set, share and download need an earlier open or category step.
 */
package com.jaldevio.launcherwallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldevio.launcherwallpapers.Models.Imageswallpapers;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start on these machines, where Robolectric is Android's host (README):
 * mvn -q test -Dtest=StartApp [-Dsteps=...]. It starts the stand-in photo server, launches
 * MainActivity pointed at it and prints what the screens show; then it plays the user's steps,
 * given as a comma-separated list (search=TERM, scroll, open=N, category=ROW, land, swipe, panel,
 * set, share, download), and prints what each one shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    MainActivity main;
    RecyclerView grid;
    FullscreenActivity full;

    @Test
    public void start() throws Exception {
        main = Host.start();
        grid = main.findViewById(R.id.recyclerViewImage);
        printGrid();
        GridView categories = main.findViewById(R.id.listview);
        // Each category row is built detached with getView and waited on until its adapter is set,
        // so the counts print only once their requests have answered.
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            View row = categories.getAdapter().getView(i, null, categories);
            RecyclerView previews = row.findViewById(R.id.recyclerViewcat);
            Host.idleUntil(() -> previews.getAdapter() != null);
            System.out.println("category " + text(row, R.id.text_catname) + ": " + previews.getAdapter().getItemCount() + " previews");
        }
        // Empty entries, such as from no -Dsteps at all or from a trailing comma, are skipped.
        for (String step : System.getProperty("steps", "").split(",")) {
            if (!step.isEmpty()) {
                System.out.println("> " + step);
                // The name is the text before the first "="; the value keeps everything after it,
                // so search=a=b searches for "a=b".
                play(step.split("=")[0], step.contains("=") ? step.split("=", 2)[1] : "");
            }
        }
    }

    void play(String step, String value) throws Exception {
        // Read once before the step runs, so after a swipe or open the next step sees the new
        // page; it is null while no full-screen activity is open.
        View page = full == null ? null : pageShown();
        switch (step) {
            case "search":
                shadowOf(main).clickMenuItem(R.id.action_tage);
                ((TextView) main.findViewById(R.id.text_search)).setText(value);
                main.findViewById(R.id.img_search).performClick();
                Host.settle();
                printGrid();
                break;
            case "scroll":
                grid.scrollBy(0, 100000);
                // Read right after the scroll and before settle, while the page label still shows.
                System.out.println("label: " + text(main.getWindow().getDecorView(), R.id.text_count_page));
                Host.settle();
                printGrid();
                break;
            case "open":
                open(main, grid, Integer.parseInt(value));
                break;
            case "category":
                // Takes the laid-out row at that index and opens its first preview.
                View row = ((GridView) main.findViewById(R.id.listview)).getChildAt(Integer.parseInt(value));
                open(main, (RecyclerView) row.findViewById(R.id.recyclerViewcat), 0);
                break;
            case "land":
                // Only changes the configuration and prints nothing, so its effect shows in later
                // steps.
                RuntimeEnvironment.setQualifiers("+land");
                break;
            case "swipe":
                ViewPager pager = (ViewPager) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
                // ViewPager clamps the index, so a swipe on the last page stays there.
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                Host.settle();
                printPage();
                break;
            case "panel":
                page.findViewById(R.id.img_top).performClick();
                ImageView arrow = page.findViewById(R.id.img_top);
                System.out.println("panel " + (page.findViewById(R.id.ly_option).getVisibility() == View.VISIBLE ? "open" : "closed")
                        + ", arrow " + full.getResources().getResourceEntryName(shadowOf(arrow.getDrawable()).getCreatedFromResId()));
                break;
            default:
                // Any step name not matched above, other than set or share, presses download.
                int button = step.equals("set") ? R.id.ly_set_bg : step.equals("share") ? R.id.ly_share_bg : R.id.ly_down_bg;
                page.findViewById(button).performClick();
                Host.settle();
                // The shadow's wallpaper is never cleared here, so after a set step every later
                // button step prints it too.
                Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(full)).getBitmap(WallpaperManager.FLAG_SYSTEM);
                System.out.println("wallpaper: " + (wallpaper == null ? "none" : wallpaper.getWidth() + "x" + wallpaper.getHeight()));
                // getNextStartedActivity removes each intent it returns, so the loop drains them;
                // each one is read as a chooser wrapping a SEND intent with a stream Uri.
                for (Intent sent; (sent = shadowOf(full).getNextStartedActivity()) != null; ) {
                    Intent shared = sent.getParcelableExtra(Intent.EXTRA_INTENT);
                    Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
                    System.out.println("started: " + sent.getAction() + " of " + shared.getAction() + " " + shared.getType()
                            + " " + stream + " (" + new File(stream.getPath()).length() + " bytes)");
                }
                for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                    System.out.println("broadcast: " + sent.getAction() + " " + sent.getData()
                            + (sent.getData() == null ? "" : " (" + new File(sent.getData().getPath()).length() + " bytes)"));
                }
                // Cleared so the next button step lists only its own broadcasts.
                shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
                View snackbar = full.findViewById(android.support.design.R.id.snackbar_text);
                System.out.println("snackbar: " + (snackbar == null ? "none" : ((TextView) snackbar).getText()));
        }
    }

    /** Taps preview n of a grid and opens the activity that the tap starts. */
    void open(android.app.Activity from, RecyclerView previews, int n) throws Exception {
        // A preview's view holder exists only once it is laid out, so the grid is scrolled to n
        // and the looper idled before the lookup.
        previews.scrollToPosition(n);
        ShadowLooper.idleMainLooper();
        previews.findViewHolderForAdapterPosition(n).itemView.performClick();
        Intent tapped = shadowOf(from).getNextStartedActivity();
        full = Robolectric.buildActivity(FullscreenActivity.class, tapped).setup().get();
        // One second lets the full-screen image arrive before the page is printed.
        Host.settle();
        printPage();
    }

    View pageShown() {
        ViewPager pager = (ViewPager) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
        // The label the current page shows: item 1 of 40 reads "2 of 40".
        String count = (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.text_count_galary).equals(count)) {
                return pager.getChildAt(i);
            }
        }
        // Null when the current page is not yet among the pager's children.
        return null;
    }

    void printPage() {
        ImageView image = pageShown().findViewById(R.id.Imageswipe);
        // Until the image has loaded the view holds no BitmapDrawable, which prints as "not
        // loaded".
        Bitmap shown = image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
        System.out.println("full screen: " + text(pageShown(), R.id.text_count_galary) + ", image "
                + (shown == null ? "not loaded" : shown.getWidth() + "x" + shown.getHeight()));
    }

    void printGrid() throws Exception {
        List<Imageswallpapers> shown = Host.shown(grid);
        System.out.println("home grid: " + shown.size() + " previews");
        // At most three URLs, so a shorter result such as the three rainbow photos prints in full.
        for (int i = 0; i < Math.min(3, shown.size()); i++) {
            System.out.println("  " + shown.get(i).getPreviewURL());
        }
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
