/*
 * Presents one French–Arabic record selected by the "id" intent extra, along with the user's text
 * from "user_txt", and lets the action bar mark or unmark it as a favorite. onCreate loads a
 * banner ad, reads the record via getSelectedRecord_frar and sets three text views. id_row hands
 * the id to the menu callbacks, which check check_frar_fav and call add_frar_fav or
 * delet_frar_fav. onOptionsItemSelected updates the favorite icon through the Menu stored by
 * onCreateOptionsMenu.
 */
package net.lorraria.tarjem;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class V_frar_trans extends AppCompatActivity {

    private Menu menu;
    /**
     * Constructed with this activity as context at object creation; the menu callbacks rely on it,
     * while onCreate uses a local Mydb instead.
     */
    Mydb mydb = new Mydb(this);
    /**
     * Assigned from the "id" extra in onCreate and used by both menu callbacks; null until
     * onCreate has run.
     */
    String id_row;

    private FirebaseAnalytics mFirebaseAnalytics;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v_frar_trans);
        setTitle(getResources().getString(R.string.VTrans_title));

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Load AdMob Banner Ad
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        //Get the ID
        String id=getIntent().getExtras().getString("id");
        // The intent must include extras, otherwise getExtras() returns null and
        // NullPointerException follows; a missing "id" key yields a null id.
        id_row = id;

        //Get the selected record
        Mydb mydb = new Mydb(this);
        ArrayList<ListFr> row=new ArrayList<ListFr>();
        // The result must hold at least one ListFr: row.get(0) throws IndexOutOfBoundsException on
        // an empty list, and later entries are ignored.
        row=mydb.getSelectedRecord_frar(id);

        TextView entxt=(TextView)findViewById(R.id.p_en_txt);
        TextView artxt=(TextView)findViewById(R.id.p_ar_txt);

        // p_en_txt gets fr_txt and p_ar_txt gets ar_txt.
        entxt.setText(row.get(0).fr_txt);
        artxt.setText(row.get(0).ar_txt);

        String userTxt = getIntent().getExtras().getString("user_txt");
        TextView usertxt=(TextView)findViewById(R.id.p_user_txt);
        usertxt.setText(userTxt);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu favmenu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        menu = favmenu;
        // findItem(R.id.fav) only succeeds after this inflation; before it, the item does not
        // exist.
        getMenuInflater().inflate(R.menu.fav_menu, favmenu);
        //calculate favorite
        int favcount = 0;
        favcount = mydb.check_frar_fav(id_row);
        // A count greater than zero marks a favorite: 1 gives ic_fav_true, 0 gives ic_fav_false.
        if (favcount > 0)
            menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_true);
        else
            menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        // Up closes the activity but does not return, so the super call at the end still runs.
        if ( id == android.R.id.home ) {
            this.finish();
        }

        if ( id == R.id.fav ) {
            String tst_fav_add = getResources().getString(R.string.add_fav);
            String tst_fav_rm = getResources().getString(R.string.remov_fav);

            //calculate favorite
            int favcount = 0;
            favcount = mydb.check_frar_fav(id_row);

            // The count is fetched fresh on each click: at 1 the icon turns to ic_fav_false, the
            // favorite is deleted and the removal toast appears; at 0 the favorite is added with
            // ic_fav_true, so taps alternate.
            if (favcount > 0) {
                menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_false);
                mydb.delet_frar_fav(id_row);
                Toast.makeText(this, tst_fav_rm, Toast.LENGTH_LONG).show();
            }
            else {
                menu.findItem(R.id.fav).setIcon(R.drawable.ic_fav_true);
                mydb.add_frar_fav(id_row);
                Toast.makeText(this, tst_fav_add, Toast.LENGTH_LONG).show();
            }

        }

        // Every item except action_settings reaches this call, the favorite toggle included.
        return super.onOptionsItemSelected(item);
    }

}
