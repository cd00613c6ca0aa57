/*
 * Drives the digital channel edit screen and checks what reaches the DataApplication when OK is
 * clicked, together with the controls each model or setting shows or enables. Each test starts
 * from Steps.splash, and some first write values such as a tx frequency or the DCDM flag. The
 * screen is then opened through Steps.edit and cast to ChannelDigital. The second test opens two
 * channels in turn from the same data.
 */
package com.weltara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelDigitalTest {
    private static Spinner spinner(ChannelDigital screen, int id) {
        return (Spinner) screen.findViewById(id);
    }

    @Test
    public void contactRxGroupColourCodeAndSlotAreSavedOnOk() {
        DataApplication app = Steps.splash();
        // The model is set after the splash and before the screen opens; with M1 the
        // allow-interrupt row is hidden, while the last test shows that X10d keeps it visible.
        Steps.setModel("M1");
        ChannelDigital screen = (ChannelDigital) Steps.edit(7, 4);
        assertEquals(View.GONE, screen.findViewById(R.id.linearlayout_allow_interrupt).getVisibility());
        Spinner contact = spinner(screen, R.id.spin_channel_digital_contact);
        Spinner rxGroup = spinner(screen, R.id.spin_channel_digital_rxgroup);

        // Entries are picked by name, and the saved numbers follow the names: Contact3 is stored
        // as 3 and GroupList2 as 2.
        Steps.select(contact, Steps.indexOf(contact, "Contact3"));
        Steps.select(rxGroup, Steps.indexOf(rxGroup, "GroupList2"));
        Steps.select(spinner(screen, R.id.spin_channel_digital_colorcode), 15);
        Steps.select(spinner(screen, R.id.spin_channel_digital_repeaterslot), 1);
        ((Switch) screen.findViewById(R.id.switch_channel_digital_loneworker)).setChecked(true);
        Steps.click(screen, R.id.iv_channel_digital_ok);

        assertEquals(3, app.getChannelTxContact(4));
        assertEquals(2, app.getChannelRxGroupList(4));
        assertEquals(15, app.getChannelColorCode(4));
        assertEquals(1, app.getChannelRepeaterSlot(4));
        assertTrue(app.getChannelLoneWorker(4));
    }

    @Test
    public void dcdmNeedsTheSameRxAndTxFrequencyAndLimitsTheColourCode() {
        DataApplication app = Steps.splash();
        // Channel 0 is given DCDM before opening, but its rx and tx frequencies differ, so the
        // switch is disabled and the stored flag reads false once the screen is open.
        app.setChannelDCDM(0, 1);
        ChannelDigital apart = (ChannelDigital) Steps.edit(7, 0);
        assertFalse(apart.findViewById(R.id.switch_channel_digital_dcdm).isEnabled());
        assertFalse(app.getChannelDCDM(0));

        // Setting channel 1's tx frequency to 400000000 is what lets its DCDM switch be enabled on
        // the next screen.
        app.setChannelTxFreq(1, "400000000");
        ChannelDigital same = (ChannelDigital) Steps.edit(7, 1);
        Switch dcdm = (Switch) same.findViewById(R.id.switch_channel_digital_dcdm);
        assertTrue(dcdm.isEnabled());
        assertFalse(spinner(same, R.id.spin_channel_digital_leaderms).isEnabled());

        dcdm.setChecked(true);
        // With DCDM on, the colour code list has 15 entries, whereas the first test selects
        // position 15 without DCDM, so the list is longer without it.
        assertEquals(15, spinner(same, R.id.spin_channel_digital_colorcode).getCount());
        // The leader spinner is enabled only while DCDM is checked, and its chosen position 1 is
        // saved as 1.
        assertTrue(spinner(same, R.id.spin_channel_digital_leaderms).isEnabled());
        Steps.select(spinner(same, R.id.spin_channel_digital_leaderms), 1);
        Steps.click(same, R.id.iv_channel_digital_ok);

        assertTrue(app.getChannelDCDM(1));
        assertEquals(1, app.getChannelLeader(1));
    }

    @Test
    public void theX10dOffersAllowInterrupt() {
        DataApplication app = Steps.splash();
        Steps.setModel("X10d");
        ChannelDigital screen = (ChannelDigital) Steps.edit(7, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearlayout_allow_interrupt).getVisibility());

        ((Switch) screen.findViewById(R.id.switch_channel_digital_allowinterrupt)).setChecked(true);
        Steps.click(screen, R.id.iv_channel_digital_ok);

        assertTrue(app.getChannelAllowInterrupt(0));
    }
}
