/*
 * Shows one French text at a time from the local store, for the user to translate into Arabic, and
 * keeps the shown index and the typed text in shared preferences so they survive restarts. When
 * rows exist, onCreate loads them all from Mydb. Otherwise, with a network present, it shows a
 * blocking progress dialog. In both cases it starts mySync with the last stored id, and mySync's
 * onPostExecute inserts the returned rows; on a first load it also reloads items and shows one.
 * Menu actions step through items with wraparound, toggle the current row_id in favourites, and
 * open the check screen, with an interstitial ad on every third check.
 */
package net.lorraria.tarjem;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fr_ar extends AppCompatActivity {
    /**
     * Row count taken at creation; zero marks a first open, which decides whether onCreate waits
     * for the sync and whether a sync error sends the user to No_connect.
     */
    int db_count;
    /**
     * Rows in the order returned by getrecord_frar; item_id indexes into this list.
     */
    ArrayList<ListFr> items;
    /**
     * Raw response body, written by mySync on its background thread and parsed later in
     * onPostExecute on the UI thread.
     */
    String result = null;
    ProgressDialog dialog;

    /**
     * id field of the row on screen, used as the key for every favourite check and sent to the
     * check screen.
     */
    String row_id;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private Menu menu;
    /**
     * Index into items of the row on screen, persisted under "item_id_frar".
     */
    int item_id;
    /**
     * Check-action counter persisted under "ad_show"; it runs from 1 up to 3 and is reset to 1
     * when an ad is shown.
     */
    int ad_show;
    private FirebaseAnalytics mFirebaseAnalytics;
    String user_enter;
    /**
     * 1 while the first-load progress dialog is up; mySync reads it to choose between showing the
     * loaded rows and only showing a toast.
     */
    int dialog_state = 0;

    Mydb mydb = new Mydb(this);
    int net_state = 0;
    private DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fr_ar);

        // Restores the saved state, with defaults of counter 1, index 0 and empty text for a fresh
        // install.
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        ad_show = prefs.getInt("ad_show", 1);
        item_id = prefs.getInt("item_id_frar", 0);
        user_enter = prefs.getString("user_enter_frar", "");

        setTitle("");
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);


        // Most branches start another screen and finish this one; the About and share branches
        // leave this screen open, and the item for this screen only closes the drawer. Returning
        // true marks every selection as handled.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        int id = menuItem.getItemId();


                        if (id == R.id.nav_blog) {
                            menuItem.setChecked(true);
                            Intent intentBlog = new Intent(Fr_ar.this, One.class);
                            startActivity(intentBlog);
                            finish();
                        }
                        if (id == R.id.nav_enar) {
                            menuItem.setChecked(true);
                            Intent intentFr = new Intent(Fr_ar.this, MainActivity.class);
                            startActivity(intentFr);
                            finish();
                        }
                        if (id == R.id.nav_aren) {
                            menuItem.setChecked(true);
                            Intent intentFr = new Intent(Fr_ar.this, MainAr.class);
                            startActivity(intentFr);
                            finish();

                        }

                        if (id == R.id.nav_frar) {
                            mDrawerLayout.closeDrawer(GravityCompat.START);
                        }
                        if (id == R.id.nav_arfr) {
                            menuItem.setChecked(true);
                            Intent intentFr = new Intent(Fr_ar.this, Ar_fr.class);
                            startActivity(intentFr);
                            finish();

                        }
                        if (id == R.id.nav_fav) {
                            menuItem.setChecked(true);
                            Intent intentFr = new Intent(Fr_ar.this, Fav.class);
                            startActivity(intentFr);
                            finish();

                        }

                        if (id == R.id.nav_share) {
                            // Any exception from building or starting the share chooser is caught
                            // and ignored, so the drawer stays usable.
                            try {
                                menuItem.setChecked(true);
                                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                                intent.putExtra(android.content.Intent.EXTRA_TEXT, "\n" + "Training on translation with Targem app, English, French And Arabic" + "\n\n" + "https://play.google.com/store/apps/details?id=org.example.translator&hl=en_US " + "\n\n");
                                startActivity(Intent.createChooser(intent, "choose one"));
                            } catch (Exception e) {
                            }
                        }

                        if (id == R.id.nav_star) {
                            menuItem.setChecked(true);
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.example.translator&hl=en_US "));
                            startActivity(intent);
                            finish();

                        }
                        if (id == R.id.nav_about) {
                            menuItem.setChecked(true);
                            Intent intentAbout = new Intent(Fr_ar.this, About.class);
                            startActivity(intentAbout);

                        }

                        return true;
                    }
                });


        // The home button shows the menu icon; onOptionsItemSelected opens the drawer when it is
        // pressed.
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_menu);

        //get count of data in db
        db_count = mydb.getcount_frar();

        // Sent as the id query parameter when no rows are stored; otherwise the last id from
        // getLastId_frar is sent.
        String lastId = "all";

        if (db_count > 0) {

            items = new ArrayList<>();
            items = mydb.getrecord_frar();


            // firs_display reads the item_id field restored above, so the saved index must be
            // below items.size().
            firs_display(item_id);
            lastId = mydb.getLastId_frar();

        } else {//first open of app
            if (isNetworkConnected()) {//check the net connection availble

                net_state = 1;//set as connected
                //show dialog for connecting message
                dialog = ProgressDialog.show(Fr_ar.this, "", "يتم تحميل البيانات من الخادم", true);
                dialog_state = 1;//for connect dialog
            } else {//no connection show connect page

                // With neither stored rows nor a network, this screen is replaced by No_connect.
                // onCreate still runs on after finish(), so the sync and ad loading below are
                // still started.
                Intent intent = new Intent(this, No_connect.class);// show no connection page
                intent.putExtra("id", "frar");
                startActivity(intent);
                finish();

            }
        }//end else

        // save the text typed in edit textview by user
        ((EditText) findViewById(R.id.user_txt)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //save text into preferences
                SharedPreferences.Editor ed;
                // Every edit writes the whole text at once with commit, so firs_display can
                // restore it on the next creation. display_item's setText("") also fires this
                // watcher, which clears the saved text when the user moves to another row.
                ed = getSharedPreferences("prefs", MODE_PRIVATE).edit();
                ed.putString("user_enter_frar", String.valueOf(s));
                ed.commit();

            }
        });// //save the text typed in edit textview by user

        //run sync to get the latest records from the online database
        new mySync().execute("https://sync-server.example/sync/fr_ar.php?id=" + lastId);

        // Get the AdView
        mAdView = (AdView) findViewById(R.id.adView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        // prepare interstitial ad
        mInterstitialAd = new InterstitialAd(this);
        // The interstitial is loaded once here and reloaded after each close, so isLoaded can be
        // true again on a later check.
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest2);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Ads", "onAdLoaded");

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("Ads", "onAdFailedToLoad");
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                Log.i("Ads", "onAdOpened");
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("Ads", "onAdLeftApplication");
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Requests the next interstitial as soon as the shown one is closed.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Log.i("Ads", "onAdClosed");
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and only leaves the screen when the drawer is already
        // closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so the next, back and fav actions can change the fav icon later.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.main_activity_menu, menu);


        // The fav icon reflects whether the row on screen is in favourites at the moment the menu
        // is built.
        if (mydb.check_frar_fav(row_id) > 0) {
            menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_true);
        } else {
            menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens V_frar_trans with the current row id and the typed text, then runs the ad counter.
        if (id == R.id.check_txt) {
            TextView user_txt = (TextView) findViewById(R.id.user_txt);

            //go to check view text
            Intent CheckView = new Intent(this, V_frar_trans.class);
            CheckView.putExtra("id", row_id);
            CheckView.putExtra("user_txt", user_txt.getText().toString());
            startActivity(CheckView);

            // Example: from 1, the first check stores 2 and the second stores 3; the third check,
            // if an ad is loaded, shows it and stores 1. If no ad is loaded, the counter stays at
            // 3 and the next check tries again.
            if (ad_show == 3) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    // save flag 1
                    SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
                    SharedPreferences.Editor ed;
                    ed = prefs.edit();
                    ad_show = 1;
                    ed.putInt("ad_show", ad_show);
                    ed.commit();
                    // Re-reading right after commit gives back the value just written.
                    SharedPreferences prefs2 = getSharedPreferences("prefs", MODE_PRIVATE);
                    ad_show = prefs2.getInt("ad_show", 1);
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            } else {
                //incremet flag for ads timing

                SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
                SharedPreferences.Editor ed;
                ed = prefs.edit();
                ad_show = ad_show + 1;
                ed.putInt("ad_show", ad_show);
                ed.commit();
                SharedPreferences prefs2 = getSharedPreferences("prefs", MODE_PRIVATE);
                ad_show = prefs2.getInt("ad_show", 1);

            }
        }

        // "next" goes to display_item, which lowers the index by one with wraparound. The icon is
        // then refreshed for the new row_id.
        if (id == R.id.next) {
            display_item(item_id);
            if (mydb.check_frar_fav(row_id) > 0) {
                menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_true);
            } else {
                menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_false);
            }
        }

        if (id == android.R.id.home) {
            mDrawerLayout.openDrawer(GravityCompat.START);
            return true;
        }

        if (id == R.id.fav) {
            // The icon, the store and the toast are changed together, so the icon always matches
            // the store after a toggle.
            int exist = mydb.check_frar_fav(row_id);
            String text_add = getResources().getString(R.string.add_fav);
            String text_remove = getResources().getString(R.string.remov_fav);

            if (exist > 0) {
                menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_false);
                mydb.delet_frar_fav(row_id);
                Toast.makeText(Fr_ar.this, text_remove, Toast.LENGTH_LONG).show();

            } else {
                menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_true);
                mydb.add_frar_fav(row_id);
                Toast.makeText(Fr_ar.this, text_add, Toast.LENGTH_LONG).show();
            }
        }
        // "back" goes to display_item_back, which raises the index by one with wraparound.
        if (id == R.id.back) {
            display_item_back(item_id);
            if (mydb.check_frar_fav(row_id) > 0) {
                menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_true);
            } else {
                menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_false);
            }
        }//back button

        // Every action except home falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks only whether an active network exists; reaching the sync server is tested later by
     * mySync.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Restores the saved typed text and shows the row at the item_id field. Setting the text fires
     * the watcher, which saves the same text again.
     */
    public void firs_display(int id) {

        TextView en = (TextView) findViewById(R.id.en_view);
        EditText user_txt = (EditText) findViewById(R.id.user_txt);

        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        user_enter = prefs.getString("user_enter_frar", "");

        //set the last text entered by user in edittext
        user_txt.setText(user_enter);


        en.setText(items.get(item_id).fr_txt);
        row_id = items.get(item_id).id;

    }//end fir display


    /**
     * Clears the input, moves item_id to the previous index with wraparound, shows that row and
     * persists the new index.
     */
    public void display_item(int id) {

        TextView en = (TextView) findViewById(R.id.en_view);
        EditText user_txt = (EditText) findViewById(R.id.user_txt);

        //set the user edit text empty
        user_txt.setText("");

        // Example with 5 items: from 3 it goes to 2; from 0 it gives -1, which wraps to 4.
        item_id = id - 1;

        //incase the id = 0 we cant display the next item so we go back to the last index of our array
        if (item_id < 0) {
            item_id = items.size() - 1;
            en.setText(items.get(item_id).fr_txt);
            row_id = items.get(item_id).id;

        } else {
            en.setText(items.get(item_id).fr_txt);
            row_id = items.get(item_id).id;
        }
        //////////////////////////////////////////////////////////////////
        // save the index of last text displayed by user by save the id into prefrence
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor ed;
        ed = prefs.edit();
        ed.putInt("item_id_frar", item_id);
        ed.commit();
        SharedPreferences prefs2 = getSharedPreferences("prefs", MODE_PRIVATE);
        item_id = prefs2.getInt("item_id_frar", 0);
        ////////////////////////////////////////////////////////////////
    }// end display

    /**
     * Mirror of display_item: clears the input, moves item_id to the next index with wraparound,
     * shows the row and persists the index.
     */
    public void display_item_back(int id) {

        TextView en = (TextView) findViewById(R.id.en_view);
        EditText user_txt = (EditText) findViewById(R.id.user_txt);

        //set the user edit text empty
        user_txt.setText("");

        // Example with 5 items: from 3 it goes to 4; from 4 it gives 5, which is not below the
        // size, so it wraps to 0.
        item_id = id + 1;

        //incase the id passes the last index we go back to the first index of our array
        if (item_id >= items.size()) {
            item_id = 0;
            en.setText(items.get(item_id).fr_txt);
            row_id = items.get(item_id).id;
        } else {
            en.setText(items.get(item_id).fr_txt);
            row_id = items.get(item_id).id;
        }
        //////////////////////////////////////////////////////////////////
        // save the index of last text displayed by user by save the id into prefrence
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor ed;
        ed = prefs.edit();
        ed.putInt("item_id_frar", item_id);
        ed.commit();
        SharedPreferences prefs2 = getSharedPreferences("prefs", MODE_PRIVATE);
        item_id = prefs2.getInt("item_id_frar", 0);
        ////////////////////////////////////////////////////////////////
    }
