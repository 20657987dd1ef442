/*
 * An ArrayAdapter draws each Report_get_set row into the given layout, putting its non-blank
 * fields as HTML-rendered text into five TextViews. Row views are reused through convertView, and
 * a ViewHolder is attached as the view's tag. The five TextViews are still looked up again on
 * every getView call.
 */
package jl.ls.jupiter.Masterpays.Distibuter_panel;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jl.ls.jupiter.Masterpays.R;

class Report_row_adpator1 extends ArrayAdapter<Report_get_set> {

    public class ViewHolder {
        public TextView lusename1, lbname1, lmobile1, ldate1, lbalance1;
    }

    private List<Report_get_set> items;
    private int row;
    private Activity activity;
    private Report_get_set objBean;

    /**
     * resource is the layout ID inflated for each new row. items is the same list given to the
     * superclass, so getView sees any later changes to it.
     */
    public Report_row_adpator1(Activity act, int resource, List<Report_get_set> arrayList) {
        super(act, resource, arrayList);

        this.activity = act;
        this.row = resource;
        this.items = arrayList;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        View view = convertView;

        ViewHolder holder = null;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(row, null);

            holder = new ViewHolder();

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();

        }

        // Guards against a position past the end. With 3 items, position 3 gives 4 > 3, and the
        // view is returned without binding.
        if (items == null || (position + 1) > items.size()) {
            return view;
        }

        objBean = items.get(position);
        // The holder fields are overwritten by fresh lookups each time, so the holder saves no
        // findViewById calls.
        holder.lusename1 = (TextView) view.findViewById(R.id.lusername1);
        holder.lbname1 = (TextView) view.findViewById(R.id.lbusinessname1);
        holder.lmobile1 = (TextView) view.findViewById(R.id.lmobilenumber1);
        holder.ldate1 = (TextView) view.findViewById(R.id.adddate1);
        holder.lbalance1 = (TextView) view.findViewById(R.id.lbalance1);

        // Null or blank values skip setText. A reused view therefore keeps the previous row's text
        // in that field: if row 5 showed "abc" and row 12 has an empty username, row 12 shows
        // "abc".
        if (holder.lusename1 != null && null != objBean.getLusername()
                && objBean.getLusername().trim().length() > 0) {
            // Html.fromHtml turns markup in the value, such as entities or tags, into styled text
            // instead of showing it literally.
            holder.lusename1.setText(Html.fromHtml(objBean.getLusername()));
        }

        if (holder.lbname1 != null && null != objBean.getLbname()
                && objBean.getLbname().trim().length() > 0) {
            holder.lbname1.setText(Html.fromHtml(objBean.getLbname()));
        }
        if (holder.lmobile1 != null && null != objBean.getLmobile()
                && objBean.getLmobile().trim().length() > 0) {
            holder.lmobile1.setText(Html.fromHtml(objBean.getLmobile()));
        }
        if (holder.ldate1 != null && null != objBean.getLadddate()
                && objBean.getLadddate().trim().length() > 0) {
            holder.ldate1.setText(Html.fromHtml(objBean.getLadddate()));
        }
        if (holder.lbalance1 != null && null != objBean.getLbalance()
                && objBean.getLbalance().trim().length() > 0) {
            holder.lbalance1.setText(Html.fromHtml(objBean.getLbalance()));
        }
        return view;
    }
}
