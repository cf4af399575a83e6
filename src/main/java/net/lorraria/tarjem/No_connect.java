/*
 * Screen started with an "id" extra naming a direction; tray starts the screen matching enar,
 * aren, frar or arfr and closes this one.
 */
package net.lorraria.tarjem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

public class No_connect extends AppCompatActivity {
String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_connect);
        Bundle intent=this.getIntent().getExtras();
        // Extras holding "id" are required; without extras getExtras returns null and this line
        // throws.
        id=intent.getString("id");
        Log.e("id",id);

    }

    /**
     * Takes a View, as a layout onClick handler needs; an id matching none of the four values
     * starts nothing and leaves this screen open.
     */
    public void tray(View view) {

        Bundle intent=this.getIntent().getExtras();
        id=intent.getString("id");
        if(id.equals("enar")){
            startActivity(new Intent(No_connect.this,MainActivity.class));
            finish();
        }
        if(id.equals("aren")){
            startActivity(new Intent(No_connect.this,MainAr.class));
            finish();
        }
        if(id.equals("frar")){
            startActivity(new Intent(No_connect.this,Fr_ar.class));
            finish();
        }
        if(id.equals("arfr")){
            startActivity(new Intent(No_connect.this,Ar_fr.class));
            finish();
        }

    }
}
