package com.weltara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRadioConnection.class)
public class RadioUsbTest {
    @Test
    public void readFillsTheAppWithTheRadiosData() {
        SimulatedRadio radio = new SimulatedRadio();
        byte[] model = "X10d".getBytes();
        System.arraycopy(model, 0, radio.deviceData, 0, model.length);
        radio.memory[8368] = 'R';
        radio.memory[851967] = 7;
        radio.plugIn();

        SelectModel screen = Steps.open(SelectModel.class);
        Steps.chooseMenuItem(screen, R.id.menu_read_data);
        Steps.waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(screen.getString(R.string.usb_read_success), ShadowToast.getTextOfLatestToast());
        assertEquals("R", Steps.app().getRadioName());
        assertEquals("X10d", Steps.app().getModelName());
        assertEquals(0, ((ListView) screen.findViewById(R.id.setting_list)).getVisibility());
        assertTrue(Steps.menuShows(screen, R.id.menu_write_data));
    }
}
