/*
 * Shows the user's saved favourites from Mydb in a list, labels each row by its translation
 * direction, and opens the matching viewer activity when a row is tapped. onCreate sets up a
 * navigation drawer whose items start the other sections, loads a banner ad, then fills the list
 * through the inner adapter. The adapter writes each entry's id and direction code into text views
 * in the row, and the click listener reads those same views back. The direction codes set in
 * getView must therefore match the strings tested in onItemClick.
 */
package net.lorraria.tarjem;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class Fav extends AppCompatActivity {
    /**
     * fav_item holds the entries on screen, and the adapter keeps a reference to this same list.
     */
    ArrayList<listfav> fav_item, fav_item_aren;
    Mydb mydb = new Mydb(this);
   private DrawerLayout mDrawerLayout;
    private FirebaseAnalytics mFirebaseAnalytics;
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        setTitle(getResources().getString(R.string.fav_title));

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Kept in a field because onOptionsItemSelected and the nav_fav branch use it later, so
        // both rely on onCreate having run first.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // set item as selected to persist highlight
                        int id = menuItem.getItemId();
                        if (id == R.id.nav_blog) {
                            menuItem.setChecked(true);
                                startActivity(new Intent(Fav.this,One.class));
                                // finish removes this screen from the back stack, so Back from the
                                // new section does not come back here.
                                finish();
                        }
                        if (id == R.id.nav_enar) {
                            menuItem.setChecked(true);
                            startActivity(new Intent(Fav.this, MainActivity.class));
                            finish();
                        }
                        if (id == R.id.nav_aren) {
                            menuItem.setChecked(true);
                            startActivity(new Intent(Fav.this, MainAr.class));
                            finish();
                        }
                        if (id == R.id.nav_frar) {
                            menuItem.setChecked(true);
                            startActivity(new Intent(Fav.this, Fr_ar.class));
                            finish();
                        }
                        if (id == R.id.nav_arfr) {
                            menuItem.setChecked(true);
                            startActivity(new Intent(Fav.this, Ar_fr.class));
                            finish();
                        }
                        // Favourites is the current screen, so this item only closes the drawer.
                        if (id == R.id.nav_fav) {
                            mDrawerLayout.closeDrawer(GravityCompat.START);
                        }
                        if (id == R.id.nav_share) {
                            // Any exception from building or launching the share chooser is caught
                            // and ignored, and the listener still returns true.
                            try {
                                menuItem.setChecked(true);
                                //Share
                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "\nTraining on translation with Targem app, English, French And Arabic\n\n" + "https://play.google.com/store/apps/details?id=net.lorraria.tarjem&hl=en_US" + " \n\n");
                                Fav.this.startActivity(Intent.createChooser(sendIntent, "choose one"));

                            } catch (Exception e) {
                            }
                        }

                        // Opens the store page through ACTION_VIEW and then finishes this screen,
                        // unlike the About entry.
                        if (id == R.id.nav_star) {
                            menuItem.setChecked(true);
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=net.lorraria.tarjem&hl=en_US "));
                            startActivity(i);
                            finish();
                        }
                        // About is started without finish, so Back from it returns to this list.
                        if (id == R.id.nav_about) {
                            menuItem.setChecked(true);
                            startActivity(new Intent(Fav.this, About.class));
                        }
                        return true;
                    }
                });
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        // The up arrow is replaced by a menu icon, and its tap reaches onOptionsItemSelected as
        // android.R.id.home.
        actionbar.setHomeAsUpIndicator(R.drawable.ic_menu);
        mAdView = (AdView)findViewById(R.id.adView_fav);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
        fav_item = new ArrayList<>();
        // The list from getfav replaces the empty one created above, and its order sets the order
        // of the rows.
        fav_item= mydb.getfav();
        Myadapter adapter = new Myadapter(fav_item);
        ListView list_view = (ListView) findViewById(R.id.fav_list);
        list_view.setAdapter(adapter);
        list_view.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The id and direction come from the tapped row's text views filled in by
                        // getView, not from fav_item. For example, a row with type2 "fr-ar" and id
                        // "12" starts V_frar_trans with the extra "id" set to "12".
                        TextView idd = (TextView) view.findViewById(R.id.id);
                        TextView type = (TextView) view.findViewById(R.id.type2);
                        // A row whose code matches none of the four strings starts nothing.
                        if (type.getText().equals("en-ar")){
                            Intent in = new Intent(Fav.this, V_trans.class);
                            in.putExtra("id", idd.getText().toString());
                            startActivity(in);
                        }
                        if (type.getText().equals("ar-en")){
                            Intent in = new Intent(Fav.this, V_ar_trans.class);
                            in.putExtra("id", idd.getText().toString());
                            startActivity(in);
                        }
                        if (type.getText().equals("fr-ar")){
                            Intent in = new Intent(Fav.this, V_frar_trans.class);
                            in.putExtra("id", idd.getText().toString());
                            startActivity(in);
                        }
                        if (type.getText().equals("ar-fr")){
                            Intent in = new Intent(Fav.this, V_arfr_trans.class);
                            in.putExtra("id", idd.getText().toString());
                            startActivity(in);
                        }
                    }
                }
        );
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

    }//oncreate

    @Override
    public void onBackPressed() {
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and it leaves the screen only when the drawer is
        // already shut.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)){
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            // Opening the drawer uses the field set in onCreate, not a fresh lookup as
            // onBackPressed does.
            mDrawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapts the favourites list to ListView rows, and each item's id is simply its position.
     */
    class Myadapter extends BaseAdapter {
         ArrayList<listfav> fav_item = new ArrayList<>();
        Myadapter(ArrayList<listfav> item) {
            super();
            this.fav_item = item;
        }

        @Override
        public int getCount() {
            return fav_item.size();
        }

        @Override
        public String getItem(int i) {
            // getItem returns only the entry's en_txt, not the whole listfav object.
            return fav_item.get(i).en_txt;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, so the view passed in for reuse is not used.
            View row = getLayoutInflater().inflate(R.layout.row_view, null);
            TextView text = (TextView) row.findViewById(R.id.fav_en_view);
            TextView text2 = (TextView) row.findViewById(R.id.type);
            TextView text3 = (TextView) row.findViewById(R.id.type2);
            TextView text4 = (TextView) row.findViewById(R.id.id);
            text.setText(fav_item.get(position).en_txt);
            text4.setText(fav_item.get(position).id);
            // The entry's type selects both the visible label from string resources and the code
            // written to type2, which onItemClick reads back. When no branch matches, the row
            // keeps the layout's own text.
            if(fav_item.get(position).type=="en-ar") {
                text2.setText(getResources().getString(R.string.enar));
                text3.setText("en-ar");
            }
            if(fav_item.get(position).type=="ar-en") {
                text2.setText(getResources().getString(R.string.aren));
                text3.setText("ar-en");
            }
            //fr-ar
            if(fav_item.get(position).type=="fr-ar") {
                text2.setText(getResources().getString(R.string.frar));
                text3.setText("fr-ar");

            }
            if(fav_item.get(position).type=="ar-fr") {
                text2.setText(getResources().getString(R.string.arfr));
                text3.setText("ar-fr");
            }
            return  row;
        }
    }//Myadapterende
}
