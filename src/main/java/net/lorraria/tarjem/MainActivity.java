/*
 * Drives a phrase-translation practice screen that shows one stored English text at a time,
 * restores the user's draft, and lets them step through items, favourite them, or send their
 * attempt to V_trans. onCreate reads saved state from the "prefs" preferences, shows the stored
 * list or, if the local database is empty, shows a progress dialog and waits for mySync. mySync
 * downloads a JSON array of rows newer than the last stored id, inserts them through Mydb, and
 * shows the first item once the dialog is dismissed. The item_id index, the user's draft, and an
 * ad counter are all kept in "prefs" so they survive restarts.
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
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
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
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Rows loaded from Mydb.getrecord(); it stays null until either the database has rows in
     * onCreate or the first sync finishes.
     */
    ArrayList<Listtexts> items;
    /**
     * Raw response body written by mySync.doInBackground and parsed in onPostExecute; it stays
     * null when the connection failed.
     */
    String result =null;
    /**
     * Id of the row on screen, used for favourite checks and passed to V_trans.
     */
    String row_id;
    private DrawerLayout mDrawerLayout;
    /**
     * Set to 1 only while the first-load progress dialog is open. It tells mySync to show the list
     * after the download, or to leave for No_connect on failure.
     */
    int dialog_state=0;
    String user_enter;
    /**
     * item_id is the index into items of the text on screen. ad_show counts check presses from 1
     * to 3 between interstitial ads.
     */
    int item_id,ad_show;
    Mydb mydb=new Mydb(this);
    int net_state=0;
    ProgressDialog dialog;
    private Menu menu;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Row count read once in onCreate; onPostExecute uses zero to decide that a failed sync leaves
     * nothing to show.
     */
    int db_count;
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The same "prefs" file holds item_id, user_enter and ad_show across every method here, so
        // all reads and writes must use this name.
        SharedPreferences settings = getSharedPreferences("prefs",MODE_PRIVATE);
        ad_show = settings.getInt("ad_show", 1);
        item_id = settings.getInt("item_id", 0);
        user_enter = settings.getString("user_enter", "");
        this.setTitle("");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);

        mDrawerLayout = ((DrawerLayout) findViewById(R.id.drawer_layout2));
     // navigation menu
        NavigationView navigationView2 = (NavigationView) findViewById(R.id.nav_view) ;

        // Each drawer entry except nav_enar, nav_share and nav_about starts another screen and
        // finishes this one; nav_enar only closes the drawer.
        navigationView2.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        int id = menuItem.getItemId();

                if (id == R.id.nav_blog)
                {
                    menuItem.setChecked(true);
                    Intent intent = new Intent(MainActivity.this, One.class);
                    startActivity(intent);
                    finish();
                }
                if (id == R.id.nav_enar)
                {
                    mDrawerLayout.closeDrawer(Gravity.START);
                }
                if (id == R.id.nav_aren)
                {
                    menuItem.setChecked(true);
                    Intent intent = new Intent(MainActivity.this, MainAr.class);
                    startActivity(intent);
                    finish();

                }
                if (id == R.id.nav_frar)
                {
                    menuItem.setChecked(true);
                    Intent intent = new Intent(MainActivity.this, Fr_ar.class);
                    startActivity(intent);
                    finish();
                }
                if (id == R.id.nav_arfr)
                {
                    menuItem.setChecked(true);
                    Intent intent = new Intent(MainActivity.this, Ar_fr.class);
                    startActivity(intent);
                    finish();
                }
                if (id == R.id.nav_fav)
                {
                    menuItem.setChecked(true);
                    Intent intent = new Intent(MainActivity.this, Fav.class);
                    startActivity(intent);
                    finish();
                }
                if (id == R.id.nav_share)
                {
                    // Any exception from building or starting the share chooser is swallowed, so a
                    // device with no share target does nothing.
                    try {
                        menuItem.setChecked(true);
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        String shareBody = "\nTraining on translation with Targem app, English, French And Arabic\n\n"+"https://play.google.com/store/apps/details?id=com.example.tarjem&hl=en_US \n\n";
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, "choose one"));
                    }catch (Exception e){ }

                }
                if (id == R.id.nav_star)
                {
                    menuItem.setChecked(true);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.tarjem&hl=en_US "));
                    startActivity(intent);
                    finish();
                }
                if (id == R.id.nav_about)
                {
                    menuItem.setChecked(true);
                    Intent intent = new Intent(MainActivity.this, About.class);
                    startActivity(intent);
                }
                        return true;
                    }
                }
        );
      // set toolbar icon like navigation drawer icon
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_menu);

        db_count = mydb.getcount();
        // "all" is sent as the id query value when the database is empty; otherwise the last
        // stored id is sent so that only newer rows are requested.
        String last_id="all";

        // check list data base
       if(db_count>0){
           // The empty list is replaced straight away by the one getrecord returns.
           items =new ArrayList<>();
           items = mydb.getrecord();
           // The saved index is used directly. If the stored list has shrunk below item_id,
           // items.get throws here.
           firs_display(item_id);

           last_id=mydb.getLastId();
       }else {
           // The progress dialog is only shown when some active network exists. Without one, the
           // user is sent to No_connect tagged "enar", and this activity finishes before any sync
           // starts.
           if(isNetworkConnected()){
               net_state=1;
               dialog = ProgressDialog. show(this, "", "يتم تحميل البيانات من الخادم", true);
               dialog_state=1;
           }else {
               Intent intent = new Intent(this,No_connect.class);
               intent.putExtra("id", "enar");
               startActivity(intent);
               finish();
           }
       }
        // check editText change to keep it
        final EditText EdT=(EditText)findViewById(R.id.user_txt);
        EdT.addTextChangedListener(new TextWatcher() {
            // Each edit is committed synchronously under "user_enter", so firs_display can restore
            // the draft after a restart.
            public void afterTextChanged(Editable s) {
                SharedPreferences settings = getSharedPreferences("prefs",MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("user_enter", String.valueOf(s));
                editor.commit();
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });

        // The sync runs on every launch, even when rows already exist, so new server rows are
        // appended in the background.
        new mySync().execute("https://targem-app.example/s.php?id="+last_id);

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        // Only one interstitial is kept. It is loaded now and reloaded in onAdClosed, so a fresh
        // ad is ready for the next third check press.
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

            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Log.i("Ads", "onAdClosed");
            }


        });
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout2);
        // An open drawer takes the back press, and only a closed drawer lets the activity handle
        // it normally.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
       }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept so the favourite icon can be changed later from onOptionsItemSelected.
        this.menu=menu;
        getMenuInflater().inflate(R.menu.main_activity_menu, menu);
        // The icon reflects whether row_id is a favourite at the time the menu is first built.
        if(mydb.check_fav(row_id)>0){
            menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_true);
        }else {
            menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        String mes1;
        String mes2;

        if (id == R.id.check_txt) {
            TextView userTxt = (TextView)findViewById(R.id.user_txt);
            Intent intent = new Intent(MainActivity.this, V_trans.class);
            intent.putExtra("id",row_id);
            intent.putExtra("user_txt",userTxt.getText().toString());
            startActivity(intent);
            // The ad counter cycles 1 → 2 → 3. Presses at 1 and 2 increment and store it. At 3, a
            // loaded ad is shown and the counter is reset to 1, so with ads ready one is shown on
            // every third check. If no ad is loaded, the counter stays at 3 and the next press
            // tries again.
            if(ad_show==3) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    SharedPreferences settings = getSharedPreferences("prefs", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("ad_show", 1);
                    editor.commit();

                    // The value just committed is read back into the field, so ad_show matches the
                    // stored value.
                    SharedPreferences wmbPreference = getSharedPreferences("prefs", MODE_PRIVATE);
                    ad_show = wmbPreference.getInt("ad_show", 1);

                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }else {
                SharedPreferences settings = getSharedPreferences("prefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("ad_show", ad_show+1);
                editor.commit();
                SharedPreferences pref_end = getSharedPreferences("prefs", MODE_PRIVATE);
                ad_show = pref_end.getInt("ad_show", 1);
            }
        }
        // The next action calls display_item, which moves the index down by one and wraps. The
        // favourite icon is then refreshed for the new row_id.
        if(id==R.id.next){
            display_item(item_id);
            if(mydb.check_fav(row_id)>0){
                menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_true);
             }else {
                menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_false);
            }
        }
        if (id == android.R.id.home)
        {
            mDrawerLayout.openDrawer(Gravity.START);
            return true;
        }
        if(id==R.id.fav){
            // Toggles the row: an existing favourite is deleted and gets the "false" icon;
            // otherwise it is added and gets the "true" icon. Each case shows its toast.
            int check_fav=mydb.check_fav(row_id);
            mes1=getResources().getString(R.string.add_fav);
            mes2=getResources().getString(R.string.remov_fav);

            if(check_fav>0){
                menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_false);
                mydb.delet_fav(row_id);
                Toast.makeText(MainActivity.this,mes2, Toast.LENGTH_LONG).show();
            }else {
                menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_true);
                mydb.add_fav(row_id);
                Toast.makeText(MainActivity.this,mes1, Toast.LENGTH_LONG).show();
            }
        }
        // The back action calls display_item_back, which moves the index up by one and wraps to 0
        // past the end.
        if(id==R.id.back){
            display_item_back(item_id);
            if(mydb.check_fav(row_id)>0){
                menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_true);
            }else {
                menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_false);
            }
        }

        return super.onOptionsItemSelected(item);
    }
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // This only checks that some active network exists, not that the server can be reached;
        // mySync handles failures separately.
        return cm.getActiveNetworkInfo() != null;
    }

