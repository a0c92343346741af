/*
 * Spinner adapter whose labels come from strings, while getItem returns the matching entry of
 * either announcementTypeIds or epsTypes. getViewByType builds both the closed view and the
 * drop-down rows from one layout, and in the drop-down the row at selectedItem shows a check mark;
 * setSelectedItem changes which row that is for views drawn later.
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
import com.solnetix.rahavard365.background.EpsFragmentBackgroundThread;
import com.solnetix.sdk.db_sdk.models.stock.AnnouncementType;

import java.util.List;

public class AssetSpinnerAdapter extends ArrayAdapter {
	private List<EpsFragmentBackgroundThread.EpsType> epsTypes;
	private List<AnnouncementType.AnnouncementTypeId> announcementTypeIds;
	private List<CharSequence> strings;
	private Context context;
	private Integer selectedItem;

	public AssetSpinnerAdapter(Context context, List<CharSequence> strings,
	                           List<AnnouncementType.AnnouncementTypeId> announcementTypeIds, List<EpsFragmentBackgroundThread.EpsType> epsTypes, Integer selectedItem) {
		super(context, R.layout.row_spinner_watch_list, strings);
		this.announcementTypeIds = announcementTypeIds;
		this.strings = strings;
		this.context = context;
		this.selectedItem = selectedItem;
		this.epsTypes = epsTypes;
	}

	@Override
	public int getCount() {
		return strings.size();
	}

	@Override
	public Object getItem(int position) {
		// announcementTypeIds is used when it is not null and epsTypes otherwise, so one of the
		// two must be given and must be as long as strings.
		return announcementTypeIds != null ? announcementTypeIds.get(position) : epsTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getViewByType(position, convertView, parent, true);
	}

	/**
	 * Reuses convertView and its Holder tag when one is given; otherwise it inflates the row and
	 * stores a new Holder as its tag.
	 */
	private View getViewByType(int position, View convertView, ViewGroup parent, boolean isDropDownView) {
		// This Holder is kept only when a new view is inflated; for a recycled view it is replaced
		// by the view's tag.
		Holder holder = new Holder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.row_spinner_watch_list, parent, false);
			holder.tv = (TextView) convertView.findViewById(R.id.lbl_title_normal);
			holder.imgCheck = (ImageView) convertView.findViewById(R.id.row_company_chb);
			convertView.setTag(holder);
		}

		holder = (Holder) convertView.getTag();
		if (isDropDownView) {
			// selectedItem is unboxed for this comparison; in the drop-down, other rows hide the
			// check with INVISIBLE, which keeps its space, while the closed view uses GONE so the
			// check takes no space.
			if (position == selectedItem) {
				holder.imgCheck.setVisibility(View.VISIBLE);
			} else {
				holder.imgCheck.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.imgCheck.setVisibility(View.GONE);

		}
		holder.tv.setText(strings.get(position));
		holder.tv.setTextColor(context.getResources().getColor(R.color.black));
		return convertView;
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getViewByType(position, convertView, parent, false);
	}

	/**
	 * Affects only views drawn after this call; the adapter does not refresh itself here.
	 */
	public void setSelectedItem(Integer selectedItem) {
		this.selectedItem = selectedItem;
	}

	private static class Holder {
		TextView tv;
		ImageView imgCheck;
	}
}
