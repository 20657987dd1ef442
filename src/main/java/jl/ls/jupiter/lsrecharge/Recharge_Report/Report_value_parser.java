/*
 * Downloads a JSON response from the given URL and turns each element of its "data" array into a
 * Report_get_set. Each bean gets id, mobile, operator, amount, status, operator id and a date
 * taken from "recDate". Only the first line of the response is read and parsed.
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

class Report_value_parser {
	Report_get_set objItem;
	List<Report_get_set> listArray;

	public List<Report_get_set> getData(String urlString) {

		try {
			// A new list is made on each call. Any exception is printed and the list built so far
			// is returned, so a caller may get an empty or partial list.
			listArray = new ArrayList<Report_get_set>();
			URL js = new URL(urlString);
			URLConnection jc = js.openConnection();

			BufferedReader reader1 = new BufferedReader(new InputStreamReader(
					jc.getInputStream()));
			String line = reader1.readLine();
			JSONObject jsonResponse = new JSONObject(line);
			JSONArray jsonArray = jsonResponse.getJSONArray("data");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject r = jsonArray.getJSONObject(i);

				objItem = new Report_get_set();

				// getString throws when a key is absent, which ends the loop; that element and all
				// later ones are not added.
				objItem.setId(r.getString("id"));
				objItem.setMobile(r.getString("mobile"));
				objItem.setOperator(r.getString("operator"));
				objItem.setAmount(r.getString("amount"));
				objItem.setStatus(r.getString("status"));
				objItem.setOperator_id(r.getString("operator_id"));
				objItem.setDate(r.getString("recDate"));

				listArray.add(objItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listArray;

	}

}
