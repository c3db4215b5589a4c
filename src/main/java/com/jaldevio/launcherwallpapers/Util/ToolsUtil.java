/*
 * The static finals read the system properties once, when the class is first loaded, so a later
 * System.setProperty does not change them; Host.start sets both before launching the app.
 */
package com.jaldevio.launcherwallpapers.Util;

/**
 * The photo search API's address and key. Callers join them as
 * ROOT_URL + Search + term + page + n + per_page + count.
 */
public class ToolsUtil {

    // A run points the app at another server, such as the stand-in in stubs/, with
    // -Dwallpapers.api.root=<root ending in />; the key is given by -Dwallpapers.api.key.
    public static final String ROOT_URL = System.getProperty("wallpapers.api.root", "https://api.pexels.com/v1/");
    public static final String KEY = System.getProperty("wallpapers.api.key", "");

    public static final String Search = "search?query=";
    public static final String page = "&page=";
    public static final String per_page = "&per_page=";
}
