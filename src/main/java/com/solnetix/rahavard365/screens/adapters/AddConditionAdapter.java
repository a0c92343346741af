/*
 * List adapter that builds one input row per alert condition parameter, choosing the input from
 * the parameter's value_type. Asset, company and index rows get a non-editable text field that
 * opens EntitiesListActivity. Date ranges get a spinner, and currency, volume, index value and
 * percentage get numeric text fields. Picker rows call startActivityForResult with request code 1
 * on the context cast to Activity, so the adapter must be built with an Activity. When a values
 * map is given, rows are prefilled from it, and entity ids are kept in the text field's tag.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.hollowsoft.library.fontdroid.EditText;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.screens.activitys.EntitiesListActivity;
import com.solnetix.sdk.rahavard365_sdk.models.Alert.ConditionTypeParameterDto;

import java.util.List;
import java.util.Map;

public class AddConditionAdapter extends BaseAdapter {
    /**
     * Prefill values, null when built with the first constructor, in which case rows start empty.
     * An index row is prefilled only when index_id is given (an asset page sends none); every other
     * key a row reads must be present, since calling toString on a missing entry throws
     * NullPointerException.
     */
    private Map values = null;
    /**
     * One row per entry, in list order.
     */
    private List<ConditionTypeParameterDto> parameterList;
    private Context context;

    /**
     * Class constructor
     */
    public AddConditionAdapter(Context context, List<ConditionTypeParameterDto> parameterList) {
        this.context = context;
        this.parameterList = parameterList;
    }

    /**
     * Class constructor with the values to show in the rows
     */
    public AddConditionAdapter(Context context, List<ConditionTypeParameterDto> parameterList, Map values) {
        this.context = context;
        this.parameterList = parameterList;
        this.values = values;
    }


    @Override
    public int getCount() {
        return parameterList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        Holder holder = null;
        if (row == null) {
            holder = new Holder();
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(R.layout.row_add_parameter, parent, false);
            holder.tvParameterTitle = ((TextView) row.findViewById(R.id.lbl_paramater_title));
            holder.etValue = ((EditText) row.findViewById(R.id.et_paramater_value_type));
            holder.spValue = ((Spinner) row.findViewById(R.id.sp_paramater_value_type));
            row.setTag(holder);
        } else
            holder = (Holder) row.getTag();
        holder.spValue.setSelection(holder.spValue.getSelectedItemPosition());
        holder.tvParameterTitle.setText(String.format("%s:", parameterList.get(position).getTitle()));

        // Rows are recycled, so both inputs are hidden and the touch focus and click listener that
        // a picker row sets are reset before the branch for this value_type shows what it needs.
        // setFocusableInTouchMode(true) also makes the field focusable again. A value_type that
        // matches no branch leaves only the title visible.
        holder.etValue.setVisibility(View.GONE);
        holder.spValue.setVisibility(View.GONE);
        holder.etValue.setFocusableInTouchMode(true);
        holder.etValue.setOnClickListener(null);
        // Asset and company rows read the name and id keys whenever values is set, and the id goes
        // into the field's tag; for example name "A" and asset_id 12 give text "A" and tag "12".
        if (parameterList.get(position).getValue_type().equals("asset_id")) {
            holder.etValue.setVisibility(View.VISIBLE);
            // Not focusable, so a tap opens the picker instead of the keyboard.
            holder.etValue.setFocusable(false);
            if (values != null) {
                holder.etValue.setText(values.get("name").toString());
                holder.etValue.setTag(values.get("asset_id").toString());
            }
            holder.etValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EntitiesListActivity.class);
                    // The three picker rows differ only in the alert extra (Asset, Company or
                    // Index); all use request code 1, so the code alone does not identify which
                    // row asked.
                    intent.putExtra("alert", "Asset");
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            });
        } else if (parameterList.get(position).getValue_type().equals("company_id")) {
            holder.etValue.setVisibility(View.VISIBLE);
            holder.etValue.setFocusable(false);
            if (values != null) {
                holder.etValue.setText(values.get("name").toString());
                holder.etValue.setTag(values.get("entity_id").toString());
            }
            holder.etValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent companyIntent = new Intent(context, EntitiesListActivity.class);
                    companyIntent.putExtra("alert", "Company");
                    ((Activity) context).startActivityForResult(companyIntent, 1);
                }
            });
        } else if (parameterList.get(position).getValue_type().equals("index_id")) {
            holder.etValue.setVisibility(View.VISIBLE);
            holder.etValue.setFocusable(false);
            if (values != null && values.get("index_id") != null) {
                holder.etValue.setText(values.get("name").toString());
                holder.etValue.setTag(values.get("index_id").toString());
            }
            holder.etValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent indexIntent = new Intent(context, EntitiesListActivity.class);
                    indexIntent.putExtra("alert", "Index");
                    ((Activity) context).startActivityForResult(indexIntent, 1);
                }
            });
        } else if (parameterList.get(position).getValue_type().equals("date_range")) {
            // Only the spinner is shown; this adapter gives it no entries and does not consult
            // values for it.
            holder.spValue.setVisibility(View.VISIBLE);
        } else if (parameterList.get(position).getValue_type().equals("currency")) {
            holder.etValue.setVisibility(View.VISIBLE);
            // Signed decimal input, as for index value and percentage; the volume row allows only
            // whole numbers.
            holder.etValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                    | InputType.TYPE_NUMBER_FLAG_SIGNED);
            if (values != null) {
                holder.etValue.setText(values.get("currency").toString());
            }
        } else if (parameterList.get(position).getValue_type().equals("volume")) {
            holder.etValue.setVisibility(View.VISIBLE);
            holder.etValue.setInputType(InputType.TYPE_CLASS_NUMBER);
            if (values != null) {
                holder.etValue.setText(values.get("volume").toString());
            }
        } else if (parameterList.get(position).getValue_type().equals("index_value")) {
            holder.etValue.setVisibility(View.VISIBLE);
            holder.etValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                    | InputType.TYPE_NUMBER_FLAG_SIGNED);
            if (values != null) {
                holder.etValue.setText(values.get("index_value").toString());
            }
        } else if (parameterList.get(position).getValue_type().equals("percentage")) {
            holder.etValue.setVisibility(View.VISIBLE);
            holder.etValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                    | InputType.TYPE_NUMBER_FLAG_SIGNED);
            if (values != null) {
                holder.etValue.setText(values.get("percentage").toString());
            }
        }
        return row;
    }

    /**
     * Keeps the views of a row.
     */
    class Holder {
        /**
         * Views looked up once per inflated row and reused through the row tag.
         */
        TextView tvParameterTitle;
        EditText etValue;
        Spinner spValue;
    }
}
