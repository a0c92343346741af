/*
 * Wraps a ListView inside a pull-to-refresh layout and adds an optional header view that is shown
 * only while the adapter has items. The header is placed in a separate container above the list,
 * while an empty footer inflated in init is appended to the list and shown or hidden together with
 * the header. setAdapter stores the adapter and runs checkHeader, which attaches the header on the
 * first non-empty adapter and afterwards only toggles visibility; the remaining methods forward to
 * the list or the refresh layout.
 */
package com.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baoyz.widget.PullRefreshLayout;
import com.rahavard365.R;

public class OnlineTradingListView extends LinearLayout {
    private ListView listView;
    private LinearLayout layoutHeader;
    private PullRefreshLayout refreshLayout;
    private View header;
    private View footer;
    private ListAdapter adapter;

    public OnlineTradingListView(Context context) {
        super(context);
        init(context);
    }

    public OnlineTradingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OnlineTradingListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OnlineTradingListView(Context context, AttributeSet attrs, int defStyleAttr,
                                 int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.online_trading_list_view, this, true);
        listView = (ListView) view.findViewById(R.id.list_view);
        layoutHeader = (LinearLayout) view.findViewById(R.id.layout_header);
        refreshLayout = (PullRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // Empty footer, shown and hidden together with the header
        footer = inflater.inflate(R.layout.footer_empty, null);
    }

    public void setHeader(View header) {
        this.header = header;
    }

    public View getHeader() {
        return header;
    }

    /**
     * Once a header is given through setHeader, an adapter must be set before this runs, since it
     * reads the adapter count.
     */
    public void checkHeader() {
        if (header == null)
            return;
        if (adapter.getCount() > 0)
            addHeader();
        else
            setHeaderGone();
    }

    public void setHeaderVisible() {
        if (header == null)
            return;
        header.setVisibility(View.VISIBLE);
        footer.setVisibility(View.VISIBLE);
    }

    public void setHeaderGone() {
        if (header == null)
            return;
        header.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
        // The empty footer, once added, stays across adapters together with the header.
        checkHeader();
    }

    /**
     * Attaching happens only while the header container is empty, so header and footer are added
     * once. Example: a first adapter with 3 items adds and shows both; a later empty adapter hides
     * them through setHeaderGone; a later adapter with 5 items finds the container filled and just
     * shows them again.
     */
    private void addHeader() {
        if (header == null)
            return;
        if (adapter.getCount() > 0 && layoutHeader.getChildCount() == 0) {
            layoutHeader.addView(header);
            listView.addFooterView(footer);
            setHeaderVisible();
        } else if (layoutHeader.getChildCount() > 0) {
            setHeaderVisible();
        }
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setItemsCanFocus(boolean itemsCanFocus) {
        listView.setItemsCanFocus(itemsCanFocus);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        listView.setOnItemLongClickListener(listener);
    }

    public int getLastVisiblePosition() {
        return listView.getLastVisiblePosition();
    }

    /**
     * Counts through the ListView, so any added header or footer views are included, unlike the
     * adapter's own count.
     */
    public int getCount() {
        return listView.getCount();
    }


    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        listView.setOnScrollListener(listener);
    }


    public void setOnRefreshListener(PullRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean isRefresh) {
        refreshLayout.setRefreshing(isRefresh);
    }

    /**
     * For example, with the empty footer F already last, adding A leaves the list ending A then F;
     * before any adapter is set, views are added without touching F.
     */
    public void addFooterView(View view) {
        // Keep the empty footer after any footer added once an adapter is set
        if (adapter != null) {
            listView.removeFooterView(footer);
        }
        listView.addFooterView(view);
        if (adapter != null) {
            listView.addFooterView(footer);
        }
    }
}
