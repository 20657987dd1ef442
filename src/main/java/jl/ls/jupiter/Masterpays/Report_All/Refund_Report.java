/*
 * Lets the user pick a from date, a to date and a LIVE or ARCHIVE source, then opens
 * Account_Report with those choices and a fixed refund payment tag. Each date field opens a
 * DatePickerDialog whose listener writes day-month-year text back into that field. Both pickers
 * share the mYear, mMonth and mDay fields, so the last date picked becomes the starting date of
 * the next picker. The action bar's custom image button starts the Balance task, which fetches the
 * account balance with the stored login and shows it in an alert. Back and any options item both
 * return to Report_grid.
 */
package jl.ls.jupiter.Masterpays.Report_All;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jl.ls.jupiter.Masterpays.R;
import jl.ls.jupiter.Masterpays.Recharge_Report.Account_Report;

import org.json.JSONObject;

public class Refund_Report extends AppCompatActivity {
   EditText fromdate;
   EditText todate;
   /**
    * setbalance is written by Balance on its worker thread and read in onPostExecute on the UI
    * thread; the login fields are filled in onCreate from shared preferences.
    */
   String from_date,to_date,spinner_selected_value,sp_user_id,sp_password,setbalance;
   Button Search;
   TextView balance;
   Animation rotation;
   Spinner recharge_list;
   ImageView imageButton;

   /**
    * Last picked date, seeded with today in onCreate; the month is zero-based, as Calendar and
    * DatePicker give it.
    */
   private int mYear, mMonth, mDay;
    final int DATE_DIALOG_ID1 = 0;
    /**
     * Pattern "00" pads to at least two digits, so 7 becomes "07" while 12 stays "12".
     */
    DecimalFormat df = new DecimalFormat("00");
    DecimalFormat df_1 = new DecimalFormat("00");

    @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.balance_report_grid);
       fromdate=(EditText)findViewById(R.id.fromdate);
       todate=(EditText)findViewById(R.id.todate);
       Search=(Button)findViewById(R.id.search);

       // Seeding with the current date makes the first picker open on today.
       final Calendar c = Calendar.getInstance();
       mYear = c.get(Calendar.YEAR);
       mMonth = c.get(Calendar.MONTH);
       mDay = c.get(Calendar.DAY_OF_MONTH);
       fromdate.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               DatePickerDialog dialog = new DatePickerDialog(Refund_Report.this, mDateSetListener1, mYear,mMonth,mDay);
               dialog.show();
               // The field is cleared right after the dialog is shown, so it stays empty if the
               // dialog is cancelled, and Search then asks for a date.
               fromdate.setText("");
           }
       });
       todate.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               DatePickerDialog dialog_1 = new DatePickerDialog(Refund_Report.this, mDateSetListener_1, mYear,mMonth,mDay);
               dialog_1.show();
               // Cleared the same way as fromdate, so a cancelled pick leaves the to date empty.
               todate.setText("");
           }
       });

     //-----Spinner Craetion----//
       recharge_list = (Spinner)findViewById(R.id.rechargespinner);
       // These exact strings are later sent as the type extra.
       List<String> list = new ArrayList<String>();
       list.add("LIVE");
       list.add("ARCHIVE");
       ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
               android.R.layout.simple_spinner_item, list);
       dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
recharge_list.setAdapter(dataAdapter);


       Search.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
            // Values are re-read on every click, so edits made since the last search are used.
            from_date=fromdate.getText().toString();
               to_date=todate.getText().toString();
               spinner_selected_value=recharge_list.getSelectedItem().toString();
               // Only emptiness is checked; the text goes on unchanged in the day-month-year form
               // the pickers wrote.
               if((from_date.length()==0)||(to_date.length()==0)){
                   Toast.makeText(getApplicationContext(),"select Date",Toast.LENGTH_SHORT).show();
               }else{
                   Intent balance_report_all = new Intent(Refund_Report.this, Account_Report.class);
                   balance_report_all.putExtra("fromdate", from_date);
                   balance_report_all.putExtra("todate", to_date);
                   balance_report_all.putExtra("type",recharge_list.getSelectedItem().toString());
                   // The payment tag is the same for every search from this screen; only the dates
                   // and the LIVE or ARCHIVE type vary.
                   balance_report_all.putExtra("payment","Recharge_Refund");
                   startActivity(balance_report_all);
               }

           }
       });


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
       // The inflated custom action bar view has no parent; its imageView6 starts the balance
       // check.
       imageButton=(ImageView)mCustomView.findViewById(R.id.imageView6);
       imageButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // A new task is needed on each click because an AsyncTask instance can run only
               // once; the toast appears at once, before the result arrives.
               new Balance().execute();
               Toast.makeText(Refund_Report.this.getApplication(),"Balance",Toast.LENGTH_LONG).show();
           }
       });

       mActionBar.setCustomView(mCustomView);
       mActionBar.setDisplayShowCustomEnabled(true);
       mActionBar.setDisplayHomeAsUpEnabled(true);


   }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including Up, is handled the same way: open Report_grid and close this
        // screen.
        Intent myIntent = new Intent(getApplicationContext(), Report_grid.class);
        startActivityForResult(myIntent, 0);
        finish();
        return true;
    }
    @Override
    public void onBackPressed() {
        Intent back=new Intent(this,Report_grid.class);
        startActivity(back);
        finish();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id DATE_DIALOG_ID1 (0) yields a from-date picker; any other id returns null.
        DatePickerDialog dialog = null;
        switch (id) {
            case DATE_DIALOG_ID1:
                dialog = new DatePickerDialog(this, mDateSetListener1, mYear,mMonth,mDay);
                break;
        }
        return dialog;
    }
    /**
     * Stores the pick so the next picker opens on it, then writes day-month-year; monthOfYear is
     * zero-based, so day 5 with monthOfYear 2 gives "05-03-" followed by the year.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            fromdate.setText(df.format(mDay)+"-"+df.format(mMonth+1)+"-"+mYear);

        }
    };
    /**
     * Works like mDateSetListener1 but fills todate; it updates the same shared fields, so
     * reopening the from picker starts on the to date.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener_1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            todate.setText(df_1.format(mDay)+"-"+df_1.format(mMonth+1)+"-"+mYear);

        }
    };
    /**
     * Runs the balance request off the UI thread, then shows the outcome in onPostExecute on the
     * UI thread.
     */
    class Balance extends AsyncTask<String,Void,Boolean>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Credentials are URL-encoded so characters such as & or spaces in them do not
                // break the query parameters.
                String bill_url = "https://www.paygate-host.example/appapi/balance?username=" + URLEncoder.encode(sp_user_id, "UTF-8") + "&pwd=" + URLEncoder.encode(sp_password, "UTF-8");
                URL js = new URL(bill_url);
                URLConnection jc = js.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
                // Only the first response line is read; if it is not a JSON object with a Balance
                // key, an exception is thrown and caught below.
                String line = reader.readLine();
                JSONObject jsonResponse = new JSONObject(line);
                setbalance = jsonResponse.getString("Balance");


            }
            catch (Exception e) { setbalance = "Request failed, please try again"; }
            // The result is always false and onPostExecute ignores it; setbalance carries the
            // outcome instead.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // Shown for success and failure alike, with either the Balance value or the failure
            // text.
            AlertDialog alertDialog = new AlertDialog.Builder(
                    Refund_Report.this).create();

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
