/*
 * Binds a list of Report_get_set_a entries to list rows, one payment entry per row. getView reuses
 * a recycled row when the list offers one; otherwise it inflates the layout resource given to the
 * constructor and tags the row with a ViewHolder. It then looks up the eight TextViews and copies
 * the entry's strings into them, rendering each one as HTML. Identifier, date and type are written
 * only when non-blank, while credit, debit, balance, from and to are cleared when blank.
 */
package jl.ls.jupiter.Masterpays.Recharge_Report;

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

class Report_row_adpator_a extends ArrayAdapter<Report_get_set_a> {

    /**
     * Holds a row's TextViews and is stored as the row view's tag, so a recycled row brings its
     * holder with it.
     */
    public class ViewHolder {
        public TextView payment_id;
        public TextView a_date;
        public TextView transacation_type;
        public TextView Credit;
        public TextView debit;
        public TextView a_balance;
        public TextView from;
        public TextView to;

    }

    /**
     * The activity supplies the LayoutInflater service, row is the layout resource inflated for
     * each new row, and items is the same list handed to the superclass.
     */
    private Activity activity;
    private int row;
    private List<Report_get_set_a> items;
    /**
     * Entry for the row currently being bound, overwritten on every getView call.
     */
    private Report_get_set_a objBean;


    public Report_row_adpator_a(Activity act, int resId,
                              List<Report_get_set_a> arrayList) {
        super(act, resId, arrayList);
        activity = act;
        this.row = resId;
        this.items = arrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A null convertView means there is no row to recycle, so a new one is inflated with no
        // parent and given a fresh holder as its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(row, null);

            holder = new ViewHolder();
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Guards against a position past the end of the list and returns the row unfilled; for
        // example, size 3 and position 3 gives 4 > 3.
        if (items == null || (position + 1) > items.size())
            return convertView;

        objBean = items.get(position);
        // Views are looked up again on every call and stored into the holder, so the holder always
        // points at the current row's views.
        holder.payment_id = (TextView) convertView.findViewById(R.id.payment_id);
        holder.a_date = (TextView) convertView.findViewById(R.id.a_date);
        holder.transacation_type = (TextView) convertView.findViewById(R.id.a_tran);
        holder.Credit = (TextView) convertView.findViewById(R.id.credit_amount);
        holder.debit = (TextView) convertView.findViewById(R.id.debit_amount);
        holder.a_balance = (TextView) convertView.findViewById(R.id.a_balance);
        holder.from = (TextView) convertView.findViewById(R.id.from);
        holder.to = (TextView) convertView.findViewById(R.id.touser);


        // Html.fromHtml renders tags and entities in the value; when the value is null or only
        // whitespace, the TextView keeps whatever text it already shows.
        if (holder.payment_id != null && null != objBean.getPaymentId()
                && objBean.getPaymentId().trim().length() > 0) {
            holder.payment_id.setText(Html.fromHtml(objBean.getPaymentId()));

        }
        if (holder.a_date != null && null != objBean.getdate()
                && objBean.getdate().trim().length() > 0) {
            holder.a_date.setText(Html.fromHtml(objBean.getdate()));
        }
        if (holder.transacation_type != null && null != objBean.getTransacation_type()
                && objBean.getTransacation_type().trim().length() > 0) {
            holder.transacation_type.setText(Html.fromHtml(objBean.getTransacation_type()));
        }
        // From here on, each field falls back to an empty string when blank, so a recycled row
        // never shows the previous entry's amount or party.
        if((holder.Credit != null) && (objBean.getCredit() != null) && (objBean.getCredit().trim().length() >0))
        {
            holder.Credit.setText(Html.fromHtml(objBean.getCredit()));
        }
        else if (holder.Credit != null)
        {
            holder.Credit.setText("");
        }
        if((holder.debit != null) && (objBean.getDebit() != null) && (objBean.getDebit().trim().length() >0))
        {
            holder.debit.setText(Html.fromHtml(objBean.getDebit()));
        }
        else if (holder.debit != null)
        {
            holder.debit.setText("");
        }
        if((holder.a_balance != null) && (objBean.getA_balance() != null) && (objBean.getA_balance().trim().length() >0))
        {
            holder.a_balance.setText(Html.fromHtml(objBean.getA_balance()));
        }
        else if (holder.a_balance != null)
        {
            holder.a_balance.setText("");
        }
        if((holder.from != null) && (objBean.getfrom() != null) && (objBean.getfrom().trim().length() >0))
        {
            holder.from.setText(Html.fromHtml(objBean.getfrom()));
        }
        else if (holder.from != null)
        {
            holder.from.setText("");
        }
        if((holder.to != null) && (objBean.getto() != null) && (objBean.getto().trim().length() >0))
        {
            holder.to.setText(Html.fromHtml(objBean.getto()));
        }
        else if (holder.to != null)
        {
            holder.to.setText("");
        }


        return convertView;
    }
}
