/*
 * Checks how DataApplication lays values into the byte array from getAllData and reads them back,
 * covering CTCSS/DCS codes, frequencies, UTF-16LE names, unsigned little-endian IDs, digit-coded
 * time and version fields, and contact deletion. Each test uses a fresh DataApplication built
 * directly. Several assertions index the array as a base plus the index times a record size: 80
 * bytes per channel, 288 per zone and 40 per contact. DeviceData is static, so writes to it are
 * seen through this instance.
 */
package com.weltara;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataApplicationTest {
    private final DataApplication data = new DataApplication();

    @Test
    public void everyCtcDcsCodeInTheListIsStoredAndReadBackAsWritten() {
        // Starts at index 1, so the first list entry is never stored; encode and decode run the
        // list from opposite ends, so the two fields hold different codes on most passes.
        String[] codes = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.arr_ctc_dcs_code);
        for (int i = 1; i < codes.length; i++) {
            data.setChannelCtcDcsEncode(3, codes[i]);
            data.setChannelCtcDcsDecode(3, codes[codes.length - i]);
            assertEquals(codes[i], data.getChannelCtcDcsEncode(3));
            assertEquals(codes[codes.length - i], data.getChannelCtcDcsDecode(3));
        }
        data.setChannelCtcDcsEncode(3, "");
        assertEquals("", data.getChannelCtcDcsEncode(3));
        // An empty encode code is stored as 0xFF, which a Java byte reads as -1.
        assertEquals(-1, data.getAllData()[3 * 80 + 205339]);
        data.setChannelCtcDcsDecode(3, "D754I");
        // A D-prefixed decode code spans two bytes, with 0xC7 at the higher offset and 0x54 at the
        // lower.
        assertEquals((byte) 0xC7, data.getAllData()[3 * 80 + 205337]);
        assertEquals(0x54, data.getAllData()[3 * 80 + 205336]);
    }

    @Test
    public void frequenciesAreFourBytesLittleEndianAndUnsetIsEmpty() {
        data.setChannelRxFreq(63, "462562500");
        assertEquals("462562500", data.getChannelRxFreq(63));
        // 462562500 is 0x1B9224C4, so its low byte 0xC4 comes first, at the start of channel 63's
        // record.
        assertEquals((byte) 0xC4, data.getAllData()[63 * 80 + 205328]);
        // Bytes 4 to 7 of channel 0's record set to 0xFF make its tx frequency read as empty.
        java.util.Arrays.fill(data.getAllData(), 205332, 205336, (byte) 0xFF);
        assertEquals("", data.getChannelTxFreq(0));
    }

    @Test
    public void namesAreUtf16LittleEndianUpToTheFirstEmptyCharacter() {
        data.setZoneName(2, "Zoné 北");
        assertEquals("Zoné 北", data.getZoneName(2));
        assertEquals('Z', data.getAllData()[2 * 288 + 133120]);
        data.setZoneName(2, "");
        // An empty zone name leaves the stored name as it was, whereas an empty contact name
        // clears it and leaves 0xFF in the record.
        assertEquals("Zoné 北", data.getZoneName(2));
        data.setContactsName(5, "Sixteen chars ok");
        assertEquals("Sixteen chars ok", data.getContactsName(5));
        data.setContactsName(5, "");
        assertEquals("", data.getContactsName(5));
        assertEquals(-1, data.getAllData()[5 * 40 + 445588]);
    }

    @Test
    public void idsAreUnsignedLittleEndian() {
        data.setContactsID(0, "16776415");
        assertEquals("16776415", data.getContactsID(0));
        data.setContactsID(0, "");
        // An empty contact ID reads back as 16777215, that is 0xFFFFFF.
        assertEquals("16777215", data.getContactsID(0));
        data.setRadioID("16776415");
        assertEquals("16776415", data.getRadioID());
        data.setRxGroupList(15, 15, 128);
        // 128 reads back as 128, not as a negative byte.
        assertEquals(128, data.getRxGroupList(15, 15));
        System.arraycopy(new byte[]{0, 0, 0, (byte) 0x80}, 0, data.getAllData(), 8324, 4);
        // Bytes 00 00 00 80 read little-endian give 0x80000000, shown as unsigned 2147483648
        // rather than a negative int.
        assertEquals("2147483648", data.getRadioID());
        java.util.Arrays.fill(data.getAllData(), 8324, 8328, (byte) 0xFF);
        assertEquals("", data.getRadioID());
    }

    @Test
    public void lastProgrammedTimeAndVersionsAreReadFromTheirDigits() {
        byte[] all = data.getAllData();
        System.arraycopy(new byte[]{0x20, 0x26, 0x12, 0x10, 0x19, 0x05, 0x30}, 0, all, 8193, 7);
        // Each byte's two hex digits are read as decimal digits, so 0x19 gives 19; a single 0xFF
        // byte empties the whole result.
        assertEquals("2026-12-10 19:05:30", data.getLastProgramTime());
        all[8199] = (byte) 0xFF;
        assertEquals("", data.getLastProgramTime());

        System.arraycopy(new byte[]{0, 1, 0, 5}, 0, all, 8200, 4);
        assertEquals("R01.05", data.getCpsVersion());
        all[8202] = (byte) 0xFF;
        // With the third byte broken, only the first pair of digits, 01, is left.
        assertEquals("01", data.getCpsVersion());

        DataApplication.DeviceData[64] = (byte) 0xFF;
        assertEquals("", data.getFirmwareVersion());
        DataApplication.DeviceData[17] = 0;
        assertEquals(0, data.getFreqRange());
        // Range 0 sets the maximum frequency to 174000000.
        assertEquals(174000000, data.m_lnMaxFreq);
        data.setFreqRange(2);
        assertEquals(2, data.getFreqRange());
    }

    @Test
    public void deletingAContactMovesTheFollowingOnesDownAndTheLastIsCleared() {
        // Any deletion that copied these 0x41 bytes into contact 127 would leave it with a
        // non-empty name.
        java.util.Arrays.fill(data.getAllData(), 128 * 40 + 445584, 128 * 40 + 445624, (byte) 0x41);//what follows the table
        for (int i = 0; i < 128; i++) {
            data.setContactsName(i, "C" + i);
            data.setContactsID(i, String.valueOf(1000 + i));
            data.setContactsCallType(i, i % 2 + 1);
        }

        data.DeleteContacts(126);
        assertEquals("C127", data.getContactsName(126));
        assertEquals("1127", data.getContactsID(126));
        assertEquals(2, data.getContactsCallType(126));
        assertEquals("", data.getContactsName(127));

        // After deleting 126 and then 0, index 124 holds C125 and index 125 holds C127.
        data.DeleteContacts(0);
        assertEquals("C1", data.getContactsName(0));
        assertEquals("C125", data.getContactsName(124));
        assertEquals("C127", data.getContactsName(125));
        data.DeleteContacts(127);
        assertEquals("", data.getContactsName(127));
        assertEquals("16777215", data.getContactsID(127));
    }
}
