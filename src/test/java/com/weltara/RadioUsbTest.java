/*
 * Runs the USB read, write and password exchanges from SelectModel's menu against a SimulatedRadio
 * under Robolectric. Each test builds a radio, plugs it in and opens SelectModel. It then picks a
 * menu item and waits until the progress dialog closes, answering a password prompt on the way
 * when one is given. Toasts, the app's data, the radio's memory and its online flag are then
 * compared. The last tests cover a wrong or cancelled password, another model, no device and a
 * revoked USB permission.
 */
package com.weltara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRadioConnection.class)
public class RadioUsbTest {
    /**
     * Fills the device data with known fields for the RadioInfo checks: hardware bytes 0 2 1 3
     * show as V02.13, the MCU bytes as V012.345, and byte 72 ends the device ID with 2A.
     */
    private static SimulatedRadio radio(String model) {
        SimulatedRadio radio = new SimulatedRadio();
        System.arraycopy(model.getBytes(), 0, radio.deviceData, 0, model.length());
        radio.deviceData[17] = 3;//450-527MHz
        System.arraycopy("SN0042".getBytes(), 0, radio.deviceData, 32, 6);
        System.arraycopy(new byte[]{0, 2, 1, 3}, 0, radio.deviceData, 52, 4);
        System.arraycopy(new byte[]{'V', 0x01, 0x23, 0x45}, 0, radio.deviceData, 64, 4);
        radio.deviceData[72] = 0x2A;
        byte[] name = "Base".getBytes(StandardCharsets.UTF_16LE);
        // The radio name is written UTF-16LE at 8368 and reads back as Base after a read.
        System.arraycopy(name, 0, radio.memory, 8368, name.length);
        radio.memory[205312] = 1;//a channel in the first block after the gap
        radio.memory[851967] = 7;//the last byte of the last block
        return radio;
    }

    /**
     * The radio is plugged in before SelectModel opens.
     */
    private static SelectModel plugIn(SimulatedRadio radio) {
        radio.plugIn();
        return Steps.open(SelectModel.class);
    }

