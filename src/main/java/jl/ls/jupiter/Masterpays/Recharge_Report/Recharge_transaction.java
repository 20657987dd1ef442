/*
 * Shows a list of recharge records loaded from the server. onCreate builds one request URL from
 * the intent extras and the stored login: a searched number, a from/to date range, or no filter.
 * MyTask runs Report_value_parser on that URL in the background, stores the result in arrayOfList
 * and then binds it to the ListView through Report_row_adpator1. The "snumber" extra records which
 * screen opened this one and decides where back and up go. The action bar button fetches the
 * balance the same way as on the date-report screen.
 */
package jl.ls.jupiter.Masterpays.Recharge_Report;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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

import jl.ls.jupiter.Masterpays.R;
import jl.ls.jupiter.Masterpays.Recharge_main.Main_navigation_activtiy;

import org.json.JSONObject;

public class Recharge_transaction extends AppCompatActivity{

    ListView report;
    String url;
    /**
     * Filled by MyTask on its background thread and read only in onPostExecute through
     * setAdapterToListview; it stays null until the task finishes.
     */
    List<Report_get_set> arrayOfList;
    /**
     * Created in MyTask.onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog pd;
    ImageView imageButton;
    Animation rotation;
    /**
     * snumbernumber holds the "snumber" extra; the values "direct", "snumber" and "daywise" pick
     * the screen to return to.
     */
    String status,setbalance,snumbernumber,sp_user_id,sp_password;
    TextView balance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_report);
        report = (ListView)findViewById(R.id.report_list);

        Log.d("hello","Alex");
        // Tapping a row only shows a toast; no row data is read.
        report.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Toast.makeText(Recharge_transaction.this,"elellelee",Toast.LENGTH_LONG).show();

            }
        });


        // Get data from shared preferences using key
        SharedPreferences prefs = getApplication().getSharedPreferences("Logindetail", MODE_PRIVATE);
        snumbernumber = getIntent().getStringExtra("snumber");
        Log.d("snumber",snumbernumber);
        sp_user_id=prefs.getString("userId", "");
        sp_password=prefs.getString("password", "");


        Bundle extras = getIntent().getExtras();
        // Filters are chosen in order: searchnumber wins, the date range applies only when both
        // keys are present, and otherwise (or when there are no extras) the unfiltered list is
        // requested.
        if(extras != null){

            if(extras.containsKey("searchnumber")){
                String strNumber = extras.getString("searchnumber");
                // The number is trimmed before encoding, so " 98 " is sent as "98".
                url = "https://www.recharge-portal.example/appapi/getlist?number=" + URLEncoder.encode(strNumber.toString().trim()) + "&username=" + URLEncoder.encode(sp_user_id) + "&password=" + URLEncoder.encode(sp_password);
                MyTask r = new MyTask();
                r.execute(url);
            }
            else if(extras.containsKey("fromdate")&&extras.containsKey("todate")){
                String from = extras.getString("fromdate");
                String to = extras.getString("todate");
                // from and to are appended as passed, for example the dd-MM-yyyy strings written
                // by Recharge_report's pickers.
                url = "https://www.recharge-portal.example/appapi/getlist?username="+URLEncoder.encode(sp_user_id)+"&password="+URLEncoder.encode(sp_password)+"&from="+from+"&to="+to;
                MyTask r = new MyTask();
                r.execute(url);
            }
            else{
                // Same unfiltered request as the no-extras branch below.
                url = "https://www.recharge-portal.example/appapi/getlist?&username="+URLEncoder.encode(sp_user_id)+"&password="+URLEncoder.encode(sp_password);
                MyTask r = new MyTask();
                r.execute(url);
            }
        }else {
            url = "https://www.recharge-portal.example/appapi/getlist?&username="+URLEncoder.encode(sp_user_id)+"&password="+URLEncoder.encode(sp_password);
            MyTask r = new MyTask();
            r.execute(url);
        }

        // Custom action bar with balance button
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        imageButton = (ImageView) mCustomView.findViewById(R.id.imageView6);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Balance().execute();
                Toast.makeText(getApplication(),"Balance",Toast.LENGTH_LONG).show();
            }
        });

        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBackPressed()
    {

        // The three checks are independent; a value other than these three leaves back without
        // effect.
        if(snumbernumber.equals("direct")) {
            Intent mainback = new Intent(Recharge_transaction.this, Main_navigation_activtiy.class);
            startActivity(mainback);
            finish();
        }
        if(snumbernumber.equals("snumber")) {
            Intent mainback = new Intent(Recharge_transaction.this, Search_number.class);
            startActivity(mainback);
            finish();
        }
        if(snumbernumber.equals("daywise")) {
            Intent mainback = new Intent(Recharge_transaction.this,Recharge_report.class);
            startActivity(mainback);
            finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The same three targets as onBackPressed, used for every menu item; the method returns
        // true whichever branch runs.
        if(snumbernumber.equals("direct"))
        {
            Intent mainback = new Intent(Recharge_transaction.this,Main_navigation_activtiy.class);
            startActivity(mainback);
            finish();
        }
        if(snumbernumber.equals("snumber"))
        {
            Intent myIntent = new Intent(getApplicationContext(), Search_number.class);
            startActivityForResult(myIntent, 0);
            finish();
        }
        if(snumbernumber.equals("daywise"))
        {
            Intent mainback = new Intent(Recharge_transaction.this,Recharge_report.class);
            startActivity(mainback);
            finish();
        }
            return true;
    }

    /**
     * Must run after arrayOfList has been set; it is called from MyTask.onPostExecute on the UI
     * thread.
     */
    public void setAdapterToListview() {
        Report_row_adpator1 objAdapter = new Report_row_adpator1(this, R.layout.recharge_report_listview_custome, arrayOfList);
        report.setAdapter(objAdapter);
    }

    class MyTask extends AsyncTask<String, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, so the screen is blocked until the list arrives.
            pd = new ProgressDialog(Recharge_transaction.this);
            pd.setMessage("Wait For Report...");
            pd.setCancelable(false);
            pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            pd.show();


        }

        @Override
        protected Void doInBackground(String... params) {
            // params[0] is the URL built in onCreate; parsing and network work both happen here,
            // off the UI thread.
            arrayOfList = new Report_value_parser().getData(params[0]);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The adapter is attached before the dialog is dismissed, so the list is in place when
            // the screen becomes usable.
            setAdapterToListview();
            pd.dismiss();
        }
    }

    //Account Balance
    class Balance extends AsyncTask<String, Void, Boolean> {
        protected void onPreExecute() {
            super.onPreExecute();
        }
        /**
         * Same balance request as on the date-report screen: it reads the first response line as
         * JSON, and any exception replaces the balance with a message.
         */
        protected Boolean doInBackground(final String... args) {
            //fetch balance from server
            try {
                String bill_url = "https://www.recharge-portal.example/appapi/balance?username="+URLEncoder.encode(sp_user_id, "UTF-8")+"&pwd="+URLEncoder.encode(sp_password, "UTF-8");
                URL js = new URL(bill_url);
                URLConnection jc = js.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
                String line = reader.readLine();
                JSONObject jsonResponse = new JSONObject(line);
                setbalance = jsonResponse.getString("Balance");

            } catch (Exception e) { setbalance = "Request failed, please try again"; }
            return false;
        }


        /**
         * Shows whatever setbalance holds, either the balance or the failure message.
         */
        protected void onPostExecute(final Boolean success) {
            AlertDialog alertDialog = new AlertDialog.Builder(Recharge_transaction.this).create();
            alertDialog.setTitle("Account Balance");
            alertDialog.setMessage(setbalance);
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,"OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }
}
