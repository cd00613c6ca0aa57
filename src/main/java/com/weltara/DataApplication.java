/*
 * Holds the radio's whole programming image in one 832 KiB byte array, plus a static 256-byte
 * block of device identity data, and exposes each setting as a getter/setter pair that reads or
 * writes fixed offsets in place. Values are packed as whole bytes, bit fields, scaled counts, BCD
 * nibbles, little-endian integers or 32-byte UTF-16LE names, and getters map stored codes back to
 * the small indexes the setters accept. Channels, zones, scan lists, contacts, receive group lists
 * and emergency entries are fixed-size records addressed as base plus index times record size, and
 * a slot counts as free when its name reads back empty. The New* methods claim the first free slot
 * and write defaults through the same setters, while the Delete* methods shift later records down.
 * Nothing is copied or locked, so every caller works on the one live buffer.
 */
package com.weltara;

import android.app.Application;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

//All configuration data of CPS is stored here
public class DataApplication extends Application {
    /**
     * 832 × 1024 = 851,968 bytes; every offset used below must fall inside it, and the highest
     * record region used here, 128 contacts of 40 bytes from 445584, ends at 450704.
     */
    private byte[] AllData = new byte[832*1024];

    /**
     * Static, so every instance shares it; the getters below read bytes 0–15 as the model name, 17
     * as the frequency-range code, 32–51 as the serial number, 52–55 as hardware digits, 64–67 as
     * firmware and 72–83 as the device ID.
     */
    public static byte[] DeviceData = new byte[256];

    /**
     * Bounds in Hz; they stay zero until getFreqRange runs, and only that method writes them.
     */
    public int m_lnMaxFreq;
    public int m_lnMinFreq;

    /**
     * Returns the live array, not a copy, so the caller's edits change the configuration directly.
     */
    public byte[] getAllData() {
        return AllData;
    }

    /**
     * Replaces the reference instead of copying into the existing buffer; the passed array must
     * reach the highest offset used here, or the accessors throw ArrayIndexOutOfBoundsException.
     */
    public void setAllData(byte[] allData) {
        AllData = allData;
    }

    /**
     * Reads seven bytes from 8193 as fourteen BCD digits, high nibble first, and formats them as
     * dddd-dd-dd dd:dd:dd. Digits 1,2,3,4,5,6,7,8,9,0,1,2,3,4 give "1234-56-78 90:12:34".
     */
    public String getLastProgramTime() {
        StringBuilder time = new StringBuilder(256);
        byte nBuffer;

        for(int i=0; i<14; i++) {
            // Even i takes the high nibble and odd i the low nibble of byte 8193 + i/2, so i = 0
            // and i = 1 both read byte 8193.
            if(i%2 == 0)
                nBuffer = (byte) (AllData[8193 + (i / 2)] >> 4);
            else
                nBuffer = (byte) ((AllData[8193 + (i / 2)]) & 0xF);
            // A nibble of 10–15 is not a decimal digit; stopping here leaves fewer than 14
            // characters, so the method returns "".
            if(nBuffer >= 10)
                break;
            // Adding 0x30 turns a digit 0–9 into its ASCII character.
            nBuffer+=0x30;
            time.append((char)nBuffer);
        }

        if(time.length() == 14) {
            // Each insert shifts later characters right, so positions count in the growing string:
            // after '-' at 4 the next '-' lands at 7, then the space at 10 and colons at 13 and
            // 16.
            time.insert(4, '-');
            time.insert(7, '-');
            time.insert(10, ' ');
            time.insert(13, ':');
            time.insert(16, ':');

            return time.toString();
        }

        return "";
    }

    /**
     * Maps the code in DeviceData[17] to a range index and sets the min/max fields as a side
     * effect: code 0 → index 0, 136–174 MHz; code 2 → 1, 400–470 MHz; code 3 → 2, 450–527 MHz. Any
     * other code returns 1 without touching the fields, so they keep the values from an earlier
     * call, or zero.
     */
    public int getFreqRange() {

        if(DeviceData[17] == 0) {
            m_lnMinFreq = 136000000;//unit:Hz
            m_lnMaxFreq = 174000000;//unit:Hz
            return 0;
        }
        else if(DeviceData[17] == 2) {
            m_lnMinFreq = 400000000;//unit:Hz
            m_lnMaxFreq = 470000000;//unit:Hz
            return 1;
        }
        else if(DeviceData[17] == 3) {
            m_lnMinFreq = 450000000;//unit:Hz
            m_lnMaxFreq = 527000000;//unit:Hz
            return 2;
        }
        else
            return 1;
    }

    /**
     * Inverse of the getFreqRange codes: index 0 stores 0, index 1 stores 2 and index 2 stores 3,
     * so code 1 is never written.
     */
    public void setFreqRange(int range) {
        if(range == 0)
            DeviceData[17] = (byte)range;
        else
            DeviceData[17] = (byte)(range + 1);
    }

    /**
     * Copies bytes 0–15 until the first zero, one char per byte, so the bytes are not decoded
     * through any charset.
     */
    public String getModelName() {
        int i;
        StringBuilder Name = new StringBuilder(16);
        for(i=0; i<16; i++) {
            if(DeviceData[i]==0)
                break;
            Name.append((char)DeviceData[i]);
        }

        return Name.toString();
    }

    /**
     * Empty body, so the name from getModelName changes only when DeviceData bytes 0–15 change.
     */
    public void setModelName(String name) {
        //无法直接修改对讲机型号
    }

    /**
     * Emits twelve bytes as two uppercase hex digits each, giving 24 characters.
     */
    public String getDeviceID() {
        StringBuilder ID = new StringBuilder(16);
        int i;
        // i + 72 runs from 83 down to 72, so the highest-addressed byte comes first: 0x0A at 83
        // starts the string with "0A".
        for(i=11; i>=0; i--)
            ID.append(String.format("%02X", (DeviceData[i+72] & 0xFF)));

        return ID.toString();
    }

    /**
     * Reads up to 20 ASCII bytes from 32, stopping at 0 or 0xFF, so an erased block gives "".
     */
    public String getSerialNumber() {
        StringBuilder SerialNumber = new StringBuilder(20);
        int i;
        for(i=0; i<20; i++) {
            if(DeviceData[i+32] == 0 || DeviceData[i+32] == (byte)0xFF)
                break;
            SerialNumber.append((char)DeviceData[i+32]);
        }

        return SerialNumber.toString();
    }

    public void setSerialNumber(String serialNumber) {
        //无法直接修改序列号
    }

    /**
     * Reads four single-digit bytes at 8200–8203 and, only when all four pass, returns "R", the
     * first two digits, a dot and the last two: digits 1,2,3,4 give "R12.34". A byte of 10–127 or
     * 0xFF returns the digits gathered so far with no prefix or dot.
     */
    public String getCpsVersion() {
        StringBuilder cps = new StringBuilder(20);
        byte cpsVersion;
        for(int i=0; i<4; i++) {
            cpsVersion = AllData[8200+i];
            if(cpsVersion>=10 || cpsVersion == (byte)0xFF)
                return cps.toString();
            cps.append((char)(cpsVersion + 0x30));
        }

        // After 'R' goes in at 0, index 3 falls between the second and third digit.
        cps.insert(0, 'R');
        cps.insert(3, '.');

        return cps.toString();
    }

    public void setCpsVersion(String cpsVersion) {
        //无法直接修改软件版本号
    }

    /**
     * Same four-digit scheme as getCpsVersion, from DeviceData 52–55 with a "V" prefix: digits
     * 0,1,0,5 give "V01.05"; 0xFF or a value of 10 or more returns the partial digits.
     */
    public String getHardwareVersion() {
        StringBuilder hardware = new StringBuilder(20);
        byte hardwareVersion;
        for(int i=0; i<4; i++) {
            hardwareVersion = DeviceData[52+i];
            if(hardwareVersion == (byte)0xFF)
                return hardware.toString();
            if(hardwareVersion >= 10)
                return hardware.toString();
            hardware.append((char)(hardwareVersion + 0x30));
        }

        hardware.insert(0, 'V');
        hardware.insert(3, '.');

        return hardware.toString();
    }

    public void setHardwareVersion(String hardwareVersion) {
        //无法直接修改硬件版本号
    }

    /**
     * Builds byte 64 as a character, then the six nibbles of bytes 65–67 each plus 0x30, with a
     * dot after the third nibble: 64 = 'A', 65 = 0x12, 66 = 0x34, 67 = 0x56 give "A123.456".
     */
    public String getFirmwareVersion() {
        StringBuilder firmwareVersion = new StringBuilder(9)
                .append((char)DeviceData[64])
                .append((char)((DeviceData[65]>>4) + 0x30))
                .append((char)((DeviceData[65] & 0xF) + 0x30))
                .append((char)((DeviceData[66]>>4) + 0x30))
                .append('.')
                .append((char)((DeviceData[66] & 0xF) + 0x30))
                .append((char)((DeviceData[67]>>4) + 0x30))
                .append((char)((DeviceData[67] & 0xF) + 0x30));
        // The string is built before this test but discarded when byte 64 or 65 is 0xFF.
        if(DeviceData[64] == (byte)0xFF || DeviceData[65] == (byte)0xFF)
            return "";
        else
            return firmwareVersion.toString();
    }

    public void setFirmwareVersion(String firmwareVersion) {
        //无法直接修改固件版本号
    }

    /**
     * The stored byte counts units of 60, so 5 reads as 300. The setter stores its argument
     * unscaled, so callers pass the unit count, not the getter's result.
     */
    public int getVoicePreambleDurationTime() {
        int time = AllData[8428] & 0xFF;
        // Any stored value 91–255 is read as 3, giving 180.
        if(time > 90)
            time = 3;
        return time * 60;
    }

    public void setVoicePreambleDurationTime(int time) {
        AllData[8428] = (byte)(time);
    }

    public int getRemoteMonitorDuration() {
        return AllData[23153] & 0xFF;
    }

    /**
     * Only the low 8 bits are kept, so 256 stores 0.
     */
    public void setRemoteMonitorDuration(int time) {
        AllData[23153] = (byte)time;
    }

    /**
     * The stored value is the index plus 5; only 5–15 are accepted, giving indexes 0–10, and any
     * other byte reads as 0. setTxSyncWakeupTot(3) stores 8, which reads back 3.
     */
    public int getTxSyncWakeupTot() {
        int tot = AllData[23154] & 0xFF;
        if(tot>=5 && tot<=15)
            return tot-5;
        else
            return 0;
    }

    public void setTxSyncWakeupTot(int TxSyncWakeupTot) {
        // No range check: 11 stores 16, which the getter then reads as 0.
        AllData[23154] = (byte)(TxSyncWakeupTot + 5);
    }

    /**
     * The stored value is the index plus 1; only 1–4 map to indexes 0–3, and 0 or 0xFF read as 0.
     */
    public int getTxWakeupMessageLimit() {
        int limit = AllData[23155] & 0xFF;
        if(limit>=1 && limit<=4)
            return limit-1;
        else
            return 0;
    }

