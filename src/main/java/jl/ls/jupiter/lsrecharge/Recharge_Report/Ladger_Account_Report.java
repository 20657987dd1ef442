/*
 * Shows the full ledger for a date range taken from the launching intent, and displays the current
 * balance inline in the balance view. onCreate reads the stored login and builds a ledger query
 * with its type fixed to ALL. It then runs MyTask, which loads the rows in the background and
 * binds them through setAdapterToListview. The Balance task spins the action bar icon while it
 * fetches and writes the result into the text view. Menu items, including up, lead to the main
 * navigation screen.
 */
package jl.ls.jupiter.lsrecharge.Recharge_Report;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

import jl.ls.jupiter.lsrecharge.R;
import jl.ls.jupiter.lsrecharge.Recharge_main.Main_navigation_activtiy;

import org.json.JSONObject;

public class Ladger_Account_Report extends AppCompatActivity {
    ListView report;
    /**
     * Set on the background thread by MyTask and read only after the task completes.
     */
    List<Report_get_set1> arrayOfList;
    ProgressDialog pd;
    String sp_user_id, sp_password;

    TextView balance;
    ImageView imageButton;
    Animation rotation;

    String setbalance,url;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lagder_account_report);
        report = (ListView) findViewById(R.id.ac_report_list);
        balance = (TextView) findViewById(R.id.balance);
        // Balance uses this animation to spin the action bar icon while its request runs.
        rotation = AnimationUtils.loadAnimation(this, R.anim.rotation);
        SharedPreferences prefs = getApplication().getSharedPreferences("Logindetail", Context.MODE_PRIVATE);
        sp_user_id = prefs.getString("userId", "");
        sp_password = prefs.getString("password", "");


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // All three extras must be present for the report to load; otherwise the list is left
            // empty.
            if (extras.containsKey("fromdate") && extras.containsKey("todate") &&  extras.containsKey("type")) {
                String fromdate = extras.getString("fromdate");
                String todate = extras.getString("todate");
                String data = extras.getString("type");
                // The query type is always ALL, so any payment extra in the intent is ignored.
                String type = "ALL";

                // This query uses from and to as its date keys, and the type extra goes into data.
                // Uri.encode percent-encodes each value.
                url = "https://www.topup-portal.example/appapi/getLedgerReport?from="+Uri.encode(fromdate.toString().trim())+"&to="+Uri.encode(todate)+"&type="+Uri.encode(type)+"&username="+Uri.encode(sp_user_id)+"&pwd="+Uri.encode(sp_password)+"&data="+Uri.encode(data);
                Log.d("ledger1", "ledger");
                MyTask r = new MyTask();
                r.execute(url);

            }
        }

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        imageButton = (ImageView) mCustomView.findViewById(R.id.imageView6);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new task is created per click because an AsyncTask instance can be executed
                // only once.
                new Balance().execute();
                Toast.makeText(getApplication(), "Balance",Toast.LENGTH_LONG).show();
            }
        });
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);


    }
    class MyTask extends AsyncTask<String, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Ladger_Account_Report.this);
            pd.setMessage("Wait For Buses...");
            pd.setCancelable(false);
            pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            pd.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Runs off the main thread; the parsed rows are kept for onPostExecute.
            arrayOfList = new Report_value_parser1().getData(params[0]);

            return null;
        }

        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Binding before dismissing keeps the non-cancelable dialog up until the rows are
            // shown.
            setAdapterToListview();

            // Close progress dialog
            pd.dismiss();
        }
    }
    public void setAdapterToListview() {
        // Pairs the ladger row layout with Report_row_adpator over the rows MyTask loaded.
        Report_row_adpator objAdapter = new Report_row_adpator(Ladger_Account_Report.this,
                R.layout.ladger_account_report_custome, arrayOfList);
        report.setAdapter(objAdapter);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any menu item, including up, opens Main_navigation_activtiy and closes this screen. Back
        // keeps its default behaviour because onBackPressed is not overridden here.
        Intent myIntent = new Intent(getApplicationContext(), Main_navigation_activtiy.class);
        startActivityForResult(myIntent, 0);
        finish();
        return true;
    }

    class Balance extends AsyncTask<String, Void, Boolean> {

        protected void onPreExecute(){
            super.onPreExecute();

            // rotation is loaded in onCreate; this guard only skips the spin when the animation is
            // null.
            if (rotation != null) {
                imageButton.startAnimation(rotation);
            }

        }

        protected Boolean doInBackground(String... urls){
            try {
                String bill_url  = "https://www.topup-portal.example/appapi/balance?username="+URLEncoder.encode(sp_user_id, "UTF-8")+"&pwd="+URLEncoder.encode(sp_password, "UTF-8");
                URL js = new URL(bill_url);
                URLConnection jc = js.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
                // Only the first response line is parsed, so the balance JSON must fit on one
                // line.
                String line = reader.readLine();
                JSONObject jsonResponse = new JSONObject(line);

                setbalance = jsonResponse.getString("Balance");

            }catch(Exception ex) {
                setbalance = "Request failed, please try again";
            }
            return false;
        }
        protected void onPostExecute(Boolean th){
            // Runs on the main thread after the field holds either the balance or the failure
            // text. The animation is cleared in both cases so the icon stops spinning.
            if (balance != null) {
                balance.setText(setbalance);
            }
            imageButton.clearAnimation();




        }
    }
}
