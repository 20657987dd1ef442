/*
 * Lets the logged-in user change the account password and check the account balance from the
 * action bar. The change button requires all three password fields and a matching confirmation,
 * then stores the typed values in fields and starts password_change. That task sends the saved
 * login id and password along with the old and new passwords, and shows the server's "Message"
 * text in a dialog. Pressing OK on that dialog opens Lsrecharge_main_activity rather than the
 * navigation screen. The Balance task and the Up/back handling work the same way as in the
 * add-user screen.
 */
package jl.ls.jupiter.lsrecharge.Distibuter_panel;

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

import jl.ls.jupiter.lsrecharge.Main_activity.Lsrecharge_main_activity;
import jl.ls.jupiter.lsrecharge.R;
import jl.ls.jupiter.lsrecharge.Recharge_main.Main_navigation_activtiy;

import org.json.JSONObject;

public class Change_password extends AppCompatActivity {
    TextView balance;
    EditText oldpass, newpass, confnewpass;
    Button changepass;
    ImageView imageButton;
    ProgressDialog pd;
    String type;
    String sp_user_id, sp_password, setbalance;
    String newpass1, confnewpass1, oldpass1;
    String responce;
    Animation rotation;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);

        oldpass = (EditText) findViewById(R.id.enteroldpass);
        newpass = (EditText) findViewById(R.id.entrnewpass);
        confnewpass = (EditText) findViewById(R.id.comformnewpass);

        // With the password variation set, the typed characters are masked in all three fields.
        oldpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confnewpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        changepass = (Button) findViewById(R.id.changepass);

        changepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oldpass1 = oldpass.getText().toString();
                newpass1 = newpass.getText().toString();
                confnewpass1 = confnewpass.getText().toString();
                // If any field is empty, all three get an error message. The mismatch check below
                // only runs when every field has a value.
                if (oldpass1.length() == 0 || newpass1.length() == 0 || confnewpass1.length() == 0) {
                    oldpass.setError("Please enter old pass");
                    newpass.setError("Please enter new pass");
                    confnewpass.setError("Please enter new pass");
                } else if (!newpass1.equals(confnewpass1)) {
                    confnewpass.setError("Password does not match");
                } else {
                    // The three values are already copied into oldpass1, newpass1 and
                    // confnewpass1, which the background thread reads.
                    new password_change().execute();
                }

            }
        });


        // The prefs are read after the click listener is set, but clicks are only handled after
        // onCreate returns, so the credentials are always loaded before a request can start.
        SharedPreferences prefs = getApplication().getSharedPreferences("Logindetail", Context.MODE_PRIVATE);
        sp_user_id = prefs.getString("userId", "");
        sp_password = prefs.getString("password", "");
        type = prefs.getString("usertype", "");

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
                Toast.makeText(getApplication(), "Balance", Toast.LENGTH_LONG).show();

            }
        });
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);


    }

    /**
     * This handles every menu item the same way, not only Up: it opens the navigation screen and
     * closes this one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button

        Intent myIntent = new Intent(getApplicationContext(), Main_navigation_activtiy.class);
        startActivityForResult(myIntent, 0);
        finish();
        return true;

    }

    @Override
    public void onBackPressed() {
        Intent back = new Intent(this, Main_navigation_activtiy.class);
        startActivity(back);
        finish();
    }

    /**
     * Sends the password change and shows the result. The Boolean result is never used; the text
     * passes through the responce field.
     */
    class password_change extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Change_password.this);
            pd.setMessage("Wait For change Password...");
            pd.setCancelable(false);
            pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            pd.show();

        }

        @Override
        protected Boolean doInBackground(String... urls) {
            try {
                // Two credentials go out together: the saved login password as pwd, and the typed
                // old password as oldpwd.
                String bill_url = "https://www.topup-portal.example/appapi/change_password?username=" + URLEncoder.encode(sp_user_id, "UTF-8") + "&pwd=" + URLEncoder.encode(sp_password, "UTF-8") + "&oldpwd=" + URLEncoder.encode(oldpass1, "UTF-8") + "&newpwd=" + URLEncoder.encode(newpass1, "UTF-8");
                URL js = new URL(bill_url);
                URLConnection jc = js.openConnection();
                BufferedReader reader1 = new BufferedReader(new InputStreamReader(jc.getInputStream()));
                String line = reader1.readLine();
                JSONObject jsonResponse;
                jsonResponse = new JSONObject(line);
                // The first reply line must be a JSON object with a "Message" key. An empty reply,
                // bad JSON or a missing key all fall through to the failure text below.
                responce = jsonResponse.getString("Message");
                Log.d("responce", responce);


            } catch (Exception e) {
                responce = "Request failed, please try again";

            }

            return false;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Dismiss the non-cancellable progress dialog before showing the result, or it would
            // stay on screen behind the alert.
            pd.dismiss();
            AlertDialog alertDialog = new AlertDialog.Builder(Change_password.this).create();
            alertDialog.setTitle("Alert");
            alertDialog.setMessage(responce);
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // OK goes to Lsrecharge_main_activity whatever the server answered, including
                    // after a failed request.
                    Intent mainactivity = new Intent(Change_password.this, Lsrecharge_main_activity.class);
                    startActivity(mainactivity);
                    finish();
                    dialog.dismiss();
                }
            });
            alertDialog.show();

        }
    }

    /**
     * Each tap on the action-bar image runs a new instance of this task, and all of them write the
     * shared setbalance field.
     */
    class Balance extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(String... urls) {
            try {
                String bill_url = "https://www.topup-portal.example/appapi/balance?username=" + URLEncoder.encode(sp_user_id, "UTF-8") + "&pwd=" + URLEncoder.encode(sp_password, "UTF-8");
                URL js = new URL(bill_url);
                URLConnection jc = js.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
                // Only the first reply line is parsed. Any exception, including a null line, turns
                // into the failure message.
                String line = reader.readLine();
                JSONObject jsonResponse;
                jsonResponse = new JSONObject(line);
                setbalance = jsonResponse.getString("Balance");

            } catch (Exception e) {
                setbalance = "Request failed, please try again";

            }

            return false;

        }

        @Override
        protected void onPostExecute(Boolean result) {

            // Built in onPostExecute because dialogs must be created on the main thread.
            AlertDialog alertDialog = new AlertDialog.Builder(Change_password.this).create();
            alertDialog.setTitle("Account Balance");
            alertDialog.setMessage(setbalance);
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }
}
