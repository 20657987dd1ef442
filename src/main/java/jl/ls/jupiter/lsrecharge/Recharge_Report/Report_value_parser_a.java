/*
 * Reads the first line from a URL as a JSON object and converts every entry in its "data" array
 * into a Report_get_set_a. Each bean carries payment id, date, transaction type, credit, debit,
 * balance, from and to. Report_row_adpator_a displays beans of this type.
 */
package jl.ls.jupiter.lsrecharge.Recharge_Report;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class Report_value_parser_a {
	Report_get_set_a objItem;
	List<Report_get_set_a> listArray;

	public List<Report_get_set_a> getData(String urlString) {

		try {
			// A new list is created on each call. Any exception is caught and printed, and
			// whatever was added before the failure is returned.
			listArray = new ArrayList<Report_get_set_a>();
			URL js = new URL(urlString);
			URLConnection jc = js.openConnection();

			BufferedReader reader1 = new BufferedReader(new InputStreamReader(
					jc.getInputStream()));
			String line = reader1.readLine();
			JSONObject jsonResponse = new JSONObject(line);
			JSONArray jsonArray = jsonResponse.getJSONArray("data");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject r = jsonArray.getJSONObject(i);

				objItem = new Report_get_set_a();

				// JSON keys differ from the setter names: "add_date" feeds setdate, "balance"
				// feeds setA_balance, and "payfrom" and "payto" feed setfrom and setto.
				objItem.setPaymentId(r.getString("payment_id"));
				objItem.setdate(r.getString("add_date"));
				objItem.setTransacation_type(r.getString("transaction_type"));
				objItem.setCredit(r.getString("credit_amount"));
				objItem.setDebit(r.getString("debit_amount"));
				objItem.setA_balance(r.getString("balance"));
				objItem.setfrom(r.getString("payfrom"));
				objItem.setto(r.getString("payto"));

				r.getString("description");

				listArray.add(objItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listArray;

	}

}
