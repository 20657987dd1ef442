/*
 * Screen where the user types a number to search. A non-empty entry is passed to
 * Recharge_transaction as an extra, and this screen then finishes. It also loads the stored login
 * user id and password from shared preferences. The custom action bar's image button uses them to
 * fetch the account balance on a background task and show it in a dialog. The menu or up action
 * and the back key both go to Main_navigation_activtiy and finish this screen.
 */
package jl.ls.jupiter.lsrecharge.Recharge_Report;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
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

public class Search_number extends AppCompatActivity {
    ImageView imageButton;
    EditText searchnumber;
    Button Searchnumber;
    String search_number;
    Animation rotation;
    TextView balance;
    String sp_user_id, sp_password,setbalance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_number);

        // The number field uses the view with id todate; the numeric input type brings up a digits
        // keyboard.
        searchnumber = (EditText) findViewById(R.id.todate);

        Searchnumber = (Button) findViewById(R.id.Search);
        searchnumber.setInputType(InputType.TYPE_CLASS_NUMBER);

        Searchnumber.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_number = searchnumber.getText().toString();

                // Only an empty entry is rejected; any other text, including "0", is passed on.
                if (search_number.length() == 0) {
                    searchnumber.setError("Please Enter Number");
                } else {
                    Intent Searchnumber_intent = new Intent(Search_number.this, Recharge_transaction.class);
                    Searchnumber_intent.putExtra("searchnumber", search_number);
                    // Besides the number, a fixed marker extra is added under the key "snumber".
                    Searchnumber_intent.putExtra("snumber", "snumber");
                    startActivity(Searchnumber_intent);
                    finish();
                }
            }
        });
        // Credentials are read once here. Missing keys give empty strings, which are still sent in
        // the balance request.
        SharedPreferences prefs = getApplication().getSharedPreferences("Logindetail", MODE_PRIVATE);
        sp_user_id = prefs.getString("userId", "");
        sp_password = prefs.getString("password", "");

        ActionBar mActionBar = getSupportActionBar();
        // The default icon and title are hidden so the inflated custom view fills the action bar.
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);

        imageButton = (ImageView) mCustomView.findViewById(R.id.imageView6);
        imageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap starts a new task. The toast appears at once, while the dialog follows
                // when the request finishes.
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
        // Every menu item is handled the same way, including the up arrow enabled below.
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
     * The background step stores its result in the activity's setbalance field, and onPostExecute
     * reads it on the UI thread.
     */
    class Balance extends AsyncTask<String, Void, Boolean> {
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Boolean doInBackground(String... args) {
            try {
                // The credentials are URL-encoded so characters such as spaces or '&' do not break
                // the query. For example, "a b" is sent as "a+b".
                String bill_url = "https://www.topup-portal.example/appapi/balance?username=" + URLEncoder.encode(sp_user_id, "UTF-8") + "&pwd=" + URLEncoder.encode(sp_password, "UTF-8");
                URL js = new URL(bill_url);
                URLConnection jc = js.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
                String line = reader.readLine();
                JSONObject jsonResponse = new JSONObject(line);
                // The "Balance" value is read as a string. Any network, parsing or missing-key
                // failure replaces it with a retry message, so the dialog always has text.
                setbalance=jsonResponse.getString("Balance");

            } catch (Exception e) {
                setbalance = "Request failed, please try again";
            }
            return false;
        }

        protected void onPostExecute(Boolean result) {

            // The dialog is built on the activity context and shows whatever setbalance holds; OK
            // just dismisses it.
            AlertDialog alertDialog = new AlertDialog.Builder(Search_number.this).create();


            alertDialog.setTitle("Account Balance");


            alertDialog.setMessage(setbalance);

            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });

            alertDialog.show();
        }
    }
}
