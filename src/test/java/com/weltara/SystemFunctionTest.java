/*
 * Robolectric tests of SystemFunction, the list screen that main list items 3 to 7 open for
 * contacts, Rx group lists, scan lists, zones and channels. They check each kind's title and
 * names, and the new-entry button at the end of the list. They check the editor a tap starts and
 * the extras it gets, and that a name edited there shows when the list resumes. They also check
 * that a long press deletes only contacts and zones, moving later entries down.
 */
package com.weltara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemFunctionTest {
    // The main screen's list item of that kind
    private static SystemFunction open(int item) {
        // The main screen's list starts SystemFunction, and Steps.next builds it from the intent
        // it sent, extras included.
        SelectModel main = Steps.open(SelectModel.class);
        Steps.clickItem((ListView) main.findViewById(R.id.setting_list), item);
        return (SystemFunction) Steps.next(main);
    }

    private static List<String> names(SystemFunction screen) {
        ListView list = (ListView) screen.findViewById(R.id.lv_system_function);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            names.add((String) list.getItemAtPosition(i));
        return names;
    }

    private static ListView list(SystemFunction screen) {
        return (ListView) screen.findViewById(R.id.lv_system_function);
    }

    @Test
    public void eachKindShowsItsNamesAndANewEntry() {
        Steps.splash();
        // For each kind: its title, the count of entries after the splash sets up defaults, and
        // the name a new entry gets.
        String[][] kinds = {{"Contacts", "10", "Contact11"}, {"Rx group lists", "2", "GroupList3"},
                {"Scan lists", "10", "ScanList11"}, {"Zones", "2", "Zone3"}, {"Channels", "16", "Channel17"}};
        // Main list items 3 to 7 map onto rows 0 to 4 of kinds.
        for (int item = 3; item <= 7; item++) {
            SystemFunction screen = open(item);
            String[] kind = kinds[item - 3];
            assertEquals(kind[0], ((TextView) screen.findViewById(R.id.tv_system_function_title)).getText().toString());
            assertEquals(Integer.parseInt(kind[1]), names(screen).size());

            Steps.click(screen, R.id.iv_system_function_new);

            assertEquals(Integer.parseInt(kind[1]) + 1, names(screen).size());
            assertEquals(kind[2], names(screen).get(names(screen).size() - 1));
        }
    }

    @Test
    public void aFullListAddsNothing() {
        DataApplication app = Steps.splash();
        // Names each zone from index 2 to ZONE_COUNT - 1, after the two default zones.
        for (int i = 2; i < DataApplication.ZONE_COUNT; i++)
            app.setZoneName(i, "Zone" + (i + 1));
        SystemFunction zones = open(6);

        Steps.click(zones, R.id.iv_system_function_new);

        // The list stays at seven rows, and zone index 7 gets no name.
        assertEquals(7, names(zones).size());
        assertEquals("", app.getZoneName(7));
    }

    @Test
    public void aTapOpensTheEditorOfThatEntry() {
        DataApplication app = Steps.splash();
        // Channel 3 gets mode 1 and channel 2 a TX frequency. Row 3 then opens the analog editor,
        // and row 2's RXTXFREQSAME becomes 1 while row 1's is 0.
        app.setChannelMode(3, 1);
        app.setChannelTxFreq(2, "400000000");

        Intent contact = tap(open(3), 4);
        assertEquals(ContactsList.class.getName(), contact.getComponent().getClassName());
        assertEquals(4, contact.getIntExtra("CONTACTINDEX", -1));
        Intent group = tap(open(4), 1);
        assertEquals(RxGroupList.class.getName(), group.getComponent().getClassName());
        assertEquals(1, group.getIntExtra("RXGROUPINDEX", -1));
        Intent scan = tap(open(5), 9);
        assertEquals(ScanList.class.getName(), scan.getComponent().getClassName());
        assertEquals(9, scan.getIntExtra("SCANLISTINDEX", -1));

        SystemFunction channels = open(7);
        Intent digital = tap(channels, 1);
        assertEquals(ChannelDigital.class.getName(), digital.getComponent().getClassName());
        assertEquals(1, digital.getIntExtra("CHNUMBER", -1));
        assertEquals(0, digital.getIntExtra("RXTXFREQSAME", -1));
        assertEquals(1, tap(channels, 2).getIntExtra("RXTXFREQSAME", -1));
        Intent analog = tap(channels, 3);
        assertEquals(ChannelAnalog.class.getName(), analog.getComponent().getClassName());
        assertEquals(3, analog.getIntExtra("CHNUMBER", -1));

        // A zone tap starts no editor, so tap returns null.
        assertNull(tap(open(6), 1));
    }

    private static void longPress(SystemFunction screen, int position) {
        // The long-click listener is called directly with a null view, because a click helper
        // cannot press; the position is passed as both position and id.
        list(screen).getOnItemLongClickListener().onItemLongClick(list(screen), null, position, position);
    }

    private static Intent tap(SystemFunction screen, int position) {
        Steps.clickItem(list(screen), position);
        // This returns null when the click started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void anEditShowsWhenTheListComesBack() {
        Steps.splash();
        SelectModel main = Steps.open(SelectModel.class);
        Steps.clickItem((ListView) main.findViewById(R.id.setting_list), 3);
        // A controller keeps the list so it can be paused and stopped while the editor is in
        // front, and then brought back as on a device.
        ActivityController<SystemFunction> contacts = Robolectric.buildActivity(SystemFunction.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Steps.clickItem(list(contacts.get()), 0);
        ContactsList editor = (ContactsList) Steps.next(contacts.get());
        contacts.pause().stop();

        ((EditText) editor.findViewById(R.id.et_contact_name)).setText("Dispatch");
        Steps.click(editor, R.id.iv_contacts_ok);
        // After a restart the list shows names read again from the data, so the edit saved by the
        // editor appears in row 0.
        contacts.restart().start().resume();

        assertEquals("Dispatch", names(contacts.get()).get(0));
    }

    @Test
    public void aLongPressDeletesAContactOrAZone() {
        DataApplication app = Steps.splash();
        SystemFunction contacts = open(3);
        // Deleting row 2 leaves nine contacts, and the later ones move down one place: Contact4
        // and its ID "4" are now at index 2.
        longPress(contacts, 2);
        assertEquals(9, names(contacts).size());
        assertEquals("Contact4", names(contacts).get(2));
        assertEquals("4", app.getContactsID(2));

        // Each named zone i gets channel i + 1 first, which shows where each zone's channels end
        // up after the delete.
        for (int i = 2; i < DataApplication.ZONE_COUNT; i++) {
            app.setZoneName(i, "Zone" + (i + 1));
            app.setZoneChannelList(i, 0, i + 1);
        }
        SystemFunction zones = open(6);
        // Deleting Zone2 moves each later zone down one index with its channels, and the last zone
        // is cleared.
        longPress(zones, 1);

        assertEquals(List.of("Zone1", "Zone3", "Zone4", "Zone5", "Zone6", "Zone7"), names(zones));
        // Index 1 now holds Zone3's single channel 3 followed by 0, and index 5 holds Zone7's
        // channel 7.
        assertEquals(3, app.getZoneChannelList(1, 0));
        assertEquals(0, app.getZoneChannelList(1, 1));
        assertEquals(7, app.getZoneChannelList(5, 0));
        assertEquals("", app.getZoneName(6));
        assertEquals(0, app.getZoneChannelList(6, 0));
    }

    @Test
    public void aLongPressOnOtherKindsDeletesNothing() {
        Steps.splash();
        SystemFunction channels = open(7);

        longPress(channels, 0);

        // A long press on a channel leaves all 16 channels.
        assertEquals(16, names(channels).size());
    }
}
