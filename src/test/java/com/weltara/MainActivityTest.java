/*
 * Opens the splash screen and checks the default data it writes, then its hand-over to
 * SelectModel. The defaults checked include frequency range 1, channels named up to Channel16 with
 * the next one empty, contacts whose ID is the index plus one, and a tx preamble of 300.
 */
package com.weltara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void theSplashSetsUpDefaultDataThenHandsOverToTheMainScreenAfterThreeSeconds() {
        MainActivity splash = Steps.open(MainActivity.class);
        DataApplication app = Steps.app();

        assertEquals(1, app.getFreqRange());
        assertEquals("Channel16", app.getChannelName(15));
        assertEquals("", app.getChannelName(16));
        assertEquals("410000000", app.getChannelTxFreq(0));
        assertEquals("Contact10", app.getContactsName(9));
        assertEquals("10", app.getContactsID(9));
        assertEquals("ScanList10", app.getScanName(9));
        assertEquals(2, app.getZoneChannelList(1, 1));
        assertEquals(2, app.getRxGroupList(1, 1));
        assertEquals(300, app.getTxPreambleDuration());

        // Idling 2900 ms starts nothing; the next 100 ms, 3000 in all, starts SelectModel and
        // finishes the splash.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SelectModel.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
