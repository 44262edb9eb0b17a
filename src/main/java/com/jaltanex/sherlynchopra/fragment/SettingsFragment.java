/*
 * Lets the user pick a preferred language from a spinner and saves the chosen index through
 * PPSharedPreference; the back row finishes the host activity. onCreateView inflates the layout
 * and attaches the selection listener, then onViewCreated fills the spinner and restores the saved
 * index.
 */
package com.jaltanex.sherlynchopra.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;

import java.util.ArrayList;

public class SettingsFragment extends Fragment {
    private Spinner spinnerLanguage;
    private LinearLayout ll_iv_back;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        initViews(view);

        spinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 is the "Select" prompt and is never saved, so the stored preference is 1
                // or 2, matching the order of languageList below.
                if(position>0) {
                    PPSharedPreference.getInstance().setPreferredLanguage(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void initViews(View view) {
        spinnerLanguage = view.findViewById(R.id.spinnerLanguage);
        ll_iv_back = view.findViewById(R.id.ll_iv_back);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order of this list defines the stored values. For example, a saved preference of 2
        // selects "English"; a stored -1 leaves the prompt selected.
        ArrayList<String> languageList = new ArrayList<>();
        languageList.add("Select");
        languageList.add("हिंदी");
        languageList.add("English");

        //Creating the ArrayAdapter instance having the language list
        ArrayAdapter aa = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, languageList);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Setting the ArrayAdapter data on the Spinner
        spinnerLanguage.setAdapter(aa);

        if(PPSharedPreference.getInstance().getPreferredLanguage()!=-1){
            spinnerLanguage.setSelection(PPSharedPreference.getInstance().getPreferredLanguage());
        }

        ll_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
