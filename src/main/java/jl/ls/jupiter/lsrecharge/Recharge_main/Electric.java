package jl.ls.jupiter.lsrecharge.Recharge_main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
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

public class Electric extends Fragment {
    /**
     * Set by the background task and read by onPostExecute; it holds the server's first response
     * line or the fixed failure text.
     */
    String response_msg;
    Button rechage;
    /**
     * Request code that onActivityResult compares against before handing the result to
     * contactPicked.
     */
    private static final int RESULT_PICK_CONTACT = 65000;
    Spinner dth_rechage;
    ProgressDialog pd;
    String dth_vr_number;
    String recharge_amo, operator_name_code;
    EditText dth_number, recharge_amount;
    String user_id, user_pass;
    ImageView contact;
    TextView mcode;

    /**
     * The one name here and the one image below form the spinner's only row, so the spinner can
     * only ever report position 0.
     */
    String dth_operator_name[] = {"Torrent Power"};
    int dth_operator_image[] = {R.drawable.torrent};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.electic, container, false);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rechage = (Button) rootView.findViewById(R.id.dthrechagre);
        dth_rechage = (Spinner) rootView.findViewById(R.id.operatorspinner);
        dth_number = (EditText) rootView.findViewById(R.id.vinumber);
        recharge_amount = (EditText) rootView.findViewById(R.id.amount);
        contact = (ImageView) rootView.findViewById(R.id.image1);
        dth_number.setInputType(InputType.TYPE_CLASS_NUMBER);
        recharge_amount.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Field hints are the only text that differs from the other recharge forms; the values are
        // still sent as plain strings.
        dth_number.setHint("Enter Service Number");
        recharge_amount.setHint("Enter Amount");


        // Images and names are passed in the same order, so the spinner position indexes straight
        // into dth_operator_name.
        Custom_adapter_for_spinner custome_adpter = new Custom_adapter_for_spinner(getActivity(), dth_operator_image, dth_operator_name);

        dth_rechage.setAdapter(custome_adpter);

        mcode = (TextView) rootView.findViewById(R.id.mcode);

        dth_rechage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected name is shown as a toast before the code is set.
                Toast.makeText(getActivity(), dth_operator_name[position], Toast.LENGTH_LONG).show();
                // The array entry and this literal are the same string constant, so selecting
                // position 0 always writes "DA" into mcode.
                if (dth_operator_name[position] == "Torrent Power") {
                    mcode.setText("DA");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // The preference file is fetched once here, but userId and password are read from it on
        // every click.
        final SharedPreferences prefs = getActivity().getSharedPreferences("Logindetail", Context.MODE_PRIVATE);
        rechage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // When either field is empty, both fields get an error mark and nothing is sent.
                if (dth_number.length() == 0 || recharge_amount.length() == 0) {
                    dth_number.setError("Please Enter Number");
                    recharge_amount.setError("Please Enter Amount");
                } else {
                    dth_vr_number = dth_number.getText().toString();
                    recharge_amo = recharge_amount.getText().toString();
                    // The operator code travels from the spinner to the request only through the
                    // text of mcode.
                    operator_name_code = mcode.getText().toString();

                    user_id = prefs.getString("userId", "");
                    // A missing login entry becomes an empty string, which is still sent.
                    user_pass = prefs.getString("password", "");
                    // Order matters: doInBackground reads index 0 as the code, 1 amount, 2 number,
                    // 3 user id, 4 password.
                    new JSONAsyncTask().execute(operator_name_code, recharge_amo, dth_vr_number, user_id, user_pass);
                    Log.d("fulldata", dth_vr_number + recharge_amo + operator_name_code);
                }
            }
        });


        return rootView;
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are only logged; an OK result with any request code other
        // than RESULT_PICK_CONTACT does nothing.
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
     * Takes the first row of the picked contact, removes "-" and "+", and shortens the result:
     * "+91-12345-67890" becomes "911234567890" (12 chars) and loses two leading digits, leaving
     * "1234567890". An 11-char number loses one leading digit, and is then no longer 12 chars. Any
     * exception, such as a null cursor or a missing column, is printed and the field is left
     * unchanged.
     */
    private void contactPicked(Intent data) {
        Cursor cursor = null;
        try {
            String phoneNo = null;
            String name = null;
            Uri uri = data.getData();
            ContentResolver resolver = getActivity().getContentResolver();
            cursor = resolver.query(uri, null, null, null, null);
            cursor.moveToFirst();
            int phoneIndex = cursor.getColumnIndex(Phone.NUMBER);
            int nameIndex = cursor.getColumnIndex(Phone.DISPLAY_NAME);
            name = cursor.getString(nameIndex);
            phoneNo = cursor.getString(phoneIndex);
            phoneNo = phoneNo.replace("-", "");
            phoneNo = phoneNo.replace("+", "");
            if (phoneNo.length() == 11) {
                phoneNo = phoneNo.substring(1);
            }
            if (phoneNo.length() == 12) {
                phoneNo = phoneNo.substring(2);
            }
            dth_number.setText(phoneNo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A new instance is created per click because an AsyncTask instance can run only once.
     */
    class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Kept in the fragment field pd so onPostExecute can dismiss it; it cannot be
            // cancelled by the user.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Wait For Recharge...");
            pd.setCancelable(false);
            pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            pd.show();
        }

        @Override
        protected Boolean doInBackground(String... urls) {

            try {
                // Each argument is encoded on its own so spaces or "&" inside a value stay within
                // their query parameter.
                String mcode = URLEncoder.encode(urls[0], "UTF-8");
                String Recharge_amount = URLEncoder.encode(urls[1], "UTF-8");
                String Recharge_number = URLEncoder.encode(urls[2], "UTF-8");
                String user_id = URLEncoder.encode(urls[3], "UTF-8");
                String user_pass = URLEncoder.encode(urls[4], "UTF-8");

                // This form posts to the mobile recharge path, with the parameters placed in the
                // order user, password, code, number, amount, followed by an empty txnpwd.
                URL url = new URL("https://www.topup-service.example/mobileapp/mobilerecharge?username=" + user_id + "&pwd=" + user_pass + "&operatorcode=" + mcode + "&number=" + Recharge_number + "&amount=" + Recharge_amount + "&txnpwd=");
                URLConnection connection = url.openConnection();
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        connection.getInputStream()));
                // Only the first line of the body is used; an empty body gives readLine's null.
                response_msg = in.readLine();
            } catch (Exception e) {
                // Any exception while building the URL, connecting or reading ends up as this
                // fixed message.
                response_msg = "Request failed. Check the report before you try again";
            }
            // The return value is always false and unused; the outcome is passed through
            // response_msg.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Without an attached activity no alert can be built, so the method returns early.
            if (getActivity() == null) return;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(response_msg)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        // OK only closes the alert; the entered number and amount stay in their
                        // fields.
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            // The progress dialog is dismissed after the alert has been shown.
            pd.dismiss();

        }
    }
}
