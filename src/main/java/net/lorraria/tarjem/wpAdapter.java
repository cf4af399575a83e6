package net.lorraria.tarjem;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Binds each wp title and image into a wpadapter row. It keeps the caller's list rather than a
 * copy, so later changes to that list show after a notify call.
 */
public class wpAdapter extends RecyclerView.Adapter<wpAdapter.MyViewHolder> {

    URL url;
    private List<wp> wpList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView wptitle;
        public ImageView wpimg;

        public MyViewHolder(View view) {
            super(view);
            wptitle = (TextView) view.findViewById(R.id.wptitle);
            wpimg = (ImageView)view.findViewById(R.id.wpimg);
        }
    }

    public wpAdapter(List<wp> rsplist) throws MalformedURLException {
        this.wpList = rsplist;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // wp.img must be an absolute URL. The image is fetched again every time a row is bound,
        // including when a recycled row is reused.
        final wp wp = wpList.get(position);
        String url_img = wp.img;

        holder.wptitle.setText(wp.title);
        // no image until the row's own has loaded, rather than that of the row bound before
        holder.wpimg.setImageBitmap(null);

        try {
            url = new URL(url_img);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return;
        }
        final URL row_url = url;
        // Load the image from its URL on a thread of its own, since rows are bound on the UI
        // thread, where the network may not be used
        new Thread(new Runnable() {
            @Override
            public void run() {
        try {
            // decodeStream returns null for data it cannot decode, and setImageBitmap(null) then
            // leaves the row without an image.
            InputStream in = row_url.openConnection().getInputStream();
            final Bitmap bmp = BitmapFactory.decodeStream(in);
            in.close();
            holder.wpimg.post(new Runnable() {
                @Override
                public void run() {
                    // unless the row has since been bound to another item
                    if (holder.getAdapterPosition() == position) {
                        holder.wpimg.setImageBitmap(bmp);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
            }
        }).start();
    }

    @Override
    public int getItemCount() {
        return wpList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wpadapter, parent, false);
        return new MyViewHolder(itemView);
    }

}
