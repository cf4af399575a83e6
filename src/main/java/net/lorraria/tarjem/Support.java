/*
 * Shows the support screen with a fixed title and the same navigation drawer used by the other
 * screens. onCreate wires the drawer items, which start other activities, and sets the toolbar's
 * home button to open the drawer. Back and the home button close and open the drawer. buy() opens
 * an external page with ACTION_VIEW and closes this screen.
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

public class Support extends AppCompatActivity {

    private DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        setTitle("ادعمنا");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Unlike One, nav_blog here opens One and finishes this screen. Every branch except share
        // and about finishes Support, so it is not left under the screen it opens.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // set item as selected to persist highlight

                        int id=menuItem.getItemId();
                        if (id==R.id.nav_blog)
                        {

                            menuItem.setChecked(true);
                            Intent intent = new Intent(Support.this , One.class);
                            startActivity(intent);
                            finish();

                        }
                        if (id==R.id.nav_enar)
                        {

                            menuItem.setChecked(true);
                            Intent intent = new Intent(Support.this , MainActivity.class);
                            startActivity(intent);
                            finish();

                        }
                        if (id==R.id.nav_aren)
                        {
                            menuItem.setChecked(true);

                            Intent intent = new Intent(Support.this , MainAr.class);
                            startActivity(intent);
                            finish();


                        }
                        if (id==R.id.nav_frar)
                        {
                            menuItem.setChecked(true);

                            Intent intent = new Intent(Support.this , Fr_ar.class);
                            startActivity(intent);
                            finish();

                        }
                        if (id==R.id.nav_arfr)
                        {
                            menuItem.setChecked(true);

                            Intent intent = new Intent(Support.this , Ar_fr.class);
                            startActivity(intent);
                            finish();
                        }

                        if (id==R.id.nav_fav)
                        {
                            menuItem.setChecked(true);


                            Intent intent = new Intent(Support.this , Fav.class);
                            startActivity(intent);
                            finish();

                        }

                        if (id==R.id.nav_share)
                        {

                            // Any exception from building or launching the share chooser is caught
                            // and ignored, so a failed share leaves the drawer and screen as they
                            // were.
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

                        // Opens the store listing with ACTION_VIEW and finishes this screen, as
                        // the matching item in One does.
                        if (id==R.id.nav_star)
                        {

                            menuItem.setChecked(true);

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=net.example.tarjem&hl=en_US "));
                            startActivity(intent);
                            finish();


                        }

                        // About is started without finish(), so back returns to this screen.
                        if (id==R.id.nav_about)
                        {

                            menuItem.setChecked(true);

                            Intent intent = new Intent(Support. this , About.class);
                            startActivity(intent);

                        }


                        return true;
                    }
                }
        );

        // getSupportActionBar returns the toolbar set with setSupportActionBar above. The menu
        // icon marks the home button that onOptionsItemSelected answers by opening the drawer.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        //set icon to drawer
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);





    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, as on the other drawer screens.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button shows the ic_menu icon set in onCreate, so it opens the drawer.
        if (item.getItemId() == android.R.id.home) {
            mDrawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Click handler taking the tapped View. It opens the listing of a different package with
     * ACTION_VIEW and finishes Support, so returning from that page goes to whatever was below
     * this screen.
     */
    public void buy(View view)
    {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=net.targempro.tarjem "));
        startActivity(intent);
        finish();

    }
}