    public void setTxWakeupMessageLimit(int TxWakeupMessageLimit) {
        // An index of 4 stores 5, which reads back as 0.
        AllData[23155] = (byte) (TxWakeupMessageLimit + 1);
    }

    /**
     * Byte 23152 holds two flags, bit 0 here and bit 1 for remote monitor decode; each setter
     * changes only its own bit, so the other survives.
     */
    public boolean getRadioDisableDecode() {
        return (AllData[23152] & 0x1) == 0x1;
    }

    /**
     * Any nonzero argument sets the bit and only 0 clears it; ~(byte)0x1 is -2, whose low byte
     * 0xFE clears just bit 0.
     */
    public void setRadioDisableDecode(int RadioDisableDecode) {
        if(RadioDisableDecode == 0) {
            AllData[23152] &= ~(byte) 0x1;
        }
        else {
            AllData[23152] |= 0x1;
        }
    }

    public boolean getRemoteMonitorDecode() {
        return (AllData[23152] & 0x2) == 0x2;
    }

    public void setRemoteMonitorDecode(int RemoteMonitorDecode) {
        if(RemoteMonitorDecode == 0) {
            AllData[23152] &= ~(byte) 0x2;
        }
        else {
            AllData[23152] |= 0x2;
        }
    }

    /**
     * Byte 8320 is shared by private calls (bit 0), LED disable (bit 2, inverted) and monitor type
     * (bit 4).
     */
    public boolean getPrivateCalls() {
        return (AllData[8320] & 0x1) == 0x1;
    }

    public void setPrivateCalls(int PrivateCalls) {
        if(PrivateCalls == 0) {
            AllData[8320] &= (byte)~0x1;
        }
        else {
            AllData[8320] |= (byte)0x1;
        }
    }

    /**
     * Byte 8321 packs save preamble (bit 0), tone disable (bit 2, inverted), channel free tone
     * (bit 4, inverted) and talk permit tone (bits 6–7).
     */
    public boolean getSavePreamble() {
        return (AllData[8321] & 0x1) == 0x1;
    }

    public void setSavePreamble(int SavePreamble) {
        if(SavePreamble == 0) {
            AllData[8321] &= (byte)~0x1;
        }
        else {
            AllData[8321] |= (byte)0x1;
        }
    }

    /**
     * Bits 4–5 of 8426: stored 0 and 1 read as themselves, and 2 or 3 both read as 2.
     */
    public int getBatterySaveMode() {
        int nBuffer = (AllData[8426] & 0x30)>>4;
        return nBuffer>=2 ? 2 : nBuffer;
    }

    /**
     * Clears bits 4–5 first so the OR cannot leave old bits behind. Modes 0 and 1 are stored as
     * given and any other mode as mode + 1, so mode 2 writes 3 (0x30). The other fields of byte
     * 8426 (silent mode, shortcut keys, keypad lock) are left alone.
     */
    public void setBatterySaveMode(int BatterySaveMode) {
        AllData[8426] &= (byte)~0x30;
        if(BatterySaveMode == 0 || BatterySaveMode ==1)
            AllData[8426] = (byte)((BatterySaveMode<<4)|AllData[8426]);
        else
            AllData[8426] = (byte)(((BatterySaveMode+1)<<4)|AllData[8426]);
    }

    /**
     * Inverted: a clear bit 2 means the tones are disabled, so the getter returns true when the
     * bit is 0.
     */
    public boolean getDisableAllTone() {
        return (AllData[8321] & 0x4) == 0x0;
    }

    /**
     * Passing 1 clears the bit and any other value sets it, which matches the inverted getter.
     */
    public void setDisableAllTone(int DisableAllTone) {
        if(DisableAllTone == 1) {
            AllData[8321] &= (byte)~0x4;
        }
        else {
            AllData[8321] |= (byte)0x4;
        }
    }

    /**
     * Same inverted scheme on bit 4: a clear bit reads as true.
     */
    public boolean getChFreeTone() {
        return (AllData[8321] & 0x10) == 0x0;
    }

    public void setChFreeTone(int ChFreeTone) {
        if(ChFreeTone == 1) {
            AllData[8321] &= (byte)~0x10;
        }
        else {
            AllData[8321] |= (byte)0x10;
        }
    }

    /**
     * Two-bit field in bits 6–7, so values 0–3 round-trip.
     */
    public int getTalkPermitTone() {
        return (AllData[8321] & 0xC0)>>6;
    }

    /**
     * Shifting by 6 and casting to byte drops anything above bit 7, so an argument of 4 stores 0.
     */
    public void setTalkPermitTone(int TalkPermitTone) {
        AllData[8321] &= (byte)~0xC0;
        AllData[8321] = (byte)((TalkPermitTone<<6)|AllData[8321]);
    }

    /**
     * Code 1 in the low two bits reads 0, 3 reads 1 and 2 reads 2.
     */
    public int getPowerOnTone() {
        int nBuffer = AllData[8427] & 0x03;
        if(nBuffer == 0x1)
            return 0;
        else if(nBuffer == 0x2)
            return 2;
        else if(nBuffer == 0x3)
            return 1;
        // Code 0 also reads as 0, the same result as code 1.
        return 0;
    }

    /**
     * Clears the low two bits and then sets the code that the getter maps back; any argument other
     * than 0 or 1 stores code 2. The high nibble (auto power off) is untouched.
     */
    public void setPowerOnTone(int PowerOnTone) {
        AllData[8427] &= (byte)~0x03;
        if(PowerOnTone == 0)
            AllData[8427] |= (byte)0x1;
        else if(PowerOnTone == 1)
            AllData[8427] |= (byte)0x3;
        else
            AllData[8427] |= (byte)0x2;
    }

    /**
     * Stored in units of 5; the setter truncates, so 12 stores 2 and reads back 10, and values
     * above 1275 wrap through the byte cast.
     */
    public int getCallAlertToneDuration() {
        return (AllData[8335] & 0xFF) * 5;
    }

    public void setCallAlertToneDuration(int CallAlertToneDuration) {
        AllData[8335] = (byte)(CallAlertToneDuration/5);
    }

    /**
     * Stored in units of 100; 250 stores 2 and reads back 200, and values above 25,500 wrap.
     */
    public int getScanDigitHangTime() {
        return (AllData[8339] & 0xFF) * 100;
    }

    public void setScanDigitHangTime(int ScanDigitHangTime) {
        AllData[8339] = (byte)(ScanDigitHangTime/100);
    }

    /**
     * Same ×100 scaling as the digital hang time, at byte 8340.
     */
    public int getScanAnalogHangTime() {
        return (AllData[8340] & 0xFF) * 100;
    }

    public void setScanAnalogHangTime(int ScanAnalogHangTime) {
        AllData[8340] = (byte)(ScanAnalogHangTime/100);
    }

    /**
     * Raw unsigned byte; 0–255 round-trip and larger values wrap.
     */
    public int getLoneWorkerResponse() {
        return AllData[8336] & 0xFF;
    }

    public void setLoneWorkerResponse(int LoneWorkerResponse) {
        AllData[8336] =  (byte)LoneWorkerResponse;
    }

    public int getLoneWorkerReminder() {
        return AllData[8337] & 0xFF;
    }

    public void setLoneWorkerReminder(int LoneWorkerReminder) {
        AllData[8337] =  (byte)LoneWorkerReminder;
    }

    /**
     * Same ×100 scaling for group and private hang times at 8329 and 8330.
     */
    public int getGroupHangTime() {
        return (AllData[8329] & 0xFF) * 100;
    }

    public void setGroupHangTime(int GroupHangTime) {
        AllData[8329] = (byte)(GroupHangTime/100);
    }

    public int getPrivateHangTime() {
        return (AllData[8330] & 0xFF) * 100;
    }

    public void setPrivateHangTime(int PrivateHangTime) {
        AllData[8330] = (byte)(PrivateHangTime/100);
    }

    /**
     * Byte 8322 carries voice announcement in bit 1 and its language flag in bit 2.
     */
    public boolean getVoiceAnnouncement() {
        return (AllData[8322] & 0x2) == 0x2;
    }

    public void setVoiceAnnouncement(int VoiceAnnouncement) {
        if(VoiceAnnouncement == 0) {
            AllData[8322] &= (byte)~0x2;
        }
        else {
            AllData[8322] |= (byte)0x2;
        }
    }

    public boolean getVoiceAnnouncementLang() {
        return (AllData[8322] & 0x4) == 0x4;
    }

    public void setVoiceAnnouncementLang(int VoiceAnnouncementLang) {
        if(VoiceAnnouncementLang == 0) {
            AllData[8322] &= (byte)~0x4;
        }
        else {
            AllData[8322] |= (byte)0x4;
        }
    }

    /**
     * Copies the 32-byte field at 8368 and decodes it as UTF-16LE up to the first code unit 0x0000
     * or 0xFFFF, so a name holds at most 16 code units. Bytes 41 00 42 00 00 00 give "AB". The
     * same decoding repeats for contacts, group lists, zones, scan lists, emergency entries and
     * channels.
     */
    public String getRadioName() {
        byte[] nBuffer = new byte[32];
        int i, nLength = 0;

        // Works on a copy so the trimmed length can be taken without reading past the field.
        System.arraycopy(AllData, 8368, nBuffer, 0, 32);

        if((nBuffer[0] & 0xFF) == 0xFF && (nBuffer[1] & 0xFF) == 0xFF)
            return "";
        if((nBuffer[0] & 0xFF) == 0x00 && (nBuffer[1] & 0xFF) == 0x00)
            return "";

        // Steps two bytes at a time so a terminator is recognized only on a code-unit boundary; a
        // zero byte inside a character such as 00 4E does not end the name.
        for(i=0; i<32; i+=2) {
            if((nBuffer[i] & 0xFF) == 0xFF && (nBuffer[i+1] & 0xFF) == 0xFF)
                break;
            if((nBuffer[i] & 0xFF) == 0x00 && (nBuffer[i+1] & 0xFF) == 0x00)
                break;
            nLength+=2;
        }

        byte[] aBuffer = new byte[nLength];
        System.arraycopy(nBuffer, 0, aBuffer, 0, nLength);

        // The trimmed copy keeps only the whole code units before the terminator.
        return new String(aBuffer, StandardCharsets.UTF_16LE);
    }

    /**
     * An empty name leaves the stored name unchanged. Otherwise the 32 bytes are zeroed first, so
     * a shorter name ends with a 0x0000 terminator, and the encoded name is copied over them.
     */
    public void setRadioName(String radioName) {
        if(radioName.isEmpty())
            return;
        // 8400 − 8368 = 32 bytes, the whole name field.
        Arrays.fill(AllData, 8368, 8400, (byte)0x0);

        try {
            // The charset-name overload of getBytes declares UnsupportedEncodingException, hence
            // the try; if it throws, the field stays all zeros and reads back empty.
            byte[] DataName = radioName.getBytes("UTF_16LE");
            System.arraycopy(DataName, 0, AllData, 8368, DataName.length);
        }
        catch (Exception e) {};
    }

