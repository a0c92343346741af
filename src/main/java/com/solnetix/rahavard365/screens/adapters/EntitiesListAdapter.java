/*
 * Backs a searchable list of IEntity rows. The constructor flags pick one of four modes for the
 * same row layout: open an asset or index screen, return the picked entity to the calling
 * activity, open the order screen, or toggle a favorite flag. originalData is the full list and
 * stays unchanged. filteredData starts as that same list and is replaced by ItemFilter's result
 * after each filtering pass. getView and every click handler read filteredData by row position.
 * The condition and trade modes cast the context to Activity to read its launching intent, set a
 * result and finish it.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Filter;

import com.google.gson.Gson;
import com.hollowsoft.library.fontdroid.CheckBox;
import com.hollowsoft.library.fontdroid.TextView;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.models.IEntity;
import com.solnetix.rahavard365.screens.activitys.AssetActivity;
import com.solnetix.rahavard365.screens.activitys.IndexActivity;
import com.solnetix.rahavard365.screens.activitys.OrderActivity;

import java.util.ArrayList;
import java.util.List;

public class EntitiesListAdapter extends BaseAdapter {

    /**
     * The rows currently shown; the constructor sets it to the same list object as originalData,
     * and publishResults replaces it with a new list that holds the same entity objects.
     */
    private List<IEntity> filteredData = null;
    /**
     * The full list that every filtering pass scans, so that each new query starts from all
     * entities rather than from the previous result.
     */
    private List<IEntity> originalData = null;

    private Context context;
    private ItemFilter mFilter = new ItemFilter();

    /**
     * Only the first true flag among fromDashboard, fromAddCondition and fromTrade counts, in that
     * order; if none is set, rows toggle favorites. backToOrder only changes how the trade mode
     * hands over its order intent.
     */
    private boolean fromDashboard = false, fromAddCondition = false, fromTrade = false, backToOrder = false;

    public EntitiesListAdapter(Context context, List<IEntity> data, boolean fromDashboard, boolean fromAddCondition, boolean fromTrade, boolean backToOrder) {
        this.context = context;
        this.filteredData = data;
        this.backToOrder = backToOrder;
        this.originalData = data;
        this.fromTrade = fromTrade;
        this.fromAddCondition = fromAddCondition;
        this.fromDashboard = fromDashboard;
    }

    /**
     * copies the favorite flags of the filtered items onto the original list
     * and returns the original list
     **/
    public List<IEntity> getFilteredData() {
        for (IEntity entity : filteredData) {
            if (entity.isFav()) {
                // indexOf finds the entry by IEntity equality; this works because every filtered
                // item comes from originalData, either through the constructor or through
                // ItemFilter.
                originalData.get(originalData.indexOf(entity)).setFav(true);
            } else {
                originalData.get(originalData.indexOf(entity)).setFav(false);
            }
        }
        return originalData;
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the ID, so IDs change whenever filtering changes the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The ViewHolder is created only when the view is inflated; recycled rows reuse the
            // holder stored in the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_companies_item, parent, false);
            holder = new ViewHolder();

            holder.lblTrade = (TextView) convertView.findViewById(R.id.row_company_trade);
            holder.lblTitle = (TextView) convertView.findViewById(R.id.row_company_title);
            holder.chbCompany = (CheckBox) convertView.findViewById(R.id.row_company_chb);

            // set the view-holder
            convertView.setTag(holder);
            convertView.setTag(R.id.row_company_chb, holder.chbCompany);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is stored on the checkbox before setChecked runs. A recycled row keeps its
        // old favorite listener, so setChecked can fire that listener, and the listener reads this
        // tag to update the row now shown instead of the row the view last showed.
        holder.chbCompany.setTag(position);

        IEntity item = filteredData.get(position);
        // The label is "symbol: short name", or only the short name when there is no trade symbol.
        holder.chbCompany.setText((
                item.getTrade_symbol() != null ?
                        item.getTrade_symbol() + ": "
                        : ""
        ) + item.getShort_name());

        String type_name = "";
        String exchange_name = "";
        // The trade label is built from two titles. Example: type "Share" and exchange "Bourse"
        // give "Share - Bourse", and a single non-empty title is shown alone. With no exchange,
        // the fixed Persian label is set first, and a non-empty type title then replaces it at the
        // single-title branch.
        if (item.getType() != null)
            type_name = item.getType().getTitle();
        if (item.getExchange() != null)
            exchange_name = item.getExchange().getTitle();
        else
            holder.lblTrade.setText(" شاخص ");

        if (!type_name.isEmpty() && !exchange_name.isEmpty()) {
            holder.lblTrade.setText(type_name + " - " + exchange_name);
        }
        if ((type_name.isEmpty() && !exchange_name.isEmpty())
                || (!type_name.isEmpty() && exchange_name.isEmpty())) {
            holder.lblTrade.setText(exchange_name + type_name);
        }
        if (item.isFav()) {
            holder.chbCompany.setChecked(true);
        } else {
            holder.chbCompany.setChecked(false);
        }

        // In the three navigation modes, the row and the checkbox get the same handler, because
        // the checkbox takes its own clicks and the row listener would not see them. Clearing the
        // compound drawables changes the checkbox's look in these modes.
        if (fromDashboard) {
            holder.chbCompany.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClick(position);
                }
            });
            holder.chbCompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClick(position);
                }
            });
        } else if (fromAddCondition) {
            holder.chbCompany.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClickForConditionResponse(position);
                }
            });
            holder.chbCompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClickForConditionResponse(position);
                }
            });
        } else if (fromTrade) {
            holder.chbCompany.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClickFromTrade(position);
                }
            });
            holder.chbCompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClickFromTrade(position);
                }
            });
        } else {
            // Favorites mode: checking the box writes the flag straight onto the entity, which is
            // then also in originalData, and getFilteredData gives the result back to the caller.
            holder.chbCompany.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    final int position = (int) buttonView.getTag();
                    filteredData.get(position).setFav(buttonView.isChecked());
                }
            });
        }


        return convertView;

    }

    private void onRowClickForConditionResponse(int position) {
        // The launching activity's "alert" extra chooses the result key: "Asset", "Index" or
        // "Company". The entity is sent as Gson JSON under that key, and then the activity
        // finishes. Any other value does nothing.
        if (((Activity) context).getIntent().getStringExtra("alert").equals("Asset")) {
            Gson gson = new Gson();
            String entityJson = gson.toJson(filteredData.get(position));
            Intent returnIntent = new Intent();
            returnIntent.putExtra("Asset", entityJson);
            ((Activity) context).setResult(Activity.RESULT_OK, returnIntent);
            ((Activity) context).finish();
        } else if (((Activity) context).getIntent().getStringExtra("alert").equals("Index")) {
            Gson gson = new Gson();
            String entityJson = gson.toJson(filteredData.get(position));
            Intent returnIntent = new Intent();
            returnIntent.putExtra("Index", entityJson);
            ((Activity) context).setResult(Activity.RESULT_OK, returnIntent);
            ((Activity) context).finish();
        } else if (((Activity) context).getIntent().getStringExtra("alert").equals("Company")) {
            Gson gson = new Gson();
            String entityJson = gson.toJson(filteredData.get(position));
            Intent returnIntent = new Intent();
            returnIntent.putExtra("Company", entityJson);
            ((Activity) context).setResult(Activity.RESULT_OK, returnIntent);
            ((Activity) context).finish();
        }
    }

    private void onRowClickFromTrade(int position) {
        String title = filteredData.get(position).getTrade_symbol();
        String id = filteredData.get(position).getId();
        Intent orderIntent = new Intent(context, OrderActivity.class);
        orderIntent.putExtra("name", title);
        orderIntent.putExtra("id", id);
        // The order side comes from the current activity's intent and defaults to 1 when it is
        // missing.
        orderIntent.putExtra("orderSide", ((Activity) context).getIntent().getIntExtra("orderSide", 1));
        orderIntent.putExtra("fromAsset", true);
        orderIntent.putExtra("type", "exchange.asset");
        // With backToOrder, the order intent goes back as this activity's result and no new
        // OrderActivity starts. In both cases this activity then finishes.
        if (backToOrder) {
            ((Activity) context).setResult(Activity.RESULT_OK, orderIntent);
        } else {
            context.startActivity(orderIntent);
        }
        ((Activity) context).finish();
    }

    private void onRowClick(final int position) {
        Intent intent;
        // Entities with a type open AssetActivity; entities without a type are treated as indices.
        if (filteredData.get(position).getType() != null) {
            intent = new Intent(context, AssetActivity.class);
        } else {
            intent = new Intent(context, IndexActivity.class);
        }
        intent.putExtra("id", filteredData.get(position).getId());
        // NEW_TASK lets the context start an activity even when it is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    public Filter getFilter() {
        return mFilter;
    }

    static class ViewHolder {

        TextView lblTitle;
        TextView lblTrade;

        CheckBox chbCompany;

    }

    /**
     * Android runs performFiltering on a worker thread and publishResults on the UI thread. Only
     * the UI-thread step replaces filteredData.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // The query, names and symbols are all lowercased, so matching ignores case.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<IEntity> list = originalData;

            int count = list.size();
            final ArrayList<IEntity> nlist = new ArrayList<IEntity>(count);

            String filterableString;
            String filterableStringBySlug;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).getShort_name();
                filterableStringBySlug = list.get(i).getTrade_symbol();
                // An entity matches when its short name or its trade symbol contains the query.
                // Example: the query "ab" matches the symbol "XAB". An empty query keeps every
                // entity that has at least one of the two fields set.
                if ((filterableString != null && filterableString.toLowerCase().contains(filterString))
                        || (filterableStringBySlug != null && filterableStringBySlug.toLowerCase().contains(filterString)))
                    nlist.add(list.get(i));
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            filteredData = (ArrayList<IEntity>) results.values;
            notifyDataSetChanged();
        }

    }

}
