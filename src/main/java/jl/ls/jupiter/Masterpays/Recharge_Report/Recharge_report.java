/*
 * Lets the user pick a from date and a to date with two date pickers, each written into its field
 * as dd-MM-yyyy. On submit it checks that both fields are filled, then passes the two date strings
 * and the tag "daywise" to Recharge_transaction and closes itself. Both pickers share mYear,
 * mMonth and mDay, so each picker opens on the date that was last chosen in either one. A button
 * in the custom action bar runs Balance, which fetches the account balance with the stored login
 * and shows it in a dialog.
 */
package jl.ls.jupiter.Masterpays.Recharge_Report;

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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Calendar;

import jl.ls.jupiter.Masterpays.R;
import jl.ls.jupiter.Masterpays.Report_All.Report_grid;

import org.json.JSONObject;

public class Recharge_report extends AppCompatActivity{

    /**
     * Id handled by onCreateDialog, where value 0 gives the from-date picker.
     */
    final int DATE_DIALOG_ID1 = 0;
    EditText r_fromdate,r_todate;
    Button submit;
    /**
     * Shared by both pickers: each picker opens at these values and each selection overwrites
     * them, so the to-date picker starts on whatever from date was just chosen.
     */
    private int mYear, mMonth, mDay;
    String R_from_date,R_to_date;
    /**
     * The "00" pattern pads to two digits, so day 5 becomes "05" and month index 8 plus one
     * becomes "09".
     */
    DecimalFormat df = new DecimalFormat("00");
    DecimalFormat df_1 = new DecimalFormat("00");
    ImageView imageButton;
    /**
     * setbalance is written by Balance on its background thread and read in onPostExecute; the two
     * credential fields come from shared preferences in onCreate.
     */
    String setbalance,sp_user_id,sp_password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daywisereport);

        r_fromdate = (EditText) findViewById(R.id.recharge_fromdate);
        r_todate = (EditText)findViewById(R.id.bus_todate);
        submit = (Button)findViewById(R.id.recharge_submit);

        // get the current date
        final Calendar c = Calendar.getInstance();
        // Seeded with today so the first picker opens on the current date.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        r_fromdate.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(Recharge_report.this, mDateSetListener1, mYear, mMonth, mDay);
                dialog.show();
                // The field is cleared as the picker opens; if the dialog is dismissed without a
                // choice the field stays empty and submit refuses it.
                r_fromdate.setText("");
            }
        });

        r_todate.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                DatePickerDialog dialog_1 = new DatePickerDialog(Recharge_report.this, mDateSetListener_1, mYear, mMonth, mDay);
                dialog_1.show();
                r_todate.setText("");
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                R_from_date = r_fromdate.getText().toString();
                R_to_date = r_todate.getText().toString();
                // Only emptiness is checked here; the text is passed on exactly as the pickers
                // wrote it.
                if(R_from_date.length()==0 || R_to_date.length()==0)
                {
                    Toast.makeText(getApplicationContext(),"select Date",Toast.LENGTH_SHORT).show();
                }
                else{
                    Intent recharhe = new Intent(Recharge_report.this,Recharge_transaction.class);
                    recharhe.putExtra("fromdate",R_from_date);
                    recharhe.putExtra("todate",R_to_date);
                    // "daywise" tells Recharge_transaction that its back and up actions should
                    // return to this screen.
                    recharhe.putExtra("snumber","daywise");
                    startActivity(recharhe);
                    // This screen is finished; Recharge_transaction starts a new one when the user
                    // goes back.
                    finish();
                }
            }
        });


        // Login values saved under "Logindetail"; a missing key yields an empty string, which
        // Balance still sends.
        SharedPreferences prefs = getApplication().getSharedPreferences("Logindetail", MODE_PRIVATE);
        sp_user_id = prefs.getString("userId", "");
        sp_password = prefs.getString("password", "");


        // Custom action bar with balance button
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        imageButton = (ImageView) mCustomView.findViewById(R.id.imageView6);
        // Each tap starts a new Balance task; the toast appears at once while the request is still
        // running.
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


        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Every menu item, including the up arrow, opens Report_grid and closes this screen.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent myIntent = new Intent(getApplicationContext(), Report_grid.class);
        startActivityForResult(myIntent, 0);
        finish();
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // Back starts Report_grid explicitly and finishes this activity, so navigation does not
        // depend on what is on the stack.
        Intent back = new Intent(Recharge_report.this,Report_grid.class);
        startActivity(back);
        finish();
    }

    //Date picker dialog
    @Override
    protected Dialog onCreateDialog(int id) {
        // Returns the from-date picker for DATE_DIALOG_ID1 and null for any other id.
        AlertDialog date;
        switch (id) {
            case DATE_DIALOG_ID1:
                date = new DatePickerDialog(this, mDateSetListener1, mYear, mMonth, mDay);
                break;

            default:
                date = null;
                break;
        }
        return date;
    }

    //From Date Picker
    private DatePickerDialog.OnDateSetListener mDateSetListener1 =
            new DatePickerDialog.OnDateSetListener() {
                // monthOfYear is zero-based, hence the +1: day 7 with monthOfYear 2 gives "07-03-"
                // followed by the four-digit year.
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {

                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    r_fromdate.setText(df.format(mDay)
                            + "-" + df.format(mMonth + 1) + "-"
                            + mYear);

                }
            };


    //To Date Picker
    private DatePickerDialog.OnDateSetListener mDateSetListener_1 =
            new DatePickerDialog.OnDateSetListener() {
                // Same format as the from date, written into the to-date field.
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {

                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    r_todate.setText(df_1.format(mDay) + "-"
                            + df_1.format(mMonth + 1) + "-"
                            + mYear);

                }
            };

    //Account Balance
    class Balance extends AsyncTask<String, Void, Boolean> {
        protected void onPreExecute() {
            super.onPreExecute();
        }
        /**
         * Only the first line of the response is read and parsed as one JSON object; any failure
         * (network, bad JSON, no "Balance" key) puts a message into setbalance instead, so the
         * dialog always has text to show.
         */
        protected Boolean doInBackground(final String... args) {
            //fetch balance from server
            try {
                // Both values are URL-encoded as UTF-8 so characters such as & or spaces cannot
                // split the query.
                String bill_url = "https://www.recharge-portal.example/appapi/balance?username="+URLEncoder.encode(sp_user_id, "UTF-8")+"&pwd="+URLEncoder.encode(sp_password, "UTF-8");
                URL js = new URL(bill_url);
                URLConnection jc = js.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
                String line = reader.readLine();
                JSONObject jsonResponse = new JSONObject(line);
                setbalance = jsonResponse.getString("Balance");

            } catch (Exception e) { setbalance = "Request failed, please try again"; }
            // onPostExecute shows setbalance whatever this Boolean is.
            return false;
        }


        /**
         * Runs on the UI thread after doInBackground has finished, so setbalance is already set.
         */
        protected void onPostExecute(final Boolean success) {
            AlertDialog alertDialog = new AlertDialog.Builder(Recharge_report.this).create();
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
