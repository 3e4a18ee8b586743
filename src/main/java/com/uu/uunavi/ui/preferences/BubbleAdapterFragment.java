/*
 * Hosts a SingleBubbleAdapter that arrives as a Parcelable argument and lets it build and drive
 * the fragment's whole UI. newInstance stores the adapter in the arguments under the key
 * "adapter", and onCreate reads it back. onCreateView then asks the adapter for the view, and
 * onActivityCreated attaches it and binds it. The adapter field is assigned only in onCreate and
 * only when arguments exist, so instances should come from newInstance.
 */
package com.uu.uunavi.ui.preferences;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.uu.uunavi.ui.adapter.bubble.SingleBubbleAdapter;

/**
 * 显示泡泡的 fragment
 * 
 *
 */
public class BubbleAdapterFragment extends Fragment {
    private SingleBubbleAdapter adapter;

    /**
     * Kept public and empty because the framework re-creates fragments by reflection, so state
     * must come back through the arguments Bundle and not through constructor parameters.
     */
    public BubbleAdapterFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment using
     * the provided parameters.
     * 
     * @return A new instance of fragment BubbleAdapterFragment.
     */
    public static BubbleAdapterFragment newInstance(SingleBubbleAdapter adapter) {
        BubbleAdapterFragment fragment = new BubbleAdapterFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate, and the adapter must be Parcelable so it
        // survives the fragment being re-created.
        args.putParcelable("adapter", adapter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            adapter = getArguments().getParcelable("adapter");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The fragment adds nothing of its own; the layout comes entirely from the adapter.
        return adapter.createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // attach runs before bind and is given the saved state and the host activity once the
        // activity has finished creating.
        adapter.attach(savedInstanceState, getActivity());
        adapter.bind();
    }

    /**
     * The remaining lifecycle overrides only call through to the superclass.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
