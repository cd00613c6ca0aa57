package com.weltara;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

// Stand-in for the radio, a device: a DMR handheld on USB (VID 0x0483, PID 0x5740) whose interface 1
// has one bulk IN and one bulk OUT endpoint. It answers the frames that SelectModel sends, from its own
// memory, device data and password; ShadowRadioConnection hands it each OUT frame and gives its reply
// to the following IN transfers.
public class SimulatedRadio {
    public static final int VID = 0x0483;
    public static final int PID = 0x5740;
    private static final byte ACK = 0x06;
    private static final byte NAK = 0x15;

    static SimulatedRadio plugged;

    // Memory of 851968 bytes; device data in the layout of DataApplication.DeviceData
    // (model name from 0, byte 17 the frequency range, serial number from 32, hardware version at 52,
    // firmware version at 64, device ID from 68); password of 8 bytes, 0xFF for none
    public final byte[] memory = new byte[851968];
    public final byte[] deviceData = new byte[256];
    public final byte[] password = new byte[8];
    public boolean online;

    private byte[] reply = new byte[0];
    private int replied;

    public SimulatedRadio() {
        Arrays.fill(password, (byte) 0xFF);
    }

    public void setPassword(String text) {
        Arrays.fill(password, (byte) 0);
        System.arraycopy(text.getBytes(), 0, password, 0, text.length());
    }

    // Plugs the radio in, with the app's permission to use it
    public UsbDevice plugIn() {
        UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbEndpoint out = new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbInterface control = new UsbInterface(0, 0, "control", UsbConstants.USB_CLASS_COMM, 0, 0);
        control.setEndpoints(new UsbEndpoint[0]);
        UsbInterface data = new UsbInterface(1, 0, "data", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        data.setEndpoints(new UsbEndpoint[]{in, out});
        UsbConfiguration configuration = new UsbConfiguration(1, "radio", 0, 50);
        configuration.setInterfaces(new UsbInterface[]{control, data});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", VID, PID, 0, 0, 0, "Weltara", "DMR radio",
                "1.0", new UsbConfiguration[]{configuration}, "0001", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0001";
                    }
                });
        UsbManager manager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(manager).addOrUpdateUsbDevice(device, true);
        plugged = this;
        return device;
    }

    // An OUT transfer: one frame from the app
    int receive(byte[] frame, int length) {
        replied = 0;
        int dataLength = ((frame[2] & 0xFF) << 8) | (frame[3] & 0xFF);
        if ((frame[0] & 0xFF) != 0xAA || (frame[1] & 0xFF) != 0x55 || length < dataLength + 11
                || ((frame[4] & 0xFF) << 8 | (frame[5] & 0xFF)) != checksum(frame, dataLength + 7)) {
            reply = frame(new byte[]{NAK});
            return length;
        }
        int address = (frame[10] & 0xFF) | (frame[11] & 0xFF) << 8 | (frame[12] & 0xFF) << 16 | (frame[13] & 0xFF) << 24;
        switch (frame[9] & 0xFF) {
            case 0x91://进入(01)/退出(05)编程模式
                online = frame[10] == 0x01;
                reply = frame(new byte[]{ACK});
                break;
            case 0xA2:
                reply = frame(deviceInformation(frame[10]));
                break;
            case 0x21://读
                reply = frame(Arrays.copyOfRange(memory, address, address + 0x800));
                break;
            case 0x41://擦除
                reply = frame(new byte[]{ACK});
                break;
            case 0x31://写
                System.arraycopy(frame, 14, memory, address, dataLength - 5);
                reply = frame(new byte[]{ACK});
                break;
            default:
                reply = frame(new byte[]{NAK});
        }
        return length;
    }

    // An IN transfer: what is left of the reply, at most length bytes
    int send(byte[] buffer, int length) {
        int count = Math.min(length, reply.length - replied);
        System.arraycopy(reply, replied, buffer, 0, count);
        replied += count;
        return count;
    }

    private byte[] deviceInformation(int kind) {
        switch (kind) {
            case 1:
                return Arrays.copyOfRange(deviceData, 0, 0x20);
            case 2:
                return Arrays.copyOfRange(deviceData, 64, 68);
            case 3:
                return Arrays.copyOfRange(deviceData, 32, 32 + 0x18);
            case 4:
                return password.clone();
            case 7:
                return Arrays.copyOfRange(deviceData, 68, 68 + 0x10);
            default:
                return new byte[]{NAK};
        }
    }

    // 0xAA 0x55, length, checksum, three bytes, the data from [9], then 0x66 0x99
    private static byte[] frame(byte[] data) {
        byte[] frame = new byte[data.length + 11];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) 0x55;
        frame[2] = (byte) (data.length >> 8);
        frame[3] = (byte) data.length;
        System.arraycopy(data, 0, frame, 9, data.length);
        frame[data.length + 9] = (byte) 0x66;
        frame[data.length + 10] = (byte) 0x99;
        int sum = checksum(frame, data.length + 7);
        frame[4] = (byte) (sum >> 8);
        frame[5] = (byte) sum;
        return frame;
    }

    // Ones' complement of the ones' complement sum of the 16-bit big-endian words from [2],
    // the checksum bytes [4..5] counted as zero
    private static int checksum(byte[] frame, int count) {
        long sum = 0;
        for (int i = 0; i < count; i += 2) {
            int high = i == 2 ? 0 : frame[2 + i] & 0xFF;
            int low = i == 2 || i + 1 >= count ? 0 : frame[3 + i] & 0xFF;
            sum += (high << 8) | low;
        }
        while ((sum >> 16) != 0)
            sum = (sum & 0xFFFF) + (sum >> 16);
        return (int) (~sum & 0xFFFF);
    }
}