// end display




    //////////////////////////////////// connect to get new updates the app for class
    public class mySync extends AsyncTask<String, String, String> {
        /**
         * Set to 1 only once the input stream has opened; the reading step and onPostExecute run
         * only then.
         */
        int connect_state = 0;

        @Override
        protected void onPreExecute() {

        }

        /**
         * Opens the URL, reads the whole body into the result field and returns null, so
         * onPostExecute gets its data from the field and not from its argument. On a connection
         * error during a first load, it starts No_connect and finishes from the background thread.
         */
        protected String doInBackground(String... urls) {
            InputStream is = null;
            try {
                String url = urls[0];

                URL cont_url = new URL(url);

                //create url connction
                URLConnection urlConnection = cont_url.openConnection();

                is = new BufferedInputStream(urlConnection.getInputStream());

                Log.e("Log tag", " connected");
                connect_state = 1;//set as connected connection is ok


            } catch (Exception e) {

                Log.e("Log tag", "Error in connection: " + e.toString());

                if (dialog_state == 1) {
                    Intent intent = new Intent(Fr_ar.this, No_connect.class);// show no connection page
                    intent.putExtra("id", "frar");
                    startActivity(intent);
                    finish();
                }
                ////////////////////////////////////////////////////////

            }

            if (connect_state == 1) {
                try {
                    // ISO-8859-1 maps each byte to one char. Reading by lines adds a "\n" after
                    // every line, including the last.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);


                    String line = null;
                    StringBuilder sb = new StringBuilder();

                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");

                    }
                    is.close();
                    // The field is set before the log lines below, so onPostExecute sees the full
                    // body.
                    result = sb.toString();


                    if (sb.toString().isEmpty() || sb.toString().equals(null) || sb.length() <= 0) {
                        Log.e("Log tag", " sb null ");

                    }
                    Log.e("Log tag", sb.toString());
                    Log.e("Log tag", " convert done ");


                } catch (Exception e) {
                    Log.e("Log tag", "Error in convert results: " + e.toString());
                }
            }

            return null;

        }

        /**
         * Runs on the UI thread and parses the body as a JSON array of objects with id, fr_txt,
         * ar_txt and type. Each object is stored with state "0". Any exception, such as
         * unparseable JSON, ends up in the catch below.
         */
        protected void onPostExecute(String msg) {
            try {
                if (connect_state == 1) {
                    if (result.length() != 0 && !result.matches("")) {

                        JSONArray jArray = new JSONArray(result);
                        Mydb mydb = new Mydb(Fr_ar.this);
                        //insert class content into db
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject json1 = jArray.getJSONObject(i);

                            mydb.insertRawFRar(json1.getString("id"),
                                    json1.getString("fr_txt"),
                                    json1.getString("ar_txt"),
                                    json1.getString("type"),
                                    "0");

                        }//end for loop
                        // Outside a first load, the new rows only show a toast; items in memory
                        // are not reloaded until the next creation.
                        if (dialog_state == 0) {
                            String text_not = getResources().getString(R.string.not_content);
                            Toast.makeText(Fr_ar.this, text_not, Toast.LENGTH_LONG).show();
                        }

                    }
                    //////////////////////////////////////////////////
                    if (dialog_state == 1) {

                        //dismiss dialog if its still opened from connection to net
                        dialog_state = 0;
                        // Dismissed before reloading, so the screen becomes usable once the rows
                        // are in the store.
                        dialog.dismiss();

                        //refresh the array with new items
                        items = new ArrayList<>();
                        // Reloads from the store so the rows just inserted are in the list.
                        items = mydb.getrecord_frar();


                        // display_item(0) sets item_id to -1, which wraps to the last index, so a
                        // first load shows the last row of items.
                        display_item(0);
                    }
                    Log.e("Log tag", "Sync done");
                }
            } catch (Exception e) {
                // On a first open, any sync error leaves nothing to show, so the user is sent to
                // No_connect.
                if (db_count == 0) {
                    Intent intent = new Intent(Fr_ar.this, No_connect.class);// show no connection page
                    intent.putExtra("id", "frar");
                    startActivity(intent);
                    finish();
                }

                Log.e("Log tag", "Error in sync: " + e.toString());
            }


        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The progress dialog of a first load must not outlive the screen's window, as when a
        // failed first sync closes the screen for No_connect.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
