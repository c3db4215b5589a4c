/*
 * Inflates the category screen and fills its grid with a fixed list of five category names. The
 * names are shown through a CategoryAdapter that uses the row_category_img row layout.
 */
package com.jaldevio.launcherwallpapers.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jaldevio.launcherwallpapers.Adapters.CategoryAdapter;
import com.jaldevio.launcherwallpapers.R;

import java.util.ArrayList;

public class CategoryFragemt extends Fragment {


    GridView listview;
    /**
     * The five names, put in afresh each time the view is made.
     */
    ArrayList<String>array =new ArrayList<>();
    RecyclerView recyclerViewcat;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_category,container,false);
        listview = v.findViewById(R.id.listview);

        // The list is a field that outlives the view, so without this clear each view re-creation
        // would add the five names again, giving ten, then fifteen.
        array.clear();
        array.add("kids");
        array.add("girls");
        array.add("background");
        array.add("car");
        array.add("Nature");

        // The adapter gets the host activity as its context and this same list object.
        CategoryAdapter adapter=new CategoryAdapter(getActivity(),R.layout.row_category_img,array);
        listview.setAdapter(adapter);



        return v;
    }
}
