/*
 * Lets the logged-in user change their password through three masked fields. Input is checked
 * locally: no field may be empty, and the new password must equal its confirmation. Only then does
 * password_change send the stored credentials with the old and new passwords. The server's
 * "Message" is shown in a dialog whose OK button opens Masterpays_main_activity. The custom
 * action-bar image runs Balance, which shows the account balance in the same way. Both tasks read
 * the credentials that onCreate loads from the "Logindetail" preferences into fields.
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

import jl.ls.jupiter.Masterpays.Main_activity.Masterpays_main_activity;
import jl.ls.jupiter.Masterpays.R;
import jl.ls.jupiter.Masterpays.Recharge_main.Main_navigation_activtiy;

import org.json.JSONObject;

public class Change_password extends AppCompatActivity {
    Animation rotation;
    TextView balance;
    String setbalance,type;
    ImageView imageButton;

    EditText oldpass,newpass,confnewpass;
    Button changepass;
    String oldpass1,newpass1,confnewpass1;
    String sp_user_id,sp_password;
    ProgressDialog pd;
    String responce;



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.change_password);

        oldpass =(EditText)findViewById(R.id.enteroldpass);
        newpass=(EditText)findViewById(R.id.entrnewpass);
        confnewpass=(EditText)findViewById(R.id.comformnewpass);
        // Masking is set in code, so these fields hide their text whatever the layout declares.
        oldpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confnewpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        changepass=(Button)findViewById(R.id.changepass);

        changepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The entries are kept in fields because password_change reads them on its
                // background thread; they must be set before execute().
                oldpass1 =oldpass.getText().toString();
                newpass1=newpass.getText().toString();
                confnewpass1 =confnewpass.getText().toString();

                // If any one field is empty, all three get an error, even the ones that are
                // filled, and no request is made.
                if (oldpass1.length()== 0|| newpass1.length() ==0 || confnewpass1.length() ==0)
                {
                    oldpass.setError("Please enter old pass");
                    newpass.setError("Please enter new pass");
                    confnewpass.setError("Please enter new pass");
                }
                else if (!newpass1.equals(confnewpass1)) {
                    confnewpass.setError("Password does not match");
                }
                else {
                    // This only runs when all three fields are filled and the two new entries
                    // match exactly, letter case included.
                    new password_change().execute();
                }

            }
        });

        // The credentials are read after the button listener is registered. That is fine, because
        // a click can only be handled after onCreate has returned and the fields are set.
        SharedPreferences prefs = getApplication().getSharedPreferences("Logindetail",
                Context.MODE_PRIVATE);
        sp_user_id = prefs.getString("userId", "");
        sp_password = prefs.getString("password", "");
        type = prefs.getString("usertype", "");

        //ActionBar Start//
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        // As in the other screens, the balance button sits in the inflated action-bar view, so it
        // is looked up there. The toast shows before the result arrives.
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
    }
    /**
     * Any options item, the up arrow included, opens Main_navigation_activtiy, finishes this
     * screen and consumes the event.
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
     * Back is overridden to open the navigation screen explicitly and then finish.
     */
    @Override
    public void onBackPressed() {
        Intent back=new Intent(this,Main_navigation_activtiy.class);
        startActivity(back);
        finish();
    }
    /**
     * password_change shows a progress dialog that can't be cancelled, sends the request, and
     * stores the text to display in responce.
     */
    class password_change  extends AsyncTask<String, Void, Boolean> {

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
    protected Boolean doInBackground(String... params) {

        try {
            // The request carries both the stored login password (pwd) and the typed old password
            // (oldpwd), each URL-encoded as UTF-8. Checking them is the server's job.
            String bill_url = "https://www.rechargehub.example/appapi/change_password?username="+URLEncoder.encode(sp_user_id, "UTF-8")+"&pwd="+URLEncoder.encode(sp_password, "UTF-8")+"&oldpwd="+URLEncoder.encode(oldpass1, "UTF-8")+"&newpwd="+URLEncoder.encode(newpass1, "UTF-8");
            final URL js = new URL(bill_url);
            final URLConnection jc = js.openConnection();
            BufferedReader reader1 = new BufferedReader(new InputStreamReader(jc.getInputStream()));
            String line = reader1.readLine();
            JSONObject jsonResponse = new JSONObject(line);
            // The reply must be single-line JSON with a "Message" string. For example,
            // {"Message":"Password changed"} displays "Password changed". A missing key, a
            // non-JSON line or an empty body ends in the catch and shows the failure text.
            responce = jsonResponse.getString("Message");
            Log.d("responce",responce);

            // The Boolean result is false on every path and is never read; the outcome is passed
            // only through responce.
            return false;
        } catch (final Exception e) {
            responce = "Request failed, please try again";

        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {

        // Dismissing pd first keeps the progress spinner from staying over the result dialog.
        pd.dismiss();

        AlertDialog alertDialog = new AlertDialog.Builder(Change_password.this).create();
        // Setting Dialog Title
        alertDialog.setTitle("Alert");
        // Setting Dialog Message
        alertDialog.setMessage(responce);

        // OK opens Masterpays_main_activity and not the navigation screen that back and up use.
        // This happens whatever the outcome, and this activity then finishes.
        alertDialog.setButton(alertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent mainactivity=new Intent(Change_password.this,Masterpays_main_activity.class);
                startActivity(mainactivity);
                finish();

                dialog.dismiss();


            }
        });

        // Showing Alert Message
        alertDialog.show();




    }
}
    /**
     * Balance fetches the balance with the stored credentials and shows it, or the failure text,
     * in a dialog that only closes itself.
     */
    class Balance extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                String bill_url = "https://www.rechargehub.example/appapi/balance?username=" + URLEncoder.encode(sp_user_id, "UTF-8") + "&pwd=" + URLEncoder.encode(sp_password, "UTF-8");
                final URL js = new URL(bill_url);
                final URLConnection jc = js.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
                // Only one line is read, and that line is parsed as the whole JSON object.
                String line = reader.readLine();
                JSONObject jsonResponse = new JSONObject(line);
                setbalance = jsonResponse.getString("Balance");

            } catch (final Exception e) {
                // Any failure, whether network, parsing or a missing "Balance" key, is turned into
                // this message, so the dialog always has text to show.
                setbalance = "Request failed, please try again";

            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            // This runs on the UI thread. The dialog belongs to Change_password.this, so it shows
            // over this screen.
            AlertDialog alertDialog = new AlertDialog.Builder(Change_password.this).create();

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
}