    /**
     * The four bytes at 8324–8327 are little-endian; the loop prints them from 8327 down, building
     * big-endian hex, which is then converted to decimal. Bytes 01 00 00 00 give "00000001" → "1".
     * Long keeps values from 0x80000000 up positive.
     */
    public String getRadioID() {
        StringBuilder ID = new StringBuilder(4);
        int i;
        for(i=3; i>=0; i--)
            ID.append(String.format("%02X", (AllData[i+8324] & 0xFF)));

        // All four bytes 0xFF print as "FFFFFFFF", the only value treated as unset.
        if(ID.toString().equals("FFFFFFFF"))
            return "";

        return Long.toString(Long.parseLong(ID.toString(), 16));
    }

    /**
     * An empty string leaves the ID alone; other non-numeric text throws NumberFormatException
     * from parseInt.
     */
    public void setRadioID(String RadioID) {
        if(RadioID.isEmpty())
            return;
        int radioID = Integer.parseInt(RadioID);
        // Low byte first, matching the getter: 12345 (0x3039) stores 39 30 00 00.
        AllData[8324] = (byte)(0xFF & radioID);
        AllData[8325] = (byte)((radioID >> 8) & 0xFF);
        AllData[8326] = (byte)((radioID >> 16) & 0xFF);
        AllData[8327] = (byte)((radioID >> 24) & 0xFF);
    }

    /**
     * Bit 4 of byte 8320.
     */
    public boolean getMonitorType() {
        return (AllData[8320] & 0x10)  == 0x10;
    }

    public void setMonitorType(int MonitorType) {
        if(MonitorType == 0) {
            AllData[8320] &= (byte)~0x10;
        }
        else {
            AllData[8320] |= (byte)0x10;
        }
    }

    /**
     * Stored 1, 5 and 9 map to indexes 0, 1 and 2; every other byte reads 0.
     */
    public int getVoxLevel() {
        if(AllData[8331] == 1)
            return 0;
        else if(AllData[8331] == 5)
            return 1;
        else if(AllData[8331] == 9)
            return 2;
        else
            return 0;
    }

    /**
     * An index outside 0–2 stores 1, the same as index 0.
     */
    public void setVoxLevel(int VoxLevel) {
        if(VoxLevel == 0)
            AllData[8331] = (byte)1;
        else if(VoxLevel == 1)
            AllData[8331] = (byte)5;
        else if(VoxLevel == 2)
            AllData[8331] = (byte)9;
        else
            AllData[8331] = (byte)1;
    }

    /**
     * Units of 60; the setter truncates, so 150 stores 2 and reads 120.
     */
    public int getTxPreambleDuration() {
        return  (AllData[8328] & 0xFF)*60;
    }

    public void setTxPreambleDuration(int TxPreambleDuration) {
        AllData[8328] = (byte)(TxPreambleDuration/60);
    }

    /**
     * Units of 5, truncated the same way.
     */
    public int getRxLowBatteryInterval() {
        return  (AllData[8334] & 0xFF)*5;
    }

    public void setRxLowBatteryInterval(int RxLowBatteryInterval) {
        AllData[8334] = (byte)(RxLowBatteryInterval/5);
    }

    /**
     * Eight bytes at 8352, decoded with the platform default charset; a field starting with two
     * 0xFF bytes reads as no password.
     */
    public String getProgrammingPassword() {
        byte[] nBuffer = new byte[8];
        System.arraycopy(AllData, 8352, nBuffer, 0, 8);

        if(nBuffer[0] == (byte)0xFF && nBuffer[1] == (byte)0xFF)
            return "";

        int nLength = 0;
        // Stops at the first zero or after all 8 bytes, so an 8-byte password needs no terminator.
        while (nLength < 8 && nBuffer[nLength] != 0)
            nLength++;
        return new String(nBuffer, 0, nLength);
    }

    /**
     * An empty password leaves the stored one unchanged; zero-filling all 8 bytes first gives a
     * shorter password the zero the getter stops at.
     */
    public void setProgrammingPassword(String Password) {
        if(Password.isEmpty())
            return;
        Arrays.fill(AllData, 8352, 8360, (byte)0);
        // Encoded with the platform default charset, the same one the getter decodes with.
        byte[] aBuffer = Password.getBytes();
        System.arraycopy(aBuffer, 0, AllData, 8352, aBuffer.length);
    }

    /**
     * Stored 0, 3 and 5 map to indexes 0, 1 and 2; other bytes read 0.
     */
    public int getAnalogMicLevel() {
        if(AllData[8332] == 0)
            return 0;
        else if(AllData[8332] == 3)
            return 1;
        else if(AllData[8332] == 5)
            return 2;
        else
            return 0;
    }

    /**
     * An out-of-range index stores 0.
     */
    public void setAnalogMicLevel(int AnalogMicLevel) {
        if(AnalogMicLevel == 0)
            AllData[8332] = (byte)0;
        else if(AnalogMicLevel == 1)
            AllData[8332] = (byte)3;
        else if(AnalogMicLevel == 2)
            AllData[8332] = (byte)5;
        else
            AllData[8332] = (byte)0;
    }

    /**
     * Same 0/3/5 mapping as the analog level, at byte 8333.
     */
    public int getDigitalMicLevel() {
        if(AllData[8333] == 0)
            return 0;
        else if(AllData[8333] == 3)
            return 1;
        else if(AllData[8333] == 5)
            return 2;
        else
            return 0;
    }

    public void setDigitalMicLevel(int DigitalMicLevel) {
        if(DigitalMicLevel == 0)
            AllData[8333] = (byte)0;
        else if(DigitalMicLevel == 1)
            AllData[8333] = (byte)3;
        else if(DigitalMicLevel == 2)
            AllData[8333] = (byte)5;
        else
            AllData[8333] = (byte)0;
    }

    /**
     * Bits 2–3 of 8426; any nonzero value in them reads as 1.
     */
    public int getSilentMode() {
        if(((AllData[8426] & 0xC)>>2) == 0)
            return 0;
        else
            return 1;
    }

    /**
     * Level 0 leaves both bits cleared, since the OR adds zero; any other value sets both bits
     * (0xC).
     */
    public void setSilentMode(int SilentMode) {
        AllData[8426] &= (byte)~0xC;
        if(SilentMode == 0)
            AllData[8426] = (byte)((SilentMode<<2)|AllData[8426]);
        else
            AllData[8426] |= (byte)0xC;
    }

    /**
     * Bits 6–7 of 8426, values 0–3.
     */
    public int getKeypadLockFunction() {
        return (AllData[8426] & 0xC0)>>6;
    }

    public void setKeypadLockFunction(int KeypadLockFunction) {
        AllData[8426] &= (byte)~0xC0;
        AllData[8426] = (byte)((KeypadLockFunction<<6)|AllData[8426]);
    }

    /**
     * High nibble of 8427, values 0–15; the setter's shift and byte cast drop anything larger.
     */
    public int getAutoPowerOff() {
        return (AllData[8427] & 0xF0)>>4;
    }

    public void setAutoPowerOff(int AutoPowerOff) {
        AllData[8427] &= (byte)~0xF0;
        AllData[8427] = (byte)((AutoPowerOff<<4)|AllData[8427]);
    }

    /**
     * Inverted: bit 1 clear reads as true, and the setter's 1 clears it.
     */
    public boolean getDisableShortcutKeys() {
        return ((AllData[8426] & 0x2) == 0x0);
    }

    public void setDisableShortcutKeys(int DisableShortcutKeys) {
        if(DisableShortcutKeys == 1) {
            AllData[8426] &= (byte)~0x2;
        }
        else {
            AllData[8426] |= (byte)0x2;
        }
    }

    /**
     * Bit 4 of byte 8323.
     */
    public boolean getRecordSwitch() {
        return (AllData[8323] & 0x10) == 0x10;
    }

    public void setRecordSwitch(int RecordSwitch) {
        if(RecordSwitch == 0) {
            AllData[8323] &= (byte)~0x10;
        }
        else {
            AllData[8323] |= (byte)0x10;
        }
    }

    /**
     * Inverted bit 2 of 8320: clear reads as true, and the setter's 1 clears it.
     */
    public boolean getDisableAllLed() {
        return (AllData[8320] & 0x4) == 0x0;
    }

    public void setDisableAllLed(int DisableAllLed) {
        if(DisableAllLed == 1) {
            AllData[8320] &= (byte)~0x4;
        }
        else {
            AllData[8320] |= (byte)0x4;
        }
    }

    /**
     * One raw byte per entry from 8448; offset is not range-checked, so the caller keeps it inside
     * the table.
     */
    public int getButtonLongShort(int offset) {
        return (AllData[offset+8448] & 0xFF);
    }

    public void setButtonLongShort(int offset, int ButtonLongShort) {
        AllData[offset+8448] = (byte)ButtonLongShort;
    }

    /**
     * Contacts are 40-byte records from 445584: bytes 0–2 hold the ID, byte 3 the call type and
     * receive-tone flag, bytes 4–35 the UTF-16LE name, and byte 36 the ring type.
     */
    public String getContactsName(int offset) {
        byte[] nBuffer = new byte[32];
        int i, nLength = 0;

        // Name of contact n starts at 445588 + 40n, so contact 2's name is at 445668.
        System.arraycopy(AllData, offset*40+445588, nBuffer, 0, 32);

        if((nBuffer[0] & 0xFF) == 0xFF && (nBuffer[1] & 0xFF) == 0xFF)
            return "";
        if((nBuffer[0] & 0xFF) == 0x00 && (nBuffer[1] & 0xFF) == 0x00)
            return "";

        for(i=0; i<32; i+=2) {
            if((nBuffer[i] & 0xFF) == 0xFF && (nBuffer[i+1] & 0xFF) == 0xFF)
                break;
            if((nBuffer[i] & 0xFF) == 0x00 && (nBuffer[i+1] & 0xFF) == 0x00)
                break;
            nLength+=2;
        }

        byte[] aBuffer = new byte[nLength];
        System.arraycopy(nBuffer, 0, aBuffer, 0, nLength);

        return new String(aBuffer, StandardCharsets.UTF_16LE);
    }

    /**
     * Unlike the other name setters, an empty name is written as all 0xFF instead of being
     * ignored, which makes getContactsName return "" and frees the slot for NewContacts;
     * DeleteContacts relies on this.
     */
    public void setContactsName(int offset, String ContactsName) {
        if(!ContactsName.isEmpty()) {
            Arrays.fill(AllData, offset * 40 + 445588, offset * 40 + 445620, (byte) 0x0);
            try {
                byte[] aBuffer = ContactsName.getBytes("UTF_16LE");
                System.arraycopy(aBuffer, 0, AllData, offset * 40 + 445588, aBuffer.length);
            } catch (Exception e) {
            }
        }
        else {
            // 445620 − 445588 = 32 bytes, the whole name.
            Arrays.fill(AllData, offset * 40 + 445588, offset * 40 + 445620, (byte)0xFF);
        }
    }

    /**
     * The three-byte little-endian ID is printed high byte first and parsed as decimal text: bytes
     * 39 30 00 give "003039" → "12345". A cleared slot of all 0xFF reads "16777215", not "".
     */
    public String getContactsID(int offset) {
        StringBuilder ID = new StringBuilder();
        int i;
        for(i=2; i>=0; i--)
            ID.append(String.format("%02X", (AllData[i+445584+offset*40] & 0xFF)));

        return Integer.toString(Integer.parseInt(ID.toString(), 16));
    }