/**
 * Restores the screen after launch. It reloads the saved draft into the edit field and shows the
 * item at the field item_id; the argument i is not read.
 */
public void firs_display(int i){
    TextView TV = (TextView)findViewById(R.id.en_view);
    EditText EV=(EditText)findViewById(R.id.user_txt);
    SharedPreferences settings = getSharedPreferences("prefs",MODE_PRIVATE);
    user_enter = settings.getString("user_enter", "");
    EV.setText(user_enter);
    TV.setText(items.get(item_id).en_txt);
    row_id=items.get(item_id).id;
}
    /**
     * Shows the item before index i, wrapping to the end. For example, with 10 items, i = 0 gives
     * item_id = -1, which becomes 9. The draft is cleared, and the new index is committed to
     * "prefs".
     */
    public void display_item(int i){

        TextView TV = (TextView)findViewById(R.id.en_view);
        EditText EV=(EditText)findViewById(R.id.user_txt);
        EV.setText("");
        item_id=i-1;
        if(item_id< 0){item_id=items.size()-1;}
        TV.setText(items.get(item_id).en_txt);
        row_id=items.get(item_id).id;

        SharedPreferences settings = getSharedPreferences("prefs",MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("item_id", item_id);
        editor.commit();

        SharedPreferences wmbPreference = getSharedPreferences("prefs",MODE_PRIVATE);
        item_id = wmbPreference.getInt("item_id", 0);

        // item_id is recomputed from i with the same wrap, so it ends equal to the committed
        // value.
        item_id = i-1;
        if(item_id < 0){item_id=items.size()-1;}
    }
    /**
     * Shows the item after index i, wrapping to the start. For example, with 10 items, i = 9 gives
     * 10, which becomes 0. It clears the draft and commits the new index like display_item.
     */
    public void display_item_back(int i){

        TextView TV = (TextView)findViewById(R.id.en_view);
        EditText EV=(EditText)findViewById(R.id.user_txt);
        EV.setText("");
        item_id=i+1;
        if(item_id>=items.size()){item_id=0;}
        TV.setText(items.get(item_id).en_txt);
        row_id=items.get(item_id).id;

        SharedPreferences settings = getSharedPreferences("prefs",MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("item_id", item_id);
        editor.commit();

        SharedPreferences wmbPreference = getSharedPreferences("prefs",MODE_PRIVATE);
        item_id = wmbPreference.getInt("item_id", 0);

        item_id = i+1;
        if(item_id >= items.size()){item_id=0;}
    }
/**
 * Background download of new rows. It runs on a worker thread, then hands result to onPostExecute
 * on the UI thread, with connect_state linking the two. The String returned is always null; the
 * data travels through the result field.
 */
public class mySync extends AsyncTask<String, String, String>{
    int connect_state=0;

    @Override
    protected void onPreExecute() {}

    @Override
    protected String doInBackground(String... args) {
        InputStream in = null;
        try {
            String link = args[0];
            URL url = new URL(link);
            // Asking for the response code sends the GET request. Any failure from the URL through
            // the input stream skips to the catch block and leaves connect_state at 0.
            HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
            int responseCode = con.getResponseCode();
            System.out.println("\nSending 'GET' request to URL : " + url);
            System.out.println("Response Code : " + responseCode);
            in = new BufferedInputStream(con.getInputStream());
            Log.e("Log tag", " connected");
            connect_state=1;
        } catch (Exception e) {Log.e("Log tag", "Error in connection: " + e.toString());
            // Only during the first load, when nothing is stored locally, does a connection
            // failure switch to No_connect; later launches just log the failure.
            if(dialog_state==1){
                Intent intent = new Intent(MainActivity.this,No_connect.class);
                intent.putExtra("id", "enar");
                startActivity(intent);
                finish();
            }
        }
        try {
            if(connect_state==1){
                // The body is decoded as ISO-8859-1, one byte per character. Each line gets a "\n"
                // appended, so a non-empty body is never empty after joining.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null)
                {   sb.append(line + "\n"); }
                in.close();
                result = sb.toString();
                // All three tests detect the same empty-body case; it is logged but not treated as
                // an error.
                if ( sb.toString().isEmpty() || sb.toString().equals(null) || sb.length() <= 0)
                { Log.e("Log tag", " sb null "); }
                Log.e("Log tag", sb.toString());
                Log.e("Log tag", " convert done " );
            }
        } catch (Exception e) {
            Log.e("Log tag", "Error in convert results: " + e.toString());
        }
        return null;
    }



    @Override
    protected void onPostExecute(String msg) {
        try{
            // Runs only after a successful connection. When connect_state is 0, result is null and
            // onPostExecute does nothing.
            if(connect_state==1){
                if(result.length()!=0 && !result.matches("")) {
                // Expects a JSON array of objects with string fields id, en_txt, ar_txt, notes and
                // type. A missing field or bad JSON throws, which jumps to the catch below after
                // any earlier rows were inserted. Each row is stored with "0" as its last value.
                JSONArray jsonArray = new JSONArray(result);
                Mydb mydb = new Mydb(MainActivity.this);
                for (int i = 0; i <jsonArray.length(); i++)
                {
                    JSONObject json_data = jsonArray.getJSONObject(i);
                    mydb.insertRawTexts(json_data.getString("id"),
                            json_data.getString("en_txt"),
                            json_data.getString("ar_txt"),
                            json_data.getString("notes"),
                            json_data.getString("type"),
                            "0"
                           );

                    }
                // When the list was already on screen, a toast reports the sync result instead of
                // reloading the view.
                if(dialog_state==0){
                    String mess=getResources().getString(R.string.not_content);
                    Toast.makeText(MainActivity.this,mess, Toast.LENGTH_LONG).show();
                }


            }
                // At the end of the first load, the dialog is closed and the list is loaded from
                // the database. display_item(0) then wraps to the last index, so the newest stored
                // row is shown first.
                if(dialog_state==1){
                    dialog_state=0;
                    dialog.dismiss();
                    items =new ArrayList<>();
                    items = mydb.getrecord();
                    display_item(0);
                }
                Log.e("Log tag", "Sync done" );
            }}catch(Exception e){
            // With an empty local database, a sync failure leaves nothing to show, so the user is
            // sent to No_connect.
            if(db_count==0){
                Intent intent = new Intent(MainActivity.this,No_connect.class);
                intent.putExtra("id", "enar");
                startActivity(intent);
                finish();
            }
            Log.e("Log tag", "Error in sync: " + e.toString());
        }
    }}
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog on destroy keeps a first-load progress dialog from outliving the
        // activity window; it is nulled so the dismiss runs only once.
        if(dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
    }
}
