package com.weltara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

// The start. Robolectric is this app's host here: this class does the host's part and no more.
// It plugs in one simulated radio with data of its own, launches MainActivity as the launcher does, lets the 3 s splash hand over to SelectModel,
// starts SelectModel from the intent MainActivity sent, prints the activity then in front
// and saves a screenshot of it to target/start.png.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRadioConnection.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        SimulatedRadio radio = new SimulatedRadio();
        put(radio.deviceData, 0, "X10d".getBytes(StandardCharsets.US_ASCII));
        radio.deviceData[17] = 2;//400-470MHz
        put(radio.deviceData, 32, "WT26000042".getBytes(StandardCharsets.US_ASCII));
        put(radio.deviceData, 52, new byte[]{0, 1, 0, 2, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
        put(radio.deviceData, 64, new byte[]{'D', 0x01, 0x00, 0x07});
        put(radio.deviceData, 72, new byte[]{0x42, 0x00, 0x26, 0x20});
        put(radio.memory, 8368, "Weltara".getBytes(StandardCharsets.UTF_16LE));
        radio.plugIn();

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.weltara");
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity front = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("In front: " + front.getClass().getSimpleName());

        View decor = front.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void put(byte[] to, int at, byte[] bytes) {
        System.arraycopy(bytes, 0, to, at, bytes.length);
    }
}
