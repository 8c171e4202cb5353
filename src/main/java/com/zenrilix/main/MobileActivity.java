/*
 * Shows the activity_mobile layout, and exit, whose View parameter fits a layout click handler,
 * just finishes the activity.
 */
package com.zenrilix.main;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrilix.R;

public class MobileActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile);
    }

    public void exit(View v) {
        finish();
    }
}
