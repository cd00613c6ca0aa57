/*
 * Drives the analog channel edit screen under Robolectric and checks what it shows and saves into
 * the shared DataApplication. Each test gets the data from Steps.splash and stores any values
 * before the screen opens. Spinner entries are picked by their text through Steps.indexOf, so
 * their positions in the lists do not matter. The store is read back only after the OK image is
 * clicked, and the last two tests check how one control enables another.
 */
package com.weltara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelAnalogTest {
    /**
     * Sets the channel's mode to 1 first, since the screen that comes back is cast to
     * ChannelAnalog.
     */
    private static ChannelAnalog open(DataApplication app, int channel) {
        app.setChannelMode(channel, 1);
        return (ChannelAnalog) Steps.edit(7, channel);
    }

    private static Spinner spinner(ChannelAnalog screen, int id) {
        return (Spinner) screen.findViewById(id);
    }

    @Test
    public void storedCodesAreFoundAndTheChosenOnesSaved() {
        DataApplication app = Steps.splash();
        app.setChannelCtcDcsDecode(2, "88.5");
        app.setChannelCtcDcsEncode(2, "D754I");
        ChannelAnalog screen = open(app, 2);
        Spinner decode = spinner(screen, R.id.spin_channel_ctcdcs_decode);
        Spinner encode = spinner(screen, R.id.spin_channel_ctcdcs_encode);
        // The stored decode and encode strings are matched against the spinner lists when the
        // screen opens, so each spinner starts on the written code.
        assertEquals("88.5", decode.getSelectedItem());
        assertEquals("D754I", encode.getSelectedItem());

        Steps.select(decode, Steps.indexOf(decode, "D023N"));
        Steps.select(encode, Steps.indexOf(encode, "254.1"));
        Steps.select(spinner(screen, R.id.spin_channel_squelch_level), 2);
        Steps.select(spinner(screen, R.id.spin_channel_rx_signaling), 3);
        ((Switch) screen.findViewById(R.id.switch_channel_roger_tone)).setChecked(true);
        Steps.click(screen, R.id.iv_channel_analog_ok);

        // The squelch and signaling positions chosen above, 2 and 3, are stored as those same
        // numbers.
        assertEquals("D023N", app.getChannelCtcDcsDecode(2));
        assertEquals("254.1", app.getChannelCtcDcsEncode(2));
        assertEquals(2, app.getChannelSquelchLevel(2));
        assertEquals(3, app.getChannelRxSignalingSystem(2));
        assertTrue(app.getChannelRogerTone(2));
    }

    @Test
    public void theEncodeCodeEnablesQtReverseOrReverseBurst() {
        DataApplication app = Steps.splash();
        ChannelAnalog screen = open(app, 0);
        Spinner encode = spinner(screen, R.id.spin_channel_ctcdcs_encode);
        Spinner qtReverse = spinner(screen, R.id.spin_channel_qt_reverse);
        Switch reverseBurst = (Switch) screen.findViewById(R.id.switch_channel_reverse_burst);
        // On channel 0 with the splash defaults, both reverse controls start disabled.
        assertFalse(qtReverse.isEnabled());
        assertFalse(reverseBurst.isEnabled());

        // A D-prefixed code enables only the reverse burst switch, while a numeric tone such as
        // 67.0 swaps the two states.
        Steps.select(encode, Steps.indexOf(encode, "D023N"));
        assertFalse(qtReverse.isEnabled());
        assertTrue(reverseBurst.isEnabled());

        Steps.select(encode, Steps.indexOf(encode, "67.0"));
        assertTrue(qtReverse.isEnabled());
        assertFalse(reverseBurst.isEnabled());
    }

    @Test
    public void theScramblerSwitchEnablesItsFrequency() {
        DataApplication app = Steps.splash();
        ChannelAnalog screen = open(app, 0);
        Switch scrambler = (Switch) screen.findViewById(R.id.switch_channel_scrambler);
        Spinner frequency = spinner(screen, R.id.spin_channel_scrambler_freq);
        // The frequency spinner follows the switch at once, before any OK click.
        assertFalse(frequency.isEnabled());

        scrambler.setChecked(true);
        assertTrue(frequency.isEnabled());
        Steps.select(frequency, 5);
        Steps.click(screen, R.id.iv_channel_analog_ok);

        assertTrue(app.getChannelScrambler(0));
        assertEquals(5, app.getChannelScramblerFreq(0));
    }
}
