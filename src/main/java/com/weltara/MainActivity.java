/*
 * Shows a splash layout and, before leaving it, writes default settings into the shared
 * DataApplication. These defaults cover the frequency range, radio-wide options, six button
 * entries, 16 channels, two zones, 10 scan lists, 10 contacts and two receive group lists. All of
 * them are written synchronously in onCreate, while a Handler holds a runnable that opens
 * SelectModel after 3000 ms and finishes this activity. Other screens, such as RadioSetting and
 * RxGroupList, later read and edit these values through the same application object.
 */
package com.weltara;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity{
    Animation animationTop;
    Animation animationBottom;
    Animation animationMiddle;

    View tv_first;
    View tv_second;
    View tv_third;
    View tv_four;
    View tv_five;

    TextView tv_welcome;
    TextView tv_information;

    /**
     * Created on the main thread when the activity is constructed, so the posted runnable runs on
     * the main looper; onDestroy empties its queue.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        animationTop = AnimationUtils.loadAnimation(this, R.anim.main_animtop);
        animationBottom = AnimationUtils.loadAnimation(this, R.anim.main_animbottom);
        animationMiddle = AnimationUtils.loadAnimation(this, R.anim.main_animmid);

        tv_first = findViewById(R.id.color_first);
        tv_second = findViewById(R.id.color_second);
        tv_third = findViewById(R.id.color_third);
        tv_four = findViewById(R.id.color_four);
        tv_five = findViewById(R.id.color_five);

        tv_welcome = (TextView) findViewById(R.id.tv_welcome);
        tv_information = (TextView) findViewById(R.id.tv_information);

        // The runnable can only run after onCreate returns, because it is queued on the same
        // thread, so every Init call below has finished first. finish() takes the splash off the
        // back stack, so Back from SelectModel does not return here.
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, SelectModel.class);
                startActivity(intent);
                MainActivity.this.finish();
            }
        }, 3000);

        ((DataApplication) this.getApplication()).setFreqRange(1);

        // Each Init method overwrites values in the application object, so every creation of this
        // activity, recreation included, replaces whatever earlier screens stored there with these
        // defaults.
        InitRadioSetting();
        InitRadioButton();
        InitChannelInformation();
        InitZoneInformation();
        InitScanList();
        InitContacts();
        InitRxGroupList();
    }

    /**
     * Radio-wide defaults. RadioSetting reads these back: flags as switch states (it saves them as
     * 1 or 0) and level-style values as spinner positions.
     */
    void InitRadioSetting() {
        DataApplication myApp = (DataApplication) this.getApplication();

        myApp.setSavePreamble(0);
        myApp.setBatterySaveMode(0);
        myApp.setTxPreambleDuration(300);
        myApp.setDisableAllTone(0);
        myApp.setChFreeTone(0);
        myApp.setTalkPermitTone(0);
        myApp.setPowerOnTone(1);
        myApp.setCallAlertToneDuration(30);
        myApp.setRxLowBatteryInterval(120);
        myApp.setVoiceAnnouncementLang(0);
        myApp.setVoiceAnnouncementLang(0);

        myApp.setMonitorType(1);
        myApp.setVoxLevel(1);
        myApp.setAnalogMicLevel(1);
        myApp.setDigitalMicLevel(1);
        myApp.setSilentMode(2);
        myApp.setKeypadLockFunction(0);
        myApp.setAutoPowerOff(0);
        myApp.setDisableShortcutKeys(0);
        myApp.setRecordSwitch(0);
        myApp.setDisableAllLed(0);

        myApp.setPrivateCalls(1);
        myApp.setTxSyncWakeupTot(1);

        myApp.setTxWakeupMessageLimit(2);

        myApp.setRadioDisableDecode(1);
        myApp.setRemoteMonitorDecode(0);
        myApp.setVoicePreambleDurationTime(0);
        myApp.setRemoteMonitorDuration(10);
    }

    /**
     * Sets the long/short entry for button indices 0 to 5 to 0.
     */
    void InitRadioButton() {
        DataApplication myApp = (DataApplication) this.getApplication();

        myApp.setButtonLongShort(0,0);
        myApp.setButtonLongShort(1,0);
        myApp.setButtonLongShort(2,0);
        myApp.setButtonLongShort(3,0);
        myApp.setButtonLongShort(4,0);
        myApp.setButtonLongShort(5,0);
    }

    /**
     * Seeds channel indices 0 to 15, named "Channel1" to "Channel16" through nCount + 1. Every
     * channel gets the same settings, and the receive and transmit frequencies are passed as
     * decimal digit strings, not numbers.
     */
    void InitChannelInformation() {
        DataApplication myApp = (DataApplication) this.getApplication();

        for (int nCount = 0; nCount < 16; nCount++) {
            myApp.setChannelName(nCount, "Channel"+(nCount+1));
            myApp.setChannelMode(nCount, 2);
            myApp.setChannelBandWidth(nCount, 0);
            myApp.setChannelRxFreq(nCount, "400000000");
            myApp.setChannelTxFreq(nCount, "410000000");
            myApp.setChannelScanList(nCount,0);
            myApp.setChannelTot(nCount,4);
            myApp.setChannelTotRekey(nCount,5);
            myApp.setTimeOutWarningTimer(nCount,9);
            myApp.setChannelSquelchLevel(nCount,1);
            myApp.setChannelAdmitCriteria(nCount,0);
            myApp.setChannelPower(nCount,2);
            myApp.setChannelAutoScan(nCount,0);
            myApp.setChannelVox(nCount,0);
            myApp.setChannelAllowTalkAround(nCount,0);
            myApp.setChannelRxOnly(nCount,0);
            myApp.setChannelRxNoise(nCount,1);
            myApp.setChannelTxNoise(nCount,1);
            myApp.setChannelAudioOutPower(nCount,0);
            myApp.setChVoiceTone(nCount,0);
            myApp.setPreRecordVoiceType(nCount,0);
            myApp.setChannelLoneWorker(nCount,0);
            myApp.setChannelPrivateCallConfirmed(nCount,0);
            myApp.setChannelAlarmAck(nCount,0);
            myApp.setChannelDataCallConfirmed(nCount,0);
            myApp.setChannelAllowInterrupt(nCount,0);
            myApp.setChannelDCDM(nCount,0);
            myApp.setChannelLeader(nCount,0);
            myApp.setChannelTxContact(nCount,0);
            myApp.setChannelEmergencySystem(nCount,0);
            myApp.setChannelRxGroupList(nCount,0);
            myApp.setChannelColorCode(nCount,1);
            myApp.setChannelRepeaterSlot(nCount,0);
            myApp.setChannelInCallCriteria(nCount,0);

            myApp.setChannelInterruptType(nCount,1);
            myApp.setChannelPrivacyNo(nCount,0);
            myApp.setChannelPrivacySwitch(nCount,0);
            myApp.setChannelCtcDcsDecode(nCount,"");
            myApp.setChannelCtcDcsEncode(nCount,"");
            myApp.setChannelRxSignalingSystem(nCount,0);
            myApp.setChannelTxSignalingSystem(nCount,0);
            myApp.setChannelReverseBurst(nCount,1);
            myApp.setChannelQTReverse(nCount,1);
            myApp.setChannelScrambler(nCount,0);
            myApp.setChannelScrambler(nCount,0);
            myApp.setChannelCompander(nCount,0);
            myApp.setChannelRogerTone(nCount,0);
        }
    }

    /**
     * Zone channel lists take (zone, slot, value): Zone1 gets value 1 in slot 0, and Zone2 gets
     * values 1 and 2 in slots 0 and 1. Later slots are not touched here.
     */
    void InitZoneInformation() {
        DataApplication myApp = (DataApplication) this.getApplication();

        myApp.setZoneName(0, "Zone1");
        myApp.setZoneChannelList(0, 0, 1);
        myApp.setZoneName(1, "Zone2");
        myApp.setZoneChannelList(1, 0, 1);
        myApp.setZoneChannelList(1, 1, 2);
    }

    /**
     * Ten lists, "ScanList1" to "ScanList10"; the inner loop puts slot + 1 into slots 0, 1 and 2,
     * so each list holds 1, 2 and 3.
     */
    void InitScanList() {
        DataApplication myApp = (DataApplication) this.getApplication();
        for (int nCount = 0; nCount < 10; nCount++) {
            myApp.setScanName(nCount, "ScanList"+(nCount+1));
            myApp.setScanPriorityChannel1(nCount, 0xFFFF);
            myApp.setScanPriorityChannel2(nCount, 0xFFFF);
            myApp.setScanDesignedChannel(nCount, 0);
            myApp.setScanSignalingHoldTime(nCount, 500);
            myApp.setScanPrioritySampleTime(nCount, 2000);
            myApp.setScanTalkBack(nCount, 1);
            for (int nChannelCount = 0; nChannelCount < 3; nChannelCount++)
                myApp.setScanChannelList(nCount, nChannelCount, nChannelCount + 1);
        }
    }

    /**
     * Every contact gets call type 1, the only type RxGroupList offers as a group member. IDs are
     * the strings "1" to "10", so Contact1 has ID "1".
     */
    void InitContacts() {
        DataApplication myApp = (DataApplication) this.getApplication();
        for (int nCount = 0; nCount < 10; nCount++){
            myApp.setContactsName(nCount,"Contact"+(nCount+1));
            myApp.setContactsCallType(nCount,1);
            myApp.setContactsID(nCount,String.valueOf(nCount+1));
            myApp.setRingType(nCount,0);
            myApp.setCallReceiveTone(nCount,0);
        }
    }

    /**
     * Entries hold contact slot + 1, which is how RxGroupList reads them. So GroupList1 holds
     * Contact1 (slot 0), and GroupList2 holds Contact1 and Contact2.
     */
    void InitRxGroupList() {
        DataApplication myApp = (DataApplication) this.getApplication();

        myApp.setRxGroupListName(0, "GroupList1");
        myApp.setRxGroupList(0, 0, 1);
        myApp.setRxGroupListName(1, "GroupList2");
        myApp.setRxGroupList(1, 0, 1);
        myApp.setRxGroupList(1, 1, 2);
    }

    // A splash that is gone (e.g. recreated on rotation) no longer opens the main screen
    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler, including the
        // delayed start of SelectModel.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // Key presses are not passed on to the default handling while the splash screen is shown
    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        return false;
    }
}
