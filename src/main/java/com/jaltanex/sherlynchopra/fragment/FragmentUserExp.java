/*
 * Inflates the fragment_user_exp layout and returns it, without attaching data, listeners or state
 * of its own.
 */
package com.jaltanex.sherlynchopra.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jaltanex.sherlynchopra.R;

public class FragmentUserExp extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_user_exp, container, false);
    }
}
