/*
 * Inflates a container layout and places GreetingOptionsFragment in it through the child fragment
 * manager, but only on first creation.
 */
package com.jaltanex.sherlynchopra.shoutouts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.models.BucketDetails;

/**
 * The "shoutout" tab: hosts GreetingOptionsFragment (price, terms, request a greeting, my
 * greetings) as its child.
 */
public class GreetingsParentFragment extends Fragment {

    /**
     * Stores the bucket's id, code and name in the arguments under BUCKET_ID, BUCKET_TYPE and
     * BUCKET_NAME. bucketDetails is dereferenced, so it must not be null.
     */
    public static Fragment getInstance(BucketDetails bucketDetails) {
        GreetingsParentFragment fragment = new GreetingsParentFragment();
        Bundle args = new Bundle();
        args.putString("BUCKET_ID", bucketDetails._id);
        args.putString("BUCKET_TYPE", bucketDetails.code);
        args.putString("BUCKET_NAME", bucketDetails.name);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_greetings_parent, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a configuration change the child fragment manager restores the existing child.
        // This check keeps a second GreetingOptionsFragment from being added on top of it.
        if (getChildFragmentManager().findFragmentById(R.id.greetingsParentContainer) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.greetingsParentContainer, GreetingOptionsFragment.getInstance())
                    .commit();
        }
    }
}
