/*
 * Shows a titled limit notice in a full-width window with no title bar, with a button that opens a
 * fixed web page. onCreate sets up the window and layout, binds the three views, and then picks
 * the message and title from boolean intent extras. The checks run one after another, so when
 * several flags are set the last matching one decides the text. With no flag set, the layout's own
 * text stays.
 */
package com.solnetix.rahavard365.screens.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hollowsoft.library.fontdroid.Button;
import com.solnetix.rahavard365.R;

public class WatchListLimitDialog extends Activity
{
    @BindView(R.id.lbl_buy_text)
    TextView tvBuy;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.lbl_watchlist_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The title bar has to be removed before setContentView, because requesting a window
        // feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_watchlist_limit);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Binding has to come after setContentView because the views are looked up in that
        // content, and required bindings fail when a view is missing.
        ButterKnife.bind(this);

        if (getIntent().getBooleanExtra("fromFavoritesList",false))
        {
            tvBuy.setText(getResources().getText(R.string.favorites_show_limit));

            tvTitle.setText(getResources().getString(R.string.tab_favorites));
        }
        if (getIntent().getBooleanExtra("fromContentList",false))
        {
            tvBuy.setText(getResources().getText(R.string.content_show_limit));
            // Content lists pass their own title in the "title" extra instead of using a string
            // resource.
            tvTitle.setText(getIntent().getStringExtra("title"));

        }
        if (getIntent().getBooleanExtra("fromEntitiesList",false))
        {
            tvBuy.setText(getResources().getText(R.string.watchlist_limit));

            tvTitle.setText(getResources().getString(R.string.tab_favorites));
        }
        if (getIntent().getBooleanExtra("fromAlertTypeList",false))
        {
            tvBuy.setText(getResources().getText(R.string.alert_type_limit));

            tvTitle.setText(getResources().getString(R.string.alert));
        }
        if (getIntent().getBooleanExtra("fromAddCondition",false))
        {
            tvBuy.setText(getResources().getText(R.string.add_condition_limit));

            tvTitle.setText(getResources().getString(R.string.alert));
        }
        if (getIntent().getBooleanExtra("fromAdjustment",false))
        {
            tvBuy.setText(getResources().getText(R.string.adjustment_type_limit));

            tvTitle.setText(getResources().getString(R.string.adjustment));
        }
        if (getIntent().getBooleanExtra("fromEps",false))
        {
            // EPS and capital change show the same limit message and differ only in their literal
            // titles.
            tvBuy.setText(R.string.eps_limit);
            tvTitle.setText("EPS");

        }
        if (getIntent().getBooleanExtra("fromCapitalChange",false))
        {
            tvBuy.setText(R.string.eps_limit);
            tvTitle.setText("افزایش سرمایه");
        }

        btnBuy.setOnClickListener(new View.OnClickListener()
        {
             @Override
             public void onClick(View view)
             {
                // ACTION_VIEW with a web URI lets the system choose a browser to open the page.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("https://vendor.example/pro"));
                startActivity(browserIntent );
             }
         });
    }
}
