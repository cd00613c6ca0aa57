/*
 * Edits the radio-wide settings held in DataApplication. onCreate binds all controls in
 * InitControl, then DisplayFunction copies the stored values into them: numbers as text, choice
 * values as spinner positions and flags as switch states. The OK button runs SaveFunction, which
 * reads every control back and parses the text through GetNumber, then closes the screen; the
 * return button closes it without saving. InitSpinner gives each spinner items numbered from 0, so
 * a spinner's position and the stored value are the same number.
 */
package com.weltara;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;

import java.util.ArrayList;
import java.util.List;

public class RadioSetting extends AppCompatActivity {
    /**
     * Set in onCreate before InitControl or DisplayFunction runs; DisplayFunction reads from it
     * and SaveFunction writes to it.
     */
    private DataApplication myApp;

    /**
     * The first three fields are stored as plain text. From the tx preamble field on, each holds a
     * number that SaveFunction parses with GetNumber.
     */
    private EditText et_radio_setting_name;
    private EditText et_radio_setting_id;
    private EditText et_radio_setting_password;
    private EditText et_radio_setting_tx_preamble;
    private EditText et_radio_setting_voice_preamble;
    private EditText et_radio_setting_rx_low_battery;
    private EditText et_radio_setting_call_alert_tone;
    private EditText et_radio_setting_group_hang_time;
    private EditText et_radio_setting_private_hang_time;
    private EditText et_radio_setting_scan_digital_hang_time;
    private EditText et_radio_setting_scan_analog_hang_time;
    private EditText et_radio_setting_lone_worker_response;
    private EditText et_radio_setting_lone_worker_reminder;
    private EditText et_radio_setting_remote_monitor_duration;

    /**
     * Each spinner's selected position is the stored value itself, so position 0 means value 0.
     */
    private Spinner spin_radio_setting_vox_level;
    private Spinner spin_radio_setting_analog_mic_level;
    private Spinner spin_radio_setting_digital_mic_level;
    private Spinner spin_radio_setting_power_on_tone;
    private Spinner spin_radio_setting_talk_permit_tone;
    private Spinner spin_radio_setting_battery_save_mode;
    private Spinner spin_radio_setting_silent_mode;
    private Spinner spin_radio_setting_keypad_lock;
    private Spinner spin_radio_setting_auto_power_off;
    private Spinner spin_radio_setting_tx_sync_wakeup_tot;
    private Spinner spin_radio_setting_tx_wakeup_message_limit;

