/*
 * Screen for filing a complaint about a recharge. The user enters a recharge id and a remark, and
 * the Complain task sends them with the stored login to the complaint endpoint, then shows the
 * server's reply in an alert. onCreate reads the login from the "Logindetail" preferences into
 * fields that both background tasks read. The custom action bar's image starts a Balance task that
 * shows the account balance, and a second button opens Complain_list_main. Each task writes its
 * outcome to a field in doInBackground and reads it back in onPostExecute on the UI thread.
 */
package jl.ls.jupiter.lsrecharge.Complain_list;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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

import jl.ls.jupiter.lsrecharge.R;
import jl.ls.jupiter.lsrecharge.Recharge_main.Main_navigation_activtiy;

import org.json.JSONObject;

public class Complain_list extends AppCompatActivity {
    EditText rechargeid1,rechargeremark;
    String sp_password,sp_user_id;
    Button complain,allcompain;
    ProgressDialog pd;
    String responce;
    String idnumber,remark;
    TextView balance;
    String setbalance;
    Animation rotation;
    ImageView imageButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complain_list);
        rechargeid1 = findViewById(R.id.enterrechargeid);
        rechargeremark = findViewById(R.id.remarkid);
        complain = findViewById(R.id.Complain);
        allcompain = findViewById(R.id.complainlist);
        allcompain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity is not finished here, so going back from the list returns to this
                // screen.
                Intent allcomplain = new Intent(Complain_list.this,Complain_list_main.class);
                startActivity(allcomplain);
            }
        });
        // Missing keys fall back to empty strings, which are still sent. The credentials are read
        // here so they are set before any click can start a task.
        SharedPreferences prefs = getApplication().getSharedPreferences("Logindetail", MODE_PRIVATE);
        sp_user_id = prefs.getString("userId", "");
        sp_password = prefs.getString("password", "");


        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        // The custom layout replaces the title. Up is enabled afterwards so the arrow reaches
        // onOptionsItemSelected.
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        imageButton = (ImageView)mCustomView.findViewById(R.id.imageView6);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap starts a new task, and the toast appears at once while the request
                // runs in the background.
                new Balance().execute();
                Toast.makeText(getApplication(),"Balance",Toast.LENGTH_LONG).show();
            }
        });
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        complain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The inputs are copied to fields because the Complain task reads idnumber and
                // remark from the activity, not from its parameters.
                idnumber = rechargeid1.getText().toString();
                remark = rechargeremark.getText().toString();
                // If either field is empty, both fields get an error and no request is sent. For
                // example, id "123" with a blank remark still marks the id field.
                if (idnumber.length() == 0 || remark.length() == 0) {
                    rechargeid1.setError("please enter Id");
                    rechargeremark.setError("please Enter Remark");
                } else {
                    new Complain().execute();
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow, lands here. It opens the main navigation screen
        // and closes this one, and returning true ends further handling.
        Intent myIntent = new Intent(getApplicationContext(), Main_navigation_activtiy.class);
        startActivityForResult(myIntent, 0);
        this.finish();
        return true;
    }
    @Override
    public void onBackPressed() {
        // Back is replaced by an explicit jump to the main navigation screen, and this activity is
        // finished.
        Intent back =new Intent(Complain_list.this, Main_navigation_activtiy.class);
        startActivity(back);
        this.finish();
    }

    /**
     * Sends one complaint and shows the reply. Its Boolean result is always false, and
     * onPostExecute does not use it.
     */
    class Complain extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Complain_list.this);
            pd.setMessage("Wait For ...");
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            pd.show();
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            try {
                // The credentials are encoded as UTF-8. The recharge id and remark use the
                // one-argument encode, which uses the platform's default charset.
                String bill_url = "https://www.topup-portal.example/appapi/complain?username="+ URLEncoder.encode(sp_user_id, "UTF-8") +"&password="+ URLEncoder.encode(sp_password, "UTF-8") +"&recharge_id="+ URLEncoder.encode(idnumber) +"&remark="+ URLEncoder.encode(remark);
                URL js = new URL(bill_url);
                URLConnection jc = js.openConnection();
                BufferedReader reader1 = new BufferedReader(
                        new InputStreamReader(jc.getInputStream()));
                // Only the first line of the reply is kept. An empty body makes readLine return
                // null, the toString call throws, and the catch puts in the retry message.
                String line = reader1.readLine();
                responce= line.toString();
            } catch (Exception e) {
                // Any failure, from a bad URL to a network error, ends up as this text in the
                // alert instead of stopping the task.
                responce = "Request failed, please try again";
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            pd.dismiss();
            AlertDialog alertDialog = new AlertDialog.Builder(Complain_list.this).create();
            alertDialog.setTitle("Alert");
            alertDialog.setMessage(responce);
            // OK always leads back to the main navigation screen and finishes this one, whether
            // the reply reported success or failure.
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent mainactivity = new Intent(Complain_list.this,Main_navigation_activtiy.class);
                            startActivity(mainactivity);
                            finish();
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        }

    }
    /**
     * Fetches the balance without a progress dialog. The first line of the reply must be a JSON
     * object with a "Balance" key.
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
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(jc.getInputStream()));
                String line = reader.readLine();
                // Non-JSON text or a missing "Balance" key throws here, and the catch turns it
                // into the retry message.
                JSONObject jsonResponse = new JSONObject(line);
                setbalance = jsonResponse.getString("Balance");
            } catch (Exception e) {
                setbalance = "Request failed, please try again";
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            AlertDialog alertDialog = new AlertDialog.Builder(Complain_list.this).create();
            alertDialog.setTitle("Account Balance");
            alertDialog.setMessage(setbalance);
            // Unlike the complaint alert, OK only closes the dialog, and the user stays on this
            // screen.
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
