/*
 * Shows the bank details page with a custom action bar whose image button checks the account
 * balance. onCreate reads the user id and password that the login screen saved in "Logindetail".
 * Each tap runs Balance, which sends them to the balance endpoint off the UI thread and shows the
 * Balance field, or a failure message, in an alert. Leaving through the action bar or the back
 * button opens the navigation screen and finishes this activity.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import jl.ls.jupiter.lsrecharge.R;
import jl.ls.jupiter.lsrecharge.Recharge_main.Main_navigation_activtiy;

import org.json.JSONObject;

public class Bank_detail extends AppCompatActivity {
    TextView bank;
  /**
   * The credentials are read once in onCreate; setbalance is written by Balance.doInBackground and
   * read by onPostExecute.
   */
  String sp_user_id,sp_password,setbalance;
    ImageView imageButton;

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_betail);
        SharedPreferences prefs = getApplication().getSharedPreferences("Logindetail", Context.MODE_PRIVATE);
        sp_user_id=prefs.getString("userId","");
        sp_password=prefs.getString("password", "");
        ActionBar mActionBar = getSupportActionBar();
        // Hides the default icon and title so that only the inflated custom view and the up arrow
        // remain.
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        imageButton=(ImageView)mCustomView.findViewById(R.id.imageView6);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new task, and the toast appears at once, before the reply
                // arrives.
                new Balance().execute();
                Toast.makeText(getApplication(),"Balance",Toast.LENGTH_LONG).show();
            }
        });
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);

        mActionBar.setDisplayHomeAsUpEnabled(true);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item, including up, is handled this way and reported as consumed.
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

    /**
     * Always returns false, and onPostExecute ignores the result; the outcome travels through
     * setbalance.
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
                // If nothing was saved, both values are empty strings and the request is still
                // sent.
                String bill_url="https://www.topup-service.example/appapi/balance?username="+ URLEncoder.encode(sp_user_id, "UTF-8") + "&pwd="+ URLEncoder.encode(sp_password, "UTF-8");
                URL js=new URL(bill_url);
                URLConnection jc=js.openConnection();
                BufferedReader reader=new BufferedReader(new InputStreamReader(jc.getInputStream()));
                // Only the first reply line is parsed; a null line or a missing Balance key throws
                // and goes to the catch.
                String line=reader.readLine();
                JSONObject jsonResponse= new JSONObject(line);
                Log.d("jsonresponce",line.toString());
                setbalance=jsonResponse.getString("Balance");
                Log.d("dd",setbalance);


            }
            catch (Exception e)
            {
                setbalance = "Request failed, please try again";
                // Only the exception's class name is logged.
                Log.d("erroe",e.getClass().getName());

            }


            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // Shown on both success and failure, since setbalance holds either the balance or the
            // failure text.
            AlertDialog alertDialog = new AlertDialog.Builder(Bank_detail.this).create();
            alertDialog.setTitle("Retailer Balance");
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
