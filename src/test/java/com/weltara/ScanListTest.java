/*
 * Robolectric tests of the scan list editor, opened by Steps.edit(5, 0) or Steps.edit(5, 1). It
 * edits member channels, two priority channel spinners, a TX designated channel, a talkback switch
 * and a name, and the OK button writes them to DataApplication. The tests also cover the
 * fifteen-channel cap and a second priority equal to the first. They also cover a stored member
 * whose channel is beyond the listed channels.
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanListTest {
    private static Spinner spinner(ScanList screen, int id) {
        return (Spinner) screen.findViewById(id);
    }

    @Test
    public void membersPriorityAndTxDesignatedChannelsAreSaved() {
        DataApplication app = Steps.splash();
        ScanList screen = (ScanList) Steps.edit(5, 0);
        Spinner priority1 = spinner(screen, R.id.spin_scan_list_priority_channel1);
        Spinner priority2 = spinner(screen, R.id.spin_scan_list_priority_channel2);
        assertEquals(priority1.getCount() - 1, priority1.getSelectedItemPosition());
        assertFalse(priority2.isEnabled());

        // Row 4 adds channel 5 to the three members the list already has, giving 1, 2, 3, 5 below.
        Steps.clickItem((ListView) screen.findViewById(R.id.lv_scan_channel_member), 4);
        // The choice is looked up by label because a channel's spinner position differs from its
        // number; "Channel5" is saved as 5.
        Steps.select(priority1, Steps.indexOf(priority1, "Channel5"));
        assertTrue(priority2.isEnabled());
        Steps.select(priority2, Steps.indexOf(priority2, "Channel2"));
        // Position 3 of the TX designated spinner is saved as channel 3.
        Steps.select(spinner(screen, R.id.spin_scan_list_txdesignated_channel), 3);
        ((Switch) screen.findViewById(R.id.switch_scan_list_talkback)).setChecked(false);
        ((EditText) screen.findViewById(R.id.et_scan_list_name)).setText("Marine");
        Steps.click(screen, R.id.iv_scan_list_ok);

        assertEquals("Marine", app.getScanName(0));
        assertEquals(5, app.getScanPriorityChannel1(0));
        assertEquals(2, app.getScanPriorityChannel2(0));
        assertEquals(3, app.getScanDesignedChannel(0));
        assertFalse(app.getScanTalkBack(0));
        // The members are saved in channel order with a 0 after the last: the default 1, 2 and 3,
        // then the added 5.
        int[] members = {1, 2, 3, 5, 0};
        for (int i = 0; i < members.length; i++)
            assertEquals(members[i], app.getScanChannelList(0, i));
    }

    @Test
    public void theSamePriorityChannelTwiceLeavesTheSecondAtNone() {
        DataApplication app = Steps.splash();
        // Priorities 2 and 3 are written for list 1 before its editor opens, so the spinners start
        // on "Channel2" and "Channel3".
        app.setScanPriorityChannel1(1, 2);
        app.setScanPriorityChannel2(1, 3);
        ScanList screen = (ScanList) Steps.edit(5, 1);
        Spinner priority1 = spinner(screen, R.id.spin_scan_list_priority_channel1);
        Spinner priority2 = spinner(screen, R.id.spin_scan_list_priority_channel2);
        assertEquals("Channel2", priority1.getSelectedItem());
        assertEquals("Channel3", priority2.getSelectedItem());

        // Priority 2 is set to the channel that priority 1 already holds.
        Steps.select(priority2, Steps.indexOf(priority2, "Channel2"));
        Steps.click(screen, R.id.iv_scan_list_ok);

        // That duplicate is not kept: priority 2 is saved as 0xFFFF.
        assertEquals(0xFFFF, app.getScanPriorityChannel2(1));
    }

    @Test
    public void aScanListHoldsAtMostFifteenChannels() {
        DataApplication app = Steps.splash();
        ScanList screen = (ScanList) Steps.edit(5, 0);
        ListView channels = (ListView) screen.findViewById(R.id.lv_scan_channel_member);
        // Rows 3 to 14 add twelve channels to the three existing members, which fills all fifteen
        // places.
        for (int i = 3; i < 15; i++)
            Steps.clickItem(channels, i);

        // A sixteenth channel is refused with the scan list error toast.
        Steps.clickItem(channels, 15);

        assertEquals(screen.getString(R.string.scan_list_channel_error), ShadowToast.getTextOfLatestToast());
        Steps.click(screen, R.id.iv_scan_list_ok);
        assertEquals(15, app.getScanChannelList(0, 14));
        // With fifteen members, the priority 1 spinner holds 17 entries.
        assertEquals(17, spinner(screen, R.id.spin_scan_list_priority_channel1).getCount());
    }

    @Test
    public void aMemberPastTheListedChannelsLeavesTheOthersEditable() {
        DataApplication app = Steps.splash();
        // Channel 20 gets a name, and list 0's second member, which was 2, is replaced by 20, so
        // the stored members read 1, 20, 3.
        app.setChannelName(19, "Channel20");
        app.setScanChannelList(0, 1, 20);
        ScanList screen = (ScanList) Steps.edit(5, 0);

        Steps.click(screen, R.id.iv_scan_list_ok);

        // Saving still closes the editor even with that member stored.
        assertTrue(screen.isFinishing());
        // The saved list drops member 20 and moves 3 up: 1, then 3.
        assertEquals(1, app.getScanChannelList(0, 0));
        assertEquals(3, app.getScanChannelList(0, 1));
    }
}
