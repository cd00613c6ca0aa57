package com.weltara;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class RadioSetting extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_setting_sub);
    }

    void DisplayFunction() {
    }

    void InitControl() {
    }
}
