/*
 * Shows the distributor's users in a list loaded from the server when the screen opens, and opens
 * the fund transfer screen for a tapped user. onCreate starts MyTask, whose background step fills
 * arrayOfList from Report_value_parser and whose post step binds it through Report_row_adpator1.
 * Row clicks read the same list by position. Back and Up lead to the fund transfer screen or the
 * main screen depending on the "fund" extra, and the action-bar button shows the own balance.
 */
package jl.ls.jupiter.Masterpays.Distibuter_panel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

import jl.ls.jupiter.Masterpays.R;
import jl.ls.jupiter.Masterpays.Recharge_main.Main_navigation_activtiy;

import org.json.JSONObject;

public class Userlist_main extends AppCompatActivity {
    ListView userlisreport;
    /**
     * parameter holds the "fund" extra; it must be present, as back and Up call equals on it.
     */
    String url,sp_user_id, sp_password, setbalance,passusername,parameter;
    /**
     * Filled off the UI thread in MyTask and read on it afterwards; the adapter and row clicks
     * index this same list, so a row position maps straight to its entry.
     */
    List<Report_get_set> arrayOfList;
    ProgressDialog pd;
    ImageView imageButton;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userlist);
        userlisreport = (ListView)findViewById(R.id.bustlist);
        Log.d("hello", "Tester");
        // The caller tells where back navigation leads
        Intent fundusername = getIntent();
        parameter = fundusername.getStringExtra("fund");

        // Clicks can only arrive once the adapter is set, which happens after arrayOfList is
        // filled.
        userlisreport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                passusername = arrayOfList.get(position).getLusername();
                Intent passuser = new Intent(Userlist_main.this, Fund_tranfer.class);
                // Fund_tranfer receives the tapped row's username under the "passuser" extra.
                passuser.putExtra("passuser", passusername);
                startActivity(passuser);
                Toast.makeText(getApplicationContext(), passusername, Toast.LENGTH_LONG).show();
                Log.d("eooru", "dddd");
            }
        });

        // SharedPreferences
        SharedPreferences prefs = getApplication().getSharedPreferences("Logindetail", Context.MODE_PRIVATE);
        sp_user_id = prefs.getString("userId", "");
        sp_password = prefs.getString("password", "");

        // Url to get the user list from server
        url = "https://api.rechargehub.example/appapi/getUserlist?username="
                + URLEncoder.encode(sp_user_id) +"&password="+ URLEncoder.encode(sp_password);
        Log.d("url", "getUserlist username=" + sp_user_id);
        final MyTask r = new MyTask();
        r.execute(url);

        // Custom action bar with a balance button
        final ActionBar mActionBar=getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        imageButton =(ImageView)mCustomView.findViewById(R.id.imageView6);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Balance().execute();
                Toast.makeText(getApplication(), "Balance", Toast.LENGTH_LONG).show();
            }
        });
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }

    // Fetch the user list in the background while a progress dialog is shown
    class MyTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Userlist_main.this);
            pd.setMessage("Wait For Report...");
            pd.setCancelable(false);
            pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            pd.show();
        }
        @Override
        protected Void doInBackground(String... params) {
            // params[0] is the URL built in onCreate; AsyncTask runs onPostExecute only after this
            // returns, so the list is assigned before it is bound.
            arrayOfList = new Report_value_parser().getData(params[0]);
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The adapter is set before the dialog is dismissed, so the list is already filled
            // when the screen becomes usable.
            setAdapterToListview();
            pd.dismiss();
        }
    }

    // Set the value in list view through Custom row Adaptor
    public void setAdapterToListview() {
        // Each row uses the userlist_custom layout, and the adapter is given arrayOfList itself,
        // the list that row clicks also read.
        Report_row_adpator1 objAdapter = new Report_row_adpator1(Userlist_main.this, R.layout.userlist_custom, arrayOfList);
        userlisreport.setAdapter(objAdapter);
    }


    // Up button returns to fund transfer or the main screen
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the exact value "funduserlist" returns to fund transfer; any other value goes to
        // the main screen, and any menu item lands here, not just Up.
        if(parameter.equals("funduserlist")){
            Intent myIntent = new Intent(getApplicationContext(), Fund_tranfer.class);
            startActivityForResult(myIntent, 0);
            finish();
        }else {
            Intent myIntent = new Intent(getApplicationContext(), Main_navigation_activtiy.class);
            startActivityForResult(myIntent, 0);
            finish();
        }
        return true;
    }
    // Back returns to fund transfer or the main screen
    @Override
    public void onBackPressed() {
        // Same routing as onOptionsItemSelected, so back and Up lead to the same screen.
        if(parameter.equals("funduserlist")){
            Intent myIntent = new Intent(getApplicationContext(), Fund_tranfer.class);
            startActivityForResult(myIntent, 0);
            finish();
        }else {
            Intent myIntent = new Intent(getApplicationContext(), Main_navigation_activtiy.class);
            startActivityForResult(myIntent, 0);
            finish();
        }
    }
    // Fetch and show the own balance
    class Balance extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean doInBackground(final String... args) {
            try {

                // The first reply line is parsed as JSON, and any failure, from the network to a
                // missing "Balance" key, becomes the failure text shown in the dialog.
                String bill_url = "https://api.rechargehub.example/appapi/balance?username=" + URLEncoder.encode(sp_user_id, "UTF-8") + "&pwd="+ URLEncoder.encode(sp_password, "UTF-8");
                URL js = new URL(bill_url);
                URLConnection jc = js.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        jc.getInputStream()));
                String line = reader.readLine();
                JSONObject jsonResponse = new JSONObject(line);
                setbalance = jsonResponse.getString("Balance");

            } catch (Exception e) {
                setbalance = "Request failed, please try again";
            }
            return false;
        }

        protected void onPostExecute(final Boolean success) {
            // Shown under the title Account Balance whatever the outcome; the success flag is not
            // read.
            AlertDialog alertDialog = new AlertDialog.Builder(Userlist_main.this).create();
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
