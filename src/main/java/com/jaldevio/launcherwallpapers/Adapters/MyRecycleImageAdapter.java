/*
 * Fills a RecyclerView grid with square thumbnails of wallpapers loaded from each item's preview
 * URL with Picasso. A tap on a thumbnail opens FullscreenActivity. CategoryAdapter creates one of
 * these for each category row, using the photos it parsed. A tap passes the whole list as a
 * Parcelable extra together with the tapped position.
 */
package com.jaldevio.launcherwallpapers.Adapters;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaldevio.launcherwallpapers.FullscreenActivity;
import com.jaldevio.launcherwallpapers.Models.Imageswallpapers;
import com.jaldevio.launcherwallpapers.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyRecycleImageAdapter extends RecyclerView.Adapter<MyRecycleImageAdapter.ContentViewHolder> {


    private Context context;


    LayoutInflater inflater;

    private ArrayList<Imageswallpapers> data;

    final ClipboardManager clipboardManager;
    /**
     * A one-element array so the posted Runnable can write into it. It is shared by every holder
     * and keeps the last width measured.
     */
    int[] width = new int[]{10};


    public MyRecycleImageAdapter(Context context, ArrayList<Imageswallpapers> data) {
        super();
        this.context = context;
        this.data = data;


        // The inflater and clipboard service are fetched once here and reused for every holder.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_image, parent, false);
        return new ContentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ContentViewHolder holder, final int position) {
        final String type = data.get(position).getTags();
        String image = data.get(position).getPreviewURL();




        // make the image square once its width is known
        holder.img.post(new Runnable() {
            @Override
            public void run() {
                // post delays this until the view has been laid out, when getMeasuredWidth is no
                // longer 0. A measured width of 300 px sets the height to 300 px.
                width[0] = holder.img.getMeasuredWidth();
                holder.img.getLayoutParams().height = width[0] ;
            }
        });

        if (image != null) {
            Picasso.with(context)
                    .load(image)

                    .into(holder.img);

        }

        holder.img.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // position is the value captured at bind time. It travels with the full
                        // list under "data" and "pos".
                        Intent i = new Intent(context, FullscreenActivity.class);

                        i.putParcelableArrayListExtra("data", data);
                        i.putExtra("pos", position);
                        v.getContext().startActivity(i);
                    }
                }

        );




    }

    @Override
    public int getItemCount() {
        Log.e("Size",data.size()+"");
        return data.size();

    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {


        ImageView img;


        public ContentViewHolder(View v) {

            super(v);


            img = v.findViewById(R.id.imageView_image);

        }

    }


}
