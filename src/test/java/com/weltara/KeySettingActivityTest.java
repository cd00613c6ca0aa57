/*
 * Drives the programmable key screen and checks how the short and long press spinners of each key
 * restrict each other, plus what OK and return leave in the DataApplication. Functions are named
 * by their index in arr_key_setting, and entries are chosen by that text, because the lists are
 * filtered and positions move. Each open runs the splash again and sets the model. It then reaches
 * the screen from SelectModel's setting list. Each test reads the spinners right after a choice,
 * so the filtering happens during selection.
 */
package com.weltara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeySettingActivityTest {
    /**
     * Because the splash runs on each call, a second open in one test starts from fresh data; the
     * third entry of the setting list leads to this screen.
     */
    private KeySettingActivity open(String model) {
        Steps.splash();
        Steps.setModel(model);
        SelectModel main = Steps.open(SelectModel.class);
        Steps.clickItem((ListView) main.findViewById(R.id.setting_list), 2);
        return (KeySettingActivity) Steps.next(main);
    }

    private String key(KeySettingActivity screen, int function) {
        return screen.getResources().getStringArray(R.array.arr_key_setting)[function];
    }

    private void choose(KeySettingActivity screen, Spinner spinner, int function) {
        Steps.select(spinner, Steps.indexOf(spinner, key(screen, function)));
    }

    /**
     * Copies the entries the spinner holds right now, which change as its partner spinner changes.
     */
    private List<Object> items(Spinner spinner) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++)
            items.add(spinner.getItemAtPosition(i));
        return items;
    }

    @Test
    public void monitorOnShortPressPairsWithPermanentMonitorOnLongPressAndIsSavedOnOk() {
        KeySettingActivity screen = open("M1");
        Spinner shortPress = (Spinner) screen.findViewById(R.id.spin_top_key_short);
        Spinner longPress = (Spinner) screen.findViewById(R.id.spin_top_key_long);

        choose(screen, shortPress, 2);
        // Function 2 on the short press makes the long press select function 3 at once.
        assertEquals(key(screen, 3), longPress.getSelectedItem());

        Steps.click(screen, R.id.iv_key_setting_ok);
        // Index 0 holds the top key's short press and index 1 its long press, both stored as
        // function indexes.
        assertEquals(2, Steps.app().getButtonLongShort(0));
        assertEquals(3, Steps.app().getButtonLongShort(1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shortPressFunctionsLimitTheLongPress() {
        KeySettingActivity screen = open("M1");
        Spinner shortPress = (Spinner) screen.findViewById(R.id.spin_side_key1_short);
        Spinner longPress = (Spinner) screen.findViewById(R.id.spin_side_key1_long);

        choose(screen, shortPress, 26);
        // Function 26 leaves function 0 as the long press's only entry; function 5 leaves two, one
        // of them function 85.
        assertEquals(List.of(key(screen, 0)), items(longPress));

        choose(screen, shortPress, 5);
        assertEquals(2, longPress.getCount());
        assertTrue(items(longPress).contains(key(screen, 85)));
    }

    @Test
    public void emergencyOffOnLongPressTakesItsPartnersOffTheShortPress() {
        KeySettingActivity screen = open("M1");
        Spinner shortPress = (Spinner) screen.findViewById(R.id.spin_side_key2_short);
        Spinner longPress = (Spinner) screen.findViewById(R.id.spin_side_key2_long);
        choose(screen, shortPress, 2);

        choose(screen, longPress, 6);

        // Function 6 on the long press drops 5, 26 and 84 from the short press list and moves the
        // short press to function 0, even though it held 2.
        assertFalse(items(shortPress).contains(key(screen, 5)));
        assertFalse(items(shortPress).contains(key(screen, 26)));
        assertFalse(items(shortPress).contains(key(screen, 84)));
        assertEquals(key(screen, 0), shortPress.getSelectedItem());
    }

    /**
     * Short and long press spinner ids for the top key and both side keys, so the next two tests
     * repeat their steps on each.
     */
    private static final int[][] KEYS = {{R.id.spin_top_key_short, R.id.spin_top_key_long},
            {R.id.spin_side_key1_short, R.id.spin_side_key1_long}, {R.id.spin_side_key2_short, R.id.spin_side_key2_long}};

    @Test
    public void leavingEmergencyOffOnLongPressKeepsTheShortPressChoice() {
        KeySettingActivity screen = open("M1");
        for (int[] key : KEYS) {
            Spinner shortPress = (Spinner) screen.findViewById(key[0]);
            Spinner longPress = (Spinner) screen.findViewById(key[1]);
            // The short press takes 21 while the long press is on 6; moving the long press to 4
            // afterwards must leave 21 selected.
            choose(screen, longPress, 6);
            choose(screen, shortPress, 21);

            choose(screen, longPress, 4);

            assertEquals(key(screen, 21), shortPress.getSelectedItem());
        }
    }

    @Test
    public void leavingEmergencyOnOnShortPressKeepsTheLongPressChoice() {
        KeySettingActivity screen = open("M1");
        for (int[] key : KEYS) {
            Spinner shortPress = (Spinner) screen.findViewById(key[0]);
            Spinner longPress = (Spinner) screen.findViewById(key[1]);
            // Short press 5 with long press 85, then short press 21; the long choice 85 must stay.
            choose(screen, shortPress, 5);
            choose(screen, longPress, 85);

            choose(screen, shortPress, 21);

            assertEquals(key(screen, 85), longPress.getSelectedItem());
        }
    }

    @Test
    public void onlyTheX10dOffersTheInterruptKeys() {
        // Function 34 on the short press and 36 on the long press are listed for X10d and not for
        // M1.
        KeySettingActivity x10d = open("X10d");
        assertTrue(items((Spinner) x10d.findViewById(R.id.spin_top_key_short)).contains(key(x10d, 34)));
        assertTrue(items((Spinner) x10d.findViewById(R.id.spin_top_key_long)).contains(key(x10d, 36)));

        KeySettingActivity other = open("M1");
        assertFalse(items((Spinner) other.findViewById(R.id.spin_top_key_short)).contains(key(other, 34)));
        assertFalse(items((Spinner) other.findViewById(R.id.spin_top_key_long)).contains(key(other, 36)));
    }

    @Test
    public void returnLeavesTheKeysAsTheyWere() {
        KeySettingActivity screen = open("M1");
        Spinner shortPress = (Spinner) screen.findViewById(R.id.spin_top_key_short);
        choose(screen, shortPress, 2);

        Steps.click(screen, R.id.iv_key_setting_return);

        // The top key's short press is still 0 after return, although 2 was chosen.
        assertEquals(0, Steps.app().getButtonLongShort(0));
        assertTrue(screen.isFinishing());
    }
}
