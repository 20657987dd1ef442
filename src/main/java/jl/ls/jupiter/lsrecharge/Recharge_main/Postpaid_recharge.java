/*
 * Fragment with a postpaid bill-payment form, built the same way as the prepaid tab but with its
 * own layout and operator list. Choosing an operator stores its code in the mcode TextView, and
 * the pay button reads it back together with the number, the amount and the saved login.
 * JSONAsyncTask then sends these in one GET request and shows the first reply line in a dialog
 * that clears the form. The contact picker fills the number through onActivityResult and
 * contactPicked.
 */
package jl.ls.jupiter.lsrecharge.Recharge_main;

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

import jl.ls.jupiter.lsrecharge.R;

public class Postpaid_recharge extends Fragment{
    Button rechage;
    Spinner mobile_rechage;
    EditText mobile_number,recharge_amount;
    ImageView contact;
    ProgressDialog pd;
    TextView mcode;
    /**
     * Index-aligned with operator_image (8 entries each): the spinner position p shows the name p
     * beside the logo p.
     */
    String[] operator_name = {"Airtel Post.", "Idea Post.", "Vodafone Post.", "Aircel Post.","Docomo Post.",
            "BSNL Post.", "Reliance Post.", "Jio Post."};
    int[] operator_image = { R.drawable.airtel, R.drawable.idea, R.drawable.vodafone,
            R.drawable.aircel, R.drawable.docomo, R.drawable.bsnl1, R.drawable.reliance, R.drawable.jio };
    /**
     * Filled on each valid submit; response_msg passes the reply from doInBackground to
     * onPostExecute.
     */
    String Mobile_number,operator_name_code,recharge_amo,user_id,user_pass,response_msg;
    /**
     * Fragment request codes must fit in 16 bits, and 65000 does.
     */
    private static final int RESULT_PICK_CONTACT = 65000;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.postpaid_recharge,container,false);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rechage = (Button) rootView.findViewById(R.id.recharge);
        contact = (ImageView)rootView.findViewById(R.id.image1);
        mobile_rechage = (Spinner)rootView.findViewById(R.id.operatorspinner);
        mobile_number = (EditText) rootView.findViewById(R.id.number);
        recharge_amount = (EditText)rootView.findViewById(R.id.amount);
        mobile_number.setInputType(InputType.TYPE_CLASS_NUMBER);
        recharge_amount.setInputType(InputType.TYPE_CLASS_NUMBER);
        mobile_number.setHint("Enter Mobile Number");
        recharge_amount.setHint("Enter Amount");


        // Both arrays go to the adapter together, so reordering one requires reordering the other.
        Custom_adapter_for_spinner custome_adpter = new Custom_adapter_for_spinner(getActivity(), operator_image,operator_name);
        mobile_rechage.setAdapter(custome_adpter);
        // The spinner's initial selection fires the listener below, so mcode starts as "PA" for
        // position 0.
        mcode = (TextView)rootView.findViewById(R.id.mcode);

        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Querying phone rows makes the returned URI carry NUMBER and DISPLAY_NAME, which
                // contactPicked reads.
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,ContactsContract.CommonDataKinds.Phone.CONTENT_URI);

                startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT);

            }
        });

        mobile_rechage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(getActivity(),operator_name[position],Toast.LENGTH_LONG).show();
                // Translates the chosen name into the code sent as operatorcode; for example,
                // position 5, "BSNL Post.", sets "PB". A name with no branch keeps the previous
                // code, so each new list entry needs a branch.
                if(operator_name[position] == "Airtel Post."){
                    mcode.setText("PA");
                } else if(operator_name[position] == "Idea Post."){
                    mcode.setText("PI");
                } else if(operator_name[position] == "Vodafone Post."){
                    mcode.setText("PV");
                } else if(operator_name[position] == "Aircel Post."){
                    mcode.setText("PC");
                } else if(operator_name[position] == "Docomo Post."){
                    mcode.setText("PD");
                } else if(operator_name[position] == "BSNL Post."){
                    mcode.setText("PB");
                } else if(operator_name[position] == "Reliance Post."){
                    mcode.setText("PR");
                } else if(operator_name[position] == "Jio Post."){
                    mcode.setText("JP");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Login values saved under "Logindetail"; an absent key gives an empty string, and that
        // string is sent anyway.
        final SharedPreferences prefs = getActivity().getSharedPreferences("Logindetail",Context.MODE_PRIVATE);
        rechage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The number must be exactly 10 characters because both bounds are 10, and the
                // amount only has to be non-empty. If either check fails, both fields show an
                // error.
                if (mobile_number.length() >= 10 && mobile_number.length() <= 10 && recharge_amount.length() != 0){
                    Mobile_number = mobile_number.getText().toString();
                    recharge_amo = recharge_amount.getText().toString();
                    operator_name_code = mcode.getText().toString();
                    user_id = prefs.getString("userId", "");
                    user_pass = prefs.getString("password", "");
                    JSONAsyncTask jsonAsyncTask = new JSONAsyncTask();
                    // The values must stay in this order, since doInBackground reads them by index
                    // 0 to 4.
                    jsonAsyncTask.execute(operator_name_code,recharge_amo,Mobile_number,user_id,user_pass);
                    Log.d("fulldata",Mobile_number+recharge_amo+operator_name_code);
                } else {
                    mobile_number.setError("Please Enter Valid Number");
                    recharge_amount.setError("Please Enter Amount");
                }

            }
        });
        return rootView;

    }

    /**
     * A result other than RESULT_OK only logs; contactPicked runs only for this fragment's request
     * code.
     */
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (reqCode) {
                case (RESULT_PICK_CONTACT):
                    contactPicked(data);
                    break;
            }
        } else {
            Log.e("MainActivity", "Failed to pick contact");
        }
    }

    /**
     * Turns the picked phone row into a bare number: separators are removed, then a leading prefix
     * is trimmed to reach 10 characters where possible.
     */
    private void contactPicked(Intent data) {
        try {
            Uri uri = data.getData();
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            // Any failure here (no data, null cursor, missing column) is caught below and leaves
            // the field untouched.
            cursor.moveToFirst();
            int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            String name = cursor.getString(nameIndex);
            String phoneNo = cursor.getString(phoneIndex);

            String s1 = phoneNo.replace("-", "");
            String s2 = s1.replace("+","").replace(" ","");
            String s3 = s2;

            // Drop a leading trunk or country code prefix
            if(s2.length() == 11){
                // Eleven characters lose the first one; for example, 09876543210 becomes
                // 9876543210.
                String pre = s2.substring(1);
                s3 = pre;
            }

            // Reached with 10 characters after the 11 case, so only one trim can apply. Twelve
            // characters lose two; for example, 919876543210 becomes 9876543210. Any other length
            // is kept unchanged.
            if(s3.length() == 12){
                String pre = s3.substring(2);
                s3 = pre;
            }

            mobile_number.setText(s3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * A single use of this task sends one request; the submit handler creates a fresh instance
     * each time because an AsyncTask cannot be executed twice.
     */
    class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the field pd so onPostExecute can dismiss it; it is not cancelable, which
            // keeps it up until then.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Wait For Recharge...");
            pd.setCancelable(false);
            pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            pd.show();
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            try {
                String mcode = urls[0];
                String Recharge_amount = urls[1];
                String Recharge_number = urls[2];
                // Only these two values are URL-encoded; the code, number and amount are appended
                // unencoded.
                String user_id = URLEncoder.encode(urls[3], "UTF-8");
                String user_pass = URLEncoder.encode(urls[4], "UTF-8");

                URL js = new URL("https://api.topup-service.example/appapi/recharge?username="+user_id+"&pwd="+user_pass+"&operatorcode="+mcode+"&number="+Recharge_number+"&amount="+Recharge_amount+"&txnpwd=");
                Log.d("url",js.getPath());
                URLConnection jc = js.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
                // The reply's first line becomes the message shown to the user.
                response_msg = reader.readLine();

            } catch (Exception e) {
                // Any exception replaces the reply with this fixed text, so the dialog still
                // explains the outcome.
                response_msg = "Request failed. Check the report before you try again";


            }
            // The result is always false and is not read; response_msg alone reports what
            // happened.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A detached fragment has no Activity to build a dialog with, so nothing is shown.
            if (getActivity() == null) return;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(response_msg)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Pressing OK empties the number and amount fields, while the spinner
                            // keeps its operator.
                            mobile_number.setText("");
                            recharge_amount.setText("");
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            pd.dismiss();
        }

    }
}
