/*
 * Backs a sectioned alert list in which one or two header rows, for enabled and for disabled
 * alerts, are mixed in with alert rows. Only the first element of disableIndex sets the layout: -1
 * means only enabled alerts, 0 means only disabled ones, and a value d of 1 or more puts d enabled
 * rows after the first header, with the second header at position d + 1. convertIndex turns a list
 * position into one index that is used for alertList, conditionTypeList and mapParameter, so these
 * three lists must line up entry for entry. Each alert row shows its condition title, a date or
 * time label, and a table that parameterCountainer builds from that alert's Dual pairs.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.hollowsoft.library.fontdroid.TextView;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.models.Dual;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.sdk.rahavard365_sdk.models.Alert.ConditionDto;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class AlertsListAdapter extends BaseAdapter {

	/**
	 * Per-row view references stored as the inflated view's tag; header rows fill only lbl_header,
	 * and alert rows fill only the other three fields.
	 */
	private class Holder {
		TextView lbl_header;
		TableLayout tbl_parameters;
		TextView tv_condition;
		TextView tv_date;
	}

	private Context context;
	private List<String> alertList;
	private List<ConditionDto.Type> conditionTypeList;
	/**
	 * One list of Dual title/value pairs per alert, indexed like alertList; its size sets how many
	 * alert rows the list has.
	 */
	private ArrayList<ArrayList> mapParameter;
	/**
	 * Only element 0 is read; when it is positive it is the number of enabled alerts, and its
	 * value alone decides which headers appear.
	 */
	private List<Integer> disableIndex;

	public AlertsListAdapter(Context context, List<String> alertList, List<ConditionDto.Type> conditionTypeList,
	                         ArrayList<ArrayList> mapParameter, List<Integer> disableIndex) {
		this.mapParameter = mapParameter;
		this.context = context;
		this.alertList = alertList;
		this.conditionTypeList = conditionTypeList;
		this.disableIndex = disableIndex;
	}

	@Override
	public int getCount() {
		// Alert rows plus headers: two headers when element 0 is at least 1, otherwise one. For
		// example, 5 alerts with 3 enabled give 5 + 2 = 7 rows.
		return mapParameter.size() + (disableIndex.get(0) >= 1 ? 2 : 1);
	}

	/**
	 * True when the flag is 0 or more, which means a disabled-alerts header is shown.
	 */
	private boolean hasDisableItem() {
		return disableIndex.get(0) > -1;
	}

	/**
	 * True for every flag value except 0, which means only disabled alerts exist.
	 */
	private boolean hasEnableItem() {
		return disableIndex.get(0) != 0;
	}

	/**
	 * Maps a list position to a data index by skipping the header rows above it. With d = 3 and
	 * both sections, positions 1 to 3 map to 0 to 2, position 4 is the disabled header, and
	 * position 5 maps to 5 - 1 - 1 = 3. With one section, only the single header at 0 is skipped.
	 * Header positions must not be used for a data lookup.
	 */
	private int convertIndex(int position) {
		if (hasEnableItem() && hasDisableItem()) {
			return position - 1 - (disableIndex.get(0) < position ? 1 : 0);
		} else if (hasDisableItem() ^ hasEnableItem()) {
			return position - 1;
		} else
			return -1;
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;

		// Both sections are present: headers sit at 0 and at flag + 1, and alert rows fill every
		// other position.
		if (hasDisableItem() && hasEnableItem()) {
			if (position == 0) {
				holder = new Holder();
				// A new view is inflated on every call and convertView is never reused, so a
				// recycled header view can never be given to an alert row, or the reverse.
				convertView = LayoutInflater.from(context).inflate(R.layout.head, null, false);
				holder.lbl_header = (TextView) convertView.findViewById(R.id.lbl_header_title);
				convertView.setTag(holder);
				holder.lbl_header.setText(context.getResources().getText(R.string.enable_alert));
			} else if (position == disableIndex.get(0) + 1) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.head, null, false);
				holder.lbl_header = (TextView) convertView.findViewById(R.id.lbl_header_title);
				convertView.setTag(holder);
				holder.lbl_header.setText(context.getResources().getText(R.string.disable_alert));
			} else {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.row_alertslist_item, null, false);
				holder.tbl_parameters = (TableLayout) convertView.findViewById(R.id.tbl_parameters);
				holder.tv_condition = (TextView) convertView.findViewById(R.id.lbl_condition_title);
				holder.tv_date = (TextView) convertView.findViewById(R.id.lbl_alert_date);
				convertView.setTag(holder);
				String alert = alertList.get(convertIndex(position));
				// Today's date in the device's default time zone, compared below with the alert's
				// calendar date.
				DateTime dateTime = new DateTime();
				LocalDate today = dateTime.toLocalDate();
				// Year, month and day are taken from the parts that DateFormat.toPersainDate
				// returns, parsed as integers and passed through ConvertDate.toGregorianDate, so
				// they can be compared with today's LocalDate; a part that is not numeric throws
				// NumberFormatException.
				LocalDate alertDate = new ConvertDate(Integer.parseInt(DateFormat.toPersainDate(alert).get(DateType.Year)),
						Integer.parseInt(DateFormat.toPersainDate(alert).get(DateType.Month)), Integer.parseInt(DateFormat.toPersainDate(alert).get(DateType.Day))).toGregorianDate().toLocalDate();
				// Alerts from today show only their time with seconds; alerts from any other day
				// show their date instead.
				if (today.compareTo(alertDate) == 0) {
					holder.tv_date.setText(DateFormat.toPersainDate(alert).get(DateType.TimeWithSecond));
				} else {
					holder.tv_date.setText(DateFormat.toPersainDate(alert).get(DateType.DateWithout13));
				}
				holder.tv_condition.setText(conditionTypeList.get(convertIndex(position)).getTitle());
				// Fills this row's table with the alert's parameter pairs.
				parameterCountainer(mapParameter.get(convertIndex(position)), holder.tbl_parameters);
			}
		} else {
			// Only one section exists: a single header at position 0 whose text depends on which
			// section it is, and every later position is an alert row at index position - 1.
			if (position == 0) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.head, null, false);
				holder.lbl_header = (TextView) convertView.findViewById(R.id.lbl_header_title);
				convertView.setTag(holder);
				if (hasEnableItem()) {
					holder.lbl_header.setText(context.getResources().getText(R.string.enable_alert));
				} else {
					holder.lbl_header.setText(context.getResources().getText(R.string.disable_alert));
				}
			} else {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.row_alertslist_item, null, false);
				holder.tbl_parameters = (TableLayout) convertView.findViewById(R.id.tbl_parameters);
				holder.tv_condition = (TextView) convertView.findViewById(R.id.lbl_condition_title);
				holder.tv_date = (TextView) convertView.findViewById(R.id.lbl_alert_date);
				convertView.setTag(holder);
				String alert = alertList.get(convertIndex(position));
				DateTime dateTime = new DateTime();
				LocalDate today = dateTime.toLocalDate();
				LocalDate alertDate = new ConvertDate(Integer.parseInt(DateFormat.toPersainDate(alert).get(DateType.Year)),
						Integer.parseInt(DateFormat.toPersainDate(alert).get(DateType.Month)), Integer.parseInt(DateFormat.toPersainDate(alert).get(DateType.Day))).toGregorianDate().toLocalDate();
				if (today.compareTo(alertDate) == 0) {
					holder.tv_date.setText(DateFormat.toPersainDate(alert).get(DateType.TimeWithSecond));
				} else {
					holder.tv_date.setText(DateFormat.toPersainDate(alert).get(DateType.DateWithout13));
				}
				holder.tv_condition.setText(conditionTypeList.get(convertIndex(position)).getTitle());
				parameterCountainer(mapParameter.get(convertIndex(position)), holder.tbl_parameters);
			}
		}

		return convertView;
	}

	/**
	 * Adds one TableRow per Dual in arrayList at the matching child index, showing the first value
	 * followed by a colon and then the second value's toString; for example, a pair of "Price" and
	 * 1200 gives "Price:" and "1200". Each element must be a Dual or the cast throws
	 * ClassCastException, and an empty list adds nothing.
	 */
	private void parameterCountainer(List arrayList, TableLayout tableLayout) {
		int size = arrayList.size();
		class InnerHolder {
			private android.widget.TextView tvParameterTitle;
			private android.widget.TextView tvParameterValue;
		}
		InnerHolder inner;
		TableRow view;

		for (int i = 0; i < size; i++) {
			inner = new InnerHolder();
			view = (TableRow) LayoutInflater.from(context).inflate(R.layout.row_alertslist_listview_item, null, false);
			inner.tvParameterTitle = (android.widget.TextView) view.findViewById(R.id.lbl_paramater_title);
			inner.tvParameterValue = (android.widget.TextView) view.findViewById(R.id.tv_paramater_value_type);
			view.setTag(inner);

			inner.tvParameterTitle.setText(((Dual) arrayList.get(i)).getFirst() + ":");
			inner.tvParameterValue.setText(((Dual) arrayList.get(i)).getSecond().toString());
			// Both text views are made non-focusable and non-clickable so that focus and clicks
			// are left to the list row.
			inner.tvParameterTitle.setFocusable(false);
			inner.tvParameterTitle.setFocusableInTouchMode(false);
			inner.tvParameterTitle.setClickable(false);

			inner.tvParameterValue.setFocusable(false);
			inner.tvParameterValue.setFocusableInTouchMode(false);
			inner.tvParameterValue.setClickable(false);

			// Any child already at index i is removed before the new row is inserted there, so the
			// row at each index is replaced instead of pushed down.
			if (tableLayout.getChildAt(i) != null) {
				tableLayout.removeViewAt(i);
			}

			tableLayout.addView(view, i);
		}
	}
}
