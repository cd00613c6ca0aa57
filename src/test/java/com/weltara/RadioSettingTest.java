/*
 * Drives the radio settings screen reached from SelectModel and checks that stored values appear
 * in its fields. OK writes typed and chosen values into the DataApplication, while return writes
 * nothing. The last test covers an empty field or an unparsable number, which leaves the stored
 * value unchanged. Each test runs Steps.splash itself before opening the screen, and the first
 * reopens it to see the saved values.
 */
package com.weltara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RadioSettingTest {
    /**
     * The second entry of SelectModel's setting list leads to this screen; the splash is left to
     * the calling test.
     */
    private RadioSetting open() {
        SelectModel main = Steps.open(SelectModel.class);
        Steps.clickItem((ListView) main.findViewById(R.id.setting_list), 1);
        return (RadioSetting) Steps.next(main);
    }

    private static void type(RadioSetting screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(RadioSetting screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void savedValuesAreHeldAndShownAgain() {
        DataApplication app = Steps.splash();
        // A stored voice preamble of 2 is shown as 120, and 120 is also what the getter returns
        // after OK.
        app.setVoicePreambleDurationTime(2);
        RadioSetting screen = open();
        assertEquals("120", text(screen, R.id.et_radio_setting_voice_preamble));
        assertEquals("300", text(screen, R.id.et_radio_setting_tx_preamble));

        type(screen, R.id.et_radio_setting_name, "Base 7");
        type(screen, R.id.et_radio_setting_id, "1234567");
        type(screen, R.id.et_radio_setting_password, "2580");
        type(screen, R.id.et_radio_setting_group_hang_time, "3000");
        Steps.select((Spinner) screen.findViewById(R.id.spin_radio_setting_vox_level), 2);
        Steps.select((Spinner) screen.findViewById(R.id.spin_radio_setting_tx_sync_wakeup_tot), 10);
        ((Switch) screen.findViewById(R.id.switch_radio_setting_disable_all_tone)).setChecked(true);
        ((Switch) screen.findViewById(R.id.switch_radio_setting_private_calls)).setChecked(false);
        Steps.click(screen, R.id.iv_radio_setting_ok);

        // OK finishes the screen, and each field and switch below has reached the store.
        assertTrue(screen.isFinishing());
        assertEquals("Base 7", app.getRadioName());
        assertEquals("1234567", app.getRadioID());
        assertEquals("2580", app.getProgrammingPassword());
        assertEquals(3000, app.getGroupHangTime());
        assertEquals(120, app.getVoicePreambleDurationTime());
        assertEquals(300, app.getTxPreambleDuration());
        assertEquals(2, app.getVoxLevel());
        assertEquals(10, app.getTxSyncWakeupTot());
        assertTrue(app.getDisableAllTone());
        assertFalse(app.getPrivateCalls());

        // A new screen reads from the store, so it shows what OK saved, including the voice
        // preamble still as 120.
        RadioSetting again = open();
        assertEquals("Base 7", text(again, R.id.et_radio_setting_name));
        assertEquals("2580", text(again, R.id.et_radio_setting_password));
        assertEquals("120", text(again, R.id.et_radio_setting_voice_preamble));
        assertEquals(2, ((Spinner) again.findViewById(R.id.spin_radio_setting_vox_level)).getSelectedItemPosition());
        assertTrue(((Switch) again.findViewById(R.id.switch_radio_setting_disable_all_tone)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.switch_radio_setting_private_calls)).isChecked());
    }

    @Test
    public void returnKeepsTheOldValues() {
        DataApplication app = Steps.splash();
        app.setRadioName("Old");
        RadioSetting screen = open();

        type(screen, R.id.et_radio_setting_name, "New");
        // Silent mode is moved to position 0 and the name edited, yet after return the store still
        // holds Old and silent mode 1.
        Steps.select((Spinner) screen.findViewById(R.id.spin_radio_setting_silent_mode), 0);
        Steps.click(screen, R.id.iv_radio_setting_return);

        assertTrue(screen.isFinishing());
        assertEquals("Old", app.getRadioName());
        assertEquals(1, app.getSilentMode());
    }

    @Test
    public void anEmptyFieldOrANumberTooLargeKeepsTheStoredValue() {
        DataApplication app = Steps.splash();
        app.setRadioName("Kept");
        app.setRadioID("77");
        app.setGroupHangTime(500);
        RadioSetting screen = open();

        type(screen, R.id.et_radio_setting_name, "");
        type(screen, R.id.et_radio_setting_id, "");
        // An empty low-battery field keeps the stored 120.
        type(screen, R.id.et_radio_setting_rx_low_battery, "");
        // 99999999999 is larger than Integer.MAX_VALUE, 2147483647, so the value is refused and
        // 500 is kept.
        type(screen, R.id.et_radio_setting_group_hang_time, "99999999999");
        Steps.click(screen, R.id.iv_radio_setting_ok);

        assertEquals("Kept", app.getRadioName());
        assertEquals("77", app.getRadioID());
        assertEquals(120, app.getRxLowBatteryInterval());
        assertEquals(500, app.getGroupHangTime());
    }
}