    /**
     * Stores the low 24 bits, low byte first; higher bits are dropped, so 16777216 stores 0.
     */
    public void setContactsID(int offset, String ContactsID) {
        if(!ContactsID.isEmpty()) {
            int contactsID = Integer.parseInt(ContactsID);
            AllData[445584 + offset * 40] = (byte) (0xFF & contactsID);
            AllData[445585 + offset * 40] = (byte) ((contactsID >> 8) & 0xFF);
            AllData[445586 + offset * 40] = (byte) ((contactsID >> 16) & 0xFF);
        }
        else {
            // An empty string writes 0xFFFFFF, the cleared pattern.
            AllData[445584 + offset * 40] = (byte) 0xFF;
            AllData[445585 + offset * 40] = (byte) 0xFF;
            AllData[445586 + offset * 40] = (byte) 0xFF;
        }
    }

    /**
     * Low five bits of record byte 3; bit 5 is the receive tone.
     */
    public int getContactsCallType(int offset) {
        return AllData[offset*40+445587] & 0x1F;
    }

    /**
     * The argument is ORed in unmasked, so keep it 0–31 or it also sets bit 5 and above.
     */
    public void setContactsCallType(int offset, int ContactsCallType) {
        AllData[offset*40+445587] &= (byte)~0x1F;
        AllData[offset*40+445587] = (byte)(ContactsCallType|AllData[offset*40+445587]);
    }

    public boolean getCallReceiveTone(int offset) {
        return (AllData[offset*40+445587] & 0x20) == 0x20;
    }

    public void setCallReceiveTone(int offset, int CallReceiveTone) {
        if(CallReceiveTone == 0) {
            AllData[offset*40+445587] &= (byte)~0x20;
        }
        else {
            AllData[offset*40+445587] |= (byte)0x20;
        }
    }

    /**
     * Ring type is record byte 36, directly after the name.
     */
    public int getRingType(int offset) {
        return AllData[offset*40+445620];
    }

    public void setRingType(int offset, int ringType) {
        AllData[offset*40+445620] = (byte)ringType;
    }

    /**
     * Group lists are 96-byte records from 24448: a 32-byte name followed by 32 little-endian
     * 16-bit entries from byte 32 (24480).
     */
    public String getRxGroupListName(int offset) {
        byte[] nBuffer = new byte[32];
        int i, nLength = 0;

        System.arraycopy(AllData, offset*96+24448, nBuffer, 0, 32);

        if((nBuffer[0] & 0xFF) == 0xFF && (nBuffer[1] & 0xFF) == 0xFF)
            return "";
        if((nBuffer[0] & 0xFF) == 0x00 && (nBuffer[1] & 0xFF) == 0x00)
            return "";

        for(i=0; i<32; i+=2) {
            if((nBuffer[i] & 0xFF) == 0xFF && (nBuffer[i+1] & 0xFF) == 0xFF)
                break;
            if((nBuffer[i] & 0xFF) == 0x00 && (nBuffer[i+1] & 0xFF) == 0x00)
                break;
            nLength+=2;
        }

        byte[] aBuffer = new byte[nLength];
        System.arraycopy(nBuffer, 0, aBuffer, 0, nLength);

        return new String(aBuffer, StandardCharsets.UTF_16LE);
    }

    public void setRxGroupListName(int offset, String RxGroupListName) {
        if(RxGroupListName.isEmpty())
            return;

        // Zeroes the 32 name bytes before the copy so a shorter name is terminated.
        Arrays.fill(AllData, offset*96+24448, offset*96+24480, (byte)0x0);

        try {
            byte[] aBuffer = RxGroupListName.getBytes("UTF_16LE");
            System.arraycopy(aBuffer, 0, AllData, offset*96+24448, aBuffer.length);
        }
        catch (Exception e) {};
    }

    /**
     * Entry address is 24448 + 96·list + 32 + 2·entry: list 1, entry 3 is 24582. Low byte first,
     * so 34 12 reads 0x1234 = 4660.
     */
    public int getRxGroupList(int offset1, int offset2) {
        return (AllData[offset1*96 + 24480 + offset2*2] & 0xFF) + ((AllData[offset1*96 + 24481 + offset2*2] & 0xFF)*256);
    }

    /**
     * %256 and /256 split the low and high byte for 0–65535; larger values lose the bits above 16.
     */
    public void setRxGroupList(int offset1, int offset2, int RxGroupList) {
        AllData[offset1*96+24480+offset2*2] = (byte)(RxGroupList%256);
        AllData[offset1*96+24481+offset2*2] = (byte)(RxGroupList/256);
    }

    /**
     * Zones are 288-byte records from 133120: a 32-byte name followed by 128 16-bit channel
     * entries ((288 − 32) / 2).
     */
    public String getZoneName(int offset) {
        byte[] nBuffer = new byte[32];
        int i, nLength = 0;

        System.arraycopy(AllData, offset*288+133120, nBuffer, 0, 32);

        if((nBuffer[0] & 0xFF) == 0xFF && (nBuffer[1] & 0xFF) == 0xFF)
            return "";
        if((nBuffer[0] & 0xFF) == 0x00 && (nBuffer[1] & 0xFF) == 0x00)
            return "";

        for(i=0; i<32; i+=2) {
            if((nBuffer[i] & 0xFF) == 0xFF && (nBuffer[i+1] & 0xFF) == 0xFF)
                break;
            if((nBuffer[i] & 0xFF) == 0x00 && (nBuffer[i+1] & 0xFF) == 0x00)
                break;
            nLength+=2;
        }

        byte[] aBuffer = new byte[nLength];
        System.arraycopy(nBuffer, 0, aBuffer, 0, nLength);

        return new String(aBuffer, StandardCharsets.UTF_16LE);
    }

    public void setZoneName(int offset, String ZoneName) {
        if(ZoneName.isEmpty())
            return;

        // 133152 − 133120 = 32 name bytes cleared before copying.
        Arrays.fill(AllData, offset*288+133120, offset*288+133152, (byte)0x0);

        try {
            byte[] aBuffer = ZoneName.getBytes("UTF_16LE");
            System.arraycopy(aBuffer, 0, AllData, offset*288+133120, aBuffer.length);
        }
        catch (Exception e) {};
    }

    /**
     * Zone 2, entry 5 lives at 133120 + 576 + 32 + 10 = 133738 and 133739, low byte first.
     */
    public int getZoneChannelList(int offset1, int offset2) {
        return (AllData[offset1 * 288 + 133152 + offset2*2] & 0xFF) + ((AllData[offset1 * 288 + 133153 + offset2*2] & 0xFF) * 256);
    }

    public void setZoneChannelList(int offset1, int offset2, int ZoneChannelList) {
        AllData[offset1 * 288 + 133152 + offset2*2] = (byte)(ZoneChannelList%256);
        AllData[offset1 * 288 + 133153 + offset2*2] = (byte)(ZoneChannelList/256);
    }

    /**
     * Scan lists are 104-byte records from 72448: name at 0–31, priority channel 1 at 32–33,
     * priority 2 at 34–35, designated channel at 36–37, talk-back at 38, hold time at 39, sample
     * time at 40 and the channel list from 42.
     */
    public String getScanName(int offset) {
        byte[] nBuffer = new byte[32];
        int i, nLength = 0;

        System.arraycopy(AllData, offset*104+72448, nBuffer, 0, 32);

        if((nBuffer[0] & 0xFF) == 0xFF && (nBuffer[1] & 0xFF) == 0xFF)
            return "";
        if((nBuffer[0] & 0xFF) == 0x00 && (nBuffer[1] & 0xFF) == 0x00)
            return "";

        for(i=0; i<32; i+=2) {
            if((nBuffer[i] & 0xFF) == 0xFF && (nBuffer[i+1] & 0xFF) == 0xFF)
                break;
            if((nBuffer[i] & 0xFF) == 0x00 && (nBuffer[i+1] & 0xFF) == 0x00)
                break;
            nLength+=2;
        }

        byte[] aBuffer = new byte[nLength];
        System.arraycopy(nBuffer, 0, aBuffer, 0, nLength);

        return new String(aBuffer, StandardCharsets.UTF_16LE);
    }

    public void setScanName(int offset, String ScanName) {
        if(ScanName.isEmpty())
            return;

        Arrays.fill(AllData, offset*104+72448, offset*104+72480, (byte)0x0);

        try {
            byte[] aBuffer = ScanName.getBytes("UTF_16LE");
            System.arraycopy(aBuffer, 0, AllData, offset*104+72448, aBuffer.length);
        }
        catch (Exception e) {};
    }

    /**
     * The list starts at record byte 42, leaving room for (104 − 42) / 2 = 31 entries.
     */
    public int getScanChannelList(int offset1, int offset2) {
        return (AllData[offset1 * 104 + 72490 + offset2*2] & 0xFF) + ((AllData[offset1 * 104 + 72491 + offset2*2] & 0xFF) * 256);
    }

    public void setScanChannelList(int offset1, int offset2, int ScanChannelList) {
        AllData[offset1 * 104 + 72490 + offset2*2] = (byte)(ScanChannelList%256);
        AllData[offset1 * 104 + 72491 + offset2*2] = (byte)(ScanChannelList/256);
    }

    /**
     * Little-endian 16-bit value; NewScanList writes 65535 here.
     */
    public int getScanPriorityChannel1(int offset) {
        return (AllData[offset * 104 + 72480] & 0xFF) + ((AllData[offset * 104 + 72481] & 0xFF) * 256);
    }

    public void setScanPriorityChannel1(int offset, int ScanPriorityChannel1) {
        AllData[offset * 104 + 72480] = (byte)(ScanPriorityChannel1%256);
        AllData[offset * 104 + 72481] = (byte)(ScanPriorityChannel1/256);
    }

    public int getScanPriorityChannel2(int offset) {
        return (AllData[offset * 104 + 72482] & 0xFF) + ((AllData[offset * 104 + 72483] & 0xFF) * 256);
    }

    public void setScanPriorityChannel2(int offset, int ScanPriorityChannel2) {
        AllData[offset * 104 + 72482] = (byte)(ScanPriorityChannel2%256);
        AllData[offset * 104 + 72483] = (byte)(ScanPriorityChannel2/256);
    }

    public int getScanDesignedChannel(int offset) {
        return (AllData[offset * 104 + 72484] & 0xFF) + ((AllData[offset * 104 + 72485] & 0xFF) * 256);
    }

    public void setScanDesignedChannel(int offset, int ScanDesignedChannel) {
        AllData[offset * 104 + 72484] = (byte)(ScanDesignedChannel%256);
        AllData[offset * 104 + 72485] = (byte)(ScanDesignedChannel/256);
    }

    /**
     * Bit 0 of record byte 38.
     */
    public boolean getScanTalkBack(int offset) {
        return (AllData[offset * 104 + 72486] & 0x01) == 0x01;
    }

