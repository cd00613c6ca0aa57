/*
 * Opens two screens and checks that each sets a LinearLayout as the root of its content.
 */
package com.weltara;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    private static Class<?> layoutOf(Activity screen) {
        // android.R.id.content holds the layout an activity sets, so its first child is that
        // layout's root view.
        return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).getClass();
    }

    @Test
    public void emergencyListAndRadioMenuSubOpenOnTheirLayouts() {
        assertEquals(LinearLayout.class, layoutOf(Steps.open(EmergencyList.class)));
        assertEquals(LinearLayout.class, layoutOf(Steps.open(RadioMenuSub.class)));
    }
}
