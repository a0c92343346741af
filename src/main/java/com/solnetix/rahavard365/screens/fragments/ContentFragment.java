/*
 * Shows a grid of content entries built from two fixed keys, "education" and "bulletin", through
 * ContentFragmentAdapter. The activity is stored in onAttach and handed to the adapter when the
 * view is created.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.screens.adapters.ContentFragmentAdapter;

import java.util.Arrays;
import java.util.List;

public class ContentFragment extends Fragment {


    @BindView(R.id.lv_contents)
    GridView lvContents;
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for onCreateView, which the fragment lifecycle runs after onAttach.
        this.activity=activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_content, container, false);
        ButterKnife.bind(this, view);
        // The adapter receives the entries in this list's order.
        List<String> contents = Arrays.asList("education","bulletin");
        lvContents.setAdapter(new ContentFragmentAdapter(activity,contents));
        return view;
    }
}