    /**
     * Each switch shows a stored flag as checked; SaveFunction writes it back as 1 when checked
     * and 0 otherwise.
     */
    private Switch switch_radio_setting_save_preamble;
    private Switch switch_radio_setting_disable_all_tone;
    private Switch switch_radio_setting_ch_free_tone;
    private Switch switch_radio_setting_voice_announcement;
    private Switch switch_radio_setting_voice_announcement_lang;
    private Switch switch_radio_setting_monitor_type;
    private Switch switch_radio_setting_disable_shortcut_keys;
    private Switch switch_radio_setting_record;
    private Switch switch_radio_setting_disable_all_led;
    private Switch switch_radio_setting_private_calls;
    private Switch switch_radio_setting_radio_disable_decode;
    private Switch switch_radio_setting_remote_monitor_decode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_setting_sub);
        // Keeps the soft keyboard hidden when the screen opens, until the user taps a text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        myApp = (DataApplication) getApplication();

        // InitControl must run first. It assigns every control field and sets each spinner's
        // adapter, and DisplayFunction dereferences those fields and calls setSelection, which
        // needs the items in place.
        InitControl();
        DisplayFunction();
    }

    /**
     * Numbers are shown through String.valueOf, so a stored 300 appears as "300", and saving it
     * unchanged parses back to 300.
     */
    void DisplayFunction() {
        et_radio_setting_name.setText(myApp.getRadioName());
        et_radio_setting_id.setText(myApp.getRadioID());
        et_radio_setting_password.setText(myApp.getProgrammingPassword());
        et_radio_setting_tx_preamble.setText(String.valueOf(myApp.getTxPreambleDuration()));
        et_radio_setting_voice_preamble.setText(String.valueOf(myApp.getVoicePreambleDurationTime()));
        et_radio_setting_rx_low_battery.setText(String.valueOf(myApp.getRxLowBatteryInterval()));
        et_radio_setting_call_alert_tone.setText(String.valueOf(myApp.getCallAlertToneDuration()));
        et_radio_setting_group_hang_time.setText(String.valueOf(myApp.getGroupHangTime()));
        et_radio_setting_private_hang_time.setText(String.valueOf(myApp.getPrivateHangTime()));
        et_radio_setting_scan_digital_hang_time.setText(String.valueOf(myApp.getScanDigitHangTime()));
        et_radio_setting_scan_analog_hang_time.setText(String.valueOf(myApp.getScanAnalogHangTime()));
        et_radio_setting_lone_worker_response.setText(String.valueOf(myApp.getLoneWorkerResponse()));
        et_radio_setting_lone_worker_reminder.setText(String.valueOf(myApp.getLoneWorkerReminder()));
        et_radio_setting_remote_monitor_duration.setText(String.valueOf(myApp.getRemoteMonitorDuration()));

        // setSelection uses the stored value as a list position, so each value is expected to lie
        // between 0 and that spinner's item count minus 1, for example 0 to 2 for the three-item
        // vox level.
        spin_radio_setting_vox_level.setSelection(myApp.getVoxLevel());
        spin_radio_setting_analog_mic_level.setSelection(myApp.getAnalogMicLevel());
        spin_radio_setting_digital_mic_level.setSelection(myApp.getDigitalMicLevel());
        spin_radio_setting_power_on_tone.setSelection(myApp.getPowerOnTone());
        spin_radio_setting_talk_permit_tone.setSelection(myApp.getTalkPermitTone());
        spin_radio_setting_battery_save_mode.setSelection(myApp.getBatterySaveMode());
        spin_radio_setting_silent_mode.setSelection(myApp.getSilentMode());
        spin_radio_setting_keypad_lock.setSelection(myApp.getKeypadLockFunction());
        spin_radio_setting_auto_power_off.setSelection(myApp.getAutoPowerOff());
        spin_radio_setting_tx_sync_wakeup_tot.setSelection(myApp.getTxSyncWakeupTot());
        spin_radio_setting_tx_wakeup_message_limit.setSelection(myApp.getTxWakeupMessageLimit());

        // The switch getters are passed straight to setChecked, so they return booleans, while the
        // matching setters in SaveFunction take 1 or 0.
        switch_radio_setting_save_preamble.setChecked(myApp.getSavePreamble());
        switch_radio_setting_disable_all_tone.setChecked(myApp.getDisableAllTone());
        switch_radio_setting_ch_free_tone.setChecked(myApp.getChFreeTone());
        switch_radio_setting_voice_announcement.setChecked(myApp.getVoiceAnnouncement());
        switch_radio_setting_voice_announcement_lang.setChecked(myApp.getVoiceAnnouncementLang());
        switch_radio_setting_monitor_type.setChecked(myApp.getMonitorType());
        switch_radio_setting_disable_shortcut_keys.setChecked(myApp.getDisableShortcutKeys());
        switch_radio_setting_record.setChecked(myApp.getRecordSwitch());
        switch_radio_setting_disable_all_led.setChecked(myApp.getDisableAllLed());
        switch_radio_setting_private_calls.setChecked(myApp.getPrivateCalls());
        switch_radio_setting_radio_disable_decode.setChecked(myApp.getRadioDisableDecode());
        switch_radio_setting_remote_monitor_decode.setChecked(myApp.getRemoteMonitorDecode());
    }

    /**
     * Binds every control field and wires the two header buttons. The last argument of each
     * InitSpinner call is how many numbered choices that spinner offers, for example 16 for auto
     * power off and 2 for silent mode.
     */
    void InitControl() {
        ImageView ivReturn = (ImageView) findViewById(R.id.iv_radio_setting_return);
        ImageView ivOk = (ImageView) findViewById(R.id.iv_radio_setting_ok);

        et_radio_setting_name = (EditText) findViewById(R.id.et_radio_setting_name);
        et_radio_setting_id = (EditText) findViewById(R.id.et_radio_setting_id);
        et_radio_setting_password = (EditText) findViewById(R.id.et_radio_setting_password);
        et_radio_setting_tx_preamble = (EditText) findViewById(R.id.et_radio_setting_tx_preamble);
        et_radio_setting_voice_preamble = (EditText) findViewById(R.id.et_radio_setting_voice_preamble);
        et_radio_setting_rx_low_battery = (EditText) findViewById(R.id.et_radio_setting_rx_low_battery);
        et_radio_setting_call_alert_tone = (EditText) findViewById(R.id.et_radio_setting_call_alert_tone);
        et_radio_setting_group_hang_time = (EditText) findViewById(R.id.et_radio_setting_group_hang_time);
        et_radio_setting_private_hang_time = (EditText) findViewById(R.id.et_radio_setting_private_hang_time);
        et_radio_setting_scan_digital_hang_time = (EditText) findViewById(R.id.et_radio_setting_scan_digital_hang_time);
        et_radio_setting_scan_analog_hang_time = (EditText) findViewById(R.id.et_radio_setting_scan_analog_hang_time);
        et_radio_setting_lone_worker_response = (EditText) findViewById(R.id.et_radio_setting_lone_worker_response);
        et_radio_setting_lone_worker_reminder = (EditText) findViewById(R.id.et_radio_setting_lone_worker_reminder);
        et_radio_setting_remote_monitor_duration = (EditText) findViewById(R.id.et_radio_setting_remote_monitor_duration);

        spin_radio_setting_vox_level = InitSpinner(R.id.spin_radio_setting_vox_level, R.string.radio_setting_vox_level, 3);
        spin_radio_setting_analog_mic_level = InitSpinner(R.id.spin_radio_setting_analog_mic_level, R.string.radio_setting_analog_mic_level, 3);
        spin_radio_setting_digital_mic_level = InitSpinner(R.id.spin_radio_setting_digital_mic_level, R.string.radio_setting_digital_mic_level, 3);
        spin_radio_setting_power_on_tone = InitSpinner(R.id.spin_radio_setting_power_on_tone, R.string.radio_setting_power_on_tone, 3);
        spin_radio_setting_talk_permit_tone = InitSpinner(R.id.spin_radio_setting_talk_permit_tone, R.string.radio_setting_talk_permit_tone, 4);
        spin_radio_setting_battery_save_mode = InitSpinner(R.id.spin_radio_setting_battery_save_mode, R.string.radio_setting_battery_save_mode, 3);
        spin_radio_setting_silent_mode = InitSpinner(R.id.spin_radio_setting_silent_mode, R.string.radio_setting_silent_mode, 2);
        spin_radio_setting_keypad_lock = InitSpinner(R.id.spin_radio_setting_keypad_lock, R.string.radio_setting_keypad_lock, 4);
        spin_radio_setting_auto_power_off = InitSpinner(R.id.spin_radio_setting_auto_power_off, R.string.radio_setting_auto_power_off, 16);
        spin_radio_setting_tx_sync_wakeup_tot = InitSpinner(R.id.spin_radio_setting_tx_sync_wakeup_tot, R.string.radio_setting_tx_sync_wakeup_tot, 11);
        spin_radio_setting_tx_wakeup_message_limit = InitSpinner(R.id.spin_radio_setting_tx_wakeup_message_limit, R.string.radio_setting_tx_wakeup_message_limit, 4);

        switch_radio_setting_save_preamble = (Switch) findViewById(R.id.switch_radio_setting_save_preamble);
        switch_radio_setting_disable_all_tone = (Switch) findViewById(R.id.switch_radio_setting_disable_all_tone);
        switch_radio_setting_ch_free_tone = (Switch) findViewById(R.id.switch_radio_setting_ch_free_tone);
        switch_radio_setting_voice_announcement = (Switch) findViewById(R.id.switch_radio_setting_voice_announcement);
        switch_radio_setting_voice_announcement_lang = (Switch) findViewById(R.id.switch_radio_setting_voice_announcement_lang);
        switch_radio_setting_monitor_type = (Switch) findViewById(R.id.switch_radio_setting_monitor_type);
        switch_radio_setting_disable_shortcut_keys = (Switch) findViewById(R.id.switch_radio_setting_disable_shortcut_keys);
        switch_radio_setting_record = (Switch) findViewById(R.id.switch_radio_setting_record);
        switch_radio_setting_disable_all_led = (Switch) findViewById(R.id.switch_radio_setting_disable_all_led);
        switch_radio_setting_private_calls = (Switch) findViewById(R.id.switch_radio_setting_private_calls);
        switch_radio_setting_radio_disable_decode = (Switch) findViewById(R.id.switch_radio_setting_radio_disable_decode);
        switch_radio_setting_remote_monitor_decode = (Switch) findViewById(R.id.switch_radio_setting_remote_monitor_decode);

        // Return closes the screen without calling SaveFunction, so any edits made here are
        // dropped.
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Saving happens before finish(), so the previous screen resumes with the store already
        // updated.
        ivOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveFunction();
                finish();
            }
        });
    }

    //每个值都通过DataApplication写回
    void SaveFunction() {
        // Name, ID and password are stored as the raw field text, with no parsing or trimming.
        myApp.setRadioName(et_radio_setting_name.getText().toString());
        myApp.setRadioID(et_radio_setting_id.getText().toString());
        myApp.setProgrammingPassword(et_radio_setting_password.getText().toString());
        // Each numeric field passes its current stored value to GetNumber as the fallback.
        myApp.setTxPreambleDuration(GetNumber(et_radio_setting_tx_preamble, myApp.getTxPreambleDuration()));
        //设定值以60为单位保存, 读取时乘以60
        myApp.setVoicePreambleDurationTime(GetNumber(et_radio_setting_voice_preamble, myApp.getVoicePreambleDurationTime()) / 60);
        myApp.setRxLowBatteryInterval(GetNumber(et_radio_setting_rx_low_battery, myApp.getRxLowBatteryInterval()));
        myApp.setCallAlertToneDuration(GetNumber(et_radio_setting_call_alert_tone, myApp.getCallAlertToneDuration()));
        myApp.setGroupHangTime(GetNumber(et_radio_setting_group_hang_time, myApp.getGroupHangTime()));
        myApp.setPrivateHangTime(GetNumber(et_radio_setting_private_hang_time, myApp.getPrivateHangTime()));
        myApp.setScanDigitHangTime(GetNumber(et_radio_setting_scan_digital_hang_time, myApp.getScanDigitHangTime()));
        myApp.setScanAnalogHangTime(GetNumber(et_radio_setting_scan_analog_hang_time, myApp.getScanAnalogHangTime()));
        myApp.setLoneWorkerResponse(GetNumber(et_radio_setting_lone_worker_response, myApp.getLoneWorkerResponse()));
        myApp.setLoneWorkerReminder(GetNumber(et_radio_setting_lone_worker_reminder, myApp.getLoneWorkerReminder()));
        myApp.setRemoteMonitorDuration(GetNumber(et_radio_setting_remote_monitor_duration, myApp.getRemoteMonitorDuration()));

        // Positions are stored unchanged; a spinner with an adapter normally has a selection, so
        // this is a value from 0 to its item count minus 1.
        myApp.setVoxLevel(spin_radio_setting_vox_level.getSelectedItemPosition());
        myApp.setAnalogMicLevel(spin_radio_setting_analog_mic_level.getSelectedItemPosition());
        myApp.setDigitalMicLevel(spin_radio_setting_digital_mic_level.getSelectedItemPosition());
        myApp.setPowerOnTone(spin_radio_setting_power_on_tone.getSelectedItemPosition());
        myApp.setTalkPermitTone(spin_radio_setting_talk_permit_tone.getSelectedItemPosition());
        myApp.setBatterySaveMode(spin_radio_setting_battery_save_mode.getSelectedItemPosition());
        myApp.setSilentMode(spin_radio_setting_silent_mode.getSelectedItemPosition());
        myApp.setKeypadLockFunction(spin_radio_setting_keypad_lock.getSelectedItemPosition());
        myApp.setAutoPowerOff(spin_radio_setting_auto_power_off.getSelectedItemPosition());
        myApp.setTxSyncWakeupTot(spin_radio_setting_tx_sync_wakeup_tot.getSelectedItemPosition());
        myApp.setTxWakeupMessageLimit(spin_radio_setting_tx_wakeup_message_limit.getSelectedItemPosition());

        // Booleans become 1 or 0 here, the same encoding MainActivity uses for its default flags.
        myApp.setSavePreamble(switch_radio_setting_save_preamble.isChecked() ? 1 : 0);
        myApp.setDisableAllTone(switch_radio_setting_disable_all_tone.isChecked() ? 1 : 0);
        myApp.setChFreeTone(switch_radio_setting_ch_free_tone.isChecked() ? 1 : 0);
        myApp.setVoiceAnnouncement(switch_radio_setting_voice_announcement.isChecked() ? 1 : 0);
        myApp.setVoiceAnnouncementLang(switch_radio_setting_voice_announcement_lang.isChecked() ? 1 : 0);
        myApp.setMonitorType(switch_radio_setting_monitor_type.isChecked() ? 1 : 0);
        myApp.setDisableShortcutKeys(switch_radio_setting_disable_shortcut_keys.isChecked() ? 1 : 0);
        myApp.setRecordSwitch(switch_radio_setting_record.isChecked() ? 1 : 0);
        myApp.setDisableAllLed(switch_radio_setting_disable_all_led.isChecked() ? 1 : 0);
        myApp.setPrivateCalls(switch_radio_setting_private_calls.isChecked() ? 1 : 0);
        myApp.setRadioDisableDecode(switch_radio_setting_radio_disable_decode.isChecked() ? 1 : 0);
        myApp.setRemoteMonitorDecode(switch_radio_setting_remote_monitor_decode.isChecked() ? 1 : 0);
    }

    //选项: 标题加上getter返回的值
    Spinner InitSpinner(int id, int title, int count) {
        Spinner spinner = (Spinner) findViewById(id);
        List<String> list = new ArrayList<>();
        // Each item is the radio_setting_choice format filled with the title text and the index i.
        // A count of 3 gives three items for 0, 1 and 2, and position i stands for stored value i.
        for (int i = 0; i < count; i++)
            list.add(getResources().getString(R.string.radio_setting_choice, getResources().getString(title), i));
        // With a single layout argument, ArrayAdapter uses the platform's dropdown item layout
        // both for the closed spinner and for its list.
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, list));
        return spinner;
    }

    //空的或超出范围的数字栏保留原值
    int GetNumber(EditText editText, int oldValue) {
        // The text is parsed exactly as typed: " 12" with a space, "1.5" or "abc" all fail
        // parseInt and return oldValue, while "-5" parses to -5, since no range check follows.
        String text = editText.getText().toString();
        try {
            // An empty string returns oldValue without parsing, and "300" returns 300; a value
            // beyond int range, such as "3000000000", throws and is caught below.
            return text.isEmpty() ? oldValue : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return oldValue;
        }
    }
}
