/*
 * Hosts the registration screen: it inflates the layout, publishes its title view through the
 * static tv_title and adds FragmentRegister only on a fresh start, because the fragment manager
 * restores the fragment after recreation.
 */
package com.jaltanex.sherlynchopra.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.fragment.FragmentRegister;

/**
 * The legacy host of FragmentRegister, which sets the title through the static tv_title.
 */
public class LoginActivity extends RazrActivity {

    public static TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        tv_title = findViewById(R.id.tv_title);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameLoginContainer, FragmentRegister.newInstance())
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only if it still belongs to this instance, so a newer instance's
        // title view is not lost.
        if (tv_title != null && tv_title.getContext() == this) {
            tv_title = null;
        }
        super.onDestroy();
    }
}
