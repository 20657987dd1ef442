/*
 * Collects a date range and a LIVE or ARCHIVE choice, then hands them to Account_Report, which
 * loads and shows the ledger. The parameter extra decides whether the report covers all entries or
 * only payments. The two date fields are filled by DatePickerDialog listeners that share one
 * stored day, month and year. Search checks that both dates are set before it starts the report
 * and closes this form. The action bar icon fetches the balance in the Balance task and shows it
 * in a dialog, while up and back both return to Report_grid.
 */
package jl.ls.jupiter.lsrecharge.Recharge_Report;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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

import jl.ls.jupiter.lsrecharge.R;
import jl.ls.jupiter.lsrecharge.Report_All.Report_grid;

import org.json.JSONObject;

public class Ladger_report extends AppCompatActivity {

    /**
     * These hold the last date picked in either picker and start at today, so each picker opens at
     * the most recent choice. The month is zero-based, as Calendar and DatePicker give it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Dialog id that onCreateDialog answers with the from-date picker.
     */
    final int DATE_DIALOG_ID1=0;
    EditText fromdate,todate;
    Button Search;
   String from_date, to_date, spinner_selected_value;
    Spinner recharge_list;
    String sp_user_id, sp_password;
    String setbalance;
    TextView balance;
    ImageView imageButton;
    Animation rotation;
    /**
     * Two-digit zero padding for day and month: 7 becomes 07, and 12 stays 12.
     */
    DecimalFormat df = new DecimalFormat("00");
    DecimalFormat df_1 = new DecimalFormat("00");
    /**
     * Sent to Account_Report as the payment extra, which ends up in that screen's type query
     * parameter.
     */
    String Typelt;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ladgerreport);
        fromdate = (EditText) findViewById(R.id.fromdate);
        todate = (EditText) findViewById(R.id.todate);
        Search =(Button)findViewById(R.id.search);

        // The launching intent is expected to carry parameter. The exact value Ladger selects ALL,
        // and any other value selects PAYMENT.
        String Typelimit=getIntent().getStringExtra("parameter");
        if(Typelimit.equals("Ladger")){
            Typelt="ALL";
        }
        else{
            Typelt="PAYMENT";
        }
        // Date pickers start at today's date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        fromdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(Ladger_report.this, mDateSetListener1, mYear, mMonth, mDay);
                dialog.show();
                // The field is cleared when the picker opens and filled only by onDateSet.
                // Cancelling the picker therefore leaves it empty, and Search will then refuse to
                // run.
                fromdate.setText("");
            }
        });
        todate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DatePickerDialog dialog_1 = new DatePickerDialog(Ladger_report.this, mDateSetListener_1, mYear, mMonth, mDay);
                dialog_1.show();
                todate.setText("");
            }
        });
        recharge_list = (Spinner) findViewById(R.id.rechargespinner);
        // These entries are sent as the type extra, which Account_Report places in the data
        // parameter of its query.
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
                from_date= fromdate.getText().toString();
                to_date= todate.getText().toString();

                spinner_selected_value= recharge_list.getSelectedItem().toString();

                // Only emptiness is checked; each date is sent as the day-month-year text the
                // picker wrote.
                if(from_date.length()==0 || to_date.length()==0){
                    Toast.makeText(getApplicationContext(), "select Date", Toast.LENGTH_SHORT).show();
                }
                else{
                    // The extras use the keys Account_Report checks for. This form then finishes,
                    // so back from the report goes through that screen's own override to
                    // Report_grid.
                    Intent balance_report_all = new Intent(Ladger_report.this, Account_Report.class);
                    balance_report_all.putExtra("fromdate", from_date);
                    balance_report_all.putExtra("todate", to_date);
                    balance_report_all.putExtra("payment", Typelt);
                    balance_report_all.putExtra("type", recharge_list.getSelectedItem().toString());

                    startActivity(balance_report_all);
                    finish();
                }
            }
        });



        // Read during onCreate, before any click can start Balance, which sends these values;
        // missing entries come back as empty strings.
        SharedPreferences prefs = getApplication().getSharedPreferences("Logindetail", Context.MODE_PRIVATE);

        sp_user_id = prefs.getString("userId", "");
        sp_password = prefs.getString("password", "");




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
                Toast.makeText(getApplication(), "Balance", Toast.LENGTH_LONG).show();
            }
        });
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);


    }
    class Balance extends AsyncTask<String, Void, Boolean> {

        protected void onPreExecute(){
            super.onPreExecute();

        }

        protected Boolean doInBackground(String... urls){
            try {
                String bill_url  = "https://www.topup-portal.example/appapi/balance?username="+URLEncoder.encode(sp_user_id, "UTF-8")+"&pwd="+URLEncoder.encode(sp_password, "UTF-8");
                URL js = new URL(bill_url);
                URLConnection jc = js.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
                // Only the first line is parsed, so the balance JSON must fit on one line.
                String line = reader.readLine();
                JSONObject jsonResponse = new JSONObject(line);

                setbalance = jsonResponse.getString("Balance");

            }catch(Exception ex) {
                setbalance = "Request failed, please try again";
            }
            return false;
        }
        protected void onPostExecute(Boolean th){
            // Runs on the main thread once doInBackground has set setbalance.
            AlertDialog alertDialog = new AlertDialog.Builder(Ladger_report.this).create();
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any menu item, including up, opens Report_grid and closes this form, just as back does
        // below.
        Intent myIntent = new Intent(getApplicationContext(), Report_grid.class);
        startActivityForResult(myIntent, 0);
        finish();
        return true;
    }
    @Override
    public void onBackPressed() {
        Intent back = new Intent(this, Report_grid.class);
        startActivity(back);
        finish();
    }


    private DatePickerDialog.OnDateSetListener mDateSetListener1 =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    // The month is stored zero-based, hence the plus one: dayOfMonth 7 with
                    // monthOfYear 2 writes 07-03- followed by the year.
                    fromdate.setText(new StringBuilder().append(df.format(mDay)).append("-").append(df.format((mMonth + 1))).append("-").append(mYear));
                }
            };
    private DatePickerDialog.OnDateSetListener mDateSetListener_1 =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // Shares mYear, mMonth and mDay with the from-date listener, so the next
                    // picker for either field opens at this date.
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    todate.setText(new StringBuilder().append(df_1.format(mDay)).append("-").append(df_1.format((mMonth + 1))).append("-").append(mYear));
                }
            };



    /**
     * Legacy dialog hook: id 0 returns a from-date picker at the stored date, and any other id
     * returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch(id) {
            case DATE_DIALOG_ID1:
                //Date Picker Dialog set
                dialog = new DatePickerDialog(this,mDateSetListener1,mYear, mMonth, mDay);
                break;
        }
        return dialog;
    }

}
