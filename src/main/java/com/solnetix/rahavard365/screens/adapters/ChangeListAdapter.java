/*
 * Lists app releases, newest first, each row showing its version in Farsi digits, its release date
 * as a Persian date and a bullet list of its changes. Rows are recycled, but their text views are
 * looked up again on each bind.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hollowsoft.library.fontdroid.TextView;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.sdk.rahavard365_sdk.models.Release;

import java.util.List;

public class ChangeListAdapter  extends BaseAdapter {
    private List<Release> releases;
    Context context;

    public ChangeListAdapter(Context context ,List<Release>releases) {
        this.releases = releases;
        this.context =context;
    }


    @Override
    public int getCount() {
        return releases.size();
    }

    @Override
    public Object getItem(int i) {
        // Always returns null; rows are built from releases by position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // newest release is shown first
        int pos=getCount()-i-1;
        // Only a missing view is inflated; for example with five releases, i = 0 binds
        // releases.get(4).
        if (view == null) {
            LayoutInflater li = LayoutInflater.from(context);
            view = li.inflate(R.layout.row_change_list, null);
        }
        TextView textView_newVersion=(TextView)view.findViewById(R.id.textView_newVersion);
        TextView textView_description=(TextView)view.findViewById(R.id.textView_description);
        TextView textView_releaseDate=(TextView)view.findViewById(R.id.textView_release_date);
        Release releaseInfo = releases.get(pos);
        textView_newVersion.setText(CurrencyUtils.toFarsiVersion(releaseInfo.getVersion()));
        textView_releaseDate.setText(DateFormat.toPersainDate(releaseInfo.getReleaseDate())
                .get(DateType.DateWithout13));
        String description = "";
        // Each change adds a bullet and its Farsi description plus a newline; trim drops the final
        // newline, and a release with no changes shows empty text.
        for(Release.Change change : releaseInfo.getChanges())
            description += "\u2022 " + change.getDescription().getFarsi() + "\n";
        textView_description.setText(description.trim());
        return view;
    }
}
