/*
 * Backs a ViewPager with one full-screen page per wallpaper, each showing its image, an "n of
 * total" counter and a panel of actions that an arrow button opens and closes. instantiateItem
 * inflates the page, loads the portrait or landscape URL with Picasso, and wires the set, share
 * and download buttons to closures over that page's views. Setting and saving read the pixels the
 * page's ImageView already shows rather than fetching again. Sharing writes a PNG to Downloads and
 * opens a chooser; saving writes a timestamped JPEG under Pictures/Wallpapers and asks the media
 * scanner to index it.
 */
package com.jaldevio.launcherwallpapers.Adapters;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldevio.launcherwallpapers.Models.Imageswallpapers;
import com.jaldevio.launcherwallpapers.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CustomPagerAdapter extends PagerAdapter {



    private Context mContext;
    LayoutInflater inflater;
    ArrayList<Imageswallpapers> imagesArrayList = new ArrayList<>();
    /**
     * Whether the last open or close, on any page, left a panel open; toggle goes by each page's
     * own panel.
     */
    boolean IsOpin = false;
    private Activity activity;

    public CustomPagerAdapter(Context context, ArrayList<Imageswallpapers> images,Activity act) {
        mContext = context;
        imagesArrayList = images;
        activity=act;
    }

    /**
     * POSITION_NONE for every page makes notifyDataSetChanged destroy and rebuild all pages, so
     * counters and images follow the current list.
     */
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return imagesArrayList.size();
    }

    /**
     * The key object returned by instantiateItem is the page view itself, so it can be removed
     * from the pager directly.
     */
    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.swipe, container, false);

        final ImageView Imageswipe = itemView.findViewById(R.id.Imageswipe);

        TextView text_count_galary = itemView.findViewById(R.id.text_count_galary);

        // Positions are zero-based, so the first of five pages reads "1 of 5".
        text_count_galary.setText((position+1)+" of "+imagesArrayList.size());
        String image ;
        // Any orientation other than portrait takes the landscape URL, including undefined.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            image = imagesArrayList.get(position).getPortrait();
            if (image != null) {
                Picasso.with(mContext)
                        .load(image)
                        .into(Imageswipe);
            }

            } else {

            image = imagesArrayList.get(position).getLandscape();
            if (image != null) {
                Picasso.with(mContext)
                        .load(image)
                        .into(Imageswipe);
            }
            }

        final LinearLayout layout=itemView.findViewById(R.id.ly_top_down);
        final LinearLayout ly_set_bg=itemView.findViewById(R.id.ly_set_bg);
        final LinearLayout ly_share_bg=itemView.findViewById(R.id.ly_share_bg);
        final LinearLayout ly_down_bg=itemView.findViewById(R.id.ly_down_bg);
         final LinearLayout ly_option=itemView.findViewById(R.id.ly_option);
        final ImageView ImageTop=itemView.findViewById(R.id.img_top);
        ly_set_bg.setOnClickListener(
           new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                   // Uses whatever the ImageView currently draws, at the view's own size, not the
                   // full image file. An IOException from WallpaperManager is only printed.
                   Imageswipe.buildDrawingCache();
                   Bitmap bmap = Imageswipe.getDrawingCache();
                   WallpaperManager m = WallpaperManager.getInstance(mContext);
                   try {
                       m.setBitmap(bmap);
                   } catch (IOException e) {
                       e.printStackTrace();
                   }
                   String msj = v.getResources().getString(R.string.set_wallpapers_success);
                   Snackbar.make(itemView, " " + msj, Snackbar.LENGTH_LONG)
                           .setAction("Action", null).show();

               }
           }

        );

        ly_share_bg.setOnClickListener(
           new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                   onShareItem(   v,  Imageswipe,  mContext);
               }
           }

        );
        ly_down_bg.setOnClickListener(
           new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   Bitmap btm = null;
                   // The cache is enabled only long enough to copy it. createBitmap makes a
                   // separate bitmap, so turning the cache off afterwards leaves the copy intact.
                   // If copying throws, btm stays null.
                   Imageswipe.setDrawingCacheEnabled(true);

                   try {
                       btm = Bitmap.createBitmap(Imageswipe.getDrawingCache());

                   } catch (Exception e) {
                       e.printStackTrace();
                   }
                   Imageswipe.setDrawingCacheEnabled(false);



                   // saved starts false, so any failure leads to the failure message. A null btm
                   // makes compress throw inside galleryAddPic, which then answers false.
                   boolean saved = false;
                   try {
                       // If the copy or the write failed, galleryAddPic answers false.
                       saved = galleryAddPic(btm);// save image and scan it into the gallery
                   } catch (Exception e) {
                       e.printStackTrace();
                   }

                   Intent intent = new Intent();
                   intent.putExtra("img", "sss/sss/sss.jpg");
                   activity.sendBroadcast(intent);
                   String msj = v.getResources().getString(saved ? R.string.downlode_wallpapers_success : R.string.downlode_wallpapers_failed);
                   Snackbar.make(itemView, " " + msj, Snackbar.LENGTH_LONG)
                           .setAction("Action", null).show();

               }
           }

        );

        ImageTop.setOnClickListener(
               new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {

                       // Passes this page's own panel and arrow, captured when the page was built.
                       toggle(ly_option,ImageTop);

                   }
               }

        );

        container.addView(itemView);

        return itemView;
    }

    /**
     * Opens this page's panel when it is closed, and closes it when it is open.
     */
    public void toggle(LinearLayout ly_option,ImageView ImageTop) {


        // INVISIBLE counts as closed here, the same as GONE.
        if (ly_option.getVisibility() != View.VISIBLE)
            opinoption( ly_option, ImageTop);
        else   closeoption( ly_option, ImageTop);

    }
    public void opinoption    (LinearLayout ly_option,ImageView ImageTop)

    {
        ly_option.setVisibility(View.VISIBLE);
        // The arrow points down while the panel is open and up while it is closed.
        ImageTop.setImageResource(R.drawable.ic_arrow_down);
        IsOpin=true;
    }
    public void closeoption   (LinearLayout ly_option,ImageView ImageTop)

    {

        // GONE rather than INVISIBLE takes the panel out of layout, so it no longer takes up space
        // on the page.
        ly_option.setVisibility(View.GONE);
        ImageTop.setImageResource(R.drawable.ic_arrow_up);
        IsOpin=false;
    }

    /**
     * Builds Pictures/Wallpapers/Wallpaper_yyyyMMdd_HHmmss_SSS.jpg, to the millisecond, so that
     * saves close together keep their own files.
     */
    private String ImageFilePath()
    {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());

        // mkdir creates only the last level, so it depends on the public Pictures directory
        // existing. Its result is ignored, and nothing changes when the folder is already there.
        String StorageDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()+"/Wallpapers";
        File storageDir = new File(StorageDirPath);

        storageDir.mkdir();
        String imageFileName = "Wallpaper_" + timeStamp + ".jpg";
        StorageDirPath = StorageDirPath + "/" + imageFileName;

        File imageFile = new File(StorageDirPath);
        // createNewFile leaves an empty file at the path. If it throws, the error is printed and
        // the path is still returned, so the caller's FileOutputStream is the next to meet the
        // problem.
        try {
            imageFile.createNewFile();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        String mCurrentPhotoPath = imageFile.getAbsolutePath();
        Log.e("file created",mCurrentPhotoPath+"");
        return  mCurrentPhotoPath;
    }

    private boolean galleryAddPic(Bitmap finalBitmap) {
        // ImageFilePath has already created the file, so a failure below leaves a zero-length file
        // at that path.
        File file = new File(ImageFilePath());
        // try-with-resources closes the stream again after the explicit close; a second close on a
        // FileOutputStream has no further effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 100; compress answers false when the stream could not be written.
            if (!finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("not written: " + file);
            }
            out.flush();
            out.close();
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            if (file.exists()) {
                Log.e("1", "1");
            } else {
                Log.e("2","2");
            }
            // The scan request is sent only after a successful compress, and this is the only path
            // that answers true.
            mediaScanIntent.setData(Uri.fromFile(file));
            activity.sendBroadcast(mediaScanIntent);
            return true;
        }catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem uses the page view as its key object, so an identity comparison is
        // enough.
        return view == object;
    }
    public void onShareItem(View v,ImageView img,Context context) {
        // Get access to the URI for the bitmap
        Uri bmpUri = getLocalBitmapUri(img);
        // With no bitmap to share, the tap does nothing and no chooser opens.
        if (bmpUri != null) {
            // Construct a ShareIntent with link to image
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            shareIntent.setType("image/*");
            context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
        }
    }

    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        // Only a BitmapDrawable yields pixels. With a null drawable, for example before the image
        // has loaded, or with any other drawable type, the method returns null.
        if (drawable instanceof BitmapDrawable){
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image to default external storage directory
        Uri bmpUri = null;
        // The name carries the time in milliseconds, so each share writes a new file. The quality
        // 90 is ignored for PNG, which is lossless. If opening, writing or closing throws
        // IOException, bmpUri stays null and the caller skips sharing.
        try {
            File file =  new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }


}
