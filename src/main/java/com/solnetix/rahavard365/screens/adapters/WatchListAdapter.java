/*
 * Supplies watch list titles to a spinner, and both the closed view and the dropdown rows come
 * from one shared builder. Dropdown rows show a check image on the row whose position equals the
 * selected index, while the closed view hides the image entirely. setSelectedItem changes which
 * row is checked the next time dropdown rows are bound.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetix.rahavard365.R;

import java.util.List;

public class WatchListAdapter extends ArrayAdapter {

    private List<CharSequence> strings;
    private Context context;

    /**
     * Unboxed when compared with the row position, so it must be non-null whenever the dropdown is
     * shown.
     */
    private Integer selectedItem;

    public WatchListAdapter(Context context, List<CharSequence> strings, Integer selectedItem) {
        super(context, R.layout.row_spinner_watch_list, strings);
        this.strings = strings;
        this.context = context;
        this.selectedItem = selectedItem;
    }

    @Override
    public int getCount() {
        return strings.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the title; callers read titles from the list they
        // passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(final int position, View view, ViewGroup parent) {
        return getViewByType(position, view, parent, true);
    }

    /**
     * Inflates and caches a Holder only for new views, then binds the title and sets the check
     * image's visibility for the requested mode.
     */
    private View getViewByType(final int position, View view, ViewGroup parent, boolean isDropDown) {
        Holder holder = new Holder();
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.row_spinner_watch_list, parent, false);

            holder.tv = (TextView) view.findViewById(R.id.lbl_title_normal);
            holder.imgCheck = (ImageView) view.findViewById(R.id.row_company_chb);

            view.setTag(holder);
        }

        Holder viewHolder = (Holder) view.getTag();

        // INVISIBLE keeps dropdown rows aligned whether checked or not, while GONE in the closed
        // view frees the image's space.
        if (isDropDown) {
            if (position == selectedItem)
                viewHolder.imgCheck.setVisibility(View.VISIBLE);
            else
                viewHolder.imgCheck.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.imgCheck.setVisibility(View.GONE);
        }

        viewHolder.tv.setText(strings.get(position));

        // The colour is set on every bind, so recycled rows always show black text.
        viewHolder.tv.setTextColor(context.getResources().getColor(R.color.black));

        return view;
    }

    @NonNull
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return getViewByType(position, view, parent, false);
    }

    /**
     * Does not call notifyDataSetChanged; rows already shown keep their old check mark until they
     * are rebound.
     */
    public void setSelectedItem(Integer selectedItem) {
        this.selectedItem = selectedItem;
    }




    private static class Holder {
        ImageView imgCheck;
        TextView tv;
    }
}
