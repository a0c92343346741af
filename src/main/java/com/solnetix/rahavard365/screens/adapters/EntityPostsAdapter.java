/*
 * Fills a LinearLayout with one row per social post, clearing the layout first. Each post's linked
 * entity is looked up in the given summary list to get a symbol and a name, by type and ID. The
 * avatar and the chart-analysis image load asynchronously through SDK callbacks, and each callback
 * writes into the views of its own row. A bundle is built per post; it becomes the extras of the
 * AccountActivity intent handed to the AccountView and of the SocialPostActivity intent opened by
 * tapping the row. Tapping the symbol opens AssetActivity or IndexActivity.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class EntityPostsAdapter {

    /**
     * indexInSummaryList searches this field. Adapter sets it first, so it must run before any
     * lookup.
     */
    private List<SummaryList.Summary> summaryList;

    public void Adapter(final Activity activity, LinearLayout llPosts, List<Post> postsList, List<SummaryList.Summary> summaryListEntity) {

        // Kept in a field because indexInSummaryList searches it.
        summaryList = summaryListEntity;

        llPosts.removeAllViews();

        LayoutInflater mInflater = LayoutInflater.from(activity);

        for (final Post post : postsList) {

            // A new final holder for each row, so the asynchronous callbacks below update this
            // row's views and not those of a later row.
            final ViewHolder holder = new ViewHolder();
            View postRow = mInflater.inflate(R.layout.row_social_post_item, null);

            holder.lblPostTime = (TextView) postRow.findViewById(R.id.lbl_post_time);
            holder.accountView = (AccountView) postRow.findViewById(R.id.user_account);
            holder.lblPostBody = (TextView) postRow.findViewById(R.id.lbl_post_body);
            holder.lblPostSymbol = (TextView) postRow.findViewById(R.id.lbl_post_symbol);
            holder.imgPostAnalysis = (ImageView) postRow.findViewById(R.id.img_post_analysis);
            holder.lblReplyCount = (TextView) postRow.findViewById(R.id.lbl_reply_count);
            String symbol = "";
            String symbolName = "";
            String symbolType = "";
            String symbolId = "";

            final ListsItems.Entity entity = post.getEntity();
            // -1 means "not found". When the post has no entity, or the entity is not in the
            // summary list, symbol, symbolName, symbolType and symbolId all stay empty strings.
            int symbolPosition = -1;
            if (entity != null) {
                symbolPosition = indexInSummaryList(entity.getMeta().getType(), entity.getId());
            }

            if (symbolPosition > -1) {
                symbolType = entity.getMeta().getType();
                symbolId = entity.getId();
                if (summaryListEntity.get(symbolPosition).getInfo() != null) {
                    // The symbol shown is the trade symbol, or the short title if there is no
                    // trade symbol. symbolName is always the short title.
                    if (summaryListEntity.get(symbolPosition).getInfo().getTrade_symbol() != null) {
                        symbol = summaryListEntity.get(symbolPosition).getInfo().getTrade_symbol();
                    } else {
                        symbol = summaryListEntity.get(symbolPosition).getInfo().getShort_title();
                    }
                    symbolName = summaryListEntity.get(symbolPosition).getInfo().getShort_title();
                }

            }

            holder.lblPostSymbol.setText(symbol);


            // The reply label appears only for a count above zero; the formatted text goes through
            // CurrencyUtils.toFarsi. A null or zero count clears the label.
            if (post.getReplies_count() != null && post.getReplies_count() > 0) {
                holder.lblReplyCount.setText(CurrencyUtils.toFarsi(String.format("%s پاسخ", post.getReplies_count())));
            } else {
                holder.lblReplyCount.setText("");
            }

            holder.accountView.getUsernameLbl().setText(post.getAccount().getUsername());

            Rahavard365.getInstance().rahavardSDK.accountService.getAvatar(post.getAccount().getId(), false, new AccountService.AvatarCallback() {
                @Override
                public void onComplete(Bitmap bitmap) {
                    holder.accountView.getAvatarImg().setImageBitmap(bitmap);
                }

                @Override
                public void onFail(String errorCode, String errorMessage) {
                    // If loading the avatar fails, the default person drawable is shown.
                    holder.accountView.getAvatarImg().setImageResource(R.drawable.person);
                }
            });

            String timeAgo = CurrencyUtils.toFarsi(DateFormat.getTimeLeft(activity.getApplicationContext(), post.getCreation_date_time()) + " پیش ");
            holder.lblPostTime.setText(timeAgo);
            if (post.getAccount().getProfile() != null) {

                holder.accountView.getNameLbl().setText(post.getAccount().getProfile().getFull_name());
            } else {

                holder.accountView.getNameLbl().setText("");
            }

            final ImageView imageAnalysis = holder.imgPostAnalysis;

            if (post.getChart_analysis() != null && post.getChart_analysis().getImage() != null) {
                imageAnalysis.setVisibility(View.VISIBLE);

                // The image height is scaled from the second value of getScreenSize so that it
                // keeps the image's height-to-width ratio. Example: 1080 × 600 / 800 = 810, in
                // integer arithmetic.
                imageAnalysis.getLayoutParams().height = (Rahavard365.getInstance().getScreenSize(activity.getApplicationContext())[1] * post.getChart_analysis().getImage().getHeight()) / post.getChart_analysis().getImage().getWidth();

                Rahavard365.getInstance().rahavardSDK.chartService.getChart(post.getChart_analysis().getId(), false, new ChartService.ChartCallback() {
                    @Override
                    public void onComplete(Bitmap bitmap) {
                        imageAnalysis.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        // If the chart fails to load, the image is cleared and the view stays
                        // visible at its computed height.
                        imageAnalysis.setImageDrawable(null);
                    }
                });

                holder.imgPostAnalysis.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The fullscreen dialog gets the chart ID and the stored image size, not
                        // the bitmap already loaded.
                        new FullscreenAnalysisDialog(activity, post.getChart_analysis().getId(),
                                post.getChart_analysis().getImage().getHeight(), post.getChart_analysis().getImage().getWidth())
                                .show();
                    }
                });
            } else {
                imageAnalysis.setVisibility(View.GONE);
                // The bitmap is cleared as well as the view hidden, so a reused view cannot show
                // an old chart.
                imageAnalysis.setImageBitmap(null);

            }

            holder.lblPostBody.setText(post.getBody());

            final Bundle bundle = new Bundle();
            // chartH and chartW are set only when the analysis has an image; without one, only
            // chartId is sent.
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
            bundle.putString("symbol", symbol);
            bundle.putString("symbolId", symbolId);
            // The type is stored in lowercase, while the click handler below lowercases its own
            // copy before comparing.
            bundle.putString("symbolType", symbolType.toLowerCase());
            bundle.putString("time", post.getCreation_date_time());
            bundle.putString("accountId", post.getAccount().getId());
            bundle.putString("accountUsername", post.getAccount().getUsername());
            bundle.putString("symbolName", symbolName);
            bundle.putString("body", post.getBody());

            Intent userAccount = new Intent(activity, AccountActivity.class);
            // The intent is only built here. The AccountView takes it as its click intent and
            // starts it when tapped.
            userAccount.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            userAccount.putExtras(bundle);

            holder.accountView.setOnClickIntent(userAccount);


            final String finalSymbolType = symbolType;
            final String finalSymbolId = symbolId;


            holder.lblPostSymbol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent;
                    // Only "exchange.asset" opens AssetActivity. Every other type, including the
                    // empty string for an unresolved symbol, opens IndexActivity.
                    if (finalSymbolType.toLowerCase().equals("exchange.asset")) {
                        intent = new Intent(activity.getApplicationContext(), AssetActivity.class);
                    } else {
                        intent = new Intent(activity.getApplicationContext(), IndexActivity.class);
                    }
                    intent.putExtra("id", finalSymbolId);
                    activity.startActivity(intent);
                }
            });

            postRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent social = new Intent(activity.getApplicationContext(), SocialPostActivity.class);
                    social.putExtras(bundle);
                    activity.startActivity(social);
                    activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            });


            llPosts.addView(postRow);

        }
    }

    /**
     * Linear search of the summary list. Types match ignoring case and IDs must match exactly. The
     * first match is returned, or -1 when there is none.
     */
    private int indexInSummaryList(String type, String id) {
        for (int i = 0; i < summaryList.size(); i++) {
            if (summaryList.get(i).getEntity().getMeta().getType().toLowerCase().equals(type.toLowerCase()) && summaryList.get(i).getEntity().getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    static class ViewHolder {
        TextView lblPostTime, lblPostBody, lblPostSymbol, lblReplyCount;


        AccountView accountView;
        ImageView imgPostAnalysis = null;
    }
}
