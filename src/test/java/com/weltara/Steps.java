package com.weltara;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManagerGlobal;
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

    // The splash sets up the default data, as when the app starts
    static DataApplication splash() {
        open(MainActivity.class);
        return app();
    }

    static void setModel(String name) {
        // Zero-filling first means a shorter name leaves no bytes of an earlier, longer one after
        // it.
        java.util.Arrays.fill(DataApplication.DeviceData, (byte) 0);
        System.arraycopy(name.getBytes(), 0, DataApplication.DeviceData, 0, name.length());
    }

    // A choice in a spinner; as on a device, its listener hears of it at the next layout
    static void select(android.widget.Spinner spinner, int position) {
        spinner.setSelection(position);
        // Advances the main looper by 100 ms so the work the selection posts has run, and the
        // listener has seen the new position, when this returns.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    static int indexOf(android.widget.Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++)
            if (item.equals(spinner.getItemAtPosition(i)))
                return i;
        // Gives -1 when no item equals the text. Items that are not strings never match.
        return -1;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start, resume and visible, so its views and
        // listeners are ready to use.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        // The intent names the screen, so next() can read the class back from its component.
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    // The next screen an activity started, opened from the intent it sent
    static Activity next(Activity from) {
        // Robolectric removes the intent from the queue. A second call on the same screen gives
        // the activity started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        try {
            // Works only for explicit intents, which name a class to open.
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    // The main screen's list item, then an entry of the list it opens: the editor of that entry
    static Activity edit(int item, int position) {
        SelectModel main = open(SelectModel.class);
        clickItem((ListView) main.findViewById(R.id.setting_list), item);
        Activity list = next(main);
        clickItem((ListView) list.findViewById(R.id.lv_system_function), position);
        return next(list);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Runs the work the click posted to the main looper before the caller asserts anything.
        ShadowLooper.idleMainLooper();
    }

    static void clickItem(ListView list, int position) {
        // A fresh row is built for the click, and the id passed equals the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    // SelectModel's menu button, then the item of that id in the popup menu
    static void chooseMenuItem(SelectModel screen, int itemId) {
        ListView menu = openMenu(screen);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                clickItem(menu, i);
                return;
            }
        }
        fail("the menu does not show item " + itemId);
    }

    static boolean menuShows(SelectModel screen, int itemId) {
        ListView menu = openMenu(screen);
        boolean shown = false;
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            shown |= ((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId;
        return shown;
    }

    // The list of the popup menu in front, after a click on the menu button
    private static ListView openMenu(SelectModel screen) {
        click(screen, R.id.iv_cps_function_menu);
        java.util.List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // Searches from the last window, the most recently added, because the popup lies in front
        // of the screen.
        for (int w = windows.size() - 1; w >= 0; w--) {
            ListView list = findList(windows.get(w));
            // findList returns only lists with at least one item, so getItem(0) is in range. The
            // screen's own lists hold other item types.
            if (list != null && list.getAdapter().getItem(0) instanceof MenuItem)
                return list;
        }
        throw new AssertionError("no popup menu is shown");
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
        // The limit is 60 s in all. The 20 ms sleeps give the background threads time to work
        // between idles of the looper.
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
