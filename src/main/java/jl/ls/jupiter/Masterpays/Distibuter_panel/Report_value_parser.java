/*
 * Downloads a URL, reads the first response line as a JSON object, and turns each element of its
 * "data" array into a Report_get_set in order. The call blocks on network I/O, and any exception
 * is printed and swallowed. The result is whatever was collected up to that point.
 */
package jl.ls.jupiter.Masterpays.Distibuter_panel;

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

    public List<Report_get_set> getData(String url) {

        try {

            // The list is created before anything can throw, so the result is never null. A failed
            // request returns an empty list.
            listArray = new ArrayList<Report_get_set>();

            URL js = new URL(url);
            URLConnection jc = js.openConnection();

            BufferedReader reader1 = new BufferedReader(new InputStreamReader(jc.getInputStream()));


            String line = reader1.readLine();

            JSONObject jsonResponse = new JSONObject(line);

            JSONArray jarray = jsonResponse.getJSONArray("data");

            for (int i = 0; i < jarray.length(); i++) {
                JSONObject r = jarray.getJSONObject(i);

                objItem = new Report_get_set();
                // Every element needs all five keys. If the third element lacks "balance", the
                // loop stops there and only the first two rows are returned.
                objItem.setLusername(r.getString("username"));
                objItem.setLbname(r.getString("businessname"));
                objItem.setLmobile(r.getString("mobile_no"));
                objItem.setLadddate(r.getString("add_date"));
                objItem.setLbalance(r.getString("balance"));
                listArray.add(objItem);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return listArray;

    }
}
