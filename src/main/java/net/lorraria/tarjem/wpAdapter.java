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
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // wp.img must be an absolute URL. The image is fetched again every time a row is bound,
        // including when a recycled row is reused.
        final wp wp = wpList.get(position);
        String url_img = wp.img;

        holder.wptitle.setText(wp.title);

        try {
            url = new URL(url_img);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Load the image synchronously from its URL
        try {
            // decodeStream returns null for data it cannot decode, and setImageBitmap(null) then
            // leaves the row without an image.
            Bitmap bmp = BitmapFactory.decodeStream(url.openConnection().getInputStream());
            holder.wpimg.setImageBitmap(bmp);
        } catch (IOException e) {
            e.printStackTrace();
        }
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
