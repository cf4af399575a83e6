/*
 * Shows a start screen whose tray click handler opens One and finishes this activity, so Back from
 * One does not return here.
 */
package net.lorraria.tarjem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class First extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
    }

    public void tray(View view){
        Intent inte = new Intent(First.this,One.class);
        startActivity(inte);
        finish();
    }

}
