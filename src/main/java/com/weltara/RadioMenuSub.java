/*
 * Displays the activity_radio_menu_sub layout and adds no behaviour of its own.
 */
package com.weltara;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class RadioMenuSub extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_menu_sub);
    }
}
