package com.jaltanex.sherlynchopra.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's screens. The screens only need it to be an AppCompatActivity, so it
 * adds nothing of its own.
 */
public class RazrActivity extends AppCompatActivity {
}
