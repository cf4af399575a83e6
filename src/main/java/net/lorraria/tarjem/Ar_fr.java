/*
 * Runs the Arabic-to-French practice screen: it shows one stored Arabic sentence at a time, keeps
 * what the user types, and sends both to V_arfr_trans for checking. Records come from the local
 * Mydb table, which a background mySync task tops up from a server, sending the last stored id, or
 * "all" when the table is empty. On a first launch with an empty table, a progress dialog blocks
 * the screen until the sync fills the table, and any connection or parse failure on that path
 * leads to No_connect. The current index, the typed text and an interstitial-ad counter are kept
 * in the "prefs" SharedPreferences, so they survive restarts. The options menu is kept in a field
 * so that next, back and favourite actions can swap the favourite icon for the record now shown.
 */
package net.lorraria.tarjem;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

public class Ar_fr extends AppCompatActivity {
    /**
     * Records loaded from Mydb in table order; item_id indexes into this list.
     */
    ArrayList<ListFr> items;
    /**
     * Raw sync response, written by mySync on its background thread and read back on the UI thread
     * in onPostExecute.
     */
    String result = null;
    /**
     * 1 only while the first-load progress dialog is up; both sync callbacks use it to pick the
     * first-launch path.
     */
    int dialog_state = 0;
    private DrawerLayout mDrawerLayout;
    Mydb mydb = new Mydb(this);
    ProgressDialog dialog;
    /**
     * item_id is the index of the shown record and is persisted as "item_id_arfr"; db_count is the
     * row count taken once in onCreate.
     */
    int item_id, db_count;
    /**
     * row_id is the database id of the shown record, used for favourites and passed to the check
     * screen.
     */
    String user_enter, row_id;
    int net_state = 0;
    private AdView mAdView;