    public void setScanTalkBack(int offset, int ScanTalkBack) {
        if(ScanTalkBack == 0) {
            AllData[offset * 104 + 72486] &= (byte)~0x1;
        }
        else {
            AllData[offset * 104 + 72486] |= (byte)ScanTalkBack;
        }
    }

    /**
     * Units of 25: 500 stores 20; values above 6375 wrap.
     */
    public int getScanSignalingHoldTime(int offset) {
        return (AllData[offset * 104 + 72487] & 0xFF) * 25;
    }

    public void setScanSignalingHoldTime(int offset, int ScanSignalingHoldTime) {
        AllData[offset * 104 + 72487] = (byte)(ScanSignalingHoldTime/25);
    }

    /**
     * Units of 250: 2000 stores 8; values above 63,750 wrap.
     */
    public int getScanPrioritySampleTime(int offset) {
        return (AllData[offset * 104 + 72488] & 0xFF) * 250;
    }

    public void setScanPrioritySampleTime(int offset, int ScanPrioritySampleTime) {
        AllData[offset * 104 + 72488] = (byte)(ScanPrioritySampleTime/250);
    }

    /**
     * Emergency entries are 40-byte records from 23168 with the 32-byte name first.
     */
    public String getEmergencyName(int offset) {
        byte[] nBuffer = new byte[32];
        int i, nLength = 0;

        System.arraycopy(AllData, offset*40+23168, nBuffer, 0, 32);

        if((nBuffer[0] & 0xFF) == 0xFF && (nBuffer[1] & 0xFF) == 0xFF)
            return "";
        if((nBuffer[0] & 0xFF) == 0x00 && (nBuffer[1] & 0xFF) == 0x00)
            return "";

        for(i=0; i<32; i+=2) {
            if ((nBuffer[i] & 0xFF) == 0xFF && (nBuffer[i + 1] & 0xFF) == 0xFF)
                break;
            if((nBuffer[i] & 0xFF) == 0x00 && (nBuffer[i+1] & 0xFF) == 0x00)
                break;
            nLength+=2;
        }

        byte[] aBuffer = new byte[nLength];
        System.arraycopy(nBuffer, 0, aBuffer, 0, nLength);

        return new String(aBuffer, StandardCharsets.UTF_16LE);
    }

    public void setEmergencyName(int offset, String EmergencyName) {
        if(EmergencyName.isEmpty())
            return;

        Arrays.fill(AllData, offset*40+23168, offset*40+23200, (byte)0x0);

        try {
            byte[] aBuffer = EmergencyName.getBytes("UTF_16LE");
            System.arraycopy(aBuffer, 0, AllData, offset*40+23168, aBuffer.length);
        }
        catch (Exception e) {};
    }

    /**
     * Channels are 80-byte records from 205312 with the name at bytes 48–79 (205360); every
     * channel field below is addressed from the same record start, so channel 3's name is at
     * 205312 + 240 + 48 = 205600.
     */
    public String getChannelName(int offset) {
        byte[] nBuffer = new byte[32];
        int i, nLength = 0;

        System.arraycopy(AllData, offset*80+205360, nBuffer, 0, 32);

        if((nBuffer[0] & 0xFF) == 0xFF && (nBuffer[1] & 0xFF) == 0xFF)
            return "";
        if((nBuffer[0] & 0xFF) == 0x00 && (nBuffer[1] & 0xFF) == 0x00)
            return "";

        for(i=0; i<32; i+=2) {
            if((nBuffer[i] & 0xFF) == 0xFF && (nBuffer[i+1] & 0xFF) == 0xFF)
                break;
            if((nBuffer[i] & 0xFF) == 0x00 && (nBuffer[i+1] & 0xFF) == 0x00)
                break;
            nLength+=2;
        }

        byte[] aBuffer = new byte[nLength];
        System.arraycopy(nBuffer, 0, aBuffer, 0, nLength);

        return new String(aBuffer, StandardCharsets.UTF_16LE);
    }

    public void setChannelName(int offset, String ChannelName) {
        if(ChannelName.isEmpty())
            return;

        // 32 name bytes zeroed, then overwritten by the new name.
        Arrays.fill(AllData, offset*80+205360, offset*80+205392, (byte)0x0);

        try {
            byte[] aBuffer = ChannelName.getBytes("UTF_16LE");
            System.arraycopy(aBuffer, 0, AllData, offset*80+205360, aBuffer.length);
        }
        catch (Exception e) {};
    }

    /**
     * Record byte 0 packs mode (bits 0–1), bandwidth (2–3), auto scan (4) and lone worker (7);
     * each setter clears only its own bits.
     */
    public int getChannelMode(int offset) {
        return AllData[offset*80+205312] & 0x03;
    }

    /**
     * The argument is ORed in unmasked, so keep it 0–3.
     */
    public void setChannelMode(int offset, int ChannelMode) {
        AllData[offset*80+205312] &= (byte)~0x03;
        AllData[offset*80+205312] = (byte)(ChannelMode|AllData[offset*80+205312]);
    }

    public int getChannelBandWidth(int offset) {
        return (AllData[offset*80+205312] & 0x0C)>>2;
    }

    public void setChannelBandWidth(int offset, int ChannelBandWidth) {
        AllData[offset*80+205312] &= (byte)~0x0C;
        AllData[offset*80+205312] = (byte)((ChannelBandWidth<<2)|AllData[offset*80+205312]);
    }

    /**
     * Record bytes 14–15, little-endian.
     */
    public int getChannelScanList(int offset) {
        return (AllData[offset*80+205326] & 0xFF) + ((AllData[offset*80+205327] & 0xFF) * 256);
    }

    public void setChannelScanList(int offset, int ChannelScanList) {
        AllData[offset*80+205326] = (byte)(ChannelScanList%256);
        AllData[offset*80+205327] = (byte)(ChannelScanList/256);
    }

    /**
     * Four bytes at record byte 16, little-endian, printed high byte first: stored 28 9D 09 09
     * becomes "09099D28" = 151625000. parseInt accepts up to 0x7FFFFFFF, above the 527,000,000
     * upper bound set by getFreqRange.
     */
    public String getChannelRxFreq(int offset) {
        StringBuilder ID = new StringBuilder(4);
        int i;
        for(i=3; i>=0; i--)
            ID.append(String.format("%02X", (AllData[i+205328+offset*80] & 0xFF)));

        // Only the low two bytes are tested, so any value whose low 16 bits are 0xFFFF also reads
        // as "".
        if((AllData[205328+offset*80] & 0xFF) == 0xFF && (AllData[205329+offset*80] & 0xFF) == 0xFF)
            return "";

        return Integer.toString(Integer.parseInt(ID.toString(), 16));
    }

    /**
     * There is no empty-string guard, so "" throws NumberFormatException; bytes go low first, the
     * reverse of the getter's print order.
     */
    public void setChannelRxFreq(int offset, String ChannelRxFreq) {
        int channelRxFreq = Integer.parseInt(ChannelRxFreq, 10);
        AllData[205328+offset*80] = (byte)(0xFF & channelRxFreq);
        AllData[205329+offset*80] = (byte)((channelRxFreq >> 8) & 0xFF);
        AllData[205330+offset*80] = (byte)((channelRxFreq >> 16) & 0xFF);
        AllData[205331+offset*80] = (byte)((channelRxFreq >> 24) & 0xFF);
    }

    /**
     * Same encoding as the receive frequency, at record bytes 20–23.
     */
    public String getChannelTxFreq(int offset) {
        StringBuilder ID = new StringBuilder(4);
        int i;
        for(i=3; i>=0; i--)
            ID.append(String.format("%02X", (AllData[i+205332+offset*80] & 0xFF)));

        if((AllData[205332+offset*80] & 0xFF) == 0xFF && (AllData[205333+offset*80] & 0xFF) == 0xFF)
            return "";

        return Integer.toString(Integer.parseInt(ID.toString(), 16));
    }

    public void setChannelTxFreq(int offset, String ChannelTxFreq) {
        int channelTxFreq = Integer.parseInt(ChannelTxFreq, 10);
        AllData[205332+offset*80] = (byte)(0xFF & channelTxFreq);
        AllData[205333+offset*80] = (byte)((channelTxFreq >> 8) & 0xFF);
        AllData[205334+offset*80] = (byte)((channelTxFreq >> 16) & 0xFF);
        AllData[205335+offset*80] = (byte)((channelTxFreq >> 24) & 0xFF);
    }

    /**
     * Bits 0–1 of record byte 30 hold the power index plus 1, so index 2 stores 3; a stored 0 also
     * reads as 0.
     */
    public int getChannelPower(int offset) {
        int nBuffer = AllData[offset*80+205342] & 0x03;
        return nBuffer>=1 ? nBuffer-1 : 0;
    }

    public void setChannelPower(int offset, int ChannelPower) {
        AllData[offset*80+205342] &= (byte)~0x03;
        AllData[offset*80+205342] =(byte)((ChannelPower+1)|AllData[offset*80+205342]);
    }

    /**
     * The high nibble of record byte 30 maps 1 → 0, 3 or 4 → 1 and 9 → 2.
     */
    public int getChannelSquelchLevel(int offset) {
        int nBuffer = (AllData[offset*80+205342] & 0xF0)>>4;
        if (nBuffer == 0x1)
            return 0;
        else if (nBuffer == 0x4 || nBuffer == 0x3)
            return 1;
        else if (nBuffer == 0x9)
            return 2;
        else {
            // Any other nibble is rewritten to level 1 before returning, so reading can change
            // AllData.
            setChannelSquelchLevel(offset, 1);
            return 1;
        }
    }

    /**
     * Level 1 stores 4 when the bandwidth is 0 and 3 otherwise, so set the bandwidth first; both
     * codes read back as 1. Any level other than 0 or 2 is treated as 1.
     */
    public void setChannelSquelchLevel(int offset, int ChannelSquelchLevel) {
        AllData[offset*80+205342] &= (byte)~0xF0;
        int nBuffer;
        if(ChannelSquelchLevel == 0)
            nBuffer = 0x1;
        else if(ChannelSquelchLevel == 2)
            nBuffer = 0x9;
        else
            nBuffer = getChannelBandWidth(offset) == 0 ? 0x4 : 0x3;
        AllData[offset*80+205342] =(byte)((nBuffer<<4)|AllData[offset*80+205342]);
    }

    /**
     * Raw byte at record byte 8; the rekey value is byte 9.
     */
    public int getChannelTot(int offset) {
        return AllData[offset*80+205320] & 0xFF;
    }

    public void setChannelTot(int offset, int ChannelTot) {
        AllData[offset*80+205320] = (byte)ChannelTot;
    }

    public int getChannelTotRekey(int offset) {
        return AllData[offset*80+205321] & 0xFF;
    }

    public void setChannelTotRekey(int offset, int ChannelTotRekey) {
        AllData[offset*80+205321] = (byte)ChannelTotRekey;
    }

    /**
     * The high nibble of record byte 43 stores the value plus 1, so nibble 0 reads −1 and 15 reads
     * 14; NewChannelInformation's 9 stores 10.
     */
    public int getTimeOutWarningTimer(int offset) {
        int nBuffer = ((AllData[offset*80+205355] & 0xF0)>>4) - 1;
        return nBuffer;
    }

