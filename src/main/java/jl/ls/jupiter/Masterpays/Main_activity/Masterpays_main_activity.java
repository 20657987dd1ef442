/*
 * Validates the two fields on a tap, then runs JSONAsyncTask. Its background step asks the balance
 * endpoint and copies the parsed reply into the activity's fields. Its main-thread step either
 * saves those fields and opens Main_navigation_activtiy, or shows the reply's message in a dialog.
 * A progress dialog that cannot be cancelled spans the request: it is shown in onPreExecute and
 * dismissed first in onPostExecute.
 */
package jl.ls.jupiter.Masterpays.Main_activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import jl.ls.jupiter.Masterpays.R;
import jl.ls.jupiter.Masterpays.Recharge_main.Main_navigation_activtiy;

import org.json.JSONObject;

// Masterpays' login: checks the user id and password against /appapi/balance and keeps them in "Logindetail".
public class Masterpays_main_activity extends AppCompatActivity {
    Button loginb;
    EditText user, et_pass;
    /**
     * These fields are shared by the click handler and the task: the click sets username and
     * Password, the background step sets the rest, and onPostExecute reads them after the task
     * returns.
     */
    String username, Password, userId, agentname, balance, usertype, massage;
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.masterpays_main_activity);
        getSupportActionBar().setTitle("Masterpays");

        loginb = (Button) findViewById(R.id.login);
        user = (EditText) findViewById(R.id.username1);
        et_pass = (EditText) findViewById(R.id.password);
        // The password variation needs the text class beside it to mask the input, and the user id
        // field gets the number keyboard.
        et_pass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        user.setInputType(InputType.TYPE_CLASS_NUMBER);

        loginb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = user.getText().toString();
                Password = et_pass.getText().toString();
                // The two checks are separate so that both fields can show their error at once.
                if (username.length() == 0) {
                    user.setError("Enter User name");
                }
                if (Password.length() == 0) {
                    et_pass.setError("Enter Pass");
                }
                // A request starts only when both fields hold text, and the values reach the task
                // as arg[0] and arg[1].
                if (username.length() > 0 && Password.length() > 0) {
                    new JSONAsyncTask().execute(username, Password);
                }
            }
        });
    }

    class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Masterpays_main_activity.this);
            pd.setMessage("Wait For Login...");
            pd.setCancelable(false);
            pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            pd.show();
        }

        @Override
        protected Boolean doInBackground(String... arg) {
            try {
                // Both values are URL-encoded, so a password such as "a&b c" is sent as a%26b+c
                // and does not split the query.
                URL js = new URL("https://www.rechargehub.example/appapi/balance?username=" + URLEncoder.encode(arg[0], "UTF-8")
                        + "&pwd=" + URLEncoder.encode(arg[1], "UTF-8"));
                URLConnection jc = js.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
                // Only the first line of the response body is parsed as the JSON object.
                JSONObject jsonResponse = new JSONObject(reader.readLine());
                // Message and Type are read before Error is checked, so the failure dialog can
                // show the server's own Message; a reply lacking either key throws and is reported
                // with the fixed text below.
                massage = jsonResponse.getString("Message");
                usertype = jsonResponse.getString("Type");
                // Error 0 means success, and any other value returns false with the server's
                // Message kept for the dialog.
                if (jsonResponse.getInt("Error") == 0) {
                    agentname = jsonResponse.getString("Name");
                    userId = jsonResponse.getString("UserId");
                    balance = jsonResponse.getString("Balance");
                    return true;
                }
            } catch (Exception e) {
                // Network, parse and missing-key failures all end here, and this fixed text
                // replaces any message read earlier.
                massage = "Request failed, please try again";
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            pd.dismiss();
            if (result) {
                // commit writes synchronously, so the values are stored before the hub is started.
                SharedPreferences.Editor editor = getSharedPreferences("Logindetail", Context.MODE_PRIVATE).edit();
                editor.putString("userId", userId);
                editor.putString("agent_name", agentname);
                editor.putString("password", Password);
                editor.putString("balance", balance);
                editor.putString("usertype", usertype);
                editor.commit();
                startActivity(new Intent(Masterpays_main_activity.this, Main_navigation_activtiy.class));
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(Masterpays_main_activity.this).create();
                alertDialog.setTitle("Alert");
                alertDialog.setMessage(massage);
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
}
