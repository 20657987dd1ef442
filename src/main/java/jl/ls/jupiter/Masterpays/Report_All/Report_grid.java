/*
 * Main report menu: shows four report labels with one shared icon in a GridView and, on a tap,
 * opens the matching report screen and closes itself. prepareList fills two parallel lists that
 * Main_Grid receives, so the label and icon at the same index belong together. The action bar
 * carries the same balance button as Refund_Report, which runs a Balance task with the stored
 * login and shows the result in an alert. Back and any options item return to
 * Main_navigation_activtiy.
 */
package jl.ls.jupiter.Masterpays.Report_All;

import android.app.AlertDialog;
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
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import jl.ls.jupiter.Masterpays.R;
import jl.ls.jupiter.Masterpays.Recharge_Report.Ladger_report;
import jl.ls.jupiter.Masterpays.Recharge_Report.Recharge_report;
import jl.ls.jupiter.Masterpays.Recharge_main.Main_navigation_activtiy;

import org.json.JSONObject;

public class Report_grid extends AppCompatActivity {
    private GridView gridView;
    private Main_Grid mAdapter;
    String sp_user_id,sp_password,setbalance;
    Animation rotation;
    /**
     * Parallel lists: listLabel.get(i) pairs with listIcon.get(i); both are null until prepareList
     * runs.
     */
    private ArrayList<String> listLabel;
    private ArrayList<Integer> listIcon;
    TextView marque,balance,dbalance,dname;
   ImageView imageButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_main_grid);

        //--------Sharedvalues---------//
        SharedPreferences shared_value = getApplication().getSharedPreferences("Logindetail",MODE_PRIVATE);
        String sp_agent_name = shared_value.getString("agent_name", "");
        String sp_balance = shared_value.getString("balance", "");
        sp_user_id = shared_value.getString("userId", "");
        sp_password = shared_value.getString("password", "");
        //---ACtionbar---//
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        imageButton=(ImageView)mCustomView.findViewById(R.id.imageView6);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh task is needed on each tap because an AsyncTask runs once; the toast
                // shows before the result arrives.
                new Balance().execute();
                Toast.makeText(Report_grid.this.getApplication(),"Balance",Toast.LENGTH_LONG).show();
            }
        });

        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);


        // Must run before the adapter is built, because Main_Grid receives the two lists it
        // creates.
        prepareList();
        mAdapter = new Main_Grid(this,listLabel,listIcon);

        // Grid View
        gridView = (GridView)findViewById(R.id.maingrid);
        gridView.setAdapter(mAdapter);

        // Event for the click
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The label checks are independent, but the labels differ, so a tap starts at most
                // one report and then finishes this grid; Refund_Report's back handling opens a
                // new grid.
                if(mAdapter.getItem(position)=="Ledger Report"){
                    Intent balance_report = new Intent(Report_grid.this,Ladger_report.class);
                    balance_report.putExtra("parameter","Ladger");
                    startActivity(balance_report);
                    finish();
                }
                // Topup shares Ladger_report with Ledger; only the parameter extra differs,
                // "topup" versus "Ladger".
                if(mAdapter.getItem(position)=="Topup Report"){

                    Intent balance_report = new Intent(Report_grid.this,Ladger_report.class);
                    balance_report.putExtra("parameter","topup");
                    startActivity(balance_report);
                    finish();


                }
                if(mAdapter.getItem(position)=="Refund Report"){
                    Intent balance_report = new Intent(Report_grid.this,Refund_Report.class);
                    balance_report.putExtra("parameter","refund");
                    startActivity(balance_report);
                    finish();

                }
                // Recharge Report opens Recharge_report with no extras.
                if(mAdapter.getItem(position)=="Recharge Report"){
                    Intent recharge_report = new Intent(Report_grid.this,Recharge_report.class);
                    startActivity(recharge_report);
                    finish();
                }

            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including Up, leads back to Main_navigation_activtiy and closes this
        // grid.
        Intent myIntent = new Intent(getApplicationContext(), Main_navigation_activtiy.class);
        startActivityForResult(myIntent, 0);
        finish();
        return true;
    }
    @Override
    public void onBackPressed() {
        Intent loginback=new Intent(this,Main_navigation_activtiy.class);
        startActivity(loginback);
        finish();
    }


    /**
     * The order here fixes the grid order: Ledger, Recharge, Refund, Topup.
     */
    public void prepareList() {

        listLabel = new ArrayList<>();

        listLabel.add("Ledger Report");
        listLabel.add("Recharge Report");
        listLabel.add("Refund Report");
        listLabel.add("Topup Report");


        listIcon = new ArrayList<>();


        // Adds one icon per label, all the same drawable, so the index pairing with listLabel
        // holds.
        listIcon.add(R.drawable.report);
        listIcon.add(R.drawable.report);
        listIcon.add(R.drawable.report);
        listIcon.add(R.drawable.report);

    }
    /**
     * Makes the same request and shows the same dialog as Refund_Report.Balance, and also logs
     * failures.
     */
    class Balance extends AsyncTask<String,Void,Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                String bill_url = "https://www.paygate-host.example/appapi/balance?username=" + URLEncoder.encode(sp_user_id, "UTF-8") + "&pwd=" + URLEncoder.encode(sp_password, "UTF-8");
                URL js = new URL(bill_url);
                URLConnection jc = js.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
                // Only the first response line is parsed; a line that is not JSON with a Balance
                // key throws into the catch.
                String line = reader.readLine();
                JSONObject jsonResponse = new JSONObject(line);
                setbalance = jsonResponse.getString("Balance");


            } catch (Exception e) {
                // The failure text replaces the balance so the dialog still has a message to show.
                setbalance = "Request failed, please try again";
                // the exception message may carry the request URL with the password
                Log.d("erroe", "Balance request failed: " + e.getClass().getSimpleName());
            }
            // Always false and ignored by onPostExecute; setbalance carries the outcome.
            return false;
        }
        @Override
        protected void onPostExecute(Boolean result) {

            // Shown for both outcomes, with either the balance or the failure text.
            AlertDialog alertDialog = new AlertDialog.Builder(
                    Report_grid.this).create();

            // Setting Dialog Title
            alertDialog.setTitle("Account Balance");

            // Setting Dialog Message
            alertDialog.setMessage(setbalance);

            // Setting OK Button
            alertDialog.setButton3("OK", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // Showing Alert Message
            alertDialog.show();


        }
    }
}