    public void setTimeOutWarningTimer(int offset, int TimeOutWarningTimer) {
        AllData[offset*80+205355] &= (byte)~0xF0;
        // The inner byte cast drops shifted bits above 7 before the OR.
        AllData[offset*80+205355] =(byte)((byte)((TimeOutWarningTimer+1)<<4)|AllData[offset*80+205355]);
    }

    /**
     * Bits 6–7 of record byte 4, which also holds reverse burst (bit 2), QT reverse (3) and VOX
     * (4).
     */
    public int getChannelAdmitCriteria(int offset) {
        return (AllData[offset*80+205316] & 0xC0)>>6;
    }

    public void setChannelAdmitCriteria(int offset, int ChannelAdmitCriteria) {
        AllData[offset*80+205316] &= (byte)~0xC0;
        AllData[offset*80+205316] = (byte)((ChannelAdmitCriteria<<6)|AllData[offset*80+205316]);
    }

    /**
     * Record byte 38 packs compander (bit 0), scrambler (2), RX noise (3), TX noise (4), audio
     * power (5) and leader (6–7); all five single-bit flags are inverted, so a clear bit reads
     * true and the setter's 1 clears it.
     */
    public boolean getChannelAudioOutPower(int offset) {
        return (AllData[offset*80+205350] & 0x20)  == 0x00;
    }

    public void setChannelAudioOutPower(int offset, int ChannelAudioOutPower) {
        if(ChannelAudioOutPower == 1)
            AllData[offset*80+205350] &= (byte)~0x20;
        else
            AllData[offset*80+205350] |= (byte)0x20;
    }

    /**
     * Raw byte at record byte 41.
     */
    public int getChVoiceTone(int offset) {
        return AllData[offset*80+205353] & 0xFF;
    }

    public void setChVoiceTone(int offset, int ChVoiceTone) {
        AllData[offset*80+205353] = (byte)ChVoiceTone;
    }

    /**
     * Low nibble of record byte 42; the high nibble is the scrambler frequency.
     */
    public int getPreRecordVoiceType(int offset) {
        return AllData[offset*80+205354] & 0x0F;
    }

    /**
     * ORed in unmasked, so keep the type 0–15.
     */
    public void setPreRecordVoiceType(int offset, int PreRecordVoiceType) {
        AllData[offset*80+205354] &= (byte)~0x0F;
        AllData[offset*80+205354] = (byte)((byte)PreRecordVoiceType|AllData[offset*80+205354]);
    }

    public boolean getChannelAutoScan(int offset) {
        return (AllData[offset*80+205312] & 0x10)  == 0x10;
    }

    public void setChannelAutoScan(int offset, int ChannelAutoScan) {
        if(ChannelAutoScan == 0)
            AllData[offset*80+205312] &= (byte)~0x10;
        else
            AllData[offset*80+205312] |= (byte)0x10;
    }

    /**
     * Record byte 1 packs talk-around (bit 0), RX only (1), repeater slot (2–3) and color code
     * (4–7).
     */
    public boolean getChannelRxOnly(int offset) {
        return (AllData[offset*80+205313] & 0x2)  == 0x2;
    }

    public void setChannelRxOnly(int offset, int ChannelRxOnly) {
        if(ChannelRxOnly == 0)
            AllData[offset*80+205313] &= (byte)~0x2;
        else
            AllData[offset*80+205313] |= (byte)0x2;
    }

    public boolean getChannelVox(int offset) {
        return (AllData[offset*80+205316] & 0x10)  == 0x10;
    }

    public void setChannelVox(int offset, int ChannelVox) {
        if(ChannelVox == 0)
            AllData[offset*80+205316] &= (byte)~0x10;
        else
            AllData[offset*80+205316] |= (byte)0x10;
    }

    public boolean getChannelAllowTalkAround(int offset) {
        return (AllData[offset*80+205313] & 0x1)  == 0x1;
    }

    public void setChannelAllowTalkAround(int offset, int ChannelAllowTalkAround) {
        if(ChannelAllowTalkAround == 0)
            AllData[offset*80+205313] &= (byte)~0x1;
        else
            AllData[offset*80+205313] |= (byte)0x1;
    }

    public boolean getChannelRxNoise(int offset) {
        return (AllData[offset*80+205350] & 0x8)  == 0x00;
    }

    public void setChannelRxNoise(int offset, int ChannelRxNoise) {
        if(ChannelRxNoise == 1)
            AllData[offset*80+205350] &= (byte)~0x8;
        else
            AllData[offset*80+205350] |= (byte)0x8;
    }

    public boolean getChannelTxNoise(int offset) {
        return (AllData[offset*80+205350] & 0x10)  == 0x00;
    }

    public void setChannelTxNoise(int offset, int ChannelTxNoise) {
        if(ChannelTxNoise == 1)
            AllData[offset*80+205350] &= (byte)~0x10;
        else
            AllData[offset*80+205350] |= (byte)0x10;
    }

    /**
     * Record byte 5: privacy switch in bit 2, in-call criteria in bits 4–5.
     */
    public boolean getChannelPrivacySwitch(int offset) {
        return (AllData[offset*80+205317] & 0x4)  == 0x4;
    }

    public void setChannelPrivacySwitch(int offset, int ChannelPrivacySwitch) {
        if(ChannelPrivacySwitch == 0) {
            AllData[offset * 80 + 205317] &= (byte)~0x4;
        }
        else
            AllData[offset*80+205317] |= (byte)0x4;
    }

    /**
     * Raw byte at record byte 40.
     */
    public int getChannelPrivacyNo(int offset) {
        return AllData[offset*80+205352] & 0xFF;
    }

    public void setChannelPrivacyNo(int offset, int ChannelPrivacyNo) {
        AllData[offset*80+205352] = (byte)ChannelPrivacyNo;
    }

    public boolean getChannelLoneWorker(int offset) {
        return (AllData[offset*80+205312] & 0x80)  == 0x80;
    }

    public void setChannelLoneWorker(int offset, int ChannelLoneWorker) {
        if(ChannelLoneWorker == 0)
            AllData[offset*80+205312] &= (byte)~0x80;
        else
            AllData[offset*80+205312] |= (byte)0x80;
    }

    /**
     * Record byte 2 holds private call confirmed (bit 6) and data call confirmed (bit 7); alarm
     * acknowledge is bit 3 of byte 3.
     */
    public boolean getChannelPrivateCallConfirmed(int offset) {
        return (AllData[offset*80+205314] & 0x40)  == 0x40;
    }

    public void setChannelPrivateCallConfirmed(int offset, int ChannelPrivateCallConfirmed) {
        if(ChannelPrivateCallConfirmed == 0)
            AllData[offset*80+205314] &= (byte)~0x40;
        else
            AllData[offset*80+205314] |= (byte)0x40;
    }

    public boolean getChannelAlarmAck(int offset) {
        return (AllData[offset*80+205315] & 0x8)  == 0x8;
    }

    public void setChannelAlarmAck(int offset, int ChannelAlarmAck) {
        if(ChannelAlarmAck == 0)
            AllData[offset*80+205315] &= (byte)~0x8;
        else
            AllData[offset*80+205315] |= (byte)0x8;
    }

    public boolean getChannelDataCallConfirmed(int offset) {
        return (AllData[offset*80+205314] & 0x80)  == 0x80;
    }

    public void setChannelDataCallConfirmed(int offset, int ChannelDataCallConfirmed) {
        if(ChannelDataCallConfirmed == 0)
            AllData[offset*80+205314] &= (byte)~0x80;
        else
            AllData[offset*80+205314] |= (byte)0x80;
    }

    /**
     * Record byte 31, inverted: interrupt allowed (bit 2) and DCDM (bit 3) read true when clear.
     */
    public boolean getChannelAllowInterrupt(int offset) {
        return (AllData[offset*80+205343] & 0x4)  == 0x0;
    }

    public void setChannelAllowInterrupt(int offset, int ChannelAllowInterrupt) {
        if(ChannelAllowInterrupt == 1) {
            AllData[offset*80+205343] &= (byte)~0x4;
        }
        else {
            AllData[offset*80+205343] |= (byte)0x4;
        }
    }

    public boolean getChannelDCDM(int offset) {
        return (AllData[offset*80+205343] & 0x8)  == 0x0;
    }

    public void setChannelDCDM(int offset, int ChannelDCDM) {
        if(ChannelDCDM == 1)
            AllData[offset*80+205343] &= (byte)~0x8;
        else
            AllData[offset*80+205343] |= (byte)0x8;
    }

    /**
     * Two-bit field, values 0–3.
     */
    public int getChannelLeader(int offset) {
        return (AllData[offset*80+205350] & 0xC0)>>6;
    }

    public void setChannelLeader(int offset, int ChannelLeader) {
        AllData[offset*80+205350] &= (byte)~0xC0;
        AllData[offset*80+205350] = (byte)((ChannelLeader << 6)|AllData[offset*80+205350]);
    }

    /**
     * Raw byte at record byte 10.
     */
    public int getChannelEmergencySystem(int offset) {
        return AllData[offset*80+205322] & 0xFF;
    }

    public void setChannelEmergencySystem(int offset, int ChannelEmergencySystem) {
        AllData[offset*80+205322] = (byte)ChannelEmergencySystem;
    }

    /**
     * Record bytes 6–7, little-endian.
     */
    public int getChannelTxContact(int offset) {
        return (AllData[offset*80+205318] & 0xFF) + ((AllData[offset*80+205319] & 0xFF) * 256);
    }

    public void setChannelTxContact(int offset, int ChannelTxContact) {
        AllData[offset*80+205318] = (byte)(ChannelTxContact%256);
        AllData[offset*80+205319] = (byte)(ChannelTxContact/256);
    }

    /**
     * Record bytes 32–33, little-endian.
     */
    public int getChannelRxGroupList(int offset) {
        return (AllData[offset*80+205344] & 0xFF) + ((AllData[offset*80+205345] & 0xFF) * 256);
    }

    public void setChannelRxGroupList(int offset, int ChannelRxGroupList) {
        AllData[offset*80+205344] = (byte)(ChannelRxGroupList%256);
        AllData[offset*80+205345] = (byte)(ChannelRxGroupList/256);
    }

    /**
     * High nibble of record byte 1, values 0–15; the setter's shift drops anything larger.
     */
    public int getChannelColorCode(int offset) {
        return (AllData[offset*80+205313] & 0xF0)>>4;
    }

    public void setChannelColorCode(int offset, int ChannelColorCode) {
        AllData[offset*80+205313] &= (byte)~0xF0;
        AllData[offset*80+205313] = (byte)((ChannelColorCode << 4)|AllData[offset*80+205313]);
    }

    /**
     * Returns 1 only when bit 3 is set and bit 2 clear; every other combination, including both
     * clear, reads 0.
     */
    public int getChannelRepeaterSlot(int offset) {
        int nBuffer = AllData[offset*80+205313] & 0xFF;
        if((nBuffer & 0x4) != 0x4 && (nBuffer & 0x8) == 0x8)
            return 1;
        return 0;
    }