    private InterstitialAd mInterstitialAd;
    /**
     * Counts check presses from 1 to 3; the interstitial is only tried when it reaches 3.
     */
    int ad_show;
    /**
     * Set in onCreateOptionsMenu; onOptionsItemSelected uses it to update the favourite icon.
     */
    private Menu menu;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar_fr);
        // Restores the saved counter, position and typed text; defaults give index 0 and an empty
        // answer.
        SharedPreferences settings_ar_fr = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        ad_show = settings_ar_fr.getInt("ad_show", 1);
        item_id = settings_ar_fr.getInt("item_id_arfr", 0);
        user_enter = settings_ar_fr.getString("user_enter_arfr", "");
        setTitle("");
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mDrawerLayout = findViewById(R.id.drawer_layout);

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Setup drawer view
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                int id = menuItem.getItemId();
                if (id == R.id.nav_blog) {
                    menuItem.setChecked(true);
                    Intent intent = new Intent(Ar_fr.this, One.class);
                    startActivity(intent);
                    Ar_fr.this.finish();

                }
                if (id == R.id.nav_enar) {
                    menuItem.setChecked(true);
                    Intent intent = new Intent(Ar_fr.this, MainActivity.class);
                    startActivity(intent);
                    Ar_fr.this.finish();

                }
                if (id == R.id.nav_aren) {
                    menuItem.setChecked(true);
                    Intent intent = new Intent(Ar_fr.this, MainAr.class);
                    startActivity(intent);
                    Ar_fr.this.finish();

                }
                if (id == R.id.nav_frar) {
                    menuItem.setChecked(true);
                    Intent intent = new Intent(Ar_fr.this, Fr_ar.class);
                    startActivity(intent);

                    Ar_fr.this.finish();

                }
                if (id == R.id.nav_arfr) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }
                if (id == R.id.nav_fav) {
                    // get the all fav items
                    menuItem.setChecked(true);
                    Intent intent = new Intent(Ar_fr.this, Fav.class);
                    startActivity(intent);

                    Ar_fr.this.finish();

                }
                // Any failure while building or launching the share chooser is caught and ignored,
                // so the drawer stays usable.
                if (id == R.id.nav_share) {
                    try {
                        menuItem.setChecked(true);
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        // Add data to the intent, the receiving app will decide what to do with it.
                        String sAux = "\nTraining on translation with Targem app, English, French And Arabic\n\n";
                        sAux = sAux + "https://play.google.com/store/apps/details?id=net.lorraria.tarjem&hl=en_US" + " \n\n";
                        i.putExtra(Intent.EXTRA_TEXT, sAux);
                        startActivity(Intent.createChooser(i, "choose one"));

                    } catch (Exception e) {
                    }
                }
                // Opens the store page through ACTION_VIEW and then closes this screen.
                if (id == R.id.nav_star) {
                    menuItem.setChecked(true);
                    Intent baseIntent = new Intent(Intent.ACTION_VIEW);
                    baseIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=net.lorraria.tarjem&hl=en_US "));
                    startActivity(baseIntent);
                    Ar_fr.this.finish();

                }
                if (id == R.id.nav_about) {
                    menuItem.setChecked(true);
                    Intent intent = new Intent(Ar_fr.this, About.class);
                    startActivity(intent);

                }
                return true;
            }
        });


        ActionBar actionbar = getSupportActionBar(); // to use drawer menu
        actionbar.setDisplayHomeAsUpEnabled(true);

        actionbar.setHomeAsUpIndicator(R.drawable.ic_menu);

        // With records present, the saved index is shown right away and the sync only asks for
        // rows newer than the last stored id.
        db_count = mydb.getcount_arfr(); // get the number of records in database
        String lastID = "all";
        if (db_count > 0) { // check if there is any record in database

            items = new ArrayList<>();
            items = mydb.getrecord_arfr(); // get all records
            firs_display(item_id); // to display first item
            lastID = mydb.getLastId_arfr(); // get the last id record to use it in sync file
        } else {
            // An empty table can only be filled from the server, so without a network the screen
            // hands over to No_connect, tagged "arfr" to show which screen sent the user there.
            boolean net_state_on = isNetworkConnected(); // check network state
            if (net_state_on) {
                net_state = 1;
                dialog = ProgressDialog.show(Ar_fr.this, "", "يتم تحميل البيانات من الخادم", true); // display message

                dialog_state = 1;
            } else {
                Intent cint = new Intent(Ar_fr.this, No_connect.class); // move to no connect activity
                cint.putExtra("id", "arfr");
                startActivity(cint);
                Ar_fr.this.finish();

            }
        }

        EditText edt_mysentance = findViewById(R.id.user_txt);
        // Saves the typed text on every edit, so firs_display can restore it when the screen is
        // rebuilt.
        edt_mysentance.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                SharedPreferences settings_ar_fr = getSharedPreferences("prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings_ar_fr.edit();
                editor.putString("user_enter_arfr", String.valueOf(s));
                editor.commit();

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The sync runs on each launch; lastID stays "all" when the table was empty, so the server
        // is asked for every record.
        new mySync().execute("https://sync-host.example/sync/ar_fr.php?id=" + lastID); // connect to sync file with last id to get all db new records

        // Google Ads
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The interstitial is preloaded here so it is ready when the check counter reaches 3.
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.i("Ads", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.i("Ads", "onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                Log.i("Ads", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.i("Ads", "onAdLeftApplication");
            }

            // Loads a fresh ad once one is closed, because a shown interstitial cannot be shown
            // again.
            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Log.i("Ads", "onAdClosed");
            }
        });

    }

    /**
     * Returns true whenever the system reports an active network; it does not test whether that
     * network actually reaches the server.
     */
    private boolean isNetworkConnected() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null;
    }

    // drawer control
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // shut.
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the record at the field item_id, which onCreate restored from preferences, and puts
     * the saved answer back into the input box.
     */
    public void firs_display(int item_id_na) { // display first item

        TextView en_txt = findViewById(R.id.en_view);
        EditText user_txt = findViewById(R.id.user_txt);

        SharedPreferences settings_ar_fr = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        user_enter = settings_ar_fr.getString("user_enter_arfr", "");

        user_txt.setText(user_enter);

        en_txt.setText(items.get(item_id).ar_txt);

        // row_id must be set before the menu is built, because onCreateOptionsMenu looks it up to
        // choose the favourite icon.
        row_id = items.get(item_id).id;

    }

    /**
     * Builds the toolbar menu and sets the favourite icon from whether row_id is already stored as
     * a favourite.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_activity_menu, menu);

        int check_fav = mydb.check_arfr_fav(row_id);

        if (check_fav > 0) {
            // favorite
            MenuItem fav = menu.findItem(R.id.fav);
            fav.setIcon(R.drawable.ic_fav_true);
        } else {
            //Unfavorite
            MenuItem fav = menu.findItem(R.id.fav);
            fav.setIcon(R.drawable.ic_fav_false);
        }

        return true;
    }

    /**
     * Handles check, next, back, favourite and the home button; only home returns early, and the
     * others fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String add_fav_t, remov_fav_t;
        int check_fav;
        int id = item.getItemId();
        // The check screen receives the record id and the current answer; the ad logic below runs
        // after it has been started.
        if (id == R.id.check_txt) {
            EditText myText = findViewById(R.id.user_txt);

            Intent intent = new Intent(this, V_arfr_trans.class);
            intent.putExtra("id", row_id);
            intent.putExtra("user_txt", myText.getText().toString());
            startActivity(intent);

            // Worked sequence: ad_show 1 becomes 2, then 3, and on the third press a loaded ad is
            // shown and the counter goes back to 1. If the ad is not loaded yet, the counter stays
            // at 3, so the next press tries again.
            if (ad_show == 3) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    SharedPreferences settings = getSharedPreferences("prefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("ad_show", 1);
                    editor.commit();
                    ad_show = settings.getInt("ad_show", 1);
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            } else {
                SharedPreferences settings = getSharedPreferences("prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("ad_show", ad_show + 1);
                editor.commit();

                ad_show = settings.getInt("ad_show", 1);
            }

        }

        // After moving, the favourite icon must be refreshed, because the held menu still shows
        // the previous record's state.
        if (id == R.id.next) {

            display_item(item_id);

            int check_fav_ne = mydb.check_arfr_fav(row_id);

            if (check_fav_ne > 0) {
                // favorite
                MenuItem fav = menu.findItem(R.id.fav);
                fav.setIcon(R.drawable.ic_fav_true);
            } else {
                //Unfavorite
                MenuItem fav = menu.findItem(R.id.fav);
                fav.setIcon(R.drawable.ic_fav_false);
            }

        }
        if (id == android.R.id.home) {
            mDrawerLayout.openDrawer(GravityCompat.START);
            return true;
        }

        // Toggles on the stored state instead of the icon, so the icon and the database cannot
        // drift apart; the toast uses the string resource for the action just taken.
        if (id == R.id.fav) {
            // Toggle favorite

            check_fav = mydb.check_arfr_fav(row_id);

            add_fav_t = getResources().getString(R.string.add_fav);
            remov_fav_t = getResources().getString(R.string.remov_fav);

            if (check_fav > 0) {
                // favorite
                MenuItem fav = menu.findItem(R.id.fav);
                fav.setIcon(R.drawable.ic_fav_false);
                mydb.delet_arfr_fav(row_id);
                Toast.makeText(Ar_fr.this, remov_fav_t, Toast.LENGTH_LONG).show();


            } else {
                //Unfavorite
                MenuItem fav = menu.findItem(R.id.fav);
                fav.setIcon(R.drawable.ic_fav_true);

                mydb.add_arfr_fav(row_id);
                Toast.makeText(Ar_fr.this, add_fav_t, Toast.LENGTH_LONG).show();

            }


        }

        // Works like next but moves the other way through the list, then refreshes the favourite
        // icon in the same way.
        if (id == R.id.back) { // to go back on the records when clicking on back icon

            display_item_back(item_id);
            int check_fav_be = mydb.check_arfr_fav(row_id);

            if (check_fav_be > 0) {
                // favorite
                MenuItem fav = menu.findItem(R.id.fav);
                fav.setIcon(R.drawable.ic_fav_true);

            } else {
                //Unfavorite
                MenuItem fav = menu.findItem(R.id.fav);
                fav.setIcon(R.drawable.ic_fav_false);
            }

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Moves one place down the list, shows that record, clears the answer box and saves the new
     * index. Example: with 5 items and current_id 0, item_id becomes -1 and wraps to 4.
     */
    public void display_item(int current_id) { // function to get next item

        TextView en_txt = findViewById(R.id.en_view);
        EditText user_txt = findViewById(R.id.user_txt);
        user_txt.setText("");
        item_id = current_id - 1;
        if (item_id < 0) {
            item_id = items.size() - 1;
        }

        en_txt.setText(items.get(item_id).ar_txt);
        row_id = items.get(item_id).id;

        // The index is committed synchronously, so a restart resumes on this record.
        SharedPreferences settings_ar_fr = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings_ar_fr.edit();
        editor.putInt("item_id_arfr", item_id);
        editor.commit();
        item_id = settings_ar_fr.getInt("item_id_arfr", 0);

        // Leaves item_id at the same wrapped value computed above, which is the value just stored.
        item_id = current_id - 1;
        if (item_id < 0) {
            item_id = items.size() - 1;
        }

    }

    /**
     * Moves one place up the list and wraps to the start. Example: with 5 items and current_id 4,
     * item_id becomes 5, which is not below the size, so it wraps to 0; the result is shown, the
     * answer is cleared and the index is saved under "item_id_arfr".
     */
    public void display_item_back(int current_id) { // function to back to last item

        TextView en_txt = findViewById(R.id.en_view);
        EditText user_txt = findViewById(R.id.user_txt);
        user_txt.setText("");
        // Must wrap before the list lookup, since index items.size() is out of range.
        item_id = current_id + 1;
        if (item_id >= items.size()) {
            item_id = 0;
        }
        en_txt.setText(items.get(item_id).ar_txt);
        row_id = items.get(item_id).id;
        SharedPreferences settings_ar_fr = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings_ar_fr.edit();
        editor.putInt("item_id_arfr", item_id);
        editor.commit();

        item_id = settings_ar_fr.getInt("item_id_frar", 0);
        item_id = current_id + 1;
        if (item_id >= items.size()) {
            item_id = 0;
        }
    }


    /**
     * Fetches the sync URL off the UI thread, then parses the JSON array on the UI thread and
     * inserts each row into Mydb.
     */
    public class mySync extends AsyncTask<String, String, String> { // connect to sync file to get new records from it
        /**
         * Set to 1 only after the input stream opens; both later stages do nothing more when it
         * stays 0.
         */
        int connect_state = 0;

        @Override
        protected void onPreExecute() {
        }

        /**
         * Returns null in every case; the response reaches onPostExecute through the outer result
         * field.
         */
        @Override
        protected String doInBackground(String... params) {
            InputStream in = null;
            BufferedReader reader = null;
            try {
                // Open the connection
                String strURL = params[0];
                URL url = new URL(strURL);
                URLConnection connection = url.openConnection();
                // open the input stream
                in = new BufferedInputStream(connection.getInputStream());
                Log.e("Log tag", " connected");
                connect_state = 1;
            } catch (Exception e) {
                Log.e("Log tag", "Error in connection: " + e.toString());
                // A failure to connect only ends the screen on a first launch, because an existing
                // table can still be practised offline.
                if (dialog_state == 1) {
                    Intent cint = new Intent(Ar_fr.this, No_connect.class);
                    cint.putExtra("id", "arfr");
                    startActivity(cint);
                    Ar_fr.this.finish();
                }

            }
            try {
                if (connect_state == 1) {
                    // The body is decoded as ISO-8859-1 and split on line breaks, with each line
                    // followed by a newline.
                    reader = new BufferedReader(new InputStreamReader(in, "iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    in.close();
                    result = sb.toString();
                    if (sb.toString().isEmpty() || sb.toString().equals(null) || sb.length() <= 0) {
                        Log.e("Log tag", " sb null ");
                    }
                    Log.e("Log tag", sb.toString());
                    Log.e("Log tag", " convert done ");
                }


            } catch (Exception e) {
                Log.e("Log tag", "Error in convert results: " + e.toString());
            }
            return null;
        }

        /**
         * Runs on the UI thread, so it can touch the views, the dialog and the database that the
         * first-launch path needs.
         */
        @Override
        protected void onPostExecute(String args) {
            try {
                if (connect_state == 1) {
                    // Extract data from json and store it into the database
                    if (result.length() != 0 && !result.matches("")) {
                        JSONArray arr = new JSONArray(result);
                        Mydb mydb = new Mydb(Ar_fr.this);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject jsonObject = arr.getJSONObject(i);
                            // Each element must carry the keys id, fr_txt, ar_txt and type; a
                            // missing key throws and stops the remaining inserts. The last
                            // argument is always "0".
                            mydb.insertRawArfr(
                                    jsonObject.getString("id"),
                                    jsonObject.getString("fr_txt"),
                                    jsonObject.getString("ar_txt"),
                                    jsonObject.getString("type"),
                                    "0"
                            );
                        }
                        // This toast is shown after inserting a non-empty response on a normal
                        // launch, and never on the first-load path.
                        if (dialog_state == 0) {
                            String msg = getResources().getString(R.string.not_content);
                            Toast.makeText(Ar_fr.this, msg, Toast.LENGTH_LONG).show();

                        }
                    }

                    // dialog_state is 1 only on a first launch with an empty table. Only that path
                    // reloads items, and display_item(0) wraps to the last record, as on the other
                    // practice screens. On a normal launch, rows inserted here are not in items
                    // until the next onCreate.
                    if (dialog_state == 1) {
                        dialog_state = 0;

                        dialog.dismiss();

                        items = new ArrayList<ListFr>();
                        items = mydb.getrecord_arfr();

                        display_item(0);
                    }
                    Log.e("Log tag", "Sync done");

                }
            } catch (Exception e) {
                // A table that was empty at launch may still be empty after a failed parse, so the
                // screen moves to No_connect; with existing records the error is only logged.
                if (db_count == 0) {
                    Intent cint = new Intent(Ar_fr.this, No_connect.class);
                    cint.putExtra("id", "arfr");
                    startActivity(cint);
                    Ar_fr.this.finish();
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
