/*
 * Binds a list of social posts to list rows, filling each row with the author, a relative post
 * time, the body, a reply count, an optional chart image and a symbol label. The symbol label
 * comes from the summary list, searched by the type and id of the post's entity. The type string
 * fixed at construction chooses the behaviour: "list" shows reply counts and opens the post
 * details page on a row tap, and "reply" skips the symbol lookup. Avatar and chart images load
 * through callbacks. Their target views are tagged with the row position so that a result arriving
 * after the view was recycled for another row is dropped.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.screens.activitys.AccountActivity;
import com.solnetix.rahavard365.screens.activitys.AssetActivity;
import com.solnetix.rahavard365.screens.activitys.IndexActivity;
import com.solnetix.rahavard365.screens.activitys.SocialPostActivity;
import com.solnetix.rahavard365.screens.dialogs.FullscreenAnalysisDialog;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList;
import com.solnetix.sdk.rahavard365_sdk.models.lists.ListsItems;
import com.solnetix.sdk.rahavard365_sdk.models.social.Post;
import com.solnetix.sdk.rahavard365_sdk.service.AccountService;
import com.solnetix.sdk.rahavard365_sdk.service.ChartService;
import com.view.AccountView;

import java.util.List;

public class SocialPostsAdapter extends BaseAdapter {

    private List<Post> postList;
    private Activity activity;
    /**
     * Searched by indexInSummaryList, and set only by the four-argument constructor.
     */
    private List<SummaryList.Summary> summaryList;
    /**
     * Compared with "list" and "reply" in getView; any other value gets neither reply counts nor a
     * row click.
     */
    private String type;

    public SocialPostsAdapter(Activity activity, List<Post> postList, String type) {
        this.postList = postList;
        this.activity = activity;
        this.type = type;
    }

    public SocialPostsAdapter(Activity activity, List<Post> postList, List<SummaryList.Summary> summaryList, String type) {
        this.summaryList = summaryList;
        this.postList = postList;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public int getCount() {
        return postList.size();
    }

    @Override
    public Object getItem(int i) {
        return postList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it shifts when posts are inserted or removed before
        // it.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        System.out.println("getView " + position + " " + view);
        // Field lookups happen only when a new row is inflated; recycled rows reuse the ViewHolder
        // stored in the view's tag.
        if (view == null) {
            view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.row_social_post_item, null);
            ViewHolder viewHolder = new ViewHolder();

            viewHolder.lblPostTime = (TextView) view.findViewById(R.id.lbl_post_time);
            viewHolder.accountView = (AccountView) view.findViewById(R.id.user_account);
            viewHolder.lblPostBody = (TextView) view.findViewById(R.id.lbl_post_body);
            viewHolder.lblPostSymbol = (TextView) view.findViewById(R.id.lbl_post_symbol);

            viewHolder.imgPostAnalysis = (ImageView) view.findViewById(R.id.img_post_analysis);
            viewHolder.lblReplyCount = (TextView) view.findViewById(R.id.lbl_reply_count);


            view.setTag(viewHolder);
        }

        final ViewHolder holder = (ViewHolder) view.getTag();

        // The avatar callback compares this tag with its own position before drawing, so a late
        // avatar never lands on a row now showing another post.
        holder.accountView.getAvatarImg().setTag(position);

        final Post post = postList.get(position);

        String symbolName;
        String symbolTitle = "";
        int indexInSummaryList;

        /**
         * Set data to view holder
         */

        String symbolType = "";
        String symbolId = "";

        ListsItems.Entity entity = post.getEntity();

        // Reply-mode posts and posts without an entity get -1, which leaves the symbol label, id
        // and type empty.
        if (entity != null && !type.equals("reply")) {
            indexInSummaryList = indexInSummaryList(entity.getMeta().getType(), entity.getId());
        }else
            indexInSummaryList = -1;

        if (indexInSummaryList > -1) {

            symbolType = entity.getMeta().getType();
            symbolId = entity.getId();

            // The trade symbol is preferred for the label, with the short title as fallback, while
            // symbolTitle is always the short title. For example, trade symbol "A" and short title
            // "B" give label "A", bundle key "symbol" = "A" and key "symbolName" = "B".
            if(summaryList.get(indexInSummaryList).getInfo() != null){
                if(summaryList.get(indexInSummaryList).getInfo().getTrade_symbol() != null)
                    symbolName = summaryList.get(indexInSummaryList).getInfo().getTrade_symbol();
                else
                    symbolName = summaryList.get(indexInSummaryList).getInfo().getShort_title();

                symbolTitle = summaryList.get(indexInSummaryList).getInfo().getShort_title();
            } else {
                symbolName = "";
            }
        } else {
            symbolName = "";
        }

        holder.lblPostSymbol.setText(symbolName);


        // A count of 3 gives "3 پاسخ", passed through CurrencyUtils.toFarsi; otherwise the label
        // is cleared, since a recycled row still holds the previous text.
        if (type.equals("list") && post.getReplies_count() != null && post.getReplies_count() > 0) {

            holder.lblReplyCount.setText(CurrencyUtils.toFarsi(String.format("%s پاسخ",post.getReplies_count())));
        } else {
            holder.lblReplyCount.setText("");
        }


        /** Set username and avatar of user */
        holder.accountView.getUsernameLbl().setText(post.getAccount().getUsername());
        Rahavard365.getInstance().rahavardSDK.accountService.getAvatar(post.getAccount().getId(),
                false, new AccountService.AvatarCallback() {
                    @Override
                    public void onComplete(Bitmap avatarBitmap) {
                        // The Integer tag is compared by value, so the match fails once the view
                        // is rebound to another position.
                        if (Integer.valueOf(position).equals(holder.accountView.getAvatarImg().getTag()))
                            holder.accountView.getAvatarImg().setImageBitmap(avatarBitmap);
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        // On failure the placeholder is drawn, again only if the view still
                        // belongs to this position.
                        if (Integer.valueOf(position).equals(holder.accountView.getAvatarImg().getTag()))
                            holder.accountView.getAvatarImg().setImageResource(R.drawable.person);
                    }
                });



        /** Set post time */
        holder.lblPostTime.setText(CurrencyUtils.toFarsi(DateFormat.getTimeLeft(activity.getApplicationContext(),
                post.getCreation_date_time()) + " پیش "));


        /** Set account fullname */
        if (post.getAccount().getProfile() != null) {
            holder.accountView.getNameLbl().setText(post.getAccount().getProfile().getFull_name());
        } else {
            holder.accountView.getNameLbl().setText("");
        }

        /** Set post image */
        final ImageView imageAnalysis = holder.imgPostAnalysis;
        // The image is reset first because a recycled row may still show the previous post's
        // chart; the tag set here guards the chart callbacks.
        imageAnalysis.setVisibility(View.GONE);
        imageAnalysis.setImageBitmap(null);
        imageAnalysis.setTag(position);
        if (post.getChart_analysis() != null && post.getChart_analysis().getImage() != null) {
            imageAnalysis.setVisibility(View.VISIBLE);
            // The height keeps the image's aspect ratio against the second value returned by
            // getScreenSize. For example, 1080 * 600 / 1200 = 540. The multiplication comes before
            // the integer division, and the image width must be non-zero.
            int height = Rahavard365.getInstance().getScreenSize(activity.getApplicationContext())[1] * post.getChart_analysis().getImage().getHeight() / post.getChart_analysis().getImage().getWidth();
            imageAnalysis.getLayoutParams().height = height;

            Rahavard365.getInstance().rahavardSDK.chartService.getChart(post.getChart_analysis().getId(), false, new ChartService.ChartCallback() {
                @Override
                public void onComplete(Bitmap chart) {
                    if (Integer.valueOf(position).equals(imageAnalysis.getTag()))
                        imageAnalysis.setImageBitmap(chart);
                }

                @Override
                public void onFail(String errorCode, String message) {
                    // A failed load hides the image again instead of leaving an empty reserved
                    // area.
                    if (Integer.valueOf(position).equals(imageAnalysis.getTag())) {
                        imageAnalysis.setVisibility(View.GONE);
                        imageAnalysis.setImageDrawable(null);
                    }
                }
            });

            // The listener is attached only when an image exists; rows without one keep the image
            // GONE, so a listener left from a recycled row cannot be reached.
            holder.imgPostAnalysis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FullscreenAnalysisDialog analysisDialog = new FullscreenAnalysisDialog(activity, post.getChart_analysis().getId(),
                            post.getChart_analysis().getImage().getHeight(), post.getChart_analysis().getImage().getWidth());
                    analysisDialog.show();
                }
            });
        }

        /** Set post description */
        holder.lblPostBody.setText(post.getBody());

        /** Initialize bundle of extras to send to post details page */
        final Bundle bundle = new Bundle();
        // Chart size extras are added only when image metadata exists, so the details page may
        // receive chartId without chartH or chartW.
        if (post.getChart_analysis() != null) {
            bundle.putString("chartId", post.getChart_analysis().getId());
            if (post.getChart_analysis().getImage() != null) {
                bundle.putInt("chartH", post.getChart_analysis().getImage().getHeight());
                bundle.putInt("chartW", post.getChart_analysis().getImage().getWidth());
            }
        }
        if (post.getAccount().getProfile() != null) {
            bundle.putString("accountFullname", post.getAccount().getProfile().getFull_name());
        }
        bundle.putString("postId", post.getId());
        bundle.putString("symbol", symbolName);
        bundle.putString("symbolId", symbolId);
        // The type is lowercased here, while the symbol click handler lowercases its own copy
        // before comparing.
        bundle.putString("symbolType", symbolType.toLowerCase());
        bundle.putString("time", post.getCreation_date_time());

        bundle.putString("accountId", post.getAccount().getId());
        bundle.putString("accountUsername", post.getAccount().getUsername());
        bundle.putString("symbolName", symbolTitle);
        bundle.putString("body", post.getBody());

        /** Intent to open account of trader */
        Intent intent = new Intent(activity, AccountActivity.class);
        // The same extras bundle built for the details page goes to the account screen through
        // AccountView.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        holder.accountView.setOnClickIntent(intent);

        /** Intent to open symbol details */
        final String finalSymbolType = symbolType;
        final String finalSymbolId = symbolId;
        holder.lblPostSymbol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Any other type, including the empty string left when no summary matched, opens
                // IndexActivity.
                if (finalSymbolType.toLowerCase().equals("exchange.asset")) {
                    intent = new Intent(activity.getApplicationContext(), AssetActivity.class);
                } else {
                    intent = new Intent(activity.getApplicationContext(), IndexActivity.class);
                }
                intent.putExtra("id", finalSymbolId);
                activity.startActivity(intent);
            }
        });


        // The type is fixed for the adapter's lifetime, so rows from another mode never arrive
        // here with an older row listener.
        if (type.equals("list")) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity.getApplicationContext(), SocialPostActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);/** Open post details */
                    // The slide animations replace the default activity transition.
                    activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            });
        }

        return view;
    }

    /**
     * Finds the first summary whose entity type matches case-insensitively and whose id matches
     * exactly, or returns -1. The scan is linear, so a cost is paid for every bound row, and
     * summaryList must be non-null when this runs.
     */
    private int indexInSummaryList(String type, String id) {
        for (int i = 0; i < summaryList.size(); i++) {
            if (summaryList.get(i).getEntity().getMeta().getType().toLowerCase().equals(type.toLowerCase()) &&
                    summaryList.get(i).getEntity().getId().equals(id)) {
                return i;
            }
        }

        return -1;
    }


    /**
     * Caches a row's child views in the row's tag so that getView avoids repeated findViewById
     * calls.
     */
    public static class ViewHolder {
        public TextView lblPostSymbol;
        public ImageView imgPostAnalysis = null;
        public TextView lblPostTime;
        public AccountView accountView;
        public TextView lblPostBody;
        public TextView lblReplyCount;
    }


}
