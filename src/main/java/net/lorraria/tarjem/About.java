package net.lorraria.tarjem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * About screen, opened from every drawer without finishing it, so Back returns there. Its button
 * is the way to Support.
 */
public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    public void support(View view) {
        startActivity(new Intent(About.this, Support.class));
    }
}
