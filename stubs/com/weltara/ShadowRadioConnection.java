package com.weltara;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

// Stand-in for the USB wire to the radio: Robolectric's own connection shadow gives nothing back on
// an IN transfer, so this one hands each OUT frame to the plugged-in SimulatedRadio and gives its
// reply to the IN transfers that follow. Register it with @Config(shadows = ShadowRadioConnection.class).
@Implements(UsbDeviceConnection.class)
public class ShadowRadioConnection extends ShadowUsbDeviceConnection {
    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT)
            return SimulatedRadio.plugged.receive(buffer, length);
        return SimulatedRadio.plugged.send(buffer, length);
    }
}
