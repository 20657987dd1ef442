/*
 * Binds ledger-style rows (payment id, date, transaction type, credit, debit, balance, from and
 * to) held in Report_get_set_a beans to an inflated row layout for a list view. getView reuses a
 * recycled row when one is given and tags it with a ViewHolder. It then looks up the eight text
 * views, picks the bean at the requested position and writes each non-blank value as HTML-rendered
 * text.
 */
package jl.ls.jupiter.lsrecharge.Recharge_Report;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jl.ls.jupiter.lsrecharge.R;

class Report_row_adpator_a extends ArrayAdapter<Report_get_set_a> {
	private Activity activity;
	private List<Report_get_set_a> items;
	private int row;
	/**
	 * Bean for the row being bound. It is overwritten on every getView call, so it only means
	 * something during that call.
	 */
	private Report_get_set_a objBean;

	public Report_row_adpator_a(Activity act, int resource,
			List<Report_get_set_a> arrayList) {
		super(act, resource, arrayList);
		activity = act;
		row = resource;
		// Keeps its own reference to the same list given to super; getView uses it for the bounds
		// check and the item lookup.
		items = arrayList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;

		// A new row is inflated only when no recycled view is supplied, and its holder is attached
		// as the tag so a later call can fetch it back.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(row, null);
			holder = new ViewHolder();

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();

		}

		// A position past the end returns the view unfilled. For example, with 3 items, position 3
		// gives 3 + 1 > 3 and returns at once.
		if ((items == null) || ((position + 1) > items.size()))
			return view;

		objBean = items.get(position);

		// The views are looked up again on every call, whether the row is new or recycled.
		holder.payment_id = (TextView) view.findViewById(R.id.payment_id);
		holder.a_date = (TextView) view.findViewById(R.id.a_date);
		holder.transacation_type = (TextView) view.findViewById(R.id.a_tran);
		holder.Credit = (TextView) view.findViewById(R.id.credit_amount);
		holder.debit = (TextView) view.findViewById(R.id.debit_amount);
		holder.a_balance = (TextView) view.findViewById(R.id.a_balance);
		holder.from = (TextView) view.findViewById(R.id.from);
		holder.to = (TextView) view.findViewById(R.id.touser);

		// Payment id, date and type are set only when non-blank. Unlike the fields from credit
		// down, a blank value leaves whatever text the view already had.
		if (holder.payment_id != null && null != objBean.getPaymentId()
				&& objBean.getPaymentId().trim().length() > 0) {
			holder.payment_id.setText(Html.fromHtml(objBean.getPaymentId()));
		}
		if (holder.a_date != null && null != objBean.getdate()
				&& objBean.getdate().trim().length() > 0) {
			holder.a_date.setText(Html.fromHtml(objBean.getdate()));
		}
		if (holder.transacation_type != null
				&& null != objBean.getTransacation_type()
				&& objBean.getTransacation_type().trim().length() > 0) {
			holder.transacation_type.setText(Html.fromHtml(objBean
					.getTransacation_type()));
		}
		// A value that is null or blank after trimming, such as " ", clears the view to an empty
		// string instead of keeping earlier text.
		if (holder.Credit != null && null != objBean.getCredit()
				&& objBean.getCredit().trim().length() > 0) {
			holder.Credit.setText(Html.fromHtml(objBean.getCredit()));
		} else if (holder.Credit != null) {
			holder.Credit.setText("");
		}
		if (holder.debit != null && null != objBean.getDebit()
				&& objBean.getDebit().trim().length() > 0) {
			holder.debit.setText(Html.fromHtml(objBean.getDebit()));
		} else if (holder.debit != null) {
			holder.debit.setText("");
		}
		if (holder.a_balance != null && null != objBean.getA_balance()
				&& objBean.getA_balance().trim().length() > 0) {
			holder.a_balance.setText(Html.fromHtml(objBean.getA_balance()));
		} else if (holder.a_balance != null) {
			holder.a_balance.setText("");
		}
		if (holder.from != null && null != objBean.getfrom()
				&& objBean.getfrom().trim().length() > 0) {
			holder.from.setText(Html.fromHtml(objBean.getfrom()));
		} else if (holder.from != null) {
			holder.from.setText("");
		}
		if (holder.to != null && null != objBean.getto()
				&& objBean.getto().trim().length() > 0) {
			holder.to.setText(Html.fromHtml(objBean.getto()));
		} else if (holder.to != null) {
			holder.to.setText("");
		}

		return view;
	}

	/**
	 * Holds the row's text views so they travel with the row view through its tag.
	 */
	public class ViewHolder {
		public TextView payment_id, a_date, transacation_type, Credit, debit,
				a_balance, from, to;

	}
}
