/*
 * Drives the contact edit screen and checks how the call type and the contact ID limit each other,
 * plus the difference between OK and return. Each test stores contacts through the DataApplication
 * from Steps.splash, then opens one contact. Changing the type spinner rewrites the ID field at
 * once, and text typed into the ID field is checked at once. Nothing reaches the store until OK is
 * clicked.
 */
package com.weltara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsListTest {
    /**
     * Positions in the type spinner; the stored call type is one more, so ALL is saved as 3 and a
     * stored type 3 marks the all-call contact.
     */
    private static final int GROUP = 0, PRIVATE = 1, ALL = 2;

    private static ContactsList open(int contact) {
        return (ContactsList) Steps.edit(3, contact);
    }

    private static EditText id(ContactsList screen) {
        return (EditText) screen.findViewById(R.id.et_contact_id);
    }

    private static Spinner type(ContactsList screen) {
        return (Spinner) screen.findViewById(R.id.spin_contact_type);
    }

    @Test
    public void aNewTypeTakesTheLowestFreeIdOfThatTypeAndAllCallTheAllCallId() {
        DataApplication app = Steps.splash();
        // Contact 5 is made private with ID 1, so switching contact 0 to private gives the lowest
        // free private ID, 2.
        app.setContactsCallType(5, 2);
        app.setContactsID(5, "1");
        ContactsList screen = open(0);

        Steps.select(type(screen), PRIVATE);
        assertEquals("2", id(screen).getText().toString());

        Steps.select(type(screen), ALL);
        // 16777215 is 0xFFFFFF, the all-call ID, which the screen fills in and locks.
        assertEquals("16777215", id(screen).getText().toString());
        assertFalse(id(screen).isEnabled());

        Steps.click(screen, R.id.iv_contacts_ok);
        assertEquals(3, app.getContactsCallType(0));
        assertEquals("16777215", app.getContactsID(0));
    }

    @Test
    public void anAllCallContactSwitchedAwayAndBackIsAllCallAgain() {
        DataApplication app = Steps.splash();
        app.setContactsCallType(2, 3);
        // An empty stored ID; going to private and back to all call must bring back the fixed ID
        // rather than keep a private one.
        app.setContactsID(2, "");
        ContactsList screen = open(2);

        Steps.select(type(screen), PRIVATE);
        Steps.select(type(screen), ALL);

        assertEquals("16777215", id(screen).getText().toString());
        assertFalse(id(screen).isEnabled());
        Steps.click(screen, R.id.iv_contacts_ok);
        assertEquals("16777215", app.getContactsID(2));
    }

    @Test
    public void thereIsOnlyOneAllCallContact() {
        DataApplication app = Steps.splash();
        // Contact 3 already holds type 3, so choosing ALL for contact 0 is refused: the type
        // returns to GROUP with ID 1 and the field stays editable.
        app.setContactsCallType(3, 3);
        ContactsList screen = open(0);

        Steps.select(type(screen), ALL);

        assertEquals(GROUP, type(screen).getSelectedItemPosition());
        assertEquals("1", id(screen).getText().toString());
        assertTrue(id(screen).isEnabled());
    }

    @Test
    public void anIdOutOfRangeGoesBackToTheStoredOne() {
        Steps.splash();
        // Contact 6 starts with ID 7 from the splash defaults; text above 16776415, or 0, is
        // replaced by 7 at once, while 16776415 itself stays.
        ContactsList screen = open(6);

        id(screen).setText("16776416");
        assertEquals("7", id(screen).getText().toString());
        id(screen).setText("0");
        assertEquals("7", id(screen).getText().toString());
        id(screen).setText("16776415");
        assertEquals("16776415", id(screen).getText().toString());
    }

    private static ContactsList fill(ContactsList screen) {
        ((EditText) screen.findViewById(R.id.et_contact_name)).setText("Dispatch");
        id(screen).setText("9001");
        Steps.select((Spinner) screen.findViewById(R.id.spin_contact_call_receive_tone), 1);
        Steps.select((Spinner) screen.findViewById(R.id.spin_contact_ring_style), 4);
        return screen;
    }

    @Test
    public void okSavesTheContactAndReturnDoesNot() {
        DataApplication app = Steps.splash();
        // Return after filling the fields leaves the default name Contact2 in the store.
        Steps.click(fill(open(1)), R.id.iv_contacts_return);
        assertEquals("Contact2", app.getContactsName(1));

        ContactsList screen = fill(open(1));
        Steps.click(screen, R.id.iv_contacts_ok);

        assertEquals("Dispatch", app.getContactsName(1));
        assertEquals("9001", app.getContactsID(1));
        assertEquals(1, app.getContactsCallType(1));
        // Receive tone position 1 reads back as true, and ring style position 4 as 4.
        assertTrue(app.getCallReceiveTone(1));
        assertEquals(4, app.getRingType(1));
        assertTrue(screen.isFinishing());
    }
}
