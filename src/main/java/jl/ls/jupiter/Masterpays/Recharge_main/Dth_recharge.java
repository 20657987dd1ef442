/*
 * Fragment screen that takes a DTH subscriber number, an amount and an operator, and sends them
 * with the stored login to a recharge endpoint over HTTPS. Picking an operator in the spinner
 * writes its short code into the mcode text view. The button then reads that code, both input
 * fields and the userId/password from the "Logindetail" preferences, and starts a JSONAsyncTask.
 * The task shows a progress dialog that cannot be cancelled and sends a GET request with each
 * value URL-encoded. It stores the first reply line in the shared response_msg field and shows it
 * in an alert whose OK clears the form and opens Main_navigation_activtiy. A contact-picker result
 * can also fill the number field with a shortened phone number.
 */
package jl.ls.jupiter.Masterpays.Recharge_main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import jl.ls.jupiter.Masterpays.R;

public class Dth_recharge extends Fragment {
    Button rechage;
    Spinner dth_rechage;
    EditText dth_number;
    ImageView contact;
    ProgressDialog pd;
    /**
     * Request code matched in onActivityResult; 65000 fits in 16 bits, the limit support-library
     * fragments place on request codes.
     */
    private final static int RESULT_PICK_CONTACT = 65000;



    /**
     * Copies of the entered number and amount, refreshed on each valid button press before being
     * handed to the task.
     */
    String dth_vr_number , recharge_amo;
    EditText recharge_amount;
    /**
     * Names shown by the spinner; onItemSelected indexes this array by spinner position and
     * compares the entry with literals, so renaming an entry needs the same change in that if
     * chain.
     */
    String []dth_operator_name =
            {
                    "Airtel DTH",
                    "Tata Sky",
                    "Videocon Dth",
                    "Big Tv",
                    "Dish TV",
                    "Sun Tv",

            };
    /**
     * Drawables passed to the spinner adapter beside the names; six entries, the same count and
     * order as dth_operator_name.
     */
    int []dth_operator_image =
            {
                    R.drawable.dth_airtel,
                    R.drawable.dth_tata,
                    R.drawable.dth_d2h,
                    R.drawable.dth_big,
                    R.drawable.dth_dish,
                    R.drawable.dth_sun,

            };
    /**
     * Holds the operator code of the current selection; the click handler reads its text back as
     * the code sent to the server.
     */
    TextView mcode;
    String operator_name_code;
    String user_id, user_pass;
    /**
     * Written by doInBackground on a worker thread and read by onPostExecute on the UI thread;
     * AsyncTask makes that write visible to onPostExecute.
     */
    String response_msg;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dth_recharge, container, false);


        // The root takes focus itself, so the number field does not get initial focus when the
        // screen opens.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        rechage = (Button) rootView.findViewById(R.id.dthrechagre);
        dth_rechage = (Spinner) rootView.findViewById(R.id.operatorspinner);

        // Number Declartion
        dth_number = (EditText) rootView.findViewById(R.id.vinumber);
        recharge_amount = (EditText) rootView.findViewById(R.id.amount);
        contact = (ImageView) rootView.findViewById(R.id.image1);



        // Input Type Decalration
        dth_number.setInputType(InputType.TYPE_CLASS_NUMBER);
        recharge_amount.setInputType(InputType.TYPE_CLASS_NUMBER);
        dth_number.setHint("Enter VR Number");
        recharge_amount.setHint("Enter Amount");


        // Spinner For Operator
        Custom_adapter_for_spinner custome_adpter = new Custom_adapter_for_spinner(getActivity() , dth_operator_image , dth_operator_name);
        // The listener below relies on the adapter's item positions matching the indexes of
        // dth_operator_name.
        dth_rechage.setAdapter(custome_adpter);

        mcode = (TextView) rootView.findViewById(R.id.mcode);


        // Operator code as per the selected operator
        dth_rechage.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // Fires on every selection, including the automatic selection of position
                        // 0 when the spinner is first laid out, which also sets the first code.
                        Toast.makeText(getActivity(), dth_operator_name[position],
                                Toast.LENGTH_LONG).show();


                        // Compares by reference; this works because the array entry and the
                        // literal here are the same interned string constant. Example: position 4
                        // holds "Dish TV", so mcode becomes "DD". The checks follow a different
                        // order than the array, but each name matches exactly one branch.
                        if(dth_operator_name[position]=="Airtel DTH"){

                            mcode.setText("DA");

                        }else if(dth_operator_name[position]=="Tata Sky"){

                            mcode.setText("DT");

                        }else if(dth_operator_name[position]=="Videocon Dth"){

                            mcode.setText("DV");

                        }else if(dth_operator_name[position]=="Dish TV"){

                            mcode.setText("DD");

                        }else if(dth_operator_name[position]== "Big Tv"){

                            mcode.setText("DB");

                        }else if(dth_operator_name[position]== "Sun Tv"){

                            mcode.setText("DS");

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                }
        );

        // User Id and Password Shared Prefrence
        SharedPreferences prefs = getActivity().getSharedPreferences("Logindetail", Context.MODE_PRIVATE);

        // The listener reads the local prefs, which is effectively final, so credentials are
        // fetched at click time rather than when the view is created.
        rechage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Both fields get an error whenever either one is empty, so a filled number with
                // an empty amount still marks the number field. Only emptiness is checked here.
                if (dth_number.length()==0 || recharge_amount.length()==0) {
                    dth_number.setError("Please Enter Number");
                    recharge_amount.setError("Please Enter Amount");
                } else {
                    dth_vr_number = dth_number.getText().toString();
                    recharge_amo = recharge_amount.getText().toString();
                    // The code is whatever the selection listener last wrote into mcode.
                    operator_name_code = mcode.getText().toString();

                    // Setting Username and Password From Shared
                    user_id = prefs.getString("userId", "");
                    // A missing key gives an empty string, which is still encoded and sent.
                    user_pass = prefs.getString("password", "");


                    // Calling the recharge task
                    JSONAsyncTask data = new JSONAsyncTask();
                    // Argument order must match the indexes read in doInBackground: 0 code, 1
                    // amount, 2 number, 3 user id, 4 password.
                    data.execute(operator_name_code, recharge_amo, dth_vr_number, user_id, user_pass);


                    // Values are joined without separators, e.g. number 1234567890, amount 300 and
                    // code DT log as "1234567890300DT".
                    Log.d("fulldata",dth_vr_number+recharge_amo+operator_name_code);

                }
            }});


        return rootView;
    }



    /**
     * Receives the result of the contact picker.
     *
     * @param reqCode : Request Code
     * @param resultCode : Result Code
     * @param data : Data that we received with the result
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK only logs, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {

            switch (reqCode) {

                // Only this request code is handled; other codes with RESULT_OK fall through the
                // switch and do nothing.
                case RESULT_PICK_CONTACT:
                    contactPicked(data);
                    break;
            }

        } else {
            Log.e("MainActivity", "Failed to pick contact");
        }

    }


    /**
     * Puts the number of the picked contact, without country prefix, into the number field.
     */
    private void contactPicked(Intent data) {

        try {
            // A null intent, a null cursor, or a missing column (index -1 makes getString throw)
            // ends in the catch below, leaving the number field unchanged.
            Uri uri = data.getData();
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            String name = cursor.getString(nameIndex);
            // Only '-' and '+' are removed; spaces and other characters stay and count toward the
            // length checks below.
            String phoneNo = cursor.getString(phoneIndex).replace("-", "").replace("+", "");

            // An 11-character number loses its first character, e.g. "09876543210" becomes
            // "9876543210".
            if (phoneNo.length() == 11) {

                phoneNo = phoneNo.substring(1);
            }
            // A 12-character number loses its first two characters, e.g. "+91-9876543210" strips
            // to "919876543210" and then becomes "9876543210". The 11-character step above leaves
            // 10 characters, so both trims never apply to one number.
            if (phoneNo.length() == 12){

                phoneNo = phoneNo.substring(2);
            }
            dth_number.setText(phoneNo);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }
    //Async Task Class for sending the recharge request to the Api

    class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // Stored in the fragment field so onPostExecute can dismiss it; cancelable is false,
            // so the user waits until the request finishes.
            pd = new ProgressDialog(getActivity());


            pd.setMessage("Wait For Recharge...");
            pd.setCancelable(false);
            pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            pd.show();

        }
        @Override
        protected Boolean doInBackground(String... args) {

            try {


                String mcode = args[0];
                String Recharge_amount = args[1];
                String Recharge_number = args[2];
                String user_id  = args[3];
                String user_pass  = args[4];

                // Each value is URL-encoded as UTF-8, so characters such as '&', '=' or spaces
                // cannot split the query string. txnpwd is sent empty.
                URL js = new URL("https://www.rechargehub.example/appapi/recharge?username=" + URLEncoder.encode(user_id, "UTF-8") + "&pwd="+ URLEncoder.encode(user_pass, "UTF-8") + "&operatorcode="+ URLEncoder.encode(mcode, "UTF-8") +"&number="+ URLEncoder.encode(Recharge_number, "UTF-8") + "&amount="+ URLEncoder.encode(Recharge_amount, "UTF-8") +"&txnpwd=");



                // Only host and path are logged, so the query string carrying the credentials is
                // not written to the log.
                Log.d("url",js.getHost() + js.getPath());

                URLConnection jc = js.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));

                // Only the first line of the reply is kept; an empty body gives null.
                response_msg = reader.readLine();

            } catch (Exception e) { response_msg = "Request failed. Check the report before you try again"; }
            // Returns false in every case, success included. onPostExecute ignores the flag and
            // shows response_msg, which the catch replaces with a fixed failure text.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // When the fragment is detached, this returns before building the alert and before
            // pd.dismiss runs.
            if (getActivity() == null) return;


            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Not cancelable, so the OK button is the only way to close the result.
            builder.setMessage(response_msg)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The form is cleared before navigating, so the fields are empty if
                            // this fragment is shown again.
                            dth_number.setText("");
                            recharge_amount.setText("");

                            Intent main = new Intent(getActivity(),Main_navigation_activtiy.class);
                            // With CLEAR_TOP, if Main_navigation_activtiy is already in the task,
                            // the activities above it are finished instead of a second copy being
                            // stacked.
                            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(main);

                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();


            // The progress dialog closes only after the result alert is on screen.
            pd.dismiss();

        }



    }




}
