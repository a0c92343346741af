/*
 * Fills a ListView with Content rows, each with a title, a date and a thumbnail that is fetched
 * asynchronously through the app's SDK ContentService. The thumbnail ImageView is tagged with the
 * content id of the request. Each callback compares that tag before drawing, so a row reused for
 * another item never shows a bitmap from an older request. Tapping a row checks the item's price
 * type against the isPro flag. Allowed items open ContentDialogActivity with the Content as an
 * extra; anything else opens WatchListLimitDialog with this adapter's title.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.screens.activitys.ContentDialogActivity;
import com.solnetix.rahavard365.screens.dialogs.WatchListLimitDialog;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.sdk.rahavard365_sdk.models.content.contents.Content;
import com.solnetix.sdk.rahavard365_sdk.service.ContentService;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class ContentListAdapter extends BaseAdapter {

    private Context context;
    private List<Content> contents;
    private LayoutInflater inflater;
    /**
     * Decides whether price type "2" items can be opened; set only in the constructor.
     */
    private boolean isPro = false;
    /**
     * Passed to WatchListLimitDialog when an item cannot be opened.
     */
    private final String title;
    /**
     * Row view cache stored as the row's default tag.
     */
    private static class Holder {
        ImageView ivThumbnail;
        TextView tvTitle;
        TextView tvDate;
    }

    public ContentListAdapter(Context context, List<Content> contents, boolean isPro, String title) {
        this.context = context;
        this.isPro = isPro;
        this.contents = contents;
        this.title = title;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.row_content, null, false);
            holder.ivThumbnail = (ImageView) convertView.findViewById(R.id.img_thumbnail);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);

        } else {
            // Only rows inflated by this adapter reach this branch, so their default tag is always
            // a Holder.
            holder = (Holder) convertView.getTag();
        }

        Content content = contents.get(position);
        // Clears the previous item's bitmap from a recycled row so it is not visible while the new
        // thumbnail loads.
        holder.ivThumbnail.setImageBitmap(null);
        // get thumbnail
        final Holder finalHolder = holder;
        final Object requestId = content.getId();
        // Marks which request this ImageView now belongs to. If the row is rebound before the
        // callback arrives, the tag changes and the older callback is ignored.
        holder.ivThumbnail.setTag(requestId);
        Rahavard365
                .getInstance()
                .rahavardSDK
                .contentService
                .getContentThumbnail(
                        content.getId(),
                        false,
                        new ContentService.ContentThumbnailResponseCallback() {
                            @Override
                            public void onComplete(Bitmap bitmap) {
                                // Drops the result when the view has since been tagged with a
                                // different content id.
                                if (!requestId.equals(finalHolder.ivThumbnail.getTag())) {
                                    return;
                                }
                                finalHolder.ivThumbnail.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onFail(String code, String message) {
                                // The same staleness check applies to failures, so a late error
                                // cannot blank a row that now shows another item.
                                if (!requestId.equals(finalHolder.ivThumbnail.getTag())) {
                                    return;
                                }
                                finalHolder.ivThumbnail.setImageBitmap(null);
                            }
                        }
                );
        holder.tvTitle.setText(content.getTitle());
        LocalDate nowDate = new DateTime().toLocalDate();
        String strTime = content.getDateTime();
        // Same date conversion and today check as the horizontal list: parse the Persian year,
        // month and day, rebuild a LocalDate, and compare it with today to choose between showing
        // the time and showing the date.
        LocalDate contentDate = new ConvertDate(Integer.parseInt(DateFormat.toPersainDate(strTime).get(DateType.Year)), Integer.parseInt(DateFormat.toPersainDate(strTime).get(DateType.Month)), Integer.parseInt(DateFormat.toPersainDate(strTime).get(DateType.Day))).toGregorianDate().toLocalDate();
        if (nowDate.compareTo(contentDate) == 0) {
            holder.tvDate.setText(DateFormat.toPersainDate(strTime).get(DateType.TimeWithSecond));
        } else {
            holder.tvDate.setText(DateFormat.toPersainDate(strTime).get(DateType.DateWithout13));
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Price type id "1" always opens; "2" opens only when isPro is true; any other id,
                // or "2" without isPro, goes to the limit dialog. For example, id "2" with isPro
                // false shows WatchListLimitDialog.
                if (content.getPriceType().getId().equals("1") || (content.getPriceType().getId().equals("2") && isPro)) {

                    Intent intent = new Intent(context, ContentDialogActivity.class);
                    // Keeps the bitmap out of the intent extras. This is called on the list's own
                    // Content object, so the item loses its thumbnail field as well.
                    content.setThumbnail(null);
                    intent.putExtra("content", content);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, WatchListLimitDialog.class);
                    // Tells the dialog it was opened from a content list, and passes along the
                    // list's title.
                    intent.putExtra("fromContentList", true);
                    intent.putExtra("title", title);
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }


}
