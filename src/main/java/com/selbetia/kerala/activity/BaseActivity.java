/*
 * Base class for the app's activities. It adds hideSoftKeyboard, which closes the soft keyboard
 * for whichever view currently holds focus.
 */
package com.selbetia.kerala.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's activities: an AppCompatActivity that can hide the soft keyboard.
 */
public class BaseActivity extends AppCompatActivity {

    public void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so the call quietly does nothing.
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
