/*
 * Robolectric tests of SelectModel's popup menu. They cover the about dialog, opening an .rdt file
 * chosen in the document picker (request code 42) and saving to a created document (43). They also
 * cover refusing a file whose header differs, finding documents on primary shared storage, and
 * CheckSum. rdtFile writes test files with a header, a model name and the memory image of a fresh
 * DataApplication. pick chains a menu click to the picker result.
 */
package com.weltara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SelectModelTest {
    /**
     * The eight bytes rdtFile puts at the start of each file; aFileWithAWrongHeaderIsNotOpened
     * changes byte 5 of them.
     */
    private static final byte[] HEADER = {0x44, 0x66, 0x75, 0x53, 0x65, 0x01, 0x25, 0x01};

    // An .rdt file: the header, the device data at 293 and the memory at 549
    private static File rdtFile(File file, String model, String radioName) throws Exception {
        // The memory image fills 549 to 852517, which leaves the last 16 bytes zero.
        byte[] rdt = new byte[852533];
        System.arraycopy(HEADER, 0, rdt, 0, 8);
        // The model name goes in as raw bytes, so it must be ASCII for its length to match its
        // byte count.
        System.arraycopy(model.getBytes(), 0, rdt, 293, model.length());
        // The memory is taken from a new DataApplication with only the radio name set, which lets
        // a test tell files apart by that name.
        DataApplication data = new DataApplication();
        data.setRadioName(radioName);
        System.arraycopy(data.getAllData(), 0, rdt, 549, 851968);
        // Creates the directories on the way, such as cps under shared storage.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), rdt);
        return file;
    }

    // The device's shared storage, as every device has it
    @Before
    public void sharedStorage() {
        // This gives Environment.getExternalStorageDirectory a directory that rdtFile can write
        // into.
        ShadowEnvironment.addExternalDir("emulated/0");
    }

    // The menu item, then the document the user picks (past the all-files access settings, if they were shown)
    private static void pick(SelectModel screen, int item, int requestCode, Uri document) {
        Steps.chooseMenuItem(screen, item);
        // The request code shows which picker the menu item launched before its result is sent
        // back.
        ShadowActivity.IntentForResult sent = next(screen);
        assertEquals(requestCode, sent.requestCode);
        shadowOf(screen).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().setData(document));
    }

    private static ShadowActivity.IntentForResult next(SelectModel screen) {
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        // Entries with a negative request code are passed over, so a started activity without a
        // result request cannot stand in for the picker.
        while (sent.requestCode < 0)
            sent = shadowOf(screen).getNextStartedActivityForResult();
        return sent;
    }

    @Test
    public void aboutShowsTheVersion() {
        SelectModel screen = Steps.open(SelectModel.class);

        Steps.chooseMenuItem(screen, R.id.menu_about_version);

        // The version shown is a fixed string in the dialog title.
        assertEquals("APP Version : R01.05", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void openShowsTheListThenSaveWritesTheSameFile() throws Exception {
        File dir = Files.createTempDirectory("rdt").toFile();
        File opened = rdtFile(new File(dir, "radio.rdt"), "X10d", "Opened");
        SelectModel screen = Steps.open(SelectModel.class);
        // Before a file is opened, the settings list is hidden and the menu has no save item.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.setting_list).getVisibility());
        assertFalse(Steps.menuShows(screen, R.id.menu_save_data));

        // Opening fills the shared DataApplication: its radio name comes from the memory image and
        // its model from the device data at 293.
        pick(screen, R.id.menu_open_data, 42, Uri.fromFile(opened));

        assertEquals(screen.getString(R.string.data_open_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Opened", Steps.app().getRadioName());
        assertEquals("X10d", Steps.app().getModelName());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.setting_list).getVisibility());

        File saved = new File(dir, "saved.rdt");
        Steps.chooseMenuItem(screen, R.id.menu_save_data);
        ShadowActivity.IntentForResult create = next(screen);
        // The suggested file name is the model, a date and time, and the .rdt extension.
        assertEquals(43, create.requestCode);
        assertTrue(create.intent.getStringExtra(Intent.EXTRA_TITLE).matches("X10d \\d{4}-\\d+-\\d+ \\d+:\\d+\\.rdt"));
        shadowOf(screen).receiveResult(create.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(saved)));

        assertEquals(screen.getString(R.string.data_save_success), ShadowToast.getTextOfLatestToast());
        // Saving writes the header, the device data and the memory back byte for byte, so the new
        // file equals the opened one.
        assertArrayEquals(Files.readAllBytes(opened.toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void saveThenOpenGivesTheSameDataBack() throws Exception {
        File dir = Files.createTempDirectory("rdt").toFile();
        SelectModel screen = Steps.open(SelectModel.class);
        pick(screen, R.id.menu_open_data, 42, Uri.fromFile(rdtFile(new File(dir, "a.rdt"), "X10d", "First")));
        // Channel 5 is edited after the open so the saved file differs from a.rdt.
        Steps.app().setChannelName(5, "Edited");
        File saved = new File(dir, "b.rdt");
        pick(screen, R.id.menu_save_data, 43, Uri.fromFile(saved));
        // The snapshot is taken after the save, and channel 5 is then changed again. The equality
        // below holds only if reopening replaces that change with the file's contents.
        byte[] edited = Steps.app().getAllData().clone();
        Steps.app().setChannelName(5, "Lost");

        pick(screen, R.id.menu_open_data, 42, Uri.fromFile(saved));

        assertArrayEquals(edited, Steps.app().getAllData());
    }

    @Test
    public void aFileWithAWrongHeaderIsNotOpened() throws Exception {
        File file = rdtFile(Files.createTempFile("bad", ".rdt").toFile(), "X10d", "Bad");
        byte[] bytes = Files.readAllBytes(file.toPath());
        // Byte 5 of the header is changed and everything else is left alone.
        bytes[5] = 0x02;
        Files.write(file.toPath(), bytes);
        SelectModel screen = Steps.open(SelectModel.class);

        pick(screen, R.id.menu_open_data, 42, Uri.fromFile(file));

        assertEquals(screen.getString(R.string.data_open_failed), ShadowToast.getTextOfLatestToast());
        // A refused file changes nothing: the radio name stays empty and the settings list stays
        // hidden.
        assertEquals("", Steps.app().getRadioName());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.setting_list).getVisibility());
    }

    @Test
    public void documentsOnPrimaryStorageAreFoundAndOtherProvidersFail() throws Exception {
        // The file is written under the shared storage directory that sharedStorage registered.
        rdtFile(new File(Environment.getExternalStorageDirectory(), "cps/shared.rdt"), "X10d", "Shared");
        SelectModel screen = Steps.open(SelectModel.class);

        // In the document id, %3A and %2F are URL-encoded ':' and '/', so it reads
        // primary:cps/shared.rdt, the path just written.
        pick(screen, R.id.menu_open_data, 42,
                Uri.parse("content://com.android.externalstorage.documents/document/primary%3Acps%2Fshared.rdt"));
        assertEquals("Shared", Steps.app().getRadioName());

        // A document from any other provider cannot be read, so the open fails with a toast.
        pick(screen, R.id.menu_open_data, 42, Uri.parse("content://com.example.files/document/7"));
        assertEquals(screen.getString(R.string.data_open_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkSumIsTheOnesComplementOfTheFoldedWordSum() {
        // The words are big-endian. The first frame sums 0x0002 + 0x0091 + 0x0100 (the ninth byte
        // padded) = 0x0193, whose complement is 0xFE6C. The second sums 0xFFFF + 0xFFFF + 0x0001 =
        // 0x1FFFF, which folds to 0x10000 and then to 0x0001, whose complement is 0xFFFE.
        SelectModel screen = Steps.open(SelectModel.class);

        // the frame that enters programming mode, from [2]: an odd count is padded with a zero
        assertEquals(0xFE6C, screen.CheckSum(new byte[]{0, 2, 0, 0, 0, 0, 0, (byte) 0x91, 1, 0}, 9));
        // carries are folded back in
        assertEquals(0xFFFE, screen.CheckSum(new byte[]{-1, -1, -1, -1, 0, 1}, 6));
    }
}
