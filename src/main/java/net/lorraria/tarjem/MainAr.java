/*
 * Presents stored Arabic texts one at a time for translation practice: the user types an attempt,
 * and the attempt is sent with the record id to V_ar_trans for checking. The position, the typed
 * text and an ad counter persist in the "prefs" shared preferences, so the screen resumes where it
 * left off. When the local table is empty, the screen waits behind a progress dialog for mySync,
 * whose onPostExecute loads the records and shows one; otherwise the records load at once and the
 * sync runs in the background. Toolbar actions step through the list with wraparound and toggle
 * the current record as a favourite.
 */
package net.lorraria.tarjem;

import android.app.ProgressDialog;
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
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

public class MainAr extends AppCompatActivity {

    /**
     * Serves the record count and reads, the favourite checks and changes, and the reload after a
     * first sync; inserts in mySync go through a separate instance.
     */
    Mydb mydb=new Mydb(this);
    /**
     * Records from getarrecord, indexed by item_id; this stays null until onCreate finds stored
     * records or a first sync reloads them.
     */
    ArrayList<Listtexts> items;
/**
 * Id of the record on screen, set whenever one is displayed; it is the key for favourite lookups
 * and is passed to V_ar_trans.
 */
String row_id;
    ProgressDialog dialog;
    private DrawerLayout mDrawerLayout;
    /**
     * item_id is the list position saved as item_id_ar; dialog_state is 1 only while the
     * first-load progress dialog is up; ad_show counts checks from 1 to 3 between interstitials;
     * db_count is the record count read once in onCreate.
     */
    int item_id,dialog_state=0,ad_show,db_count,net_state=0;
    /**
     * result carries the response text from doInBackground to onPostExecute, since the task itself
     * returns null.
     */
    String user_enter,result;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private Menu menu;
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ar);


        setTitle("");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout3);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Each drawer item is tested in its own if. Most start another activity and finish this
        // one, while nav_aren, this screen's own entry, only closes the drawer, and nav_about
        // leaves this screen open under About.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        int id=menuItem.getItemId();
                        if(id==R.id.nav_blog) {
                            menuItem.setChecked(true);
                            Intent a = new Intent(MainAr.this, One.class);
                            startActivity(a);
                            finish();
                        }


                        if(id==R.id.nav_enar) {

                            menuItem.setChecked(true);
                            Intent a = new Intent(MainAr.this, MainActivity.class);
                            startActivity(a);
                            finish();
                        }
                        if(id==R.id.nav_aren) {

mDrawerLayout.closeDrawer(Gravity.START);
                        }
                        if(id==R.id.nav_frar) {

                            menuItem.setChecked(true);
                            Intent a = new Intent(MainAr.this, Fr_ar.class);
                            startActivity(a);
                            finish();
                        }
                        if(id==R.id.nav_arfr) {

                            menuItem.setChecked(true);
                            Intent a = new Intent(MainAr.this, Ar_fr.class);
                            startActivity(a);
                            finish();
                        }
                        if(id==R.id.nav_fav) {

                            menuItem.setChecked(true);

                            Intent a = new Intent(MainAr.this, Fav.class);
                            startActivity(a);
                            finish();
                        }
                        if(id==R.id.nav_share) {

                            try {
                                menuItem.setChecked(true);
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                String shareBody = "\nTraining on translation with Targem app, English, French And Arabic" + "\n\n" + "https://play.google.com/store/apps/details?id=net.lorraria.tarjem&hl=en_US" + " \n\n";
                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                startActivity(Intent.createChooser(sharingIntent, "choose one"));
                            } catch (Exception e) {

                            }
                        }
                        if(id==R.id.nav_star) {

                            menuItem.setChecked(true);


                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=net.lorraria.tarjem&hl=en_US "));

                            startActivity(intent);
                            finish();
                        }
                        if(id==R.id.nav_about) {

                            menuItem.setChecked(true);


                            Intent a = new Intent(MainAr.this, About.class);
                            startActivity(a);
                        }
                        // Returning true marks the tapped item as handled for any id, including
                        // ids that match no branch.
                        return true;
                    }
                });
        ActionBar actionbar=  getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeAsUpIndicator(R.drawable.ic_menu);
        // Defaults apply on a first run: ad_show 1, position 0 and no typed text.
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        ad_show=prefs.getInt("ad_show",1);
        item_id=prefs.getInt("item_id_ar",0);
        user_enter=prefs.getString("user_enter_ar","");
        db_count=mydb.getarcount();
        String last_id;
        // With stored records, the screen shows the saved position right away and passes the last
        // stored id to the sync URL; an empty table sends "all" instead.
        if (db_count>0) {
            items = new ArrayList<Listtexts>();
            items = mydb.getarrecord();
            firs_display(item_id);
            last_id=mydb.getLastId_ar();

        }
        else{
            last_id="all";
            // The progress dialog and dialog_state 1 tell mySync.onPostExecute to load the records
            // and show one once the download arrives; with no active network, the No_connect
            // screen opens instead with id "aren".
            if(isNetworkConnected()){
                net_state=1;
                dialog=ProgressDialog. show(MainAr.this, "","يتم تحميل البيانات من الخادم",true);
                dialog_state=1;
            }
            else{
                Intent i= new Intent(MainAr.this,No_connect.class);
                i.putExtra("id","aren");
                startActivity(i);
                finish();

            }

        }

        EditText userin=(EditText)findViewById(R.id.user_txt);
        userin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count,  int after) {

            }
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before,  int count) {

            }
            @Override
            public void afterTextChanged(Editable e) {
                SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("user_enter_ar",String.valueOf(e));
                editor.commit();
            }
        });

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The interstitial is requested once here; onOptionsItemSelected shows it only when
        // isLoaded reports true.
        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        AdRequest adRequest2 = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest2);

        // The sync starts on every creation, whether or not records exist, using the last_id
        // chosen above.
        mySync mysync=new mySync();
        mysync.execute("https://www.sync-host.example/sync/ar-en.php?id="+last_id);

    }

    @Override
    public void onBackPressed() {
        // Check if drawer is open
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout3);
        // Back first closes an open drawer and leaves the screen only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            // Yes, close drawer
            drawer.closeDrawer(GravityCompat.START);
        }

        else {
            super.onBackPressed();
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Any active network counts as connected; whether the sync host answers is learned only
        // when mySync connects.
        return cm.getActiveNetworkInfo() != null;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept so onOptionsItemSelected can swap the favourite icon later; the icon
        // starts filled when check_ar_fav returns more than zero for row_id.
        this.menu = menu;
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_activity_menu, menu);
        if(mydb.check_ar_fav(row_id)>0) {
            menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_true);
        }

        else{
            menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The item checks are separate ifs; apart from home, which returns early, each falls
        // through to the superclass call at the end.
        int itemId = item.getItemId();

        if (itemId == R.id.check_txt) {
            TextView user_in=(TextView)findViewById(R.id.user_txt);
            Intent intent= new Intent(this,V_ar_trans.class);
            intent.putExtra("id",row_id);
            intent.putExtra("user_txt",user_in.getText().toString());
            startActivity(intent);
            // ad_show cycles 1, 2, 3: a check at 1 or 2 only increments and saves it, and at 3 the
            // interstitial shows if loaded and the counter resets to 1. If the ad has not loaded,
            // ad_show stays at 3 and the next check tries again.
            if(ad_show==3) {



                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("ad_show",1);
                    editor.commit();
                    // Re-reading the value just committed leaves ad_show at 1 in memory as well.
                    ad_show=prefs.getInt("ad_show",1);

                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }

            }
            else{
                SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("ad_show",ad_show+1);
                editor.commit();
                ad_show=prefs.getInt("ad_show",1);

            }
        }


        // Next moves the index down by one through display_item, then refreshes the favourite icon
        // for the new row_id.
        if (itemId == R.id.next) {
            display_item(item_id);
            if(mydb.check_ar_fav(row_id)>0) {
                menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_true);
            }

            else{
                menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_false);
            }
        }
        if (itemId == android.R.id.home) {

            mDrawerLayout.openDrawer(Gravity.START);
            return true;
        }
        // The toggle reads the current state from the database, flips both the icon and the stored
        // favourite, and confirms with a toast.
        if (itemId == R.id.fav) {
            int verify_fav=mydb.check_ar_fav(row_id);
            String add=getResources().getString(R.string.add_fav);
            String remov=getResources().getString(R.string.remov_fav);
            if (verify_fav>0){
                menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_false);
                mydb.delet_ar_fav(row_id);
                Toast.makeText(this,remov,Toast.LENGTH_LONG).show();
            }
            else {
                menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_true);
                mydb.add_ar_fav(row_id);
                Toast.makeText(this,add,Toast.LENGTH_LONG).show();
            }
        }
        // Back moves the index up by one through display_item_back, the mirror of next, and
        // refreshes the icon the same way.
        if (itemId == R.id.back) {
            display_item_back(item_id);
            if(mydb.check_ar_fav(row_id)>0) {
                menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_true);
            }

            else{
                menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_false);
            }
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the record at the saved item_id and puts the saved typed text back in the field;
     * unlike display_item, it neither clears the text nor saves the position.
     */
    public void firs_display(int index) {
        TextView view = (TextView) findViewById(R.id.en_view);
        EditText user_i = (EditText) findViewById(R.id.user_txt);
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        user_enter=prefs.getString("user_enter_ar","");
        user_i.setText(user_enter);
        view.setText(items.get(item_id).ar_txt);
        row_id=items.get(item_id).id;


    }
    /**
     * Steps to index - 1, wrapping below zero to the last record, then clears the typed text,
     * shows the record, sets row_id and saves the new position as item_id_ar. With 10 records,
     * index 0 gives item_id 9, which is why the first display after a first sync shows the last
     * record.
     */
    public void display_item(int index) {
        TextView view = (TextView) findViewById(R.id.en_view);
        EditText user_i = (EditText) findViewById(R.id.user_txt);
        user_i.setText("");
        item_id = index - 1;
        if (item_id < 0) {
            item_id=items.size()-1;
        }
        view.setText(items.get(item_id).ar_txt);
        row_id=items.get(item_id).id;
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("item_id_ar",item_id);
        editor.commit();
        item_id=prefs.getInt("item_id_ar",0);
        item_id = index - 1;
        if (item_id < 0) {
            item_id=items.size()-1;
        }
    }
    //for back
    public void display_item_back(int index) {
        TextView view = (TextView) findViewById(R.id.en_view);
        EditText user_i = (EditText) findViewById(R.id.user_txt);
        user_i.setText("");
        // Steps to index + 1, wrapping to 0 once it reaches items.size(); with 10 records, index 9
        // gives item_id 0. The rest matches display_item, including clearing the typed text and
        // saving item_id_ar.
        item_id = index + 1;
        if (item_id >= items.size()) {
            item_id=0;
        }
        view.setText(items.get(item_id).ar_txt);
        row_id=items.get(item_id).id;
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("item_id_ar",item_id);
        editor.commit();
        item_id=prefs.getInt("item_id_ar",0);
        item_id = index + 1;
        if (item_id >= items.size()) {
            item_id=0;
        }
    }


    // Downloads new records from the server and stores them in the local database
    public class mySync extends AsyncTask<String,String, String> {
        /**
         * connect_state becomes 1 only once the response stream opens; reading and onPostExecute
         * both skip their work while it is 0.
         */
        InputStream inputStream;
        int connect_state=0;
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {


            // params[0] is the full sync URL built in onCreate.
            String url = params[0];
            try {

                URLConnection urlConn;
                URL mUrl = new URL(url);
                urlConn = mUrl.openConnection();
                // getInputStream sends the request, so a network or HTTP failure lands in the
                // catch below.
                inputStream = new BufferedInputStream(urlConn.getInputStream());
                Log.e("Log tag", " connected");
                connect_state=1;
            } catch (Exception e) {
                Log.e("Log tag", "Error in connection: " + e.toString());
                // Only a first load, marked by dialog_state 1, sends the user to No_connect on
                // failure; a failed background sync is only logged.
                if (dialog_state==1) {
                    Intent i = new Intent(MainAr.this, No_connect.class);
                    i.putExtra("id", "aren");
                    startActivity(i);
                    finish();

                }
            }
            try {
                if (connect_state==1) {
                    // The body is decoded as ISO-8859-1 through an 8-character buffer and rebuilt
                    // line by line, with each line ending in a newline.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    inputStream.close();

                    result = sb.toString();
                    if (sb.toString().isEmpty() || sb.toString().equals(null) || sb.length()<=0) {

                        Log.e("Log tag", " sb null ");
                    }
                    Log.e("Log tag", sb.toString());
                    Log.e("Log tag", " convert done ");

                }
            }catch (Exception e) {
                Log.e("Log tag", "Error in convert results: " + e.toString());

            }
            return null;
        }

        @Override
        protected void onPostExecute(String v) {
            try {
                // Nothing happens here when the connection failed; on a first load, doInBackground
                // has already opened No_connect in that case.
                if (connect_state==1) {

                    if (result.length() == 0 || result.matches("")) {

                    } else {
                        // The body must be a JSON array of objects with id, target, source and
                        // category strings. Each object becomes a row through insertAR, with notes
                        // fixed to "notes" and a last field of "0". A missing key or a non-array
                        // body throws and goes to the catch.
                        JSONArray jArray = new JSONArray(result);
                        Mydb mydb = new Mydb(MainAr.this);

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject json_data = jArray.getJSONObject(i);
                            mydb.insertAR(json_data.getString("id"), json_data.getString("target"), json_data.getString("source"), "notes", json_data.getString("category"), "0");
                        }
                        // A background sync with a parsable body shows the not_content toast, even
                        // when the array is empty.
                        if (dialog_state==0){
                            String not_con=getResources().getString(R.string.not_content);
                            Toast.makeText(MainAr.this,not_con,Toast.LENGTH_LONG).show();
                        }
                    }
                    // On a first load, this dismisses the dialog, reloads the list through the
                    // field mydb and calls display_item(0), which wraps to the last record.
                    if (dialog_state==1){
                        dialog_state=0;
                        dialog.dismiss();
                        items = new ArrayList<Listtexts>();
                        items = mydb.getarrecord();
                        display_item(0);
                    }


                    Log.e("Log tag", "Sync done");
                }
            } catch (Exception e) {
                // db_count is the count taken in onCreate, so only a screen that started with no
                // records leaves for No_connect when the response cannot be parsed or stored;
                // onDestroy then dismisses the dialog.
                if (db_count==0){
                    Intent i = new Intent(MainAr.this, No_connect.class);
                    i.putExtra("id", "aren");
                    startActivity(i);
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
