/*
 * Fetches a recharge history list from the getlist endpoint and shows it in a ListView. onCreate
 * picks one of three queries from the intent extras: by searched number, by date range or
 * unfiltered. It then starts MyTask, which shows a blocking progress dialog, parses the reply on a
 * background thread into arrayOfList and binds it through Report_row_adpator1. The snumber extra
 * records which screen opened this one, and both back and up use it to return there. The
 * action-bar icon runs the same balance lookup and dialog as the date-picker screen.
 */
package jl.ls.jupiter.lsrecharge.Recharge_Report;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import jl.ls.jupiter.lsrecharge.R;
import jl.ls.jupiter.lsrecharge.Recharge_main.Main_navigation_activtiy;

import org.json.JSONObject;

public class Recharge_transaction extends AppCompatActivity {

    TextView balance;
    /**
     * Filled by MyTask.doInBackground and read by setAdapterToListview on the main thread once
     * that finishes.
     */
    List<Report_get_set> arrayOfList;
    Animation rotation;
    ListView report;
    /**
     * Created in MyTask.onPreExecute and dismissed in onPostExecute; the two pair up for each run.
     */
    ProgressDialog pd;
    String url;
    String status;
    String setbalance,sp_user_id,sp_password;
    ImageView imageButton;
    /**
     * Caller tag: "direct", "snumber" or "daywise" each select a destination for back and up.
     */
    String snumbernumber;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_report);


        report = (ListView)findViewById(R.id.report_list);
        Log.d("hello","Tester");

        // A row tap only shows a toast; it opens nothing.
        report.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> adapterView,
                                    View view, int i, long l) {

                Toast.makeText(Recharge_transaction.this, "elellelee", Toast.LENGTH_LONG).show();

            }});
        SharedPreferences prefs=getApplication().getSharedPreferences("Logindetail",Context.MODE_PRIVATE);


         // Every caller must supply snumber, since onBackPressed and onOptionsItemSelected call
         // equals on it.
         snumbernumber = getIntent().getStringExtra("snumber");
        Log.d("snumber",snumbernumber);

        sp_user_id=prefs.getString("userId","");
        sp_password=prefs.getString("password","");

        Bundle extras = getIntent().getExtras();
        // Extras decide the filter. searchnumber wins over a date range, and with neither, or with
        // no extras at all, the full list is requested.
        if(extras!=null)
        {
            if(extras.containsKey("searchnumber")) {
                String from = extras.getString("searchnumber");

                // The searched number is trimmed and encoded before it joins the query.
                url="https://www.topup-portal.example/appapi/getlist?number="+ Uri.encode(from.toString().trim())+"&username="+Uri.encode(sp_user_id)+"&password="+Uri.encode(sp_password);

                // The log masks the password by replacing its encoded form, so the replace target
                // must match exactly how the password was appended.
                Log.d("url",url.replace("&password="+Uri.encode(sp_password),"&password=***"));

                MyTask r = new MyTask();
                r.execute(url);
            }
            else if(extras.containsKey("fromdate") && extras.containsKey("todate")) {
                String from = extras.getString("fromdate");
                String to = extras.getString("todate");




                // from and to are appended as received from Recharge_report in dd-MM-yyyy form,
                // without Uri.encode.
                url="https://www.topup-portal.example/appapi/getlist?username="+Uri.encode(sp_user_id)+"&password="+Uri.encode(sp_password)+"&from="+from+"&to="+to;

                Log.d("url",url.replace("&password="+Uri.encode(sp_password),"&password=***"));

                MyTask r = new MyTask();
                r.execute(url);
            }
            else
            {
                // Same request as the no-extras branch below.
                url="https://www.topup-portal.example/appapi/getlist?&username="+Uri.encode(sp_user_id)+"&password="+Uri.encode(sp_password);

                Log.d("url",url.replace("&password="+Uri.encode(sp_password),"&password=***"));

                MyTask r = new MyTask();
                r.execute(url);
            }
        }
        else
        {
            url="https://www.topup-portal.example/appapi/getlist?&username="+Uri.encode(sp_user_id)+"&password="+Uri.encode(sp_password);

            Log.d("url",url.replace("&password="+Uri.encode(sp_password),"&password=***"));

            MyTask r = new MyTask();
            r.execute(url);
        }

        // The custom view replaces the title, and its icon starts the balance lookup.
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);

        imageButton = (ImageView) mCustomView.findViewById(R.id.imageView6);
        imageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new Balance().execute();
                Toast.makeText(getApplication(),"Balance",Toast.LENGTH_LONG).show();

            }
        });
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);

    }


    @Override
    public void onBackPressed() {

        // The tags are checked independently. An unknown tag matches none of them, so back then
        // does nothing and the activity stays open.
        if(snumbernumber.equals("direct")){
            Intent mainback = new Intent(this, Main_navigation_activtiy.class);
            startActivity(mainback);
            finish();}
        if(snumbernumber.equals("snumber")){
            Intent mainback = new Intent(this, Search_number.class);
            startActivity(mainback);
            finish();}
        if(snumbernumber.equals("daywise")){
            Intent mainback = new Intent(this, Recharge_report.class);
            startActivity(mainback);
            finish();}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Mirrors onBackPressed for any menu item, including up; the item itself is not inspected.
        if(snumbernumber.equals("direct")){
            Intent mainback = new Intent(this, Main_navigation_activtiy.class);
            startActivity(mainback);
            finish();}
        if(snumbernumber.equals("snumber")){
            Intent myIntent = new Intent(getApplicationContext(), Search_number.class);
            startActivityForResult(myIntent, 0);
            finish();}
        if(snumbernumber.equals("daywise")){
            Intent mainback = new Intent(this, Recharge_report.class);
            startActivity(mainback);
            finish();}



        return true;
    }

    /**
     * Called only after arrayOfList has been set, so the adapter receives the parsed rows.
     */
    public void setAdapterToListview() {

        Report_row_adpator1 objAdapter = new Report_row_adpator1(Recharge_transaction.this, R.layout.recharge_report_listview_custome, arrayOfList);
        report.setAdapter(objAdapter);
    }
    /**
     * Runs a single getlist request; execute must receive the URL as its first argument.
     */
    class MyTask extends AsyncTask<String,Void,Void> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pd = new ProgressDialog(Recharge_transaction.this);
            pd.setMessage("Wait For Report...");
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            pd.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Parsing and network work stay off the main thread; only the assignment to
            // arrayOfList is shared with the UI.
            Report_value_parser s = new Report_value_parser();
            arrayOfList = s.getData(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            // Binds the list first and then closes the dialog, so the rows are in place when it
            // disappears.
            setAdapterToListview();
            pd.dismiss();
        }
    }
    /**
     * Same balance lookup as in Recharge_report: the result is always false, and the outcome is
     * passed through setbalance.
     */
    class Balance extends AsyncTask<String,Void,Boolean>
    {

        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        protected Boolean doInBackground(final String... args)
        {
            try{
                String bill_url = "https://www.topup-portal.example/appapi/balance?username="+Uri.encode(sp_user_id)+
                        "&pwd="+Uri.encode(sp_password);
                URL js = new URL(bill_url);
                URLConnection jc = js.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
                // Expects a single-line JSON reply with a Balance key.
                String line = reader.readLine();
                JSONObject jsonResponse = new JSONObject(line);
                setbalance=jsonResponse.getString("Balance");

            }

            catch(Exception e)
            {
                // Any failure lands here, so the dialog still has a message.
                setbalance = "Request failed, please try again";

            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            // Shown on the main thread once the lookup ends, with an OK button that only dismisses
            // it.
            AlertDialog alertDialog = new AlertDialog.Builder(Recharge_transaction.this).create();
            alertDialog.setTitle("Account Balance");
            alertDialog.setMessage(setbalance);
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        }}
}
