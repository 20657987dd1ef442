/*
 * Shows the user's complaints as a scrolling list fetched from the server when the screen is
 * created, and offers the same balance check as the complaint form. AsyncFetch runs a GET with the
 * stored credentials and returns either the whole body or an empty string. Its UI step parses the
 * JSON into Complain_get_set records and hands them to a Complain_adapter on the complain_recycle
 * view. The adapter and layout manager are attached only after a successful parse, so on any
 * failure the list stays empty and a toast shows the parse error.
 */
package jl.ls.jupiter.Masterpays.Complain_list;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jl.ls.jupiter.Masterpays.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Complain_list_main extends AppCompatActivity {
    String sp_user_id,setbalance;
    String sp_password;
    TextView balance;
    ImageView imageButton;
    Animation rotation;
    private RecyclerView mRVComplain;
    private Complain_adapter mAdapter;


    public static final int READ_TIMEOUT = 15000;
    public static final int CONNECTION_TIMEOUT = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complain_userlist);

        SharedPreferences prefs = getApplication().getSharedPreferences("Logindetail", MODE_PRIVATE);
        sp_user_id = prefs.getString("userId", "");
        sp_password = prefs.getString("password", "");
        final ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        imageButton = (ImageView) mCustomView.findViewById(R.id.imageView6);
        imageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new Balance().execute();
                Toast.makeText(getApplication(), "Balance", Toast.LENGTH_LONG).show();

            }
        });
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);



        // The fetch starts at the end of onCreate, after the credentials are loaded, because
        // doInBackground reads sp_user_id and sp_password.
        new AsyncFetch().execute();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item returns to the complaint form and finishes this screen.
        Intent myIntent = new Intent(getApplicationContext(), Complain_list.class);
        startActivityForResult(myIntent, 0);
        finish();

        return true;
    }

    private class AsyncFetch extends AsyncTask<String, String, String> {
        /**
         * The dialog is built when the task object is created. execute is called from onCreate, so
         * this happens on the UI thread.
         */
        ProgressDialog pdLoading = new ProgressDialog(Complain_list_main.this);
        HttpURLConnection conn;
        URL url = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //this method will be running on UI thread
            pdLoading.setMessage("\tLoading...");
            pdLoading.setCancelable(false);
            pdLoading.show();

        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // The credentials are URL-encoded into the query, and empty stored values are sent
                // as empty parameters.
                String userlistdata="https://www.rechargeportal.example/appapi/complain/getcomplainList?username="+ URLEncoder.encode(sp_user_id) + "&password="+ URLEncoder.encode(sp_password);

                url = new URL(userlistdata);

                conn = (HttpURLConnection) url.openConnection();

                conn.setRequestMethod("GET");

                // The body is read only on HTTP 200. Any other status falls through to the
                // empty-string return.
                if(conn.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    // Success

                    InputStream input = conn.getInputStream();

                    BufferedReader reader=new BufferedReader(new InputStreamReader(input));

                    StringBuilder result = new StringBuilder();
                    String line;

                    // Lines are joined with no separator. JSON strings can't hold raw newlines, so
                    // only whitespace between tokens is lost.
                    while ((line=reader.readLine()) != null){

                        result.append(line);
                    }
                    Log.d("resp", result.toString());
                    // Pass data to onPostExecute method
                    return(result.toString());

                }

            } catch (Exception e) {
                // Only the exception's class name is logged. The task then returns an empty
                // string, just as for a non-200 response.
                Log.d("loadmoreerror", e.getClass().getName());
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result) {

            //this method will be running on UI thread
            pdLoading.dismiss();
            // Records collect here first, and nothing reaches the screen until the whole array has
            // parsed.
            List<Complain_get_set> data=new ArrayList<>();

            Log.d("result", result);

            pdLoading.dismiss();

            try {
                // An empty result fails here with JSONException, which the catch reports as a
                // toast. The expected shape is an object whose "data" array holds one object per
                // complaint.
                JSONObject object = new JSONObject(result);
                JSONArray jsonArray = object.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject r = jsonArray.getJSONObject(i);
                    Complain_get_set complain = new Complain_get_set();

                    // Each getString throws if its key is missing, which abandons the whole list,
                    // not just that record. A JSON number comes back in string form.
                    complain.id=r.getString("id");
                    complain.operator=r.getString("operator");
                    complain.mobile=r.getString("mobile");
                    complain.amount=r.getString("amount");
                    complain.recstatus=r.getString("recstatus");
                    complain.operator_id=r.getString("operator_id");
                    complain.recDate=r.getString("recDate");
                    complain.complain_id=r.getString("complain_id");
                    complain.remark=r.getString("remark");
                    complain.complain_date=r.getString("complain_date");
                    complain.solv_date=r.getString("solv_date");
                    complain.response_message=r.getString("response_message");

                    data.add(complain);

                }

                //RECYCLEVIEW
                mRVComplain = (RecyclerView) findViewById(R.id.complain_recycle);
                // The adapter and a vertical LinearLayoutManager are set up here, only after every
                // record has parsed.
                mAdapter = new Complain_adapter(Complain_list_main.this, data);
                mRVComplain.setAdapter(mAdapter);
                mRVComplain.setLayoutManager(new LinearLayoutManager(Complain_list_main.this));

            } catch (JSONException e) {

                Log.d("error", e.getMessage());
                // The toast shows the exception text, such as the message about an empty or
                // non-JSON body.
                Toast.makeText(Complain_list_main.this, e.toString(), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Makes the same request and parsing as the complaint form's balance task. Only the dialog
     * title differs.
     */
    class Balance extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(String... urls) {
            try {


                String bill_url = "https://www.rechargeportal.example/appapi/balance?username="+URLEncoder.encode(sp_user_id)+"&pwd="+URLEncoder.encode(sp_password) ;
                URL js = new URL(bill_url);

                URLConnection jc = js.openConnection();

                BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));

                String line = reader.readLine();

                JSONObject jsonResponse = new JSONObject(line);

                setbalance= jsonResponse.getString("Balance");


            } catch (Exception ex) {
                // Network, parse and missing-key failures all show this text in the dialog.
                setbalance = "Request failed, please try again";

            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean unused) {

            AlertDialog alertDialog = new AlertDialog.Builder(Complain_list_main.this).create();
            alertDialog.setTitle("DistiButor Balance");
            alertDialog.setMessage(setbalance);
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {

                            dialog.dismiss();
                        }

                    });

            alertDialog.show();

        }
    }
}
