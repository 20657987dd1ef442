/*
 * Binds recharge records of type Report_get_set to list rows for Recharge_transaction: id,
 * operator, mobile number, amount, status, operator reference and date. Rows are recycled through
 * a ViewHolder tag. Each field is set only when its view is present and its value is non-blank,
 * after passing through Html.fromHtml. The status text is also coloured according to its exact
 * value.
 */
package jl.ls.jupiter.lsrecharge.Recharge_Report;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jl.ls.jupiter.lsrecharge.R;

class Report_row_adpator1 extends ArrayAdapter<Report_get_set>
{

    private List<Report_get_set> items;

    /**
     * Layout inflated for new rows; Recharge_transaction passes recharge_report_listview_custome.
     */
    private int row;

    /**
     * Current item, replaced on each getView call.
     */
    private Report_get_set objBean;



    public Report_row_adpator1(Activity context, int rowActivityItem, List<Report_get_set> arrayList)
    {

        super(context, rowActivityItem, arrayList);

        this.activity = context;

        this.row = rowActivityItem;

        this.items = arrayList;

    }

    public class ViewHolder
    {

        public TextView report_id;

        public TextView operator;

        public TextView mobile;

        public TextView amount;

        public TextView status;

        public TextView operator_id;

        public TextView date;


    }

    private Activity activity;


    @Override

    public View getView(int position, View convertView, ViewGroup parent)

    {
        View view = convertView;
        ViewHolder holder;

        if (view == null)
        {
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(row, null);

            holder = new ViewHolder();

            view.setTag(holder);

        }

        else

            holder=(ViewHolder)view.getTag();

        // Guards against a missing list or a position beyond its end, for example position 5 with
        // 5 items, and returns the row unfilled.
        if ((items == null) || ((position + 1) > items.size()))

            return view;

        objBean = items.get(position);

        // The view ids are shared with the ledger row layout: the id goes in payment_id, operator
        // in a_date, mobile in a_tran, amount in credit_amount and status in debit_amount.
        holder.report_id = (TextView)view.findViewById(R.id.payment_id);

        holder.operator = (TextView)view.findViewById(R.id.a_date);

        holder.mobile = (TextView)view.findViewById(R.id.a_tran);

        holder.amount = (TextView)view.findViewById(R.id.credit_amount);

        holder.status = (TextView)view.findViewById(R.id.debit_amount);

        holder.operator_id = (TextView)view.findViewById(R.id.operator_id);

        holder.date = (TextView)view.findViewById(R.id.recharge_date);




        // Blank or null values leave these views unchanged.
        if ((holder.report_id != null) && (null != objBean.getId()) && (objBean.getId().trim().length() > 0) )

            holder.report_id.setText(Html.fromHtml(objBean.getId()));

        if ((holder.operator != null) && (null != objBean.getOperator()) && (objBean.getOperator().trim().length() > 0) )

            holder.operator.setText(Html.fromHtml(objBean.getOperator()));

        if ((holder.mobile != null) && (null != objBean.getMobile()) && (objBean.getMobile().trim().length() > 0) )

            holder.mobile.setText(Html.fromHtml(objBean.getMobile()));

        if ((holder.amount != null) && (null != objBean.getAmount()) && (objBean.getAmount().trim().length() > 0) )

            holder.amount.setText(Html.fromHtml(objBean.getAmount()));


        // "Failure" is shown in red, "Success" in green and any other status in black
        if ((holder.status != null) && (null != objBean.getStatus()) && (objBean.getStatus().trim().length() > 0)) {
            Log.d("loggggg",objBean.getStatus());
// Any exception while setting the text or colour is logged, and the row is still returned.
try {


                // The comparison uses the raw string and is exact and case-sensitive, so "success"
                // or " Success" falls to the black branch.
                if(objBean.getStatus().equals("Failure"))

                {

                    Log.d("sssss","here");
                    holder.status.setText(Html.fromHtml(objBean.getStatus()));
                    holder.status.setTextColor(Color.RED);
                }
                else if(objBean.getStatus().equals("Success"))

                {

                    holder.status.setText(Html.fromHtml(objBean.getStatus()));
                    holder.status.setTextColor(Color.GREEN);
                }
                else
                {
                    holder.status.setText(Html.fromHtml(objBean.getStatus()));
                    holder.status.setTextColor(Color.BLACK);
                }
            }


catch (Exception emessage) {
                Log.d("eeee",emessage.getMessage());
            }

        }

        // Empties the view when the value is blank, so a recycled row does not show the previous
        // record's operator reference.
        if ((holder.operator_id != null) && (null != objBean.getOperator_id()) && (objBean.getOperator_id().trim().length() > 0) )

            holder.operator_id.setText(Html.fromHtml(objBean.getOperator_id()));
        else if (holder.operator_id != null)
            holder.operator_id.setText("");

        // The date is written only when present.
        if ((holder.date != null) && (null != objBean.getDate()) && (objBean.getDate().trim().length() > 0) )

            holder.date.setText(Html.fromHtml(objBean.getDate()));
        return view;
    }

}
