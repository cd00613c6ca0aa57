/*
 * Shows a read-only information screen about the radio. On creation it inflates the layout, looks
 * up the widgets, and fills each text field from values already held by the application object, so
 * those values must be set before this activity starts. The frequency range is kept as an index
 * and turned into a label here. The return icon closes the screen.
 */
package com.weltara;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class RadioInfo extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_info);

        // The cast needs the app's application class to be DataApplication, otherwise it throws
        // ClassCastException at startup.
        final DataApplication myApp = (DataApplication) this.getApplication();

        ImageView ivReturn;

        TextView tvScreen;
        TextView tvFreqRange;
        TextView tvModelName;
        TextView tvSerialNumber;
        TextView tvAppVersion;
        TextView tvHardwareVersion;
        TextView tvMcuVersion;
        TextView tvLastProgrammed;
        TextView tvDeviceID;

        ivReturn = (ImageView) findViewById(R.id.iv_ver_return);
        tvScreen = (TextView) findViewById(R.id.tv_ver_screen);
        tvFreqRange = (TextView) findViewById(R.id.tv_ver_freqRangeData);
        tvModelName = (TextView) findViewById(R.id.tv_ver_modelNameData);
        tvSerialNumber = (TextView) findViewById(R.id.tv_ver_serialNumberData);
        tvAppVersion = (TextView) findViewById(R.id.tv_ver_appVersionData);
        tvHardwareVersion = (TextView) findViewById(R.id.tv_ver_hardwareVersionData);
        tvMcuVersion = (TextView) findViewById(R.id.tv_ver_mcuVersionData);
        tvLastProgrammed = (TextView) findViewById(R.id.tv_ver_lastProgrammedData);
        tvDeviceID = (TextView) findViewById(R.id.tv_ver_deviceIdData);

        tvScreen.setText(getResources().getString(R.string.check_radioInfo));
        String [] strFreq = {"136-174MHz", "400-470MHz", "450-527MHz"};
        // getFreqRange() is used as an index from 0 to 2. For example, 1 shows "400-470MHz"; a
        // value outside that range throws ArrayIndexOutOfBoundsException.
        tvFreqRange.setText(strFreq[myApp.getFreqRange()]);
        tvModelName.setText(myApp.getModelName());
        tvSerialNumber.setText(myApp.getSerialNumber());
        tvAppVersion.setText(myApp.getCpsVersion());
        tvHardwareVersion.setText(myApp.getHardwareVersion());
        tvMcuVersion.setText(myApp.getFirmwareVersion());
        tvLastProgrammed.setText(myApp.getLastProgramTime());
        tvDeviceID.setText(myApp.getDeviceID());

        ivReturn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Ends this activity so the previous screen in the back stack shows again.
                finish();
            }
        });
    }
}
