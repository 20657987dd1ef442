/*
 * Adapts two parallel lists, labels and drawable ids, to a GridView with one main_grid_cell for
 * each label.
 */
package jl.ls.jupiter.Masterpays.Report_All;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jl.ls.jupiter.Masterpays.R;

// Report grid: each cell shows its icon and label. getItem gives the label String itself,
// which Report_grid compares by reference.
public class Main_Grid extends BaseAdapter {
    /**
     * The lists are kept by reference, not copied, so changes the caller makes to them show once
     * the grid redraws or is notified.
     */
    private ArrayList<String> listLabel;
    private ArrayList<Integer> listIcon;
    private LayoutInflater inflater;

    public Main_Grid(Context context, ArrayList<String> listLabel, ArrayList<Integer> listIcon) {
        this.listLabel = listLabel;
        this.listIcon = listIcon;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count follows the labels only, so listIcon must hold at least as many entries, or
        // drawing the last cells throws.
        return listLabel.size();
    }

    @Override
    public String getItem(int position) {
        return listLabel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused, and both its icon and its label are set again, so no old
        // content remains.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.main_grid_cell, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.grid_image);
        TextView label = (TextView) convertView.findViewById(R.id.grid_text);
        icon.setImageResource(listIcon.get(position));
        label.setText(listLabel.get(position));
        return convertView;
    }
}
