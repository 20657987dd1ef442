/*
 * Downloads a recharge report from the given URL and turns it into Report_get_set objects. getData
 * reads only the first line of the response, parses it as a JSON object and maps each element of
 * its "data" array to one entry. The call blocks on network I/O, so on Android it has to run off
 * the main thread.
 */
package jl.ls.jupiter.Masterpays.Recharge_Report;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class Report_value_parser {

    List<Report_get_set> listArray;
    Report_get_set objItem;

    /**
     * Every exception is printed and swallowed, whether from a bad URL, a network error, malformed
     * JSON or a missing key (getString throws on absent keys). The returned list then holds the
     * rows parsed before the failure, possibly none.
     */
    public List<Report_get_set> getData(String singleParsedUrl) {
        try {
            listArray = new ArrayList<Report_get_set>();

            URL website = new URL(singleParsedUrl);
            URLConnection urlConnection = website.openConnection();
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(urlConnection.getInputStream()));
            String inputLine = in.readLine();

            JSONObject jsonResponse = new JSONObject(inputLine);
            JSONArray jsonArray = jsonResponse.getJSONArray("data");


            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject r = jsonArray.getJSONObject(i);
                objItem = new Report_get_set();
                objItem.setId(r.getString("id"));
                objItem.setMobile(r.getString("mobile"));
                objItem.setOperator(r.getString("operator"));
                objItem.setAmount(r.getString("amount"));
                objItem.setStatus(r.getString("status"));
                objItem.setOperator_id(r.getString("operator_id"));
                // The server's recDate key feeds the date property.
                objItem.setDate(r.getString("recDate"));


                listArray.add(objItem);

            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return listArray;

    }
}