    // A menu item that talks to the radio, the password prompt answered with that button when a password
    // is given, until its progress dialog is gone
    private static void talk(SelectModel screen, int item, String password, int button) {
        Steps.chooseMenuItem(screen, item);
        // The progress dialog has to be captured right after the menu choice, before a password
        // prompt becomes the latest dialog.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        if (password != null) {
            // A new latest dialog means the prompt is up.
            Steps.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != progress);
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(prompt).getView()).setText(password);
            prompt.getButton(button).performClick();
        }
        Steps.waitUntil(() -> !progress.isShowing());
    }

    private static void talk(SelectModel screen, int item) {
        talk(screen, item, null, 0);
    }

    @Test
    public void readFillsTheAppWithTheRadiosDataAndRadioInfoShowsIt() {
        SimulatedRadio radio = radio("X10d");
        SelectModel screen = plugIn(radio);

        talk(screen, R.id.menu_read_data);

        assertEquals(screen.getString(R.string.usb_read_success), ShadowToast.getTextOfLatestToast());
        // The whole memory, both marker bytes included, equals the app's data, and the radio is
        // offline again.
        assertArrayEquals(radio.memory, Steps.app().getAllData());
        assertEquals("Base", Steps.app().getRadioName());
        assertFalse(radio.online);
        ListView list = (ListView) screen.findViewById(R.id.setting_list);
        // A successful read shows the setting list and offers the write and save menu items.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(Steps.menuShows(screen, R.id.menu_write_data));
        assertTrue(Steps.menuShows(screen, R.id.menu_save_data));

        Steps.clickItem(list, 0);
        RadioInfo info = (RadioInfo) Steps.next(screen);
        assertEquals("X10d", text(info, R.id.tv_ver_modelNameData));
        assertEquals("450-527MHz", text(info, R.id.tv_ver_freqRangeData));
        assertEquals("SN0042", text(info, R.id.tv_ver_serialNumberData));
        assertEquals("V02.13", text(info, R.id.tv_ver_hardwareVersionData));
        assertEquals("V012.345", text(info, R.id.tv_ver_mcuVersionData));
        // 24 hex digits, in which only the last byte, 0x2A, is set.
        assertEquals("00000000000000000000002A", text(info, R.id.tv_ver_deviceIdData));
        Steps.click(info, R.id.iv_ver_return);
        assertTrue(info.isFinishing());
    }

    private static String text(RadioInfo info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    @Test
    public void writeLeavesTheRadiosMemoryEqualToTheAppsData() {
        SimulatedRadio radio = radio("X10d");
        SelectModel screen = plugIn(radio);
        talk(screen, R.id.menu_read_data);
        Steps.app().setRadioName("Written");
        Steps.app().setChannelName(63, "Last");

        talk(screen, R.id.menu_write_data);

        assertEquals(screen.getString(R.string.usb_write_success), ShadowToast.getTextOfLatestToast());
        // The edits made after reading reach the radio, and its memory then matches the app's data
        // byte for byte.
        assertArrayEquals(Steps.app().getAllData(), radio.memory);
        assertFalse(radio.online);
    }

    @Test
    public void theRightPasswordPassesAndAWrongOneFails() {
        SimulatedRadio radio = radio("X10d");
        radio.setPassword("1234");
        SelectModel screen = plugIn(radio);

        talk(screen, R.id.menu_read_data, "4321", DialogInterface.BUTTON_POSITIVE);
        // A wrong password gives the password toast and leaves the list hidden; the same screen
        // then retries with the right one.
        assertEquals(screen.getString(R.string.usb_programming_password), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.setting_list).getVisibility());

        talk(screen, R.id.menu_read_data, "1234", DialogInterface.BUTTON_POSITIVE);
        assertEquals(screen.getString(R.string.usb_read_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Base", Steps.app().getRadioName());
    }

    @Test
    public void cancelAtThePasswordLeavesTheRadio() {
        SimulatedRadio radio = radio("X10d");
        radio.setPassword("1234");
        SelectModel screen = plugIn(radio);

        talk(screen, R.id.menu_read_data, "", DialogInterface.BUTTON_NEGATIVE);

        // Cancel takes the radio offline again, with no toast and no data read.
        assertFalse(radio.online);
        assertNull(ShadowToast.getLatestToast());
        assertEquals("", Steps.app().getRadioName());
    }

    @Test
    public void writingToARadioOfAnotherModelFails() {
        SelectModel screen = plugIn(radio("X10d"));
        talk(screen, R.id.menu_read_data);
        SimulatedRadio other = new SimulatedRadio();
        // A radio reporting model P5 is plugged in after reading from X10d; the write stops with
        // the model toast, and its 851968 bytes stay zero.
        System.arraycopy("P5".getBytes(), 0, other.deviceData, 0, 2);
        other.plugIn();

        talk(screen, R.id.menu_write_data);

        assertEquals(screen.getString(R.string.usb_model_failed), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new byte[851968], other.memory);
    }

    @Test
    public void withNoRadioPluggedInTheOpenFails() {
        SelectModel screen = Steps.open(SelectModel.class);

        talk(screen, R.id.menu_read_data);

        assertEquals(screen.getString(R.string.usb_open_failed), ShadowToast.getTextOfLatestToast());
        // With no device plugged in, the open fails and the list stays hidden.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.setting_list).getVisibility());
    }

    // The permission is asked for when the user chooses read or write; without it the radio is left alone
    @Test
    public void withoutPermissionForTheRadioWriteAndReadFailToOpenIt() {
        SimulatedRadio radio = radio("X10d");
        UsbDevice device = radio.plugIn();
        SelectModel screen = Steps.open(SelectModel.class);
        talk(screen, R.id.menu_read_data);
        // Permission is revoked only after a successful read.
        shadowOf((UsbManager) screen.getSystemService(Context.USB_SERVICE)).revokePermission(device, screen.getPackageName());
        Steps.app().setRadioName("Edited");
        byte[] memory = radio.memory.clone();

        talk(screen, R.id.menu_write_data);
        assertEquals(screen.getString(R.string.usb_open_failed), ShadowToast.getTextOfLatestToast());
        // The radio's memory still equals the copy taken before the write, and the later read
        // leaves the edited name in the app.
        assertArrayEquals(memory, radio.memory);

        talk(screen, R.id.menu_read_data);
        assertEquals(screen.getString(R.string.usb_open_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("Edited", Steps.app().getRadioName());
    }
}
