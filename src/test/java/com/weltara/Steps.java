package com.weltara;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

// What a user does, in the steps the tests share
final class Steps {
    private Steps() {
    }

    static DataApplication app() {
        return (DataApplication) RuntimeEnvironment.getApplication();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    // The next screen an activity started, opened from the intent it sent
    static Activity next(Activity from) {
        Intent intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        try {
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void clickItem(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    // SelectModel's menu button, then the item of that id in the popup menu
    static void chooseMenuItem(SelectModel screen, int itemId) {
        click(screen, R.id.iv_cps_function_menu);
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            ListView list = findList(root);
            if (list == null || !(list.getAdapter().getItem(0) instanceof MenuItem))
                continue;
            ListAdapter items = list.getAdapter();
            for (int i = 0; i < items.getCount(); i++) {
                if (((MenuItem) items.getItem(i)).getItemId() == itemId) {
                    clickItem(list, i);
                    return;
                }
            }
            fail("the menu does not show item " + itemId);
        }
        fail("no popup menu is shown");
    }

    static boolean menuShows(SelectModel screen, int itemId) {
        click(screen, R.id.iv_cps_function_menu);
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            ListView list = findList(root);
            if (list == null || !(list.getAdapter().getItem(0) instanceof MenuItem))
                continue;
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId)
                    return true;
        }
        return false;
    }

    private static ListView findList(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null && ((ListView) view).getAdapter().getCount() > 0)
            return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView list = findList(group.getChildAt(i));
                if (list != null)
                    return list;
            }
        }
        return null;
    }

    // Lets the main looper run until the condition holds, as the USB threads work in the background
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }
}
