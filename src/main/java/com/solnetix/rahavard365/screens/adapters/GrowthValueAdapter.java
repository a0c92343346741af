/*
 * Supplies the sixteen cells of a four-by-four grid that marks one size/style combination.
 * Positions 0 to 11 form three rows of three squares, each row followed by a size label. Positions
 * 12 to 14 hold style labels under the squares, and position 15 is a blank white corner. The
 * constructor maps the size and style strings to a row and column, and getView paints the square
 * at row*4+column blue. Every call inflates a new view instead of reusing convertView, so each
 * Holder lives only for one call.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetix.rahavard365.R;

public class GrowthValueAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater li;
    private String[] sizes;
    private String[] styles;
    private int row;
    private int column;

    public GrowthValueAdapter(Context context, String size, String style ) {
        this.context = context;
        li = LayoutInflater.from(context);
        // An unmatched size or style string leaves row or column at 0, which points at the
        // top-left square.
        switch (size) {
            case "large":
                row = 0;
                break;
            case "medium":
                row = 1;
                break;
            case "small":
                row = 2;
                break;
        }
        switch (style) {
            case "value":
                column = 0;
                break;
            case "blend":
                column = 1;
                break;
            case "growth":
                column = 2;
                break;
        }
        // getView reads both arrays by index, so each needs at least three entries: sizes by row,
        // styles by column.
        sizes = context.getResources().getStringArray(R.array.size_array);
        styles = context.getResources().getStringArray(R.array.style_array);
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        // The count is fixed because the grid shape is hard-wired into getView's position checks.
        return 16;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Holder holder;
        // Position 15 is checked first because it also satisfies i > 11.
        if(i == 15) {
            convertView = li.inflate(R.layout.row_growth_value_image_view, null);
            holder = new Holder();
            holder.img = (ImageView) convertView.findViewById(R.id.growthValueImageView);
            holder.img.setImageResource(R.color.white);
            return convertView;
        }
        else if (i > 11) {
            convertView = li.inflate(R.layout.row_growth_value_text_view, null);
            holder = new Holder();
            holder.tv = (TextView) convertView.findViewById(R.id.growthValueTextView);
            holder.tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            holder.tv.setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.axis_thickness), 0, 0);
            holder.tv.setText(styles[i-12]);
            return convertView;
        } else if (i%4 == 3) {
            convertView = li.inflate(R.layout.row_growth_value_text_view, null);
            holder = new Holder();
            holder.tv = (TextView) convertView.findViewById(R.id.growthValueTextView);
            holder.tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            holder.tv.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.axis_thickness), 0,0,0);
            holder.tv.setText(sizes[i/4]);
            return convertView;
        } else {
            convertView = li.inflate(R.layout.row_growth_value_image_view, null);
            holder = new Holder();
            holder.img = (ImageView) convertView.findViewById(R.id.growthValueImageView);
            holder.img.setImageResource(R.drawable.empty_square);
            // Exactly one square turns blue. For size "medium" and style "growth", row 1 and
            // column 2 give position 6.
            if(i == row*4+column)
                holder.img.setImageResource(R.drawable.blue_square);
            return convertView;
        }
    }

    class Holder {
        ImageView img;
        TextView tv;
    }
}
