/*
 * Shows a list of category names where each row fetches photos matching its name from a web
 * service and fills a three-column grid inside that row. getView builds the row and calls
 * getRequst with a search URL. Volley runs the GET with an Authorization header. On success the
 * listener parses the JSON into Imageswallpapers objects and attaches a MyRecycleImageAdapter to
 * the row's RecyclerView. Each getView call inflates a fresh row and starts its own request, so a
 * request's result goes only to the row it was started for.
 */
package com.jaldevio.launcherwallpapers.Adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jaldevio.launcherwallpapers.App.VolleySinglteton;
import com.jaldevio.launcherwallpapers.Models.Imageswallpapers;
import com.jaldevio.launcherwallpapers.R;
import com.jaldevio.launcherwallpapers.Util.ToolsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryAdapter extends ArrayAdapter {
    private Context context;
    private List<String> mylist;
    private int LayoutResID;

    public CategoryAdapter(Context c, int id, List<String> list ) {
        // The list is not handed to the ArrayAdapter, whose own item set stays empty, so getCount
        // is overridden to answer from mylist instead.
        super(c,id);
        mylist=list;
        context=c;
        LayoutResID=id;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutResID, parent, false);

        ImageView imagecatogry = view.findViewById(R.id.imagecatogry);
        LinearLayout layout = view.findViewById(R.id.ly_cat_color);
        TextView text_catname = view.findViewById(R.id.text_catname);
        String nameimg=mylist.get(position);
        text_catname.setText(nameimg);

        // The URL is built by plain concatenation: root, search part, the category name as given,
        // the page part followed by "1", and the per-page part followed by "3".
        getRequst(ToolsUtil.ROOT_URL+ ToolsUtil.Search+nameimg+ToolsUtil.page+"1"+ToolsUtil.per_page+"3",context,view);

        return view;
    }

    @Override
    public int getCount() {
        return mylist.size();
    }

    private void getRequst(String Url, final Context context, final View v) {
        Log.e("Cat", Url );
        final StringRequest strReq = new StringRequest(Request.Method.GET,
                Url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Cat", response );
                if (response != null) {
                    try {

                        // The body must be an object holding a "photos" array. A missing key or a
                        // wrong type throws JSONException, which is only printed, so the row keeps
                        // its name and gets no grid adapter.
                        JSONArray data = new JSONObject(response).getJSONArray("photos");
                        Log.e("Cat", "data!" + data.toString());
                        ArrayList<Imageswallpapers> ImageArray = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject row = data.getJSONObject(i);
                            JSONObject photos = row.getJSONObject("src");
                            // Each entry needs an integer id and a src object with all five size
                            // keys. One missing key aborts the whole parse, not just that entry.
                            ImageArray.add(new Imageswallpapers(
                                    row.getInt("id"),
                                    ""
                                    , photos.getString("small")
                                    , photos.getString("medium")
                                    , photos.getString("large")
                                    , photos.getString("portrait")
                                    , photos.getString("landscape")
                            ));
                        }

                        // The grid is looked up in the row view captured when the request started,
                        // so the result lands in that row even if the list has scrolled since.
                        RecyclerView recyclerViewcat = v.findViewById(R.id.recyclerViewcat);
                        recyclerViewcat.setLayoutManager(new GridLayoutManager(getContext(), 3));
                        recyclerViewcat.setAdapter(new MyRecycleImageAdapter(context, ImageArray));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", ToolsUtil.KEY);
                return params;
            }


        };
        // getContext() here is the Context given to the ArrayAdapter constructor, the same one
        // stored in the context field.
        VolleySinglteton.getInstance(getContext()).addToRequestQueue(strReq);
    }

}
