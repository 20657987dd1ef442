/*
 * Shows a form where the logged-in user enters a name and mobile number and submits them to the
 * add_retailer endpoint. The stored login is read once in onCreate into fields that both
 * background tasks use to sign their requests. A tap on the custom action-bar image fetches the
 * account balance instead. Each task reports its result in an AlertDialog. The back key and any
 * options item both open Main_navigation_activtiy and close this screen.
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

public class Adduser extends AppCompatActivity {


    String setbalance;
    String id;
    TextView balance;
    Animation rotation;
    ImageView imageButton;

    EditText username,mobilenumber;

    String sp_user_id;
    String sp_password;

    String name,mobile;

    EditText emailid;
    Button adduser;
    ProgressDialog pd;
    String responce;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_user);

        // Missing keys fall back to an empty string, so the requests are still sent, just with
        // blank credentials. The fields must be filled here, before any task can run.
        SharedPreferences prefs = getApplication().getSharedPreferences("Logindetail",
                Context.MODE_PRIVATE);
        sp_user_id = prefs.getString("userId", "");
        sp_password = prefs.getString("password", "");

        //ActionBar Start//
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        // imageView6 lives in the inflated custom action-bar view, not in the content layout, so
        // it must be looked up on mCustomView. The toast appears at once, before the balance
        // request returns.
        imageButton = (ImageView) mCustomView.findViewById(R.id.imageView6);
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
        //ActionBar End//

        username =(EditText)findViewById(R.id.addusername);
        mobilenumber=(EditText)findViewById(R.id.lmobilenumber1);
        adduser=(Button)findViewById(R.id.adduser);
        adduser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values are copied into fields because adduserinlist reads name and mobile on
                // its background thread; they must be set before execute().
                name=username.getText().toString();
                mobile=mobilenumber.getText().toString();

                // If either field is empty, both fields get an error and nothing is sent. There is
                // no trimming, so a field holding only spaces counts as filled.
                if (name.length()== 0 || mobile.length() ==0)
                {
                    username.setError("please enter name");
                    mobilenumber.setError("please enter mobile");

                }
                else {
                    new adduserinlist().execute();

                }

            }
        });


    }
    /**
     * Every item, including the up arrow enabled in onCreate, goes the same way: it opens the main
     * navigation screen, finishes this one and returns true to consume the event.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Intent myIntent =new Intent(getApplicationContext(),Main_navigation_activtiy.class);
        startActivityForResult(myIntent, 0);
        finish();
        return true;
    }
    /**
     * Instead of the default back behaviour, this starts Main_navigation_activtiy explicitly and
     * then finishes.
     */
    @Override
    public void onBackPressed() {
        Intent back=new Intent(this,Main_navigation_activtiy.class);
        startActivity(back);
        finish();
    }
    /**
     * Balance asks the balance endpoint with the stored credentials and leaves its text in
     * setbalance for onPostExecute to show.
     */
    class Balance extends AsyncTask<String,Void,Boolean>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            try {

                String bill_url = "https://www.rechargehub.example/appapi/balance?username="+URLEncoder.encode(sp_user_id, "UTF-8")+"&pwd="+URLEncoder.encode(sp_password, "UTF-8");
                final URL js = new URL(bill_url);
                final URLConnection jc = js.openConnection();
                // Only the first line of the response is read, so the server's JSON must fit on
                // one line.
                BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
                String line = reader.readLine();
                JSONObject jsonResponse = new JSONObject(line);
                // If the network fails, the line is not JSON or there is no "Balance" key, the
                // exception is caught and the failure text is shown instead.
                setbalance = jsonResponse.getString("Balance");

            }
            catch (final Exception e)
            {
                setbalance = "Request failed, please try again";

            }

            // Both paths return false, and onPostExecute ignores the value; the outcome travels
            // through setbalance.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            // onPostExecute runs on the UI thread, which is why the dialog is built here and not
            // in doInBackground.
            AlertDialog alertDialog = new AlertDialog.Builder(Adduser.this).create();
            // Setting Dialog Title
            alertDialog.setTitle("Account Balance");
            // Setting Dialog Message
            alertDialog.setMessage(setbalance);
            // Setting OK Button
            alertDialog.setButton(alertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // Showing Alert Message
            alertDialog.show();

        }
    }
    /**
     * adduserinlist shows a progress dialog that can't be cancelled, sends the credentials, name
     * and mobile, plus an empty email, to add_retailer, and then shows the server's raw reply.
     */
    class adduserinlist extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pd = new ProgressDialog(Adduser.this);
            pd.setMessage("Adding User...");
            pd.setCancelable(false);
            pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            pd.show();
        }
        @Override
        protected Boolean doInBackground(String... params) {

            try {

                String bill_url = "https://www.rechargehub.example/appapi/add_retailer?username="+URLEncoder.encode(sp_user_id, "UTF-8")+"&pwd="+URLEncoder.encode(sp_password, "UTF-8")+"&name="+ URLEncoder.encode(name)+"&mobile="+URLEncoder.encode(mobile, "UTF-8")+"&email=";
                final URL js = new URL(bill_url);
                final URLConnection jc = js.openConnection();
                BufferedReader reader1 = new BufferedReader(new InputStreamReader(jc.getInputStream()));
                String line = reader1.readLine();
                // The reply is stored unparsed and shown word for word. If the body is empty,
                // readLine returns null, toString throws, and the catch replaces it with the
                // failure text.
                responce = line.toString();
                Log.d("responce",responce);
                return false;
            } catch (final Exception e) {
                responce = "Request failed, please try again";

            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            // pd is always set by this point because onPreExecute created it before the background
            // work started.
            pd.dismiss();

            AlertDialog alertDialog = new AlertDialog.Builder(Adduser.this).create();
            // Setting Dialog Title
            alertDialog.setTitle("Alert");
            // Setting Dialog Message
            alertDialog.setMessage(responce);

            // The OK button returns to the main navigation screen whether the add succeeded or
            // failed, and it closes this screen.
            alertDialog.setButton(alertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    Intent mainactivity=new Intent(Adduser.this,Main_navigation_activtiy.class);
                    startActivity(mainactivity);
                    finish();

                    dialog.dismiss();


                }
            });

            // Showing Alert Message
            alertDialog.show();




        }

    }
}
