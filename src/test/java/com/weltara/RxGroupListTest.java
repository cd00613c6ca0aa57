/*
 * Robolectric tests of the Rx group list editor, opened by Steps.edit(4, 0) from the main list's
 * item 4 and its first entry. They check which contacts the member list offers and which rows
 * start checked. They also check that the OK button saves the checked rows and the typed name, and
 * that a sixteen-member cap stops a seventeenth with a toast.
 */
package com.weltara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RxGroupListTest {
    private static ListView members(RxGroupList screen) {
        return (ListView) screen.findViewById(R.id.lv_contact_member);
    }

    /**
     * Builds a fresh row view for the position from the adapter and reads its checkbox, so the
     * state shown comes from the adapter's data rather than from a view that happens to be on
     * screen.
     */
    private static boolean checked(ListView list, int position) {
        return ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.checkbox_rx_group_member)).isChecked();
    }

    @Test
    public void groupCallContactsAreOfferedAndTheCheckedOnesSaved() {
        DataApplication app = Steps.splash();
        // Sets contact 2's call type to 2 before the editor opens; the nine rows and the row 2
        // label below show the list the editor then offers.
        app.setContactsCallType(2, 2);
        RxGroupList screen = (RxGroupList) Steps.edit(4, 0);
        ListView list = members(screen);
        assertEquals(9, list.getCount());
        assertEquals("Contact4", ((TextView) list.getAdapter().getView(2, null, list)
                .findViewById(R.id.tv_select_rx_group_member)).getText().toString());
        // Row 0 starts checked because group 0 already holds that contact.
        assertEquals(true, checked(list, 0));

        // Each click toggles a row: row 2 and row 8 become checked and row 0 unchecked, so two
        // members are saved.
        Steps.clickItem(list, 2);
        Steps.clickItem(list, 0);
        Steps.clickItem(list, 8);
        ((EditText) screen.findViewById(R.id.et_rx_group_name)).setText("Ops");
        Steps.click(screen, R.id.iv_rx_group_ok);

        assertEquals("Ops", app.getRxGroupListName(0));
        // Members are saved in row order as contact numbers, 4 for row 2 and 10 for row 8, and the
        // slot after the last member holds 0.
        assertEquals(4, app.getRxGroupList(0, 0));
        assertEquals(10, app.getRxGroupList(0, 1));
        assertEquals(0, app.getRxGroupList(0, 2));
    }

    @Test
    public void aListHoldsAtMostSixteenContacts() {
        DataApplication app = Steps.splash();
        // Ten more contacts give the list more than sixteen rows, so a seventeenth row can be
        // clicked.
        for (int i = 10; i < 20; i++)
            app.NewContacts(128);
        RxGroupList screen = (RxGroupList) Steps.edit(4, 0);
        ListView list = members(screen);
        // Row 0 is already checked, and rows 1 to 15 add fifteen more, which fills all sixteen
        // places.
        for (int i = 1; i < 16; i++)
            Steps.clickItem(list, i);

        Steps.clickItem(list, 16);

        assertEquals(screen.getString(R.string.rx_group_contact_error), ShadowToast.getTextOfLatestToast());
        // The rejected row stays unchecked, and the list saved below keeps its sixteenth slot
        // filled.
        assertFalse(checked(list, 16));
        Steps.click(screen, R.id.iv_rx_group_ok);
        assertEquals(16, app.getRxGroupList(0, 15));
    }
}
