/*
 * An Android screen lets the logged-in user look up another user by ID, send that user an amount
 * with a remark, and check their own balance from the action bar. onCreate reads the saved login
 * credentials and wires the buttons to three AsyncTask inner classes. Each task sends an HTTPS GET
 * with the credentials as query parameters and reads one response line. Results pass through
 * shared fields: they are written in doInBackground and read in onPostExecute. The send controls
 * stay hidden until a lookup succeeds, so the intended order is lookup first, then transfer.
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
import android.text.InputType;
import android.util.Log;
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

import jl.ls.jupiter.Masterpays.R;
import jl.ls.jupiter.Masterpays.Recharge_main.Main_navigation_activtiy;

import org.json.JSONObject;

public class Fund_tranfer  extends AppCompatActivity {

    TextView balance,balance1;
    EditText userid,amount,remark;
    /**
     * Inputs captured on button clicks and results written by the background tasks; the tasks read
     * these fields instead of taking parameters.
     */
    String userid1,agentname,error,massage,amount1,remark1,parameter,agentbalance,setbalance;
    TextView username;
    Button getuserdetail,sendmoney;
    Animation rotation;
    /**
     * Login credentials from shared preferences; a missing key yields an empty string, which is
     * still sent to the server.
     */
    String sp_user_id,sp_password,fundmassage;
    ImageView imageButton;
    /**
     * Shared by Fundtransfer and Getagetdetail: each creates a new dialog in onPreExecute and
     * dismisses this field in onPostExecute.
     */
    ProgressDialog pd;
    Button userlist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fund_tranfer);

        SharedPreferences sharedPreferences = getApplication().getSharedPreferences("Logindetail", Context.MODE_PRIVATE);

        String strName = sharedPreferences.getString("agent_name", "");
        String strBalance = sharedPreferences.getString("balance", "");
        sp_user_id = sharedPreferences.getString("userId", "");
        sp_password = sharedPreferences.getString("password", "");

        userlist = (Button) findViewById(R.id.userfund);

        userlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens Userlist_main with the extra "fund" set to "funduserlist".
                Intent userlist =new Intent(Fund_tranfer.this,Userlist_main.class);
                userlist.putExtra("fund","funduserlist");
                startActivity(userlist);
            }
        });

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);

            // The icon inside the custom action bar view is the only trigger for the balance
            // check.
            imageButton = (ImageView) mCustomView.findViewById(R.id.imageView6);

            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Balance shows no progress dialog, so this toast appears at once while the
                    // request is still running.
                    new Balance().execute();

                    Toast.makeText(getApplication(), "Balance", Toast.LENGTH_LONG).show();
                }
            });

        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        userid = (EditText) findViewById(R.id.userid);

        getuserdetail = (Button) findViewById(R.id.getdetail);

        // Pre-fills the ID when the screen is started with extras; if "passuser" is absent, the
        // field is set from a null string.
        if (getIntent().getExtras() != null) {
            parameter = getIntent().getStringExtra("passuser");
            userid.setText(parameter);

        } else {
           Fund_tranfer fund_tranfer = new Fund_tranfer();
        }

        sendmoney = (Button) findViewById(R.id.sendmoney);
        // Hidden until Getagetdetail succeeds, together with the amount and remark fields below.
        sendmoney.setVisibility(View.INVISIBLE);

        username = (TextView) findViewById(R.id.usernameadd);

        amount = (EditText) findViewById(R.id.addamount);
        // A number-class input gives a digits-only keyboard, so a decimal point cannot be entered.
        amount.setInputType(InputType.TYPE_CLASS_NUMBER);
        remark = (EditText) findViewById(R.id.remarkid);

        amount.setVisibility(View.INVISIBLE);
        remark.setVisibility(View.INVISIBLE);

        getuserdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This value is captured only here, and Fundtransfer reuses it. If the ID field is
                // edited after a lookup, the transfer still goes to the ID that was looked up.
                userid1 = userid.getText().toString();

                if (userid1.length() == 0) {
                    userid.setError("Please Enter ID");
                } else {
                    new Getagetdetail().execute();

                }
            }
        });

        sendmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                amount1 = amount.getText().toString();
                remark1 = remark.getText().toString();

                // Both fields are required. If either is empty, both get an error mark, even the
                // one that was filled in.
                if ((amount1.length() != 0) && (remark1.length() != 0)) {
                    new Fundtransfer().execute();

                } else {
                    amount.setError("Please Enter Amount");
                    remark.setError("Please Enter remark");
                }

            }

        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow, replaces this screen with the main navigation
        // activity.
        Intent myIntent = new Intent(getApplicationContext(), Main_navigation_activtiy.class);
        startActivityForResult(myIntent, 0);
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back goes to the main navigation activity and finishes this one, so this screen is not
        // kept on the stack.
        Intent mainback = new Intent(Fund_tranfer.this, Main_navigation_activtiy.class);
        startActivity(mainback);
        finish();

    }


    class Balance extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(String... urls) {


            try {

                // Credentials are URL-encoded as UTF-8 so characters such as & or spaces cannot
                // break the query string.
                String bill_url = "https://www.fundgate.example/appapi/balance?username=" + URLEncoder.encode(sp_user_id, "UTF-8") + "&pwd=" + URLEncoder.encode(sp_password, "UTF-8");

                URL js = new URL(bill_url);
                URLConnection jc = js.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
                // Only the first line is read, so the whole JSON object must arrive on one line.
                String line = reader.readLine();

                JSONObject jsonResponse = new JSONObject(line);

                // A network error, an unparsable line or a missing "Balance" key all end in the
                // catch. The dialog then shows the fixed failure text instead.
                setbalance = jsonResponse.getString("Balance");

            } catch (Exception ex) {
                setbalance = "Request failed, please try again";

            }
            // The return value is always false and onPostExecute ignores it; the dialog is built
            // from setbalance alone.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            AlertDialog alertDialog = new AlertDialog.Builder(Fund_tranfer.this).create();
            alertDialog.setTitle("Account Balance");
            alertDialog.setMessage(setbalance);

            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }
            );
            alertDialog.show();
        }
    }

    class Fundtransfer extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(Fund_tranfer.this);
            pd.setMessage("Wait For ...");
            pd.setCancelable(false);
            pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            pd.show();

        }

        @Override
        protected Boolean doInBackground(String... urls) {

            try {

                // OthersId comes from userid1 as set by the last lookup, and amount1 and remark1
                // come from the send click.
                String bill_url = "https://www.fundgate.example/appapi/fund_transfer/addBalance?username=" + URLEncoder.encode(sp_user_id, "UTF-8") + "&pwd=" + URLEncoder.encode(sp_password, "UTF-8") + "&OthersId=" + URLEncoder.encode(userid1, "UTF-8") + "&amount=" + URLEncoder.encode(amount1, "UTF-8") + "&remark=" + URLEncoder.encode(remark1, "UTF-8");


                // the password is masked before logging
                Log.d("getuser", bill_url.replace("&pwd=" + URLEncoder.encode(sp_password, "UTF-8"), "&pwd=***"));

                URL js = new URL(bill_url);
                URLConnection jc = js.openConnection();

                BufferedReader reader1 = new BufferedReader(new InputStreamReader(jc.getInputStream()));


                String line = reader1.readLine();

                // The raw first line is shown as the dialog text without parsing. An empty body
                // makes readLine return null, which throws here and falls into the catch.
                fundmassage = line.toString();

            } catch (Exception ex) {
                // The exception can happen after the request reached the server, for example while
                // reading the reply. That is why this text does not say the transfer failed.
                fundmassage = "Request failed. Check the report before you try again";

            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            pd.dismiss();

            AlertDialog alertDialog = new AlertDialog.Builder(Fund_tranfer.this).create();
            alertDialog.setTitle("Alert");
            alertDialog.setMessage(fundmassage);

            // OK always leaves for the main navigation activity and finishes this screen, whether
            // the transfer message reports success or failure.
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent mainactivity = new Intent(Fund_tranfer.this, Main_navigation_activtiy.class);
                            startActivity(mainactivity);
                            finish();

                            dialog.dismiss();
                        }
                    }
            );
            alertDialog.show();
        }
    }

    class Getagetdetail extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(Fund_tranfer.this);
            pd.setMessage("Wait For ...");
            pd.setCancelable(false);
            pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            pd.show();

        }

        @Override
        protected Boolean doInBackground(String... urls) {


            try {

                String bill_url = "https://www.fundgate.example/appapi/fund_transfer/getBName?username=" + URLEncoder.encode(sp_user_id, "UTF-8") + "&pwd=" + URLEncoder.encode(sp_password, "UTF-8") + "&otheruserid=" + URLEncoder.encode(userid1, "UTF-8");


                // the password is masked before logging
                Log.d("getuser", bill_url.replace("&pwd=" + URLEncoder.encode(sp_password, "UTF-8"), "&pwd=***"));

                URL js = new URL(bill_url);
                URLConnection jc = js.openConnection();

                BufferedReader reader1 = new BufferedReader(new InputStreamReader(jc.getInputStream()));


                String line = reader1.readLine();

                // All four keys must be present. Any missing key throws, skips the return true and
                // leaves the task returning false.
                JSONObject jsonResponse = new JSONObject(line);

                error = jsonResponse.getString("Error");
                massage = jsonResponse.getString("Message");
                agentname = jsonResponse.getString("BusinessName");
                agentbalance = jsonResponse.getString("Balance");
                return true;

            } catch (Exception ex) {
                massage = "Request failed, please try again";

            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            pd.dismiss();

            // The controls are hidden when the request failed or when Message is exactly "Invalid
            // User Id"; the "Error" field is not checked. For example, Message "invalid user id"
            // in lower case would still reveal the send controls.
            if (!result || massage.equals("Invalid User Id")) {


                amount.setVisibility(View.INVISIBLE);
                remark.setVisibility(View.INVISIBLE);
                sendmoney.setVisibility(View.INVISIBLE);


                AlertDialog alertDialog = new AlertDialog.Builder(Fund_tranfer.this).create();
                alertDialog.setTitle("Alert");
                alertDialog.setMessage(massage);

                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
                alertDialog.show();

            } else {
                amount.setVisibility(View.VISIBLE);
                remark.setVisibility(View.VISIBLE);
                sendmoney.setVisibility(View.VISIBLE);
            }

            // Runs in both branches. agentname is never cleared, so after a failed lookup the name
            // from the previous successful lookup stays on screen.
            username.setText(agentname);
        }
    }
}
