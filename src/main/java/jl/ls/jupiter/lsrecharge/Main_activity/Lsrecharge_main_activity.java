/*
 * Runs the login screen. onCreate restores the saved credentials when the remember flag was
 * stored, and the login button runs JSONAsyncTask off the UI thread after checking the fields and
 * connectivity. That task writes the parsed reply into the activity's fields, which onPostExecute
 * then reads on the UI thread: on success it saves them to the "Logindetail" preferences and opens
 * Main_navigation_activtiy, on failure it shows massage through dialog(). Forgot sends
 * forgot_mobile to a reset endpoint and shows the first reply line. Both tasks share pd. A
 * com.package.ACTION_LOGOUT broadcast finishes the activity; its receiver is registered in
 * onCreate and removed in onDestroy.
 */
package jl.ls.jupiter.lsrecharge.Main_activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import jl.ls.jupiter.lsrecharge.R;
import jl.ls.jupiter.lsrecharge.Recharge_main.Main_navigation_activtiy;

import org.json.JSONObject;

public class Lsrecharge_main_activity extends AppCompatActivity {
    Button loginb,clear;
    EditText user,et_pass;
    /**
     * userId is filled from a successful login reply; forgot_mobile holds the number typed in the
     * forgot-password dialog and is read later by Forgot's background thread.
     */
    String userId,forgot_mobile;
    /**
     * Password holds the text typed at the last login click and is what gets saved on success;
     * balance, agentname and usertype come from the login reply.
     */
    String Password,balance,agentname,usertype;
    /**
     * Error code from the login reply; only 0 counts as success.
     */
    int error;
    /**
     * Text shown by dialog(), taken from the reply's Message field or set to a fixed failure text
     * when the request throws.
     */
    String massage;
    String forgotmassage;
    /**
     * Shared by both tasks: each onPreExecute stores a new dialog here and each onPostExecute
     * dismisses whatever this field holds.
     */
    ProgressDialog pd;
    /**
     * Set to true only when the checkbox is already checked at the end of onCreate; otherwise it
     * stays null.
     */
    Boolean remember_flag;
    CheckBox remeber;
    /**
     * True after a reply with Error 0, false after any other reply; left unchanged when the
     * request throws.
     */
    Boolean loginflag=false;
    String username,sp_user_id;
    /**
     * Kept so onDestroy can unregister the same instance that onCreate registers.
     */
    BroadcastReceiver logoutReceiver;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alsrecharge_main_activity);

        //-------------Broadcast for logout------------------------
        IntentFilter intentFilter = new IntentFilter();
        // Any component that sends this action finishes the login screen.
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        registerReceiver(logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive","Logout in progress");
                Lsrecharge_main_activity.this.finish();
            }
        }, intentFilter);
        // ---------------read saved login from spf--------------
        SharedPreferences prefs = getApplication().getSharedPreferences("Logindetail", Context.MODE_PRIVATE);
        // These keys are written by JSONAsyncTask.onPostExecute; before the first successful login
        // the defaults apply (empty strings and false).
        sp_user_id=prefs.getString("userId", "");
        String sp_password=prefs.getString("password", "");
        Boolean sp_rememberflag=prefs.getBoolean("remember",false);

        //--------------------id of all field-------------

        loginb=(Button)findViewById(R.id.login);
        user=(EditText)findViewById(R.id.username1);
        et_pass=(EditText)findViewById(R.id.password);
        // Combining the text class with the password variation masks the typed characters.
        et_pass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        // The username field accepts digits only.
        user.setInputType(InputType.TYPE_CLASS_NUMBER);
        remeber=(CheckBox)findViewById(R.id.checkBox) ;
        clear=(Button)findViewById(R.id.clear);
        // Clears both fields only; the saved preferences stay as they are.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              user.setText("");
                et_pass.setText("");
            }
        });

        //--------------Action bar--------------
        getSupportActionBar().setTitle("TopUp Point");
        //--------------auto complete----------------
        if(sp_rememberflag)
        {
            // Fills the fields only when the last successful login was made with the checkbox
            // ticked.
            user.setText(sp_user_id);
            et_pass.setText(sp_password);
            remeber.setChecked(true);
        }
        //----------------Forgot password---------------
        TextView forgot=(TextView)findViewById(R.id.forgot);

        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new forgot-password dialog from its own layout each time the link is
                // tapped.
                AlertDialog.Builder mbuilder=new AlertDialog.Builder(Lsrecharge_main_activity.this);
                View mView=getLayoutInflater().inflate(R.layout.forgotpassword,null);
                final EditText userid=(EditText)mView.findViewById(R.id.userid);
                userid.setInputType(InputType.TYPE_CLASS_NUMBER);
                Button submit=(Button)mView.findViewById(R.id.submit);
                mbuilder.setView(mView);
                final AlertDialog dialog=mbuilder.create();
                dialog.show();
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty number shows an error and keeps the dialog open. Otherwise the
                        // number is stored for Forgot and the dialog closes, and the toast appears
                        // before the request is even sent.
                        if (userid.getText().toString().isEmpty()) {
                            forgot_mobile = userid.getText().toString();
                            userid.setError("Please Enter Your Mobile Number");
                            Toast.makeText(getApplicationContext(), "Please Enter Your Mobile Number",Toast.LENGTH_SHORT).show();
                        } else {
                            forgot_mobile = userid.getText().toString();
                            Toast.makeText(getApplicationContext(), "Password send to your Mobile Number",Toast.LENGTH_SHORT).show();
                            new Forgot().execute();
                            dialog.dismiss();
                        }
                    }
                });

            }
        });
        if(remeber.isChecked())
        {
            remember_flag=true;
        }

        //---------------button for login---------------
        loginb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are read at click time; Password stays in the field so onPostExecute can
                // save it after a success.
                username =user.getText().toString();
                Password =et_pass.getText().toString();

                // When both fields are empty, both are flagged. When only one is empty, neither
                // branch runs and the click does nothing.
                if (user.getText().toString().length() == 0 && et_pass.getText().toString().length() == 0) {
                    user.setError("Enter User name");
                    et_pass.setError("Enter Pass");
                }
                else
                if (username.length() > 0 && Password.length()>0) {
                       // The task starts only with a connected active network; the two arguments
                       // arrive as arg[0] and arg[1] in doInBackground.
                       if (isNetworkAvailable()) {
                           new JSONAsyncTask().execute(username, Password);
                       }else {
                           Toast.makeText(getApplicationContext(), "No internet Connection",Toast.LENGTH_SHORT).show();
                       }
                }

            }
            });
        }
    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isNetworkAvailable()
    {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isAvailable=false;
        if(activeNetworkInfo != null && activeNetworkInfo.isConnected())
            isAvailable=true;
        return isAvailable;
    }

    //-------------Dialog Box Show massage-----------------

           public void dialog(){
               // Reads massage, so it shows the text stored by the most recent JSONAsyncTask.
               AlertDialog alertDialog = new AlertDialog.Builder(this).create();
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

    /**
     * Sends forgot_mobile to the reset endpoint and shows the reply. It always returns false, and
     * onPostExecute ignores that value.
     */
    class Forgot extends AsyncTask<String,Void,Boolean>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
            pd=new ProgressDialog(Lsrecharge_main_activity.this);
            pd.setMessage("Wait For Login");
            pd.setCancelable(false);
            pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            pd.show();
        }

        @Override
        protected Boolean doInBackground(String... arg) {
            try
            {
                // The number typed in the dialog is appended as the mobile query parameter.
                String loginurl="http://www.topup-service.example/appapi/forgot_password?&mobile="+ forgot_mobile;
                Log.d("login url",loginurl);
                URL js=new URL(loginurl);
                URLConnection jc=js.openConnection();

                BufferedReader reader=new BufferedReader(new InputStreamReader(jc.getInputStream()));

                // Only the first line of the reply is read, and it is shown as-is in the alert.
                String line=reader.readLine();

                forgotmassage = line.toString();

            }

            catch (Exception e)
            {
                // Any failure ends here, including an empty reply: readLine returns null and
                // line.toString() then throws.
                forgotmassage = "Request failed, please try again";

            }


            return false;
        }
        @Override
        protected void onPostExecute(Boolean result) {

            AlertDialog alertDialog = new AlertDialog.Builder(Lsrecharge_main_activity.this).create();
            alertDialog.setTitle("Alert");
            alertDialog.setMessage(forgotmassage);
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            alertDialog.show();
            // pd is whichever dialog the most recent onPreExecute stored.
            pd.dismiss();

        }
    }

    /**
     * Logs in by calling the balance endpoint with the given credentials. Returns true only when
     * the reply parses and its Error field is 0.
     */
    class JSONAsyncTask extends AsyncTask<String,Void,Boolean>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=new ProgressDialog(Lsrecharge_main_activity.this);
            pd.setMessage("Wait For Login...");
            pd.setCancelable(false);
            pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            pd.show();

        }
        @Override
        protected Boolean doInBackground(String... arg) {
            Boolean result=false;
            try
            {
                String username=arg[0];
                String pass=arg[1];
                // Both values are URL-encoded as UTF-8, so reserved characters stay inside their
                // parameter; for example a&b is sent as a%26b.
                String loginurl="https://www.topup-service.example/appapi/balance?username="+ URLEncoder.encode(username, "UTF-8") + "&pwd="+ URLEncoder.encode(pass, "UTF-8");
                // log the url without the password
                Log.d("login url",loginurl.substring(0, loginurl.indexOf("&pwd=")));
                URL js=new URL(loginurl);
                URLConnection jc=js.openConnection();

                BufferedReader reader=new BufferedReader(new InputStreamReader(jc.getInputStream()));

                // The reply must be a single JSON line. A missing line, or a missing Error,
                // Message or Type key, throws and is handled by the catch.
                String line=reader.readLine();

                Log.d("login response",line);
                JSONObject jsonResponse = new JSONObject(line);
                error = jsonResponse.getInt("Error");
                massage = jsonResponse.getString("Message");
                usertype = jsonResponse.getString("Type");
                Log.d("error", String.valueOf(error));
                // Name, UserId and Balance are read only on success, so an error reply does not
                // need them.
                if (error == 0)
                {
                    Log.d("error", "inside if");
                    agentname = jsonResponse.getString("Name");
                    userId = jsonResponse.getString("UserId");
                    balance = jsonResponse.getString("Balance");
                    loginflag = true;
                    result=true;
                }
                else
                {
                    loginflag = false;
                    result=false;
                }

            }

            catch (Exception e)
            {
                // Network, parse and missing-key failures all report the same fixed message and a
                // false result.
                massage = "Request failed, please try again";

                result=false;
            }

            return result;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            //set shared preferences

            pd.dismiss();

            // On success, the reply fields and the typed password go to the same preferences that
            // onCreate and the other screens read, and remember takes the checkbox state at this
            // moment.
            if(result) {
                SharedPreferences prefs = getSharedPreferences("Logindetail", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("userId", userId);
                editor.putString("agent_name", agentname);
                editor.putString("password", Password);
                editor.putString("balance", balance);
                editor.putString("usertype",usertype);
                editor.putBoolean("remember",remeber.isChecked());
                // commit writes synchronously, so the next screen reads the new values.
                editor.commit();
                // usertype is non-null here because reading Type succeeded; both branches open the
                // same navigation screen.
                if(usertype.equals("Agent"))
                {
                    Intent agent=new Intent(Lsrecharge_main_activity.this,Main_navigation_activtiy.class);
                    startActivity(agent);
                }
                else
                {   Intent disti=new Intent(Lsrecharge_main_activity.this,Main_navigation_activtiy.class);
                    startActivity(disti);
                }

            }
            else
            {    dialog();

            }
        }
    }

}
