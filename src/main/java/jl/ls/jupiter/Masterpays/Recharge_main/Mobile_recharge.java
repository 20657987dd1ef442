/*
 * Shows a mobile recharge form, sends the chosen operator code, number and amount to a recharge
 * endpoint over HTTP, and displays the server's reply. onCreateView wires the views: picking a
 * spinner row writes that operator's code into the mcode TextView, and the contact icon opens the
 * phone picker, whose result comes back through onActivityResult to contactPicked, which fills the
 * number field. The recharge button validates the input, reads the stored login from
 * SharedPreferences and starts JSONAsyncTask. The task shows a progress dialog, makes the request
 * off the UI thread, then shows the reply in an alert whose OK button returns to the main
 * navigation activity.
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

public class Mobile_recharge extends Fragment {


   Button rechage;
   Spinner mobile_rechage;
   EditText mobile_number,recharge_amount;
   /**
    * Runs parallel to operator_image: index i of both arrays describes the same spinner row, so
    * adding or reordering an entry means editing both arrays and the name tests in the spinner
    * listener.
    */
   String[] operator_name={"Vodafone","Airtel","Idea","Aircel","Telenor","Telenor Spl","Docomo","Docomo Spl","BSNL TopUp","BSNL STV","Reliance GSM","Reliance CDMA","Tata Indicom","Jio","MTS"};
    /**
     * Some drawables appear twice because two rows share one logo, for example positions 4 and 5,
     * and positions 8 and 9.
     */
    int[] operator_image={R.drawable.vodafone,R.drawable.airtel,R.drawable.idea,R.drawable.aircel,R.drawable.telenor,R.drawable.telenor,R.drawable.docomo,R.drawable.docomo,R.drawable.bsnl1,R.drawable.bsnl1,R.drawable.reliance,R.drawable.reliance,R.drawable.tata,R.drawable.jio,R.drawable.mts};
    /**
     * Holds the operator code of the current spinner row; the submit handler reads its text rather
     * than the spinner position.
     */
    TextView mcode;
    ProgressDialog pd;
    /**
     * The submit handler fills the first five on the UI thread; response_msg is written in
     * doInBackground and read in onPostExecute, which AsyncTask runs only after the background
     * work ends.
     */
    String Mobile_number,recharge_amo,operator_name_code,user_id,user_pass,response_msg;
	/**
	 * Request code for the contact picker; a support Fragment only accepts request codes that fit
	 * in the lower 16 bits, and 65000 is below 65535.
	 */
	private static final int RESULT_PICK_CONTACT =65000;
     ImageView contact;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.mobil_recharge,container,false);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rechage=(Button)rootView.findViewById(R.id.recharge);
        mobile_rechage=(Spinner)rootView.findViewById(R.id.operatorspinner);
        mobile_number=(EditText)rootView.findViewById(R.id.number);
        recharge_amount=(EditText)rootView.findViewById(R.id.amount);
		contact=(ImageView)rootView.findViewById(R.id.image1);
        // The number input type brings up a numeric keyboard; the exact-length check on submit is
        // what actually gates the request.
        mobile_number.setInputType(InputType.TYPE_CLASS_NUMBER);
        recharge_amount.setInputType(InputType.TYPE_CLASS_NUMBER);
        mobile_number.setHint("Enter Mobile Number");
        recharge_amount.setHint("Enter Amount");
		// The adapter receives the image and name arrays together and draws each row from the same
		// index in both.
		Custom_adapter_for_spinner custome_adpter=new Custom_adapter_for_spinner(getActivity(),operator_image,operator_name);
        mobile_rechage.setAdapter(custome_adpter);
        mcode=(TextView)rootView.findViewById(R.id.mcode);
		contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picking from the phone-number content URI returns a URI for one phone row, which
				// is why contactPicked can read NUMBER from it directly.
				Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
				startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT);

			}

		});
        mobile_rechage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The == tests compare references; they match because the array entries and these
                // literals are the same interned string constants. For example, position 0 sets RV
                // and position 13 sets JIO. A spinner normally reports its first row once after
                // layout, so mcode is usually filled before any user action.
                Toast.makeText(getActivity(), operator_name[position], Toast.LENGTH_LONG).show();
                if(operator_name[position]=="Vodafone") {
                    mcode.setText("RV");
                }
                else if(operator_name[position]=="Airtel") {
                    mcode.setText("RA");
                }
                else if(operator_name[position]=="Idea") {
                    mcode.setText("RI");
                }
                else if(operator_name[position]=="Aircel") {
                    mcode.setText("RC");
                }
                else if(operator_name[position]=="Telenor") {
                    mcode.setText("RU");
                }
                else if(operator_name[position]=="Telenor Spl") {
                    mcode.setText("TU");
                }
                else if(operator_name[position]=="Docomo") {
                    mcode.setText("RD");
                }
                else if(operator_name[position]=="Docomo Spl") {
                    mcode.setText("TD");
                }
                else if(operator_name[position]=="BSNL TopUp") {
                    mcode.setText("RB");
                }
                else if(operator_name[position]=="BSNL STV") {
                    mcode.setText("TB");
                }
                else if(operator_name[position]=="Reliance GSM") {
                    mcode.setText("RG");
                }
                else if(operator_name[position]=="Reliance CDMA") {
                    mcode.setText("RR");
                }
                else if(operator_name[position]=="Tata Indicom") {
                    mcode.setText("TI");
                }
                else if(operator_name[position]=="Jio") {
                    mcode.setText("JIO");
                }
                else if(operator_name[position]=="MTS") {
                    mcode.setText("RM");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
		// Read once here and captured by the click listener; the stored values themselves are
		// fetched at click time.
		SharedPreferences prefs =getActivity().getSharedPreferences("Logindetail", Context.MODE_PRIVATE);
        rechage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Accepts a number of exactly 10 characters and any non-empty amount. If either
                // test fails, both fields get an error message, even when only one of them is
                // wrong.
                if(mobile_number.length()>=10&&mobile_number.length()<=10&&recharge_amount.length()!=0) {
                    Mobile_number = mobile_number.getText().toString();
                    recharge_amo = recharge_amount.getText().toString();
                    operator_name_code = mcode.getText().toString();
                    // Absent keys yield empty strings, which are still passed on to the request.
                    user_id = prefs.getString("userId", "");
                    user_pass = prefs.getString("password", "");
                    // The argument order must match the urls[0] to urls[4] reads in
                    // doInBackground: code, amount, number, user id, password.
                    new JSONAsyncTask().execute(operator_name_code, recharge_amo, Mobile_number, user_id, user_pass);
                    Log.d("fulldata", Mobile_number+recharge_amo+operator_name_code);
                }
                else{
                    mobile_number.setError("Please Enter Valid Number");
                    recharge_amount.setError("Please Enter Amount");
                }

            }
        });
        return rootView;
    }

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		// A picked contact is handled only on RESULT_OK with the matching request code; other
		// codes are ignored, and a cancelled pick only logs.
		if (resultCode == Activity.RESULT_OK) {
			switch (reqCode) {
				case (RESULT_PICK_CONTACT) :
					contactPicked(data);
					break;
			}
		} else {
			Log.e("MainActivity", "Failed to pick contact");
		}
	}

	/**
	 * Fills the number field from the picked row and reads the name without using it. Any failure,
	 * such as a null intent or an empty cursor, is caught here and leaves the field unchanged.
	 */
	private void contactPicked(Intent data) {
		try {
			Cursor cursor = null;
			String phoneNo = null;
			String name = null;

			Uri uri = data.getData();
			cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
			cursor.moveToFirst();
			int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			name = cursor.getString(nameIndex);
			phoneNo = cursor.getString(phoneIndex);
			// Removing dashes, plus signs and spaces leaves digits for the length checks below;
			// for example "+1 234-567-8901" becomes "12345678901".
			phoneNo = phoneNo.replace("-", "");
			phoneNo = phoneNo.replace("+", "").replace(" ", "");
			// Strip a leading trunk or country prefix to keep the 10-digit number
			if (phoneNo.length() == 11) {
				// An 11-digit result drops its first digit, so "12345678901" becomes "2345678901".
				phoneNo = phoneNo.substring(1);
			}
			// A 12-digit result drops two digits, so "123456789012" becomes "3456789012". Any
			// other length is kept as is and is then rejected by the exact-10 check on submit.
			if (phoneNo.length() == 12) {
				phoneNo = phoneNo.substring(2);
			}


			mobile_number.setText(phoneNo);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Runs a single recharge request; each click creates a new instance, because an AsyncTask can
     * only be executed once.
     */
    class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Stored in the fragment field so onPostExecute can dismiss it. Making it
            // non-cancelable keeps back presses from closing it while the request runs.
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
                String user_id = urls[3];
                String user_pass = urls[4];

                // The user id and password are percent-encoded as UTF-8, and the other values are
                // appended as entered; txnpwd is sent with no value.
                URL js = new URL("https://www.recharge-service.example/appapi/recharge?username=" +URLEncoder.encode(user_id, "UTF-8")+ "&pwd=" +URLEncoder.encode(user_pass, "UTF-8")+"&operatorcode=" +mcode+ "&number=" +Recharge_number+ "&amount=" +Recharge_amount+ "&txnpwd=");
                // Logs only the host and path, so the query string with the login is not written
                // to the log.
                Log.d("url",js.getHost() + js.getPath());
                URLConnection jc = js.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
                // Only the first line of the response body becomes the message shown to the user.
                response_msg = reader.readLine();
			}
            catch (Exception e) {
                // Any failure, whether in building the URL, connecting or reading, replaces the
                // message with this fixed text.
                response_msg = "Request failed. Check the report before you try again";
            	}
            // Every path returns false; the outcome reaches onPostExecute only through
            // response_msg.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // If the fragment is no longer attached, getActivity() is null and no dialog can be
            // built, so the method returns early.
            if (getActivity() == null) return;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(response_msg);
            builder.setCancelable(false);
            builder.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            mobile_number.setText("");
                            recharge_amount.setText("");
                            // CLEAR_TOP brings an existing instance of the main activity to the
                            // front and finishes the activities above it.
                            Intent main=new Intent(getActivity(),Main_navigation_activtiy.class);
                            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(main);
                        }
                    });

          	AlertDialog alert = builder.create();
           	alert.show();
            // The progress dialog is dismissed only after the reply alert is shown.
            pd.dismiss();
        }
    }

}
