/*
 * Feeds a spinner from two parallel arrays, one of drawable ids and one of names, and draws each
 * row from the custom_spinner_row layout.
 */
package jl.ls.jupiter.Masterpays.Recharge_main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jl.ls.jupiter.Masterpays.R;

// Operator spinner: row i shows images[i] and names[i].
public class Custom_adapter_for_spinner extends BaseAdapter {
    int[] images;
    String[] names;
    LayoutInflater inflater;

    public Custom_adapter_for_spinner(Context context, int[] images, String[] names) {
        this.images = images;
        this.names = names;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count comes from names alone, so images must be at least as long: a shorter images
        // array throws when a row past its end is drawn, and extra images are never shown.
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and both the icon and the text are set again below,
        // so nothing of its old position remains.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_spinner_row, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.spinner_image);
        TextView name = (TextView) convertView.findViewById(R.id.spinner_name);
        icon.setImageResource(images[position]);
        name.setText(names[position]);
        return convertView;
    }
}
