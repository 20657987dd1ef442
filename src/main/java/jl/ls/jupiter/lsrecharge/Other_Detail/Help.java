/*
 * Shows the help page with the same balance button in a custom action bar as the bank details
 * screen. onCreate reads the saved user id and password from "Logindetail". Balance fetches the
 * balance with them off the UI thread, and onPostExecute shows the balance or a failure message in
 * an alert titled Account Balance. The back button and any options item return to the navigation
 * screen and finish this activity.
 */
package jl.ls.jupiter.lsrecharge.Other_Detail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import jl.ls.jupiter.lsrecharge.R;
import jl.ls.jupiter.lsrecharge.Recharge_main.Main_navigation_activtiy;

import org.json.JSONObject;

public class Help extends AppCompatActivity {
    /**
     * The credentials come from the preferences in onCreate; setbalance carries the result from
     * the background thread to onPostExecute.
     */
    String sp_user_id,sp_password,setbalance;
    ImageView imageButton;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        SharedPreferences prefs = getApplication().getSharedPreferences("Logindetail", Context.MODE_PRIVATE);
        sp_user_id=prefs.getString("userId","");
        sp_password=prefs.getString("password", "");
        ActionBar mActionBar = getSupportActionBar();
        // Turns off the default icon and title so the custom view takes their place.
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);

        imageButton=(ImageView)mCustomView.findViewById(R.id.imageView6);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts its own task; the toast is shown before any reply.
                new Balance().execute();
                Toast.makeText(Help.this.getApplication(),"Balance",Toast.LENGTH_LONG).show();
            }
        });
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, home included, returns to navigation and is reported as handled.
        Intent myIntent = new Intent(getApplicationContext(), Main_navigation_activtiy.class);
        startActivityForResult(myIntent, 0);
        finish();
        return true;
    }
    public void onBackPressed() {
        Intent loginback = new Intent(this, Main_navigation_activtiy.class);
        startActivity(loginback);
        finish();
    }
    /**
     * Returns false whatever happens; only setbalance tells onPostExecute what to show.
     */
    class Balance extends AsyncTask<String,Void,Boolean>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            try
            {
                // Empty strings are sent when no credentials were saved.
                String bill_url="https://www.topup-service.example/appapi/balance?username="+ URLEncoder.encode(sp_user_id, "UTF-8") + "&pwd="+ URLEncoder.encode(sp_password, "UTF-8");
                URL js=new URL(bill_url);
                URLConnection jc=js.openConnection();
                BufferedReader reader=new BufferedReader(new InputStreamReader(jc.getInputStream()));
                // The whole reply is expected on one line; a null line or a missing Balance key
                // falls into the catch.
                String line=reader.readLine();
                JSONObject jsonResponse= new JSONObject(line);
                setbalance=jsonResponse.getString("Balance");


            }
            catch (Exception e)
            {
                // Any exception replaces the balance with this fixed text.
                setbalance = "Request failed, please try again";

            }


            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // The alert appears on success and on failure alike, showing whatever setbalance
            // holds.
            AlertDialog alertDialog = new AlertDialog.Builder(Help.this).create();
            alertDialog.setTitle("Account Balance");
            alertDialog.setMessage(setbalance);
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            alertDialog.show();

        }
    }
}
