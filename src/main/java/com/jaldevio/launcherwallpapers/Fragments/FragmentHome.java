/*
 * Shows a grid of wallpaper images loaded 40 at a time from a remote image search endpoint over
 * Volley, with a search box opened from the options menu. onCreateView reads the column count from
 * preferences, wires the search button and an endless-scroll listener, then requests the first
 * page for the current term. getRequst parses each response's "photos" array into Imageswallpapers
 * and adds them to the shared ImageArray. It then either installs a new adapter (first load or
 * search) or reports the appended range to the existing one. The fields tage and pages build every
 * request URL, and each parsed response advances pages.
 */
package com.jaldevio.launcherwallpapers.Fragments;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jaldevio.launcherwallpapers.Adapters.MyRecycleImageAdapter;
import com.jaldevio.launcherwallpapers.App.VolleySinglteton;
import com.jaldevio.launcherwallpapers.Models.EndlessRecyclerViewScrollListener;
import com.jaldevio.launcherwallpapers.Models.Imageswallpapers;
import com.jaldevio.launcherwallpapers.R;
import com.jaldevio.launcherwallpapers.Util.ToolsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHome extends Fragment {

    RecyclerView recyclerViewImage;
    ArrayList<Imageswallpapers> ImageArray = new ArrayList<>();
    MyRecycleImageAdapter imageAdapter;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Page number sent with the next request; each response advances it, and a new search starts
     * it again at 1.
     */
    int pages = 1;
    /**
     * Static, so the last search term is shared by every instance and survives re-creation of the
     * fragment; it starts as "cute".
     */
    static String tage = "cute";
    TextView count_page;
    /**
     * Set to true by the search button and never set back; scroll requests pass false regardless.
     */
    boolean is_search = false;
    LinearLayout ly_search_edittext;
    EditText text_search;
    ImageView img_search;
    String rowlist = "3";

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);


        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The column count is stored as a string under "example_list", defaulting to "3". It must
        // parse as an integer at the layout manager below, or parseInt throws.
        String rowlist = sharedPref.getString("example_list", "3");

        recyclerViewImage = v.findViewById(R.id.recyclerViewImage);
        count_page = v.findViewById(R.id.text_count_page);
        ly_search_edittext = v.findViewById(R.id.ly_search_edittext);
        text_search = v.findViewById(R.id.text_search);
        img_search = v.findViewById(R.id.img_search);
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the search term goes into the request URL, so it is encoded
                tage = Uri.encode(text_search.getText().toString());
                is_search = true;
                // A new term starts at its first page.
                pages = 1;
                // The URL asks for page 1 of the new term with 40 per page; IsSearch true makes
                // the response replace the current list.
                getRequst(ToolsUtil.ROOT_URL + ToolsUtil.Search + tage + ToolsUtil.page + pages + ToolsUtil.per_page + "40", true, is_search);
                ly_search_edittext.setVisibility(View.GONE);
            }
        });
        // GridLayoutManager extends LinearLayoutManager, so the grid can be used where a
        // LinearLayoutManager is expected; "3" gives three columns.
        LinearLayoutManager layoutManager = new GridLayoutManager(getContext(), Integer.parseInt(rowlist));
        recyclerViewImage.setLayoutManager(layoutManager);


        // The field imageAdapter stays unset here; it is assigned only when a first or
        // search response arrives.
        recyclerViewImage.setAdapter(new MyRecycleImageAdapter(getContext(), ImageArray));




        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // A request is sent only while the listener's page is below 10; the page label is
                // still shown after that. Each later page, of a search too, is appended.
                if (page < 10) {
                    // The URL uses the field pages, not the listener's page argument, so the page
                    // requested follows successful responses. After the first load, pages is 2, so
                    // the first scroll asks for page 2.
                    getRequst(ToolsUtil.ROOT_URL + ToolsUtil.Search + tage + ToolsUtil.page + pages + ToolsUtil.per_page + "40", false, false);
                }

                String msj = getResources().getString(R.string.page);
                count_page.setVisibility(View.VISIBLE);

                count_page.setText(msj + "  :  " + page);
                // The label is hidden 2000 ms later. A new onLoadMore within that time shows it
                // again, but the earlier hide still runs at its own time.
                count_page.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        count_page.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        };


        recyclerViewImage.addOnScrollListener(scrollListener);

        // Because tage is static, a re-created fragment loads the last searched term rather than
        // "cute".
        getRequst(ToolsUtil.ROOT_URL + ToolsUtil.Search + tage + ToolsUtil.page + pages + ToolsUtil.per_page + "40", true, is_search);

        return v;

    }


    /**
     * Sends a GET for one page and handles the reply on Volley's response callback. IsSearch
     * replaces the list with just this page. IsFirest installs a fresh adapter over the whole
     * list. With neither set, only the appended range is reported, which needs imageAdapter to
     * have been set by an earlier first or search response.
     */
    private void getRequst(String Url, final boolean IsFirest, final boolean IsSearch) {
        StringRequest strReq = new StringRequest(Request.Method.GET,
                Url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                if (response != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        // A missing "photos" key or non-JSON text throws JSONException, which is
                        // caught below; nothing is added and pages does not advance.
                        JSONArray data = jsonObject.getJSONArray("photos");

                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject1 = data.getJSONObject(i);
                            JSONObject jsonObject2 = jsonObject1.getJSONObject("src");

                            // Logs the same "small" URL once per key in src; it adds nothing to
                            // the list.
                            for (int x = 0; x < jsonObject2.length(); x++) {

                                Log.e("ImageArray", " res : " + jsonObject2.getString("small"));

                            }

                            // Tags are stored as an empty string; a missing id or any missing size
                            // key throws, leaving the items already added from this page in the
                            // list.
                            ImageArray.add(new Imageswallpapers(jsonObject1.getInt("id"), "", jsonObject2.getString("small"), jsonObject2.getString("medium")
                                    , jsonObject2.getString("large"), jsonObject2.getString("portrait"), jsonObject2.getString("landscape")));
                        }

                        if (IsSearch) {
                            // The items just appended are cleared and parsed again, so the list
                            // holds only this page. Example: 80 old plus 40 new gives 120, then 40
                            // after the clear.
                            ImageArray.clear();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject1 = data.getJSONObject(i);
                                JSONObject jsonObject2 = jsonObject1.getJSONObject("src");

                                for (int x = 0; x < jsonObject2.length(); x++) {

                                    Log.e("ImageArray", " res : " + jsonObject2.getString("small"));

                                }

                                ImageArray.add(new Imageswallpapers(jsonObject1.getInt("id"), "", jsonObject2.getString("small"), jsonObject2.getString("medium")
                                        , jsonObject2.getString("large"), jsonObject2.getString("portrait"), jsonObject2.getString("landscape")));
                            }
                            // The next scroll then asks for page 2 of the new term.
                            pages++;
                            imageAdapter = new MyRecycleImageAdapter(getContext(), ImageArray);
                            recyclerViewImage.setAdapter(imageAdapter);
                            imageAdapter.notifyDataSetChanged();

                        } else if (IsFirest) {
                            pages++;
                            imageAdapter = new MyRecycleImageAdapter(getContext(), ImageArray);
                            recyclerViewImage.setAdapter(imageAdapter);
                            imageAdapter.notifyDataSetChanged();
                        } else {
                            pages++;
                            // The new items are reported as inserted from the first of them: 80
                            // items after adding 40 gives 40 items from 40.
                            imageAdapter.notifyItemRangeInserted(ImageArray.size() - data.length(), data.length());

                        }


                    } catch (JSONException e) {
                        // Only printed; pages stays as it was, so the next request asks for the
                        // same page.
                        e.printStackTrace();
                    }

                }
            }

        }, new Response.ErrorListener() {

            // Network and HTTP errors are ignored; since pages only advances on a parsed response,
            // the next scroll retries the same page.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Every request carries ToolsUtil.KEY as its Authorization header.
                params.put("Authorization", ToolsUtil.KEY);
                return params;
            }

        };

        // All requests go through the one shared queue.
        VolleySinglteton.getInstance(getActivity()).addToRequestQueue(strReq);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_tage:
                // Shows the search row, which the search button hides again after sending its
                // request.
                ly_search_edittext.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), "search", Toast.LENGTH_SHORT).show();

                break;

            default:
                break;
        }

        // Returns false for every item, so the click is never reported as consumed.
        return false;

    }
}
