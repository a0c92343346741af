/*
 * Builds one list row per content-type string, showing an icon and label for "bulletin" or
 * "education", and opens ContentListActivity for that type when the row is tapped. getView reuses
 * rows through a Holder stored under the R.id.holder_tag key. It also stores the row's current
 * type under R.id.type_tag, so the click handler reads the type from the tapped view itself and
 * not from the position it was bound with.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.screens.activitys.ContentListActivity;

import java.util.List;

public class ContentFragmentAdapter extends BaseAdapter {

    /**
     * Caches the two child views so a recycled row skips findViewById; it lives on the row under
     * R.id.holder_tag, not the default tag.
     */
    static class Holder {
        ImageView imgContent;
        TextView tvContent;

    }

    private Context context;
    private List<String> types;

    public ContentFragmentAdapter(Context context, List<String> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the type string, so callers of getItem get an
        // Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentFragmentAdapter.Holder holder = new ContentFragmentAdapter.Holder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.row_content_fragment, null);
            holder.imgContent = (ImageView) convertView.findViewById(R.id.img_content);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(R.id.holder_tag, holder);
        } else {
            // A recycled row already carries its Holder, so the fresh Holder made above is
            // discarded in this branch.
            holder = (ContentFragmentAdapter.Holder) convertView.getTag(R.id.holder_tag);
        }
        String type = types.get(position);
        // Rewritten on every bind, so a recycled row always reports the type of the item it now
        // shows.
        convertView.setTag(R.id.type_tag, type);
        if (type.equals("bulletin")) {
            holder.imgContent.setImageDrawable(context.getResources().getDrawable(R.drawable.bulletins));
            holder.tvContent.setText(context.getResources().getString(R.string.bulletin));
        } else if (type.equals("education")) {
            holder.tvContent.setText(context.getResources().getString(R.string.education));
            holder.imgContent.setImageDrawable(context.getResources().getDrawable(R.drawable.education));
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ContentListActivity.class);
                // Reading the tag at click time means the extra matches what the row currently
                // displays, even after the row was reused for another position.
                intent.putExtra("type", (String) view.getTag(R.id.type_tag));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

}
