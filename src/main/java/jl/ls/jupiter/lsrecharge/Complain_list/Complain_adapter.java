/*
 * Shows complaint records in a RecyclerView. Each row is inflated from the complaint list item
 * layout, and its text views are looked up once in MyHolder. onBindViewHolder then copies the
 * twelve string fields of the Complain_get_set at that position into those views. getItemCount and
 * binding both read the list given to the constructor, so the rows follow whatever that list holds
 * when RecyclerView asks for them.
 */
package jl.ls.jupiter.lsrecharge.Complain_list;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import jl.ls.jupiter.lsrecharge.R;

public class Complain_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    Complain_get_set current;
    int currentPos = 0;
    List<Complain_get_set> data = Collections.emptyList();
    private Context context;

    /**
     * Stores the caller's list itself, not a copy, in place of the empty default. The list must
     * not be null, because getItemCount calls size on it directly.
     */
    public Complain_adapter(Context context, List<Complain_get_set> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params, while
        // RecyclerView still attaches the view itself.
        View view = inflater.inflate(R.layout.complain_custom_list, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyHolder myHolder = (MyHolder) holder;
        Complain_get_set current = data.get(position);
        myHolder.id.setText(current.id);
        myHolder.operator.setText(current.operator);
        myHolder.mobile.setText(current.mobile);
        myHolder.amount.setText(current.amount);
        myHolder.recstatus.setText(current.recstatus);
        // Both branches set the colour because holders are reused. Without the else, a row that
        // showed "Success" in green and is rebound to another status would stay green.
        if(myHolder.recstatus.getText().equals("Success")){
            myHolder.recstatus.setTextColor(Color.GREEN);
        }else{
            myHolder.recstatus.setTextColor(Color.RED);
        }
        myHolder.operator_id.setText(current.operator_id);
        myHolder.recDate.setText(current.recDate);
        myHolder.complain_id.setText(current.complain_id);
        myHolder.remark.setText(current.remark);
        myHolder.complain_date.setText(current.complain_date);
        myHolder.solv_date.setText(current.solv_date);
        myHolder.response_message.setText(current.response_message);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    class MyHolder extends RecyclerView.ViewHolder {

        TextView id ;
        TextView operator ;
        TextView mobile ;
        TextView amount ;
        TextView recstatus ;
        TextView operator_id ;
        TextView recDate ;
        TextView complain_id ;
        TextView remark ;
        TextView complain_date ;
        TextView solv_date ;
        TextView response_message ;



        /**
         * Finds each text view once per holder, so rebinding a recycled row needs no lookups. The
         * response_message field comes from the resp_message id.
         */
        public MyHolder(View itemView) {
            super(itemView);
            id = itemView.findViewById(R.id.id);
            operator = itemView.findViewById(R.id.operator);
            mobile =  itemView.findViewById(R.id.mobile);
            amount =  itemView.findViewById(R.id.amount);
            recstatus = itemView.findViewById(R.id.recstatus);
            operator_id =  itemView.findViewById(R.id.operator_id);
            recDate = itemView.findViewById(R.id.recDate);
            complain_id = itemView.findViewById(R.id.complain_id);
            remark = itemView.findViewById(R.id.remark);
            complain_date = itemView.findViewById(R.id.complain_date);
            solv_date = itemView.findViewById(R.id.solv_date);
            response_message = itemView.findViewById(R.id.resp_message);

        }
    }

}
