/*
 * Every test calls start first. It reads or sets the two system properties that ToolsUtil
 * captures, resets statics by reflection, and waits through idleUntil, which settle and the tests
 * also use to wait for network replies.
 */
package com.jaldevio.launcherwallpapers;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.jaldevio.launcherwallpapers.Adapters.MyRecycleImageAdapter;
import com.jaldevio.launcherwallpapers.App.VolleySinglteton;
import com.jaldevio.launcherwallpapers.Fragments.FragmentHome;
import com.jaldevio.launcherwallpapers.Models.Imageswallpapers;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import stubs.PhotoServer;

/**
 * Android's host here, for the start and the tests: the stand-in photo server from stubs/, the
 * app's process-wide singletons made fresh for each start, and the main looper run until what the
 * caller waits for holds.
 */
public class Host {

    /**
     * Points ToolsUtil at the stand-in, started once unless -Dwallpapers.api.root names a server
     * already, launches MainActivity and lets the home grid's first page arrive.
     */
    public static MainActivity start() throws Exception {
        if (System.getProperty("wallpapers.api.root") == null) {
            // Port 0 lets the system pick a free port; the property then keeps pointing at that
            // server for every later start in the same JVM.
            System.setProperty("wallpapers.api.root", new PhotoServer(0).root());
        }
        if (System.getProperty("wallpapers.api.key") == null) {
            // PhotoServer answers 401 to a search request that has no Authorization value.
            System.setProperty("wallpapers.api.key", "stand-in-key");
        }
        // Statics outlive each test's activity, so these are cleared and tage is set back to
        // "cute", the term the home tests' first page expects.
        setStatic(VolleySinglteton.class, "volleyInstance", null);
        setStatic(Picasso.class, "singleton", null);
        setStatic(FragmentHome.class, "tage", "cute");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.recyclerViewImage);
        idleUntil(() -> grid.getAdapter().getItemCount() > 0);
        return main;
    }

    /** Lets the app's requests and images arrive: one second of the host's time. */
    public static void settle() throws InterruptedException {
        long until = System.currentTimeMillis() + 1000;
        // At most about 200 loop passes of 5 ms sleep, each moving the looper clock 10 ms.
        idleUntil(() -> System.currentTimeMillis() > until);
    }

    /** Runs the main looper, 10 ms of its clock at a time, until done holds (20 s at most). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // The looper clock moves in 10 ms steps while the 5 ms sleep gives background threads
            // real time to deliver; the deadline uses the wall clock.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    /** The app's list behind a grid of previews. */
    @SuppressWarnings("unchecked")
    public static ArrayList<Imageswallpapers> shown(RecyclerView grid) throws Exception {
        Field data = MyRecycleImageAdapter.class.getDeclaredField("data");
        data.setAccessible(true);
        // Returns the adapter's own list, not a copy, so callers copy it when they need to compare
        // against a later state.
        return (ArrayList<Imageswallpapers>) data.get(grid.getAdapter());
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