    /**
     * Clears both bits, then sets bit 2 for slot 0 or bit 3 for slot 1; any other value leaves
     * both clear, which reads back as 0.
     */
    public void setChannelRepeaterSlot(int offset, int ChannelRepeaterSlot) {
        AllData[offset*80+205313] &= (byte)~0xC;
        if(ChannelRepeaterSlot == 0)
            AllData[offset*80+205313] |= (byte)0x4;
        else if(ChannelRepeaterSlot == 1)
            AllData[offset*80+205313] |= (byte)0x8;
    }

    /**
     * Bits 4–5 of record byte 5.
     */
    public int getChannelInCallCriteria(int offset) {
        return (AllData[offset*80+205317] & 0x30)>>4;
    }

    public void setChannelInCallCriteria(int offset, int ChannelInCallCriteria) {
        AllData[offset*80+205317] &= (byte)~0x30;
        AllData[offset*80+205317] = (byte)((ChannelInCallCriteria << 4)|AllData[offset*80+205317]);
    }

    /**
     * Record byte 43 holds interrupt type in bit 0, roger tone in bit 1 and the time-out warning
     * in the high nibble.
     */
    public boolean getChannelInterruptType(int offset) {
        return (AllData[offset*80+205355] & 0x1)  == 0x1;
    }

    public void setChannelInterruptType(int offset, int ChannelInterruptType) {
        if(ChannelInterruptType == 0)
            AllData[offset*80+205355] &= (byte)~0x1;
        else
            AllData[offset*80+205355] |= (byte)0x1;
    }

    public String getChannelCtcDcsEncode(int offset) {
        int nBuffer1 = AllData[offset*80+205338];
        int nBuffer2 = AllData[offset*80+205339];
        // (byte)0xFF is −1, matching the sign-extended int read from the array.
        if(nBuffer2 == (byte)0xFF)
            return "";
        else if((nBuffer2 & 0xFF) < 0x80)
            return String.format("%x%x.%x", nBuffer2 & 0xFF, (nBuffer1 & 0xFF)>>4, nBuffer1 & 0xF);//CTC
        else if((nBuffer2 & 0xFF) < 0xC0)//DCS Normal
            return String.format("D%x%02xN", nBuffer2 & 0xF, nBuffer1 & 0xFF);
        else//DCS Reverse
            return String.format("D%x%02xI", nBuffer2 & 0xF, nBuffer1&0xFF);
    }

    /**
     * An empty string, or one starting with neither 'D' nor a digit, writes 0xFFFF, which reads
     * back as "".
     */
    public void setChannelCtcDcsEncode(int offset, String ChannelCtcDcsEncode) {
        if(ChannelCtcDcsEncode.isEmpty()) {
            AllData[offset * 80 + 205338] = (byte)0xFF;
            AllData[offset*80+205339] = (byte)0xFF;
        }
        else if(ChannelCtcDcsEncode.charAt(0) == 'D') {//[D][0-7][0-7][0-7][N/I]
            // These values stay when any of the three code characters falls outside 0–7, so
            // "D889N" is stored as D023N.
            AllData[offset*80+205338] = (byte)0x23;//默认：23D
            AllData[offset*80+205339] = (byte)0x80;//默认：正向输出

            // Characters are read without a length check, so a 'D' string shorter than five
            // characters can throw StringIndexOutOfBoundsException.
            if(ChannelCtcDcsEncode.charAt(1)>='0' && ChannelCtcDcsEncode.charAt(1)<='7'
                    && ChannelCtcDcsEncode.charAt(2)>='0' && ChannelCtcDcsEncode.charAt(2)<='7'
                    && ChannelCtcDcsEncode.charAt(3)>='0' && ChannelCtcDcsEncode.charAt(3)<='7') {
                if(ChannelCtcDcsEncode.charAt(4) == 'I')
                    AllData[offset*80+205339] = (byte)0xC0;//反向输出
                else
                    AllData[offset*80+205339] = (byte)0x80;//正向输出
                // '7' is 0x37; masking with 0xF keeps 7, which is ORed into 0x80 or 0xC0 to form
                // the high byte.
                AllData[offset*80+205339] = (byte)((ChannelCtcDcsEncode.charAt(1) & 0xF)|AllData[offset*80+205339]);
                // The ASCII digit shifted left 4 puts its 0x3 high nibble above bit 7, where the
                // byte cast drops it: '5' << 4 is 0x350, OR 4 is 0x354, stored as 0x54.
                AllData[offset*80+205338] = (byte)(((ChannelCtcDcsEncode.charAt(2))<<4)|(ChannelCtcDcsEncode.charAt(3) & 0xF));
            }
        }
        else if(ChannelCtcDcsEncode.charAt(0)>='0' && ChannelCtcDcsEncode.charAt(0)<='9') {//[0-9].[0-9][第三位以后的字符/如：88.5？不管]
            StringBuilder CTC = new StringBuilder();
            char CTCByte;

            // Drops every dot and keeps every other character, so "88.5" becomes "885" and "123.7"
            // becomes "1237".
            for(char c : ChannelCtcDcsEncode.toCharArray()) {
                if(c == '.')
                    continue;
                CTC.append(c);
            }

            // Three digits are left-padded to four: "885" → "0885" → bytes 0x08 and 0x85. Fewer
            // than three digits leaves too few characters and the charAt calls below throw
            // StringIndexOutOfBoundsException; digits after the fourth are ignored.
            if(CTC.toString().length() == 3)
                CTC.insert(0, '0');

            // Same nibble packing as the DCS branch: ('0' << 4) | 8 casts to 0x08.
            CTCByte = (char)(((CTC.charAt(0))<<4)|(CTC.charAt(1) & 0xF));
            AllData[offset * 80 + 205339] = (byte) CTCByte;
            CTCByte = (char)(((CTC.charAt(2))<<4)|(CTC.charAt(3) & 0xF));
            AllData[offset * 80 + 205338] = (byte) CTCByte;
        }
        else {
            AllData[offset * 80 + 205338] = (byte)0xFF;
            AllData[offset*80+205339] = (byte)0xFF;
        }
    }

    /**
     * Decode tone, with the same format as getChannelCtcDcsEncode, read from record bytes 24 (low)
     * and 25 (high).
     */
    public String getChannelCtcDcsDecode(int offset) {
        int nBuffer1 = AllData[offset*80+205336];
        int nBuffer2 = AllData[offset*80+205337];
        if(nBuffer2 == (byte)0xFF)
            return "";
        else if((nBuffer2 & 0xFF) < 0x80)
            return String.format("%x%x.%x", nBuffer2 & 0xFF, (nBuffer1 & 0xFF)>>4, nBuffer1 & 0xF);//CTC
        else if((nBuffer2 & 0xFF) < 0xC0)//DCS Normal
            return String.format("D%x%02xN", nBuffer2 & 0xF, nBuffer1 & 0xFF);
        else//DCS Reverse
            return String.format("D%x%02xI", nBuffer2 & 0xF, nBuffer1&0xFF);
    }

    /**
     * Same parsing and failure cases as setChannelCtcDcsEncode, written to record bytes 24–25.
     */
    public void setChannelCtcDcsDecode(int offset, String ChannelCtcDcsDecode) {
        if(ChannelCtcDcsDecode.isEmpty()) {
            AllData[offset * 80 + 205336] = (byte)0xFF;
            AllData[offset*80+205337] = (byte)0xFF;
        }
        else if(ChannelCtcDcsDecode.charAt(0) == 'D') {//[D][0-7][0-7][0-7][N/I]
            AllData[offset*80+205336] = (byte)0x23;//默认：23D
            AllData[offset*80+205337] = (byte)0x80;//默认：正向输出

            if(ChannelCtcDcsDecode.charAt(1)>='0' && ChannelCtcDcsDecode.charAt(1)<='7'
                    && ChannelCtcDcsDecode.charAt(2)>='0' && ChannelCtcDcsDecode.charAt(2)<='7'
                    && ChannelCtcDcsDecode.charAt(3)>='0' && ChannelCtcDcsDecode.charAt(3)<='7') {
                if(ChannelCtcDcsDecode.charAt(4) == 'I')
                    AllData[offset*80+205337] = (byte)0xC0;//反向输出
                else
                    AllData[offset*80+205337] = (byte)0x80;//正向输出
                AllData[offset*80+205337] = (byte)((ChannelCtcDcsDecode.charAt(1) & 0xF)|AllData[offset*80+205337]);
                AllData[offset*80+205336] = (byte)(((ChannelCtcDcsDecode.charAt(2))<<4)|(ChannelCtcDcsDecode.charAt(3) & 0xF));
            }
        }
        else if(ChannelCtcDcsDecode.charAt(0)>='0' && ChannelCtcDcsDecode.charAt(0)<='9') {//[0-9].[0-9][第三位以后的字符/如：88.5？不管]
            StringBuilder CTC = new StringBuilder();
            char CTCByte;

            for(char c : ChannelCtcDcsDecode.toCharArray()) {
                if(c == '.')
                    continue;
                CTC.append(c);
            }

            if(CTC.toString().length() == 3)
                CTC.insert(0, '0');

            CTCByte = (char)(((CTC.charAt(0))<<4)|(CTC.charAt(1) & 0xF));
            AllData[offset * 80 + 205337] = (byte) CTCByte;
            CTCByte = (char)(((CTC.charAt(2))<<4)|(CTC.charAt(3) & 0xF));
            AllData[offset * 80 + 205336] = (byte) CTCByte;
        }
        else {
            AllData[offset * 80 + 205336] = (byte)0xFF;
            AllData[offset*80+205337] = (byte)0xFF;
        }
    }

    /**
     * Raw bytes at record bytes 28 (receive) and 29 (transmit).
     */
    public int getChannelRxSignalingSystem(int offset) {
        return AllData[offset*80+205340] & 0xFF;
    }

    public void setChannelRxSignalingSystem(int offset, int ChannelRxSignalingSystem) {
        AllData[offset*80+205340] = (byte)ChannelRxSignalingSystem;
    }

    public int getChannelTxSignalingSystem(int offset) {
        return AllData[offset*80+205341] & 0xFF;
    }

    public void setChannelTxSignalingSystem(int offset, int ChannelTxSignalingSystem) {
        AllData[offset*80+205341] = (byte)ChannelTxSignalingSystem;
    }

    public boolean getChannelQTReverse(int offset) {
        return (AllData[offset*80+205316] & 0x8)  == 0x8;
    }

    public void setChannelQTReverse(int offset, int ChannelQTReverse) {
        if(ChannelQTReverse == 0)
            AllData[offset*80+205316] &= (byte)~0x8;
        else
            AllData[offset*80+205316] |= (byte)0x8;
    }

    public boolean getChannelReverseBurst(int offset) {
        return (AllData[offset*80+205316] & 0x4)  == 0x4;
    }

    public void setChannelReverseBurst(int offset, int ChannelReverseBurst) {
        if(ChannelReverseBurst == 0)
            AllData[offset*80+205316] &= (byte)~0x4;
        else
            AllData[offset*80+205316] |= (byte)0x4;
    }

