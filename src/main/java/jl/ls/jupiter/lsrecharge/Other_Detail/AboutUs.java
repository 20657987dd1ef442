/*
 * Shows a static about page. Any options item or the back button opens the navigation screen and
 * finishes this activity.
 */
package jl.ls.jupiter.lsrecharge.Other_Detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import jl.ls.jupiter.lsrecharge.R;
import jl.ls.jupiter.lsrecharge.Recharge_main.Main_navigation_activtiy;

public class AboutUs extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutus);
    }
    /**
     * Every item, including home, gets the same handling and is reported as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent myIntent = new Intent(getApplicationContext(), Main_navigation_activtiy.class);
        startActivityForResult(myIntent, 0);
        finish();
        return true;
    }

    public void onBackPressed() {

        Intent back = new Intent(this, Main_navigation_activtiy.class);
        startActivity(back);
        finish();
    }
}
