/*
 * Lets a logged-in distributor take balance back from another user in three steps. Getagetdetail
 * looks up the typed ID and shows that user's business name and balance. Only when that lookup
 * succeeds does it reveal the amount and remark fields and the send button. The send button runs
 * Revertbalance, which sends the ID captured at lookup with the amount and remark, then shows the
 * server's reply as text. A separate action-bar button runs Balance to show the distributor's own
 * balance, and every request sends the stored login ID and password as query parameters and reads
 * only the first line of the reply.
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

public class Revert_Balance extends AppCompatActivity {
    EditText userid, amount, remark;
    Button getuserdetail, sendmoney;
    /**
     * These are copied from the fields when a button is clicked and are read by the background
     * tasks, so a task sends the values as they were at the click, not what the fields hold later.
     */
    String userid1, amount1, remark1;
    /**
     * Results written by the background tasks and read in their onPostExecute; massage also
     * carries the failure text when a lookup fails.
     */
    String agentname, agentbalance, massage, setbalance, fundmassage;
    TextView username, balance, balance1;
    /**
     * Shared by Revertbalance and Getagetdetail: each onPreExecute replaces it and the matching
     * onPostExecute dismisses it.
     */
    ProgressDialog pd;
    ImageView imageButton;
    String error, sp_user_id, sp_password;
    Animation rotation;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.revertbalance_disti);

        // Login details saved under "Logindetail"; the ID and password fall back to an empty
        // string when absent and are sent with every request below.
        final SharedPreferences prefs = getApplication().getSharedPreferences("Logindetail", Context.MODE_PRIVATE);
        String sp_user_name = prefs.getString("agent_name", "");
        String sp_mobile2 = prefs.getString("balance", "");
        sp_user_id = prefs.getString("userId", "");
        sp_password = prefs.getString("password", "");
        final ActionBar mActionBar=getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);

        // The custom action bar carries the image button that triggers the own-balance check,
        // while the Up arrow stays enabled and is handled in onOptionsItemSelected.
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

        userid = (EditText)findViewById(R.id.userid);
        getuserdetail = (Button)findViewById(R.id.getdetail);
        sendmoney = (Button)findViewById(R.id.sendmoney);
        // Amount, remark and send stay hidden until a lookup succeeds, so a revert can only be
        // sent for an ID the server has resolved.
        sendmoney.setVisibility(View.INVISIBLE);
        username = (TextView)findViewById(R.id.usernameadd);
        balance = (TextView)findViewById(R.id.addbalance);
        amount = (EditText)findViewById(R.id.addamount);
        amount.setInputType(InputType.TYPE_CLASS_NUMBER);
        remark = (EditText)findViewById(R.id.remarkid);
        amount.setVisibility(View.INVISIBLE);
        remark.setVisibility(View.INVISIBLE);

        getuserdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ID is captured here, not at send time, so editing the field after a lookup
                // does not change which user Revertbalance targets until the lookup is run again.
                userid1 = userid.getText().toString();
                if(userid1.length() == 0){
                    userid.setError("Please Enter ID");
                }else{
                    new Getagetdetail().execute();
                }
            }
        });

        sendmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amount1 = amount.getText().toString();
                remark1 = remark.getText().toString();

                // The non-short-circuit | tests both fields, and if either is empty both show an
                // error; for example, amount "50" with an empty remark still marks the amount
                // field.
                if(amount1.length() == 0 | remark1.length()== 0){
                    amount.setError("Please Enter Amount");
                    remark.setError("Please Enter remark");
                }else{
                    new Revertbalance().execute();
                }
            }
        });
    }

    // Up button returns to the main screen
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is not checked, so any menu item, not only Up, leads back to the main screen;
        // finishing removes this screen from the back stack.
        Intent myIntent = new Intent(getApplicationContext(), Main_navigation_activtiy.class);
        startActivityForResult(myIntent, 0);
        finish();
        return true;
    }
    // Back returns to the main screen
    @Override
    public void onBackPressed() {
        Intent back = new Intent(this, Main_navigation_activtiy.class);
        startActivity(back);
        finish();
    }
    // Fetch and show the own balance
    class Balance extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean doInBackground(final String... args) {
            try {

                // The reply's first line is parsed as JSON; a network error, malformed JSON or a
                // missing "Balance" key throws and is replaced by the failure text, so setbalance
                // holds a message on both paths.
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

        /**
         * The success flag is not read; the dialog shows whatever setbalance holds.
         */
        protected void onPostExecute(final Boolean success) {
            AlertDialog alertDialog = new AlertDialog.Builder(Revert_Balance.this).create();
            alertDialog.setTitle("DistiButor Balance");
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

    // Revert the entered amount from the given user
    class Revertbalance extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Revert_Balance.this);
            pd.setMessage("Wait For ...");
            // Not cancelable, so the dialog stays until onPostExecute dismisses it and the screen
            // cannot be used meanwhile.
            pd.setCancelable(false);
            pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            pd.show();
        }

        protected Boolean doInBackground(final String... args) {
            try {
                // OthersId is the ID captured at lookup, while amount and remark are the strings
                // read at the send click, each URL-encoded as UTF-8.
                String bill_url = "https://api.rechargehub.example/appapi/fund_transfer/revertBalance?username=" + URLEncoder.encode(sp_user_id, "UTF-8") + "&pwd="+ URLEncoder.encode(sp_password, "UTF-8")
                        + "&OthersId="+ URLEncoder.encode(userid1, "UTF-8") + "&amount="+ URLEncoder.encode(amount1, "UTF-8")
                        + "&remark="+ URLEncoder.encode(remark1, "UTF-8");
                Log.d("getuser", "revertBalance OthersId=" + userid1);
                URL js = new URL(bill_url);
                URLConnection jc = js.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        jc.getInputStream()));
                String line = reader.readLine();
                // The reply is shown verbatim rather than parsed; an empty body makes line null,
                // the call throws, and the catch supplies the failure text.
                fundmassage = line.toString();

            } catch (Exception e) {
                fundmassage = "Request failed. Check the report before you try again";
            }
            return false;
        }

        protected void onPostExecute(final Boolean success) {
            pd.dismiss();
            AlertDialog alertDialog = new AlertDialog.Builder(Revert_Balance.this).create();
            alertDialog.setTitle("Alert");
            alertDialog.setMessage(fundmassage);
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // OK returns to the main screen and ends this activity whether the
                            // revert succeeded or failed.
                            Intent mainactivity = new Intent(Revert_Balance.this, Main_navigation_activtiy.class);
                            startActivity(mainactivity);
                            finish();
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        }
    }

    //TO CHECK GET THE AGENT DETAIL
    class Getagetdetail extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Revert_Balance.this);
            pd.setMessage("Wait For ...");
            pd.setCancelable(false);
            pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            pd.show();
        }

        protected Boolean doInBackground(final String... args) {
            try {
                String bill_url = "https://api.rechargehub.example/appapi/fund_transfer/getBName?username=" + URLEncoder.encode(sp_user_id, "UTF-8") + "&pwd="+ URLEncoder.encode(sp_password, "UTF-8")
                        + "&otheruserid="+ URLEncoder.encode(userid1, "UTF-8");
                Log.d("getuser", "getBName otheruserid=" + userid1);
                URL js = new URL(bill_url);
                URLConnection jc = js.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        jc.getInputStream()));
                String line = reader.readLine();
                JSONObject jsonResponse = new JSONObject(line);
                // All four keys must be present; if any is missing, getString throws, massage is
                // overwritten with the failure text and false is returned.
                error = jsonResponse.getString("Error");
                massage = jsonResponse.getString("Message");
                agentname = jsonResponse.getString("BusinessName");
                agentbalance = jsonResponse.getString("Balance");
                return true;

            } catch (Exception e) {
                massage = "Request failed, please try again";
            }
            return false;
        }

        protected void onPostExecute(final Boolean success) {
            pd.dismiss();
            // A completed request can still be a rejection: only the exact message "Invalid User
            // Id" counts as one, and any other message reveals the send controls.
            if(!success || massage.equals("Invalid User Id")){
                // Hiding again matters when a later lookup fails after an earlier one had revealed
                // the controls.
                amount.setVisibility(View.INVISIBLE);
                remark.setVisibility(View.INVISIBLE);
                sendmoney.setVisibility(View.INVISIBLE);
                AlertDialog alertDialog = new AlertDialog.Builder(Revert_Balance.this).create();
                alertDialog.setTitle("Alert");
                alertDialog.setMessage(massage);
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }else{
                amount.setVisibility(View.VISIBLE);
                remark.setVisibility(View.VISIBLE);
                sendmoney.setVisibility(View.VISIBLE);
            }

            // Runs on both paths, so after a failure the labels show the values from the last
            // successful lookup, or nothing before any.
            username.setText(agentname);
            balance.setText(agentbalance);
        }
    }
}