    public boolean getChannelCompander(int offset) {
        return (AllData[offset*80+205350] & 0x1)  == 0x0;
    }

    public void setChannelCompander(int offset, int ChannelCompander) {
        if(ChannelCompander == 1) {
            AllData[offset*80+205350] &= (byte)~0x1;
        }
        else {
            AllData[offset*80+205350] |= (byte)0x1;
        }
    }

    public boolean getChannelRogerTone(int offset) {
        return (AllData[offset*80+205355] & 0x2)  == 0x2;
    }

    public void setChannelRogerTone(int offset, int ChannelRogerTone) {
        if(ChannelRogerTone == 0)
            AllData[offset*80+205355] &= (byte)~0x2;
        else
            AllData[offset*80+205355] |= (byte)0x2;
    }

    public boolean getChannelScrambler(int offset) {
        return (AllData[offset*80+205350] & 0x4)  == 0x0;
    }

    public void setChannelScrambler(int offset, int ChannelScrambler) {
        if(ChannelScrambler == 1) {
            AllData[offset*80+205350] &= (byte)~0x4;
        }
        else {
            AllData[offset*80+205350] |= (byte)0x4;
        }
    }

    /**
     * High nibble of record byte 42; values 8–15 read as 0, so only 0–7 round-trip.
     */
    public int getChannelScramblerFreq(int offset) {
        int nBuffer = (AllData[offset*80+205354] & 0xF0)>>4;
        return nBuffer>7 ? 0 : nBuffer;
    }

    /**
     * The shift and byte cast drop bits above 7, so arguments above 15 lose their high bits.
     */
    public void setChannelScramblerFreq(int offset, int ChannelScramblerFreq) {
        AllData[offset*80+205354] &= (byte)~0xF0;
        AllData[offset*80+205354] = (byte)((ChannelScramblerFreq << 4)|AllData[offset*80+205354]);
    }

    //-------------------------------------以下为搜索列表名称，新建，删除--------------------------------------

    public static final int CONTACTS_COUNT = 128;
    /**
     * Record counts for the slot arrays; CONTACTS_COUNT of 128 matches the last index 127 that
     * DeleteContacts uses.
     */
    public static final int RX_GROUP_LIST_COUNT = 16;
    public static final int CHANNEL_COUNT = 64;
    //扫描列表(104字节)与区域(288字节): 只算完整落在USB读写的内存块里的
    public static final int SCAN_LIST_COUNT = (102400 - 72448) / 104;
    /**
     * SCAN_LIST_COUNT works out to (102400 − 72448) / 104 = 288 exactly, and ZONE_COUNT to 2048 /
     * 288 = 7 by integer division, so 32 bytes before 135168 fall outside any zone record.
     */
    public static final int ZONE_COUNT = (135168 - 133120) / 288;

    /**
     * Searches the first length channels for an empty name and returns that index, or −1 when all
     * are taken; length must not exceed the records that fit. Only the fields with a setter call
     * below get defaults.
     */
    public int NewChannelInformation(int length) {
        int i, freqRange;

        for (i=0; i<length; i++) {
            if(getChannelName(i).isEmpty())
                break;
        }
        if (i >= length)
            return -1;
        // Names are 1-based, so slot 0 becomes "Channel1".
        setChannelName(i, "Channel"+(i+1));
        setChannelMode(i, 2);
        // Bandwidth must be written before setChannelSquelchLevel further down, which encodes
        // level 1 from it: bandwidth 0 makes it store nibble 4.
        setChannelBandWidth(i, 0);
        // getFreqRange also refreshes m_lnMinFreq and m_lnMaxFreq. Index 0 gets 151.625 MHz and
        // the other paths 452.5 MHz, which lies inside both the 400–470 and 450–527 MHz bounds.
        freqRange = getFreqRange();
        if(freqRange == 0) {
            setChannelRxFreq(i, "151625000");
            setChannelTxFreq(i, "151625000");
        }
        else if(freqRange == 2) {
            setChannelRxFreq(i, "452500000");
            setChannelTxFreq(i, "452500000");
        }
        else if(freqRange == 3) {
            setChannelRxFreq(i, "462500000");
            setChannelTxFreq(i, "462500000");
        }
        else {
            setChannelRxFreq(i, "452500000");
            setChannelTxFreq(i, "452500000");
        }
        setChannelScanList(i, 0);
        // Power index 2 stores 3 in the low bits; a time-out warning of 9 stores nibble 10.
        setChannelPower(i, 2);
        setChannelTot(i, 4);
        setChannelTotRekey(i, 2);
        setTimeOutWarningTimer(i, 9);
        setChannelSquelchLevel(i, 1);
        setChannelAdmitCriteria(i, 0);
        // Audio power and both noise flags are inverted bits, so passing 1 clears them; compander
        // and scrambler get 0, which sets their bits and reads back false.
        setChannelAudioOutPower(i, 1);
        setChVoiceTone(i, 0);
        setPreRecordVoiceType(i, 0);
        setChannelAutoScan(i, 0);
        setChannelVox(i, 0);
        setChannelAllowTalkAround(i, 0);
        setChannelRxOnly(i, 0);
        setChannelRxNoise(i, 1);
        setChannelTxNoise(i, 1);
        setChannelLoneWorker(i, 0);
        setChannelPrivateCallConfirmed(i, 0);
        setChannelAlarmAck(i, 0);
        setChannelDataCallConfirmed(i, 0);
        setChannelAllowInterrupt(i, 0);
        setChannelDCDM(i, 0);
        setChannelLeader(i, 0);
        setChannelTxContact(i, 0);
        setChannelEmergencySystem(i, 0);
        setChannelRxGroupList(i, 0);
        setChannelColorCode(i, 1);
        setChannelRepeaterSlot(i, 0);
        setChannelInCallCriteria(i, 0);
        setChannelInterruptType(i, 1);
        setChannelPrivacyNo(i, 0);
        setChannelPrivacySwitch(i, 0);
        // Empty strings write 0xFFFF to both tone fields, meaning no tone.
        setChannelCtcDcsDecode(i, "");
        setChannelCtcDcsEncode(i, "");
        setChannelRxSignalingSystem(i, 0);
        setChannelTxSignalingSystem(i, 0);
        setChannelQTReverse(i, 1);
        setChannelReverseBurst(i, 1);
        setChannelCompander(i, 0);
        setChannelRogerTone(i, 0);
        setChannelScrambler(i, 0);
        setChannelScramblerFreq(i, 0);

        return i;
    }

    /**
     * Claims the first empty zone name within length, names it "ZoneN" with N 1-based, and writes
     * only entry 0 of its channel list, as 1.
     */
    public int NewZoneInformation(int length) {
        int i;

        for (i=0; i<length; i++) {
            if(getZoneName(i).isEmpty())
                break;
        }
        if (i >= length)
            return -1;
        setZoneName(i, "Zone"+(i+1));
        setZoneChannelList(i, 0, 1);

        return i;
    }

    /**
     * Copies each later 288-byte zone one slot down, so deleting zone 2 of 7 moves 3→2, 4→3, 5→4
     * and 6→5. The last slot's name becomes 0xFF and its channel list zero; a position of 6 or
     * more skips the copy and only clears the last slot.
     */
    public void DeleteZoneInformation(int position) {
        //后面的区域往前移一位, 最后一个清空
        for (int j = position; j < ZONE_COUNT - 1; j++)
            System.arraycopy(AllData, (j + 1) * 288 + 133120, AllData, j * 288 + 133120, 288);
        // 0xFF in the first two name bytes is one of the markers getZoneName treats as empty, so
        // the slot becomes free.
        Arrays.fill(AllData, (ZONE_COUNT - 1) * 288 + 133120, (ZONE_COUNT - 1) * 288 + 133152, (byte) 0xFF);
        // Ends at 7 · 288 + 133120 = 135136, the end of the last whole zone.
        Arrays.fill(AllData, (ZONE_COUNT - 1) * 288 + 133152, ZONE_COUNT * 288 + 133120, (byte) 0);
    }

    /**
     * Claims the first empty scan name within length. Priority channels of 65535 store 0xFFFF;
     * hold time 500 stores 20 and sample time 2000 stores 8 after the setters' division.
     */
    public int NewScanList(int length) {
        int i, j;

        for (i=0; i<length; i++) {
            if(getScanName(i).isEmpty())
                break;
        }
        if (i >= length)
            return -1;
        setScanName(i, "ScanList"+(i+1));
        setScanPriorityChannel1(i, 65535);
        setScanPriorityChannel2(i, 65535);
        setScanDesignedChannel(i, 0);
        setScanSignalingHoldTime(i, 500);
        setScanPrioritySampleTime(i, 2000);
        setScanTalkBack(i, 1);
        // Runs only for j = 0, so only the first list entry is set to 1.
        for(j=0; j<1; j++)
            setScanChannelList(i, j, 1);

        return i;
    }

    /**
     * The ID is the 1-based slot number, so slot 4 gets ID 5 and the name "Contact5", with call
     * type 1.
     */
    public int NewContacts(int length) {
        int i;

        for (i=0; i<length; i++) {
            if(getContactsName(i).isEmpty())
                break;
        }
        if (i >= length)
            return -1;
        setContactsName(i, "Contact" + (i+1));
        setContactsCallType(i, 1);
        setContactsID(i, String.valueOf(i+1));
        setRingType(i, 0);
        setCallReceiveTone(i, 0);
        return i;
    }

    /**
     * Shifts each later contact one slot down by reading through the getters and writing through
     * the setters, then clears slot 127 by calling itself. Empty slots stay empty as they move,
     * because getContactsName's "" is written back as 0xFF and getContactsID's "16777215" as
     * 0xFFFFFF.
     */
    public void DeleteContacts(int position) {
        // Clearing fills the name and ID with 0xFF and zeroes the call type bits, the ring type
        // and the receive tone.
        if(position == 127) {
            setContactsName(position, "");
            setContactsCallType(position, 0);
            setContactsID(position, "");
            setRingType(position, 0);
            setCallReceiveTone(position, 0);
        }
        else {
            for (int j = position; j < 127; j++) {
                setContactsName(j, getContactsName(j + 1));
                setContactsCallType(j, getContactsCallType(j + 1));
                setContactsID(j, getContactsID(j + 1));
                setRingType(j, getRingType(j + 1));
                if (getCallReceiveTone(j + 1))
                    setCallReceiveTone(j, 1);
                else
                    setCallReceiveTone(j, 0);
            }
            DeleteContacts(127);
        }
    }

    /**
     * Claims the first empty group-list name within length and sets only entry 0, to 0.
     */
    public int NewRxGroupList(int length) {
        int i;

        for (i=0; i<length; i++) {
            if(getRxGroupListName(i).isEmpty())
                break;
        }
        if (i >= length)
            return -1;
        setRxGroupListName(i, "GroupList"+(i+1));
        setRxGroupList(i, 0, 0);

        return i;
    }

    /**
     * Only calls the superclass; both buffers are already allocated by their field initializers
     * when the object is created.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
