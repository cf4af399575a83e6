/*
 * Shows a list of blog posts kept in Mydb and refreshes it from a remote JSON feed of posts.
 * onCreate sets up the toolbar, drawer, ad banner and RecyclerView. If mydb.blogcount() is above
 * zero, the stored rows are shown at once; otherwise no_post is set to 1, so a failed fetch can
 * show the no-connection image. mySync downloads the feed in the background and parses it in
 * onPostExecute. For each post that check_blog_post does not report, it starts a thread that saves
 * the featured image as a JPEG under the files directory, inserts the row and calls display() on
 * the UI thread to rebuild the list. reload() reruns the same fetch, and ItemClickSupport turns a
 * row tap into a browser intent for that row's url text.
 */
package net.lorraria.tarjem;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class One extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    MyRecyclerViewAdapter adapter;
    /**
     * Holds the raw response body, written by mySync.doInBackground and read by onPostExecute. It
     * is set only when the connection opened, which is why onPostExecute checks connect_state
     * before using it.
     */
    String result = null;

    URL url;
    /**
     * Set to 1 in onCreate only when nothing is stored. Only then does a failed sync hide the list
     * and show no_connect_img, so a user with saved posts keeps seeing them offline.
     */
    int no_post=0;
    /**
     * Set to 1 by a download thread once a post row has been inserted.
     */
    int new_post=0;

    private FirebaseAnalytics mFirebaseAnalytics;

    ArrayList<wp> wp_item;

    /**
     * Built with the activity as context when the object is constructed; each download thread
     * builds its own Mydb for its insert.
     */
    Mydb mydb = new Mydb(this);
    private DrawerLayout mDrawerLayout;
    private AdView mAdView;
    private ProgressBar progressBar;
    ImageView no_connect_img;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one);



        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // firstRun reads false until it is written. So the first launch stores true, opens First
        // and calls finish(); finish() only schedules the close, and the rest of onCreate still
        // runs in this call.
        SharedPreferences wmbPreference = getSharedPreferences("prefs",MODE_PRIVATE);
        boolean isFirstRun = wmbPreference.getBoolean("firstRun", false);
        if (!isFirstRun){
            SharedPreferences.Editor editor = wmbPreference.edit();
            editor.putBoolean("firstRun", true);
            editor.commit();

            startActivity(new Intent(One.this , First.class));
            finish();


        }


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

       // getSupportActionBar returns the toolbar set just above. The menu icon set on the home
       // button is answered in onOptionsItemSelected by opening the drawer.
       ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        //set icon to drawer
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);



        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // nav_blog only closes the drawer, since this is the blog screen. Most other items start
        // their screen and finish this one, so back does not return here; share and about leave
        // this activity open. Returning true marks the tapped item as the selected one.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        int id=menuItem.getItemId();
                        if (id==R.id.nav_blog)
                        {

                            mDrawerLayout.closeDrawer(GravityCompat.START);

                        }

                        if (id==R.id.nav_enar)
                        {

                            menuItem.setChecked(true);
                            Intent intent = new Intent(One.this , MainActivity.class);
                            startActivity(intent);
                            finish();

                        }
                        if (id==R.id.nav_aren)
                        {
                            menuItem.setChecked(true);

                            Intent intent = new Intent(One.this , MainAr.class);
                            startActivity(intent);
                            finish();


                        }
                        if (id==R.id.nav_frar)
                        {
                            menuItem.setChecked(true);

                            Intent intent = new Intent(One.this , Fr_ar.class);
                            startActivity(intent);
                            finish();

                        }
                        if (id==R.id.nav_arfr)
                        {
                            menuItem.setChecked(true);

                            Intent intent = new Intent(One.this , Ar_fr.class);
                            startActivity(intent);
                            finish();
                        }

                        if (id==R.id.nav_fav)
                        {
                            menuItem.setChecked(true);


                            Intent intent = new Intent(One.this , Fav.class);
                            startActivity(intent);
                            finish();

                        }

                        if (id==R.id.nav_share)
                        {

                            // Any exception from building or launching the share chooser is caught
                            // and ignored, so a failed share leaves the screen as it was.
                            try{

                                menuItem.setChecked(true);

                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                                String shareBody = "\nTraining on translation with Targem app, English, French And Arabic\n\n"

                                        + "https://play.google.com/store/apps/details?id=net.example.tarjem&hl=en_US "
                                        + "\n\n";
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                startActivity(Intent.createChooser(sharingIntent, "choose one"));

                            }catch(Exception e){



                            }


                        }

                        if (id==R.id.nav_star)
                        {

                            menuItem.setChecked(true);

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=net.example.tarjem&hl=en_US "));
                            startActivity(intent);
                            finish();


                        }

                        if (id==R.id.nav_about)
                        {

                            menuItem.setChecked(true);

                            Intent intent = new Intent(One. this , About.class);
                            startActivity(intent);

                        }


                        return true;


                    }
                }
        );


        // The banner request uses default options and is loaded once for each onCreate.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        no_connect_img = (ImageView) findViewById(R.id.no_connect);



        // recycler view


        wp_item = new ArrayList<wp>();


        mRecyclerView = (RecyclerView) findViewById(R.id.Listwp);
        // Changes to the items do not change the RecyclerView's own size, so it can skip measuring
        // itself again when items change.
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);


        progressBar = (ProgressBar) findViewById(R.id.progressbar);


        // Stored posts are shown before any network call, so the list appears offline. With zero
        // stored rows, the progress bar stays visible until display() hides it after the first new
        // post is saved.
        int cont = mydb.blogcount();

        Log.e("cont", String.valueOf(cont));
        if (cont>0){
        wp_item=mydb.get_blog();
        adapter = new MyRecyclerViewAdapter(this , wp_item);
        mRecyclerView.setAdapter(adapter);

        // The url TextView in the tapped row holds the post link bound in onBindViewHolder, and
        // its text is parsed as the URI to view.
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // open the post's link in the browser
                        TextView tv =(TextView) v.findViewById(R.id.url);

                        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(tv.getText().toString()));
                        startActivity(web);
                    }
                }
        );

        progressBar.setVisibility(View.INVISIBLE);
        }else {no_post=1;

        }

        // The sync runs even when stored posts are already shown, so posts not yet stored are
        // fetched and the list is rebuilt as each one arrives.
        mySync mt = new mySync();
        mt.execute("https://blog.app.example/wp-json/wp/v2/posts?per_page=10&_embed=true");





    }


    /**
     * Binds each wp entry's title, url and img to a wpadapter row. Its list is the one returned by
     * mydb.get_blog(), and display() replaces the whole adapter rather than notifying this one of
     * changes.
     */
    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {



        ArrayList<wp> wp_item = new ArrayList<wp>();
        private LayoutInflater mInflater;

        // data is passed into the constructor
        MyRecyclerViewAdapter(Context context, ArrayList<wp> data) {
            this.mInflater = LayoutInflater.from(context);
            this.wp_item = data;
        }

        // inflates the row layout from xml when needed
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.wpadapter, parent, false);
            return new ViewHolder(view);
        }

        // binds the data to the views in each row
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // img holds the local file path written by a download thread, so Picasso loads the
            // picture from disk through a File, not from the network.
            String wpimg = wp_item.get(position).img;
            Log.e("img",wpimg);
            String wptitle = wp_item.get(position).title;
            String wpurl = wp_item.get(position).url;


            holder.wptitle.setText(wptitle);
            holder.wpurl.setText(wpurl);


            // The image height is recomputed from the screen width on every bind. For example, a
            // 1080-pixel-wide display gives h = 1080 * 29 / 100 = 31320 / 100 = 313 pixels,
            // because integer division drops the .2.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;

            int h = (width * 29) / 100;   // 29% of the screen width

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.wpimg.getLayoutParams();
            lp.height = h;



            File imgFile = new File(wpimg);

            Picasso.with(One.this).load(imgFile).into(holder.wpimg);

        }

        // total number of rows
        @Override
        public int getItemCount() {
            return wp_item.size();
        }


        // stores and recycles views as they are scrolled off screen
        public class ViewHolder extends RecyclerView.ViewHolder  {
            TextView wptitle;
            ImageView wpimg;
            TextView wpurl;

            public ViewHolder(View itemView) {
                super(itemView);
                wptitle = (TextView) itemView.findViewById(R.id.wptitle);
                wpimg = (ImageView) itemView.findViewById(R.id.wpimg);
                wpurl = (TextView) itemView.findViewById(R.id.url);

            }




        }

        // convenience method for getting data at click position
        String getItem(int id) {
            return wp_item.get(id).url;
        }


    }

    /**
     * Gives a RecyclerView item click and long-click callbacks by setting View listeners on each
     * child as it is attached. One instance is kept per RecyclerView in its tag under the
     * R.id.Listwp key, so addTo hands back the existing one on repeat calls, such as those
     * display() makes after each new post.
     */
    public static class ItemClickSupport {

        public interface OnItemClickListener {
            void onItemClicked(RecyclerView recyclerView, int position, View v);
        }

        public interface OnItemLongClickListener {
            boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
        }

        private final RecyclerView mRecyclerView;
        private OnItemClickListener mOnItemClickListener;
        private OnItemLongClickListener mOnItemLongClickListener;
        /**
         * The position is looked up from the clicked view's holder at click time, so it follows
         * the current adapter. It can be RecyclerView.NO_POSITION while an adapter change is
         * waiting for layout.
         */
        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                    mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
                }
            }
        };

        /**
         * Returns the listener's answer, so the listener decides whether the long click is
         * consumed. With no listener set, false lets the event continue.
         */
        private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                    return mOnItemLongClickListener.onItemLongClicked(mRecyclerView, holder.getAdapterPosition(), v);
                }
                return false;
            }
        };

        /**
         * Listeners are set only when a child is attached. A listener registered after rows are on
         * screen therefore reaches those rows only when they are attached again, for example after
         * scrolling off and back. Detaching leaves the listeners on the view.
         */
        private RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (mOnItemClickListener != null) {
                    view.setOnClickListener(mOnClickListener);
                }
                if (mOnItemLongClickListener != null) {
                    view.setOnLongClickListener(mOnLongClickListener);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        };

        /**
         * Private so that instances come only through addTo, which checks the tag first and so
         * keeps a single attach listener per RecyclerView.
         */
        private ItemClickSupport(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
            mRecyclerView.setTag(R.id.Listwp, this);
            mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
        }

        public static ItemClickSupport addTo(RecyclerView view) {
            ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.Listwp);
            if (support == null) {
                support = new ItemClickSupport(view);
            }
            return support;
        }

        /**
         * Acts on the instance stored in the view's tag, which need not be this one, and returns
         * null if none was attached.
         */
        public ItemClickSupport removeFrom(RecyclerView view) {
            ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.Listwp);
            if (support != null) {
                support.detach(view);
            }
            return support;
        }

        public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
            mOnItemClickListener = listener;
            return this;
        }

        public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
            mOnItemLongClickListener = listener;
            return this;
        }

        /**
         * Clearing the tag lets a later addTo build a new instance. Listeners already set on child
         * views are left in place.
         */
        private void detach(RecyclerView view) {
            view.removeOnChildAttachStateChangeListener(mAttachListener);
            view.setTag(R.id.Listwp, null);
        }
    }




    /**
     * With the drawer open, back only closes it; otherwise the default handling finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        // Check if drawer is open
        DrawerLayout drawer = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);


        }

        else super.onBackPressed();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        // android.R.id.home is the toolbar's home button, which shows the menu icon set in
        // onCreate.
        if (id == android.R.id.home)
        {

            mDrawerLayout.openDrawer(GravityCompat.START);
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Click handler taking the tapped View. It undoes the no-connection state set by onPostExecute
     * and runs a fresh mySync on the same feed URL; a new task is needed because an AsyncTask
     * instance can be executed only once.
     */
    public void reload(View v)
    {

        no_connect_img.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mySync mt = new mySync();
        mt.execute("https://blog.app.example/wp-json/wp/v2/posts?per_page=10&_embed=true");

    }

    /**
     * Runs on the UI thread after each saved post. It reloads every stored row from mydb, sets a
     * new adapter, and reuses the same ItemClickSupport through the RecyclerView tag.
     */
    public void display()
    {

        wp_item=mydb.get_blog();
        adapter = new MyRecyclerViewAdapter(this , wp_item);
        mRecyclerView.setAdapter(adapter);

        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // open the post's link in the browser
                        TextView tv =(TextView) v.findViewById(R.id.url);

                        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(tv.getText().toString()));
                        startActivity(web);
                    }
                }
        );

        // Hides the progress bar that onCreate leaves visible when nothing was stored at start.
        progressBar.setVisibility(View.INVISIBLE);


    }

    /**
     * Click handler that opens MainActivity without finishing this screen, unlike the drawer item
     * for the same screen.
     */
    public void enar(View view)
    {
        Intent i = new Intent(One.this ,MainActivity.class );
        startActivity(i);

    }

    /**
     * Click handler that opens MainAr and keeps this screen on the back stack.
     */
    public void aren (View view)
    {

        Intent i = new Intent(One.this ,MainAr.class );
        startActivity(i);
    }





    /**
     * Fetches the feed URL passed as the first parameter. doInBackground only downloads the body
     * into result; onPostExecute on the UI thread parses it and starts the image downloads.
     */
    public class mySync extends AsyncTask<String, String, String> {


        /**
         * Set to 1 once a connection's input stream opens; the image threads also set it.
         */
        int connect_state=0;


        @Override
        protected void onPreExecute() {


        }

        @Override
        protected String doInBackground(String... params) {

            // connect_state becomes 1 only if getInputStream succeeds. The read step below runs
            // only then, so is is non-null there.
            InputStream is = null;
            try {
                String link = params[0];
                URLConnection connection = new URL(link).openConnection();
                is = new BufferedInputStream(connection.getInputStream());
                Log.e("Log tag", " connected" );
                connect_state=1;

            } catch (Exception e) {

                Log.e("Log tag", "Error in connection: " + e.toString());
            }

            // Read the response
            try {
                if (connect_state ==1 ) {

                    // The body is decoded as ISO-8859-1 through an 8-character buffer. Each line
                    // gets a newline back, so result holds the whole response text.
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(is, "iso-8859-1"), 8);

                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");


                    }

                    is.close();

                    result = sb.toString();
                    if (sb.toString().isEmpty()||sb.toString().equals(null) || sb.length()<=0)
                    {
                        Log.e("Log tag", " sb null ");

                    }
                    Log.e("Log tag", sb.toString());
                    Log.e("Log tag", " convert done ");

                }
            } catch (Exception e) {
                Log.e("Log tag", "Error in convert results: " + e.toString());
            }

            // Returns null; onPostExecute reads the result field rather than its parameter.
            return null;

        }


        @Override
        protected void onPostExecute(String strFromDoInBg) {
            try {
                // Without a connection result was never set, so the else branch handles the
                // offline case. An empty body skips parsing and only logs.
                if (connect_state ==1 ) {

                    if (result.length() == 0||result.matches("")) {

                    } else {





                        // create JSONArray from the String
                        JSONArray dtaArray = new JSONArray(result);
                        // The body must be a JSON array of post objects. A parse error or a
                        // missing key in any post jumps to the outer catch, so the posts after it
                        // in this response are not handled.
                        for (int i = 0; i < dtaArray.length(); i++) {

                            JSONObject json_data = dtaArray.getJSONObject(i);

                            // guid.rendered is used both as the post link and as the key checked
                            // against stored posts.
                            JSONObject j_link = json_data.getJSONObject("guid");
                            final   String postUrl = j_link.getString("rendered");
                            Log.e("Log tag", j_link.getString("rendered"));




                            JSONObject j_title = json_data.getJSONObject("title");
                           final String title = j_title.getString("rendered");
                            Log.e("Log tag", j_title.getString("rendered"));


                            // _embedded is present because the request asks for _embed=true. A
                            // post with no wp:featuredmedia array throws here and ends the loop.
                            JSONObject j_embedded = json_data.getJSONObject("_embedded");
                            JSONArray dtaArray2 = j_embedded.getJSONArray("wp:featuredmedia");
                            // Only the first featured media entry is used, and its source_url
                            // (the file; its link is the attachment page) becomes the image URL.
                            JSONObject json_data2 = dtaArray2.getJSONObject(0);
                            final String  imgLink = json_data2.getString("source_url");
                            Log.e("Log tag", json_data2.getString("source_url"));


                            // only posts not stored yet are downloaded
                            int cont = mydb.check_blog_post( postUrl);

                            if (cont<=0)
                            {

                                // A random UUID names the image file, so each post gets its own
                                // path. It is final, like title, postUrl and imgLink, because the
                                // thread below captures it.
                                final String uid = UUID.randomUUID().toString();

// One thread per new post runs the image download and the insert off the UI thread. Threads finish
// independently, so rows may be inserted in a different order from the feed, and display() may run
// several times.
Thread newthread = new Thread(new Runnable() {
    @Override
    public void run() {
        try{


                        String file_path = getApplicationContext().getFilesDir().toString() + "/blog_image";
                        File dir = new File(file_path);
                        // mkdir also returns false when the directory already exists, so this
                        // warning is logged for every post after the first.
                        if (!dir.mkdir()) {
                            Log.w("directory not created", "directory not created");
                        }
                        Log.e("path:", file_path);


                        // load the post's featured image
                        Log.e("con:", "start");
                        String imgs_url = imgLink ;
                        URL url = new URL(imgs_url);
                        InputStream is = null;


                            try {

                                // If opening fails, is stays null, decodeStream yields no bitmap
                                // and compress below throws into the outer catch, so no row is
                                // stored for that post.
                                URLConnection connection = url.openConnection();

                                is = new BufferedInputStream(connection.getInputStream());
                                Log.e("Log tag", " connected");
                                connect_state = 1;

                            } catch (Exception e3) {

                                Log.e("Log tag", "Error in connection: " + e3.toString());
                            }


                        Bitmap b = BitmapFactory.decodeStream(is);
                        if (is != null) is.close();
                          Boolean downloaded = false;

                        String f2 = file_path+"/"+uid+".jpg";
                        String imgName = String.format(f2, System.currentTimeMillis());
                        Log.e("con:", "start download");

                        // The decoded bitmap is re-encoded in memory as JPEG at quality 85 and
                        // written in one call. The stored file is therefore a recompressed copy,
                        // not the server's original bytes.
                        ByteArrayOutputStream bContentStream = new ByteArrayOutputStream();
                        b.compress(Bitmap.CompressFormat.JPEG, 85, bContentStream);
                        byte[] bImageData = bContentStream.toByteArray();
                        FileOutputStream out2 = new FileOutputStream(imgName);
                        try {

                            out2.write(bImageData);
                            downloaded = true;
                            Log.e("con:", "downloaded");

                        } catch (Exception e4) {
                            Log.d("write", "filde write");
                            e4.printStackTrace();
                            downloaded = false;


                        }

                        // out2 is closed after the write whether or not the write succeeded; an
                        // exception from close goes to the outer catch.
                        out2.close();




                        // Same path the file was written to, stored in the row so onBindViewHolder
                        // can load the picture from disk.
                        String local_img=file_path+"/"+uid+".jpg";
                        // store the post only if its image was saved
                        if (downloaded) {

                            Mydb mydb2 = new Mydb(One.this);
                            try {
                                mydb2.insert_blog_Raw(title, postUrl, local_img);
                                new_post=1;


                                // display() changes views, so it is posted to the UI thread. It
                                // runs once for each inserted post and rebuilds the list from the
                                // database each time.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        display();
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();


                            }
                        }



        } catch (Exception e2) {
            // Any failure in this thread (download, decode or file write) ends here with only a
            // stack trace. Because no row was stored, check_blog_post will not find that post, so
            // the next sync tries it again.
            try{
            e2.printStackTrace();
            }
            catch (Exception ignored){}
        }


    }
});
                        newthread.start();


                        }



                        }

                       }
                            // Logged once the loop has started the download threads, not when they
                            // finish.
                            Log.e("Log tag", "Sync done");



                }else {
                    // When offline with stored posts, the list stays as it is. With none, the list
                    // is hidden and no_connect_img is shown; reload() reverses these three
                    // changes.
                    if (no_post == 1) {
                        no_connect_img.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        mRecyclerView.setVisibility(View.INVISIBLE);
                    }

                }

            } catch (Exception e) {
                // display msg no connection

                if (no_post == 1) {
                // Parse errors land here too, so an unexpected body also shows the no-connection
                // image when nothing is stored.
                no_connect_img.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                mRecyclerView.setVisibility(View.INVISIBLE);
                }
                Log.e("Log tag", "Error in sync: " + e.toString());
            }
        }
    }



}
