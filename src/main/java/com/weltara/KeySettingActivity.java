/*
 * Lets the user assign a function to each of three keys (a top key and two side keys), separately
 * for short press and for long press, through six spinners. onCreate builds each spinner's choices
 * with InitKeyData, which filters the full function-name array by index and model name and sorts
 * the result by locale. It then selects the function that the application object currently stores
 * for that slot. Listeners couple each key's short and long spinner: a choice on one side rebuilds
 * the other side's list, and may pair, restrict or reset its selection. Spinners hold names, not
 * numbers, so loading and saving translate between a name and its index in keyData, and nothing is
 * written back until OK is pressed.
 */
package com.weltara;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Each key owns one short-press and one long-press spinner, and only the two spinners of the same
 * key affect each other. Across callbacks they share the adapters' lists and keyData.
 */
public class KeySettingActivity extends AppCompatActivity{

    /**
     * Adapters behind the spinners' dropdowns. The listeners clear, refill and trim them, so each
     * must wrap a modifiable list, which InitKeyData supplies.
     */
    private ArrayAdapter<String> adapterTopKeyShort, adapterTopKeyLong;
    /**
     * Side key 1 pair: the long adapter is rebuilt whenever the short spinner changes, and the
     * short adapter whenever the long spinner changes.
     */
    private ArrayAdapter<String> adapterSideKey1Short, adapterSideKey1Long;
    /**
     * Side key 2 pair, kept in step the same way as side key 1.
     */
    private ArrayAdapter<String> adapterSideKey2Short, adapterSideKey2Long;
    private List<String> keyData; // Names of all key functions, indexed by function number

    // Spinner for short-pressing key settings
    private Spinner spin_top_key_short;
    private Spinner spin_side_key1_short;
    private Spinner spin_side_key2_short;

    // Spinner for long-pressing key settings
    private Spinner spin_top_key_long;
    private Spinner spin_side_key1_long;
    private Spinner spin_side_key2_long;

    /**
     * Application-wide object that stores the chosen function number for each of the six slots and
     * supplies the model name.
     */
    private DataApplication myApp;

    /**
     * Slot numbers 0 to 5. They are the key for myApp's stored function numbers and also the type
     * argument of InitKeyData, which returns null for any other value.
     */
    final int TOP_KEY_SHORT = 0;
    final int TOP_KEY_LONG = 1;
    final int SIDE_KEY1_SHORT = 2;
    final int SIDE_KEY1_LONG = 3;
    final int SIDE_KEY2_SHORT = 4;
    final int SIDE_KEY2_LONG = 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_setting);
        // Keeps the soft keyboard hidden while this screen is shown.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The cast requires the app's Application class to be DataApplication; otherwise a
        // ClassCastException is thrown here.
        myApp = (DataApplication)getApplication();

        // One params object is handed to all six spinners, so a later change to it would reach
        // every one of them. END gravity places each spinner at the end side of its LinearLayout
        // parent.
        final LinearLayout.LayoutParams spinner_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        spinner_params.gravity = Gravity.END;


        // Return closes without saving; OK saves all six slots and then closes.
        ImageView return_button = (ImageView) findViewById(R.id.iv_key_setting_return);
        ImageView ok_button = (ImageView)findViewById(R.id.iv_key_setting_ok);

        // All six spinners must exist in activity_key_setting, or the later setAdapter calls throw
        // a NullPointerException.
        spin_top_key_short = (Spinner) findViewById(R.id.spin_top_key_short);
        spin_top_key_long = (Spinner) findViewById(R.id.spin_top_key_long);
        spin_side_key1_short = (Spinner) findViewById(R.id.spin_side_key1_short);
        spin_side_key1_long = (Spinner) findViewById(R.id.spin_side_key1_long);
        spin_side_key2_short = (Spinner) findViewById(R.id.spin_side_key2_short);
        spin_side_key2_long = (Spinner) findViewById(R.id.spin_side_key2_long);


        // Positions in this list are the function numbers that myApp stores. keyData.get(n) turns
        // a stored number into a shown name, and searching this list turns a name back into a
        // number. Arrays.asList gives a fixed-size view, which is enough because keyData is only
        // read.
        keyData = Arrays.asList(getResources().getStringArray(R.array.arr_key_setting));

        // InitKeyData compares this value with "X10d" to choose its index ranges, so a null model
        // name would throw there.
        String model_name = myApp.getModelName();
        /* -- Initialize top key short-press settings -- */

        List<String> topkeyList1 = InitKeyData(TOP_KEY_SHORT, model_name);


        // The adapter works on topkeyList1 itself. When the long-press listener later clears and
        // refills it, those edits need a modifiable ArrayList, which InitKeyData returns.
        adapterTopKeyShort = new ArrayAdapter<>(KeySettingActivity.this,
                android.R.layout.simple_spinner_dropdown_item, topkeyList1);
        spin_top_key_short.setAdapter(adapterTopKeyShort);
        spin_top_key_short.setLayoutParams(spinner_params);

        // The stored number must be a valid index into keyData, or get throws
        // IndexOutOfBoundsException.
        int top_short_key = myApp.getButtonLongShort(TOP_KEY_SHORT);
        String current_top_short_name = keyData.get(top_short_key);

        // The filtered list is sorted by name, so the stored function's position is found by name.
        // For example, if slot 0 holds 7, the name keyData.get(7) is looked up and its sorted
        // position j is selected. If that name is not in this filtered list, no selection is made
        // and the spinner keeps its default first item.
        for(int j = 0; j < topkeyList1.size(); j++){
            if(current_top_short_name.equals(topkeyList1.get(j))){
                spin_top_key_short.setSelection(j);
                break;
            }
        }

        /* -- Initialize top key short-press settings -- */


        /* -- Initialize top key long-press settings -- */

        List<String> topkeyList2 = InitKeyData(TOP_KEY_LONG, myApp.getModelName());

        // Built the same way as the short-press spinner. The top key's long-press list also offers
        // indices 6 and 85, and 36 on the X10d, none of which the short list has.
        adapterTopKeyLong = new ArrayAdapter<>(KeySettingActivity.this,
                android.R.layout.simple_spinner_dropdown_item, topkeyList2);
        spin_top_key_long.setAdapter(adapterTopKeyLong);
        spin_top_key_long.setLayoutParams(spinner_params);

        // Selected by name as above; a stored value missing from the list leaves the default first
        // item.
        int top_long_key = myApp.getButtonLongShort(TOP_KEY_LONG);
        String current_top_long_name = keyData.get(top_long_key);

        for(int j = 0; j < topkeyList2.size(); j++){
            if(current_top_long_name.equals(topkeyList2.get(j))){
                spin_top_key_long.setSelection(j);
                break;
            }
        }

        /* -- Initialize top key long-press settings -- */


        /* -- Initialize side key1 short-press settings -- */

        List<String> side1keyList1 = InitKeyData(SIDE_KEY1_SHORT, myApp.getModelName());

        // Unlike the top key's short list, the side-key short list leaves out indices 2 and 3.
        adapterSideKey1Short = new ArrayAdapter<>(KeySettingActivity.this,
                android.R.layout.simple_spinner_dropdown_item, side1keyList1);
        spin_side_key1_short.setAdapter(adapterSideKey1Short);
        spin_side_key1_short.setLayoutParams(spinner_params);

        // Stored number to name, then name to sorted position, as for the top key.
        int side1_short_key = myApp.getButtonLongShort(SIDE_KEY1_SHORT);
        String current_side1_short_name = keyData.get(side1_short_key);

        for(int j = 0; j < side1keyList1.size(); j++){
            if(current_side1_short_name.equals(side1keyList1.get(j))){
                spin_side_key1_short.setSelection(j);
                break;
            }
        }

        /* -- Initialize side key1 short-press settings -- */


        /* -- Initialize side key1  long-press settings -- */

        List<String> side1keyList2 = InitKeyData(SIDE_KEY1_LONG, myApp.getModelName());

        // The side-key long list also leaves out 2 and 3 but, like the top key's long list, offers
        // 6 and 85.
        adapterSideKey1Long = new ArrayAdapter<>(KeySettingActivity.this,
                android.R.layout.simple_spinner_dropdown_item, side1keyList2);
        spin_side_key1_long.setAdapter(adapterSideKey1Long);
        spin_side_key1_long.setLayoutParams(spinner_params);

        // Same name-based lookup; no match leaves the first item selected.
        int side1_long_key = myApp.getButtonLongShort(SIDE_KEY1_LONG);
        String current_side1_long_name = keyData.get(side1_long_key);

        for(int j = 0; j < side1keyList2.size(); j++){
            if(current_side1_long_name.equals(side1keyList2.get(j))){
                spin_side_key1_long.setSelection(j);
                break;
            }
        }

        /* -- Initialize side key1 long-press settings -- */


        /* -- Initialize side key2 short-press settings -- */

        List<String> side2keyList1 = InitKeyData(SIDE_KEY2_SHORT,myApp.getModelName());

        // Side key 2 gets exactly the same lists as side key 1, because InitKeyData treats
        // SIDE_KEY1_x and SIDE_KEY2_x alike.
        adapterSideKey2Short = new ArrayAdapter<>(KeySettingActivity.this,
                android.R.layout.simple_spinner_dropdown_item, side2keyList1);
        spin_side_key2_short.setAdapter(adapterSideKey2Short);
        spin_side_key2_short.setLayoutParams(spinner_params);

        // Stored slot 4 value to name to position.
        int side2_short_key = myApp.getButtonLongShort(SIDE_KEY2_SHORT);
        String current_side2_short_name = keyData.get(side2_short_key);

        for(int j = 0; j < side2keyList1.size(); j++){
            if(current_side2_short_name.equals(side2keyList1.get(j))){
                spin_side_key2_short.setSelection(j);
                break;
            }
        }

        /* -- Initialize side key2 short-press settings -- */


        /* -- Initialize side key2 long-press settings -- */

        List<String> side2keyList2 = InitKeyData(SIDE_KEY2_LONG, myApp.getModelName());

        // Same long list as side key 1.
        adapterSideKey2Long = new ArrayAdapter<>(KeySettingActivity.this,
                android.R.layout.simple_spinner_dropdown_item, side2keyList2);
        spin_side_key2_long.setAdapter(adapterSideKey2Long);
        spin_side_key2_long.setLayoutParams(spinner_params);

        // Stored slot 5 value to name to position.
        int side2_long_key = myApp.getButtonLongShort(SIDE_KEY2_LONG);
        String current_side2_long_name = keyData.get(side2_long_key);

        for(int j = 0; j < side2keyList2.size(); j++){
            if(current_side2_long_name.equals(side2keyList2.get(j))){
                spin_side_key2_long.setSelection(j);
                break;
            }
        }

        /* -- Initialize side key2 long-press settings -- */



        /* -- Set the top key short-press event listener -- */

        spin_top_key_short.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Both values are read before the long adapter is cleared, because clearing
                // changes what spin_top_key_long reports as selected.
                String short_key_spin_value = spin_top_key_short.getSelectedItem().toString();
                String long_key_spin_value = spin_top_key_long.getSelectedItem().toString();

                // The full, unrestricted top key long-press list; the branches below then trim it
                // or choose within it.
                List<String> key_data = InitKeyData(TOP_KEY_LONG, myApp.getModelName());

                // clear and addAll edit the very list the adapter was built with, in place.
                adapterTopKeyLong.clear();
                adapterTopKeyLong.addAll(key_data);

                // Functions 2 and 3 are paired between short and long press
                if(short_key_spin_value.equals(keyData.get(2))){
                    // A short choice of function 2 makes the long press function 3. It is searched
                    // by name because the list is sorted. Calling setSelection on the long spinner
                    // can fire its own listener, which then sees long 3 and keeps short on 2, so
                    // the pair settles.
                    for(int i = 0; i < adapterTopKeyLong.getCount(); i++){
                        if(Objects.equals(adapterTopKeyLong.getItem(i), keyData.get(3))){
                            spin_top_key_long.setSelection(i);
                            break;
                        }
                    }
                }
                else if(short_key_spin_value.equals(keyData.get(3))){
                    // The reverse pairing: a short choice of 3 makes the long press 2.
                    for(int i = 0; i < adapterTopKeyLong.getCount(); i++){
                        if(Objects.equals(adapterTopKeyLong.getItem(i), keyData.get(2))){
                            spin_top_key_long.setSelection(i);
                            break;
                        }
                    }
                }
                else if (short_key_spin_value.equals(keyData.get(26))){
                    // A short choice of 26 leaves function 0 as the only long-press choice. The
                    // walk runs from the end so that a removal does not shift items still to be
                    // tested; for example, with 29 items it tests 28 down to 0.
                    for(int i = adapterTopKeyLong.getCount() - 1; i >= 0; i--){
                        if(!Objects.equals(adapterTopKeyLong.getItem(i), keyData.get(0))){
                            adapterTopKeyLong.remove(adapterTopKeyLong.getItem(i));
                        }
                    }
                    // Only one item remains, so position 0 is function 0's name.
                    spin_top_key_long.setSelection(0);
                }
                else if (short_key_spin_value.equals(keyData.get(5))){
                    // A short choice of 5 keeps only functions 0 and 85 for long press.
                    for(int i = adapterTopKeyLong.getCount() - 1; i >= 0; i--){
                        if(!Objects.equals(adapterTopKeyLong.getItem(i), keyData.get(0)) &&
                                !Objects.equals(adapterTopKeyLong.getItem(i), keyData.get(85))){
                            adapterTopKeyLong.remove(adapterTopKeyLong.getItem(i));
                        }
                    }
                    // The list is collator-sorted, so position 0 is whichever of those two names
                    // sorts first, not necessarily function 0.
                    spin_top_key_long.setSelection(0);
                }
                else if(short_key_spin_value.equals(keyData.get(84))){
                    // A short choice of 84 limits long press to function 0 alone, as 26 does.
                    for(int i = adapterTopKeyLong.getCount() - 1; i >= 0; i--){
                        if(!Objects.equals(adapterTopKeyLong.getItem(i), keyData.get(0))){
                            adapterTopKeyLong.remove(adapterTopKeyLong.getItem(i));
                        }
                    }
                    spin_top_key_long.setSelection(0);
                }
                else{
                    // The list was refilled: show the same function again
                    spin_top_key_long.setSelection(adapterTopKeyLong.getPosition(long_key_spin_value));

                    // If the long press still holds 2 or 3 while the short choice is neither, the
                    // pairing no longer holds, so the long press is moved to function 0's name.
                    for(int i = 0; i < adapterTopKeyLong.getCount(); i++){
                        if(long_key_spin_value.equals(keyData.get(2)) ||
                                long_key_spin_value.equals(keyData.get(3))){

                            // Records whether function 0's name is present in the list; once it is
                            // found, the outer loop ends.
                            boolean hasBackKey = false;
                            String back_key_value = keyData.get(0);

                            // Fall back to the first key function
                            for(int k = 0; k < adapterTopKeyLong.getCount(); k++){
                                if(back_key_value.equals(adapterTopKeyLong.getItem(k))) {
                                    spin_top_key_long.setSelection(k);
                                    hasBackKey = true;
                                }
                            }
                            if(hasBackKey){
                                break;
                            }
                        }
                    }
                }

                // Refreshes the long spinner's dropdown after the edits above.
                adapterTopKeyLong.notifyDataSetChanged();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /* -- Set the top key short-press event listener  -- */


        /* -- Set the side key1 short-press event listener -- */

        spin_side_key1_short.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Read before clearing the long adapter, for the same reason as for the top key.
                String short_key_spin_value = spin_side_key1_short.getSelectedItem().toString();
                String long_key_spin_value = spin_side_key1_long.getSelectedItem().toString();

                // Full side key 1 long-press list, before any trimming.
                List<String> key_data = InitKeyData(SIDE_KEY1_LONG, myApp.getModelName());

                adapterSideKey1Long.clear();
                adapterSideKey1Long.addAll(key_data);

                // Functions 2 and 3 are paired between short and long press
                if(short_key_spin_value.equals(keyData.get(2))){
                    // Short 2 pairs with long 3, found by name.
                    for(int j = 0; j < adapterSideKey1Long.getCount(); j++){
                        if(Objects.equals(adapterSideKey1Long.getItem(j), keyData.get(3))){
                            spin_side_key1_long.setSelection(j);
                            break;
                        }
                    }
                }
                else if (short_key_spin_value.equals(keyData.get(3))){
                    // Short 3 pairs with long 2.
                    for (int j = 0; j < adapterSideKey1Long.getCount(); j++){
                        if(Objects.equals(adapterSideKey1Long.getItem(j), keyData.get(2))){
                            spin_side_key1_long.setSelection(j);
                            break;
                        }
                    }
                }
                else if (short_key_spin_value.equals(keyData.get(26))){
                    // Short 26 leaves only function 0. The backward walk keeps removals from
                    // skipping items.
                    for(int i = adapterSideKey1Long.getCount() - 1; i >= 0; i--){
                        if(!Objects.equals(adapterSideKey1Long.getItem(i), keyData.get(0))){
                            adapterSideKey1Long.remove(adapterSideKey1Long.getItem(i));
                        }
                    }
                    spin_side_key1_long.setSelection(0);
                }
                else if(short_key_spin_value.equals(keyData.get(84))){
                    // Short 84 also leaves only function 0.
                    for(int i = adapterSideKey1Long.getCount() - 1; i >= 0; i--){
                        if(!Objects.equals(adapterSideKey1Long.getItem(i), keyData.get(0))){
                            adapterSideKey1Long.remove(adapterSideKey1Long.getItem(i));
                        }
                    }
                    // Position 0 is function 0's name, the single item left.
                    spin_side_key1_long.setSelection(0);
                }
                else if (short_key_spin_value.equals(keyData.get(5))){
                    // Short 5 keeps functions 0 and 85. Position 0 afterwards is whichever of them
                    // sorts first.
                    for(int i = adapterSideKey1Long.getCount() - 1; i >= 0; i--){
                        if(!Objects.equals(adapterSideKey1Long.getItem(i), keyData.get(0)) &&
                                !Objects.equals(adapterSideKey1Long.getItem(i), keyData.get(85))){
                            adapterSideKey1Long.remove(adapterSideKey1Long.getItem(i));
                        }
                    }
                    spin_side_key1_long.setSelection(0);
                }
                else{
                    // The list was refilled: show the same function again
                    spin_side_key1_long.setSelection(adapterSideKey1Long.getPosition(long_key_spin_value));
                    // A long press left on 2 or 3 without its partner is moved to function 0's
                    // name.
                    for(int i = 0; i < adapterSideKey1Long.getCount(); i++){
                        if(long_key_spin_value.equals(keyData.get(2)) ||
                                long_key_spin_value.equals(keyData.get(3))){

                            boolean hasBackKey = false;
                            String back_key_value = keyData.get(0);

                            // Fall back to the first key function
                            for(int k = 0; k < adapterSideKey1Long.getCount(); k++){
                                if(back_key_value.equals(adapterSideKey1Long.getItem(k))) {
                                    spin_side_key1_long.setSelection(k);
                                    hasBackKey = true;
                                }
                            }
                            if(hasBackKey){
                                break;
                            }
                        }
                    }
                }

                // Redraws the side key 1 long-press dropdown.
                adapterSideKey1Long.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        /* -- Set the side key1 short-press event listener -- */


        /* -- Set the side key2 short-press event listener -- */

        spin_side_key2_short.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Both choices are captured before the long adapter is rebuilt.
                String short_key_spin_value = spin_side_key2_short.getSelectedItem().toString();
                String long_key_spin_value = spin_side_key2_long.getSelectedItem().toString();

                // Full side key 2 long-press list, before trimming.
                List<String> key_data = InitKeyData(SIDE_KEY2_LONG, myApp.getModelName());

                adapterSideKey2Long.clear();
                adapterSideKey2Long.addAll(key_data);

                // Functions 2 and 3 are paired between short and long press
                if(short_key_spin_value.equals(keyData.get(2))){
                    // Short 2 pairs with long 3.
                    for(int j = 0; j < adapterSideKey2Long.getCount(); j++){
                        if(Objects.equals(adapterSideKey2Long.getItem(j), keyData.get(3))){
                            spin_side_key2_long.setSelection(j);
                            break;
                        }
                    }
                }
                else if (short_key_spin_value.equals(keyData.get(3))){
                    // Short 3 pairs with long 2.
                    for (int j = 0; j < adapterSideKey2Long.getCount(); j++){
                        if(Objects.equals(adapterSideKey2Long.getItem(j), keyData.get(2))){
                            spin_side_key2_long.setSelection(j);
                            break;
                        }
                    }
                }
                else if (short_key_spin_value.equals(keyData.get(26))){
                    // Short 26 leaves function 0 only; the loop removes from the end.
                    for(int i = adapterSideKey2Long.getCount() - 1; i >= 0; i--){
                        if(!Objects.equals(adapterSideKey2Long.getItem(i), keyData.get(0))){
                            adapterSideKey2Long.remove(adapterSideKey2Long.getItem(i));
                        }
                    }
                    spin_side_key2_long.setSelection(0);
                }
                else if(short_key_spin_value.equals(keyData.get(5))){
                    // Short 5 keeps functions 0 and 85.
                    for(int i = adapterSideKey2Long.getCount() - 1; i >= 0; i--){
                        if(!Objects.equals(adapterSideKey2Long.getItem(i), keyData.get(0)) &&
                                !Objects.equals(adapterSideKey2Long.getItem(i), keyData.get(85))){
                            adapterSideKey2Long.remove(adapterSideKey2Long.getItem(i));
                        }
                    }
                    // Position 0 is the alphabetically first of the names left.
                    spin_side_key2_long.setSelection(0);
                }
                else if (short_key_spin_value.equals(keyData.get(84))){
                    // Short 84 leaves function 0 only.
                    for(int i = adapterSideKey2Long.getCount() - 1; i >= 0; i--){
                        if(!Objects.equals(adapterSideKey2Long.getItem(i), keyData.get(0))){
                            adapterSideKey2Long.remove(adapterSideKey2Long.getItem(i));
                        }
                    }
                    spin_side_key2_long.setSelection(0);
                }
                else{
                    // The list was refilled: show the same function again
                    spin_side_key2_long.setSelection(adapterSideKey2Long.getPosition(long_key_spin_value));
                    // Resets an unpaired long 2 or 3 to function 0's name.
                    for(int i = 0; i < adapterSideKey2Long.getCount(); i++){
                        if(long_key_spin_value.equals(keyData.get(2)) ||
                                long_key_spin_value.equals(keyData.get(3))){

                            boolean hasBackKey = false;
                            String back_key_value = keyData.get(0);

                            // Fall back to the first key function
                            for(int k = 0; k < adapterSideKey2Long.getCount(); k++){
                                if(back_key_value.equals(adapterSideKey2Long.getItem(k))) {
                                    spin_side_key2_long.setSelection(k);
                                    hasBackKey = true;
                                }
                            }
                            if(hasBackKey){
                                break;
                            }
                        }
                    }
                }

                // Redraws the side key 2 long-press dropdown.
                adapterSideKey2Long.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /* -- Set the side key2 short-press event listener -- */



        /* -- Set the top key long-press event listener  -- */

        spin_top_key_long.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Both choices are read before the short adapter is cleared.
                String short_key_spin_value = spin_top_key_short.getSelectedItem().toString();
                String long_key_spin_value = spin_top_key_long.getSelectedItem().toString();

                // The unrestricted top key short list, which never contains indices 6, 36 or 85.
                List<String> key_data = InitKeyData(TOP_KEY_SHORT, myApp.getModelName());

                adapterTopKeyShort.clear();
                adapterTopKeyShort.addAll(key_data);

                // Functions 2 and 3 are paired between long and short press
                if(long_key_spin_value.equals(keyData.get(2))){
                    // A long choice of 2 makes the short press 3.
                    for(int i = 0; i < adapterTopKeyShort.getCount(); i++){
                        if(Objects.equals(adapterTopKeyShort.getItem(i), keyData.get(3))){
                            spin_top_key_short.setSelection(i);
                            break;
                        }
                    }
                }
                else if(long_key_spin_value.equals(keyData.get(3))){

                    // A long choice of 3 makes the short press 2.
                    for(int i = 0; i < adapterTopKeyShort.getCount(); i++){
                        if(Objects.equals(adapterTopKeyShort.getItem(i), keyData.get(2))){
                            spin_top_key_short.setSelection(i);
                            break;
                        }
                    }
                }
                else if (long_key_spin_value.equals(keyData.get(6))){

                    // A long choice of 6 removes functions 5, 26 and 84 from the short list. These
                    // are the short choices that restrict the long list. The walk goes backwards
                    // so that removals keep the remaining indices valid.
                    for(int i = adapterTopKeyShort.getCount() - 1; i >= 0; i--){

                        if(Objects.equals(adapterTopKeyShort.getItem(i), keyData.get(5)) ||
                                Objects.equals(adapterTopKeyShort.getItem(i), keyData.get(26)) ||
                                Objects.equals(adapterTopKeyShort.getItem(i), keyData.get(84))){

                            adapterTopKeyShort.remove(adapterTopKeyShort.getItem(i));
                        }
                    }

                    // A short choice of 2, 3, 5, 26 or 84 is swapped for function 0's name.
                    // Functions 5, 26 and 84 were just removed, and 2 and 3 pair only with long 3
                    // and 2, not with 6.
                    for(int i = 0; i < adapterTopKeyShort.getCount(); i++){
                        if(short_key_spin_value.equals(keyData.get(2)) ||
                                short_key_spin_value.equals(keyData.get(3)) ||
                                short_key_spin_value.equals(keyData.get(5)) ||
                                short_key_spin_value.equals(keyData.get(26)) ||
                                short_key_spin_value.equals(keyData.get(84))){

                            short_key_spin_value = keyData.get(0);
                        }
                    }

                    // Reselects the possibly swapped short choice by name. For example, a short
                    // choice of 26 becomes function 0's name and is found at its sorted position.
                    for(int i = 0; i < adapterTopKeyShort.getCount(); i++){
                        if(short_key_spin_value.equals(adapterTopKeyShort.getItem(i))){
                            spin_top_key_short.setSelection(i);
                            break;
                        }
                    }
                }
                else {
                    // The list was refilled: show the same function again
                    spin_top_key_short.setSelection(adapterTopKeyShort.getPosition(short_key_spin_value));

                    // Otherwise a short choice of 2 or 3 has lost its partner and falls back to
                    // function 0's name.
                    for (int i = 0; i < adapterTopKeyShort.getCount(); i++) {
                        if(short_key_spin_value.equals(keyData.get(2)) ||
                                short_key_spin_value.equals(keyData.get(3))){
                            short_key_spin_value = keyData.get(0);

                            boolean hasBackKey = false;

                            for(int k = 0; k < adapterTopKeyShort.getCount(); k++){
                                if(short_key_spin_value.equals(adapterTopKeyShort.getItem(k))){
                                    spin_top_key_short.setSelection(k);
                                    hasBackKey = true;
                                }
                            }
                            if(hasBackKey){
                                break;
                            }
                        }
                    }
                }
                // Redraws the top key short-press dropdown.
                adapterTopKeyShort.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /* -- Set the top key long-press event listener  -- */



        /* -- Set the side key1 long-press event listener -- */


        spin_side_key1_long.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Captured before the short adapter is rebuilt.
                String short_key_spin_value = spin_side_key1_short.getSelectedItem().toString();
                String long_key_spin_value = spin_side_key1_long.getSelectedItem().toString();

                // Full side key 1 short list, before any removal.
                List<String> key_data = InitKeyData(SIDE_KEY1_SHORT, myApp.getModelName());

                adapterSideKey1Short.clear();
                adapterSideKey1Short.addAll(key_data);

                // Functions 2 and 3 are paired between long and short press
                if(long_key_spin_value.equals(keyData.get(2))){
                    // Long 2 pairs with short 3.
                    for(int j = 0; j < adapterSideKey1Short.getCount(); j++){
                        if(Objects.equals(adapterSideKey1Short.getItem(j), keyData.get(3))){
                            spin_side_key1_short.setSelection(j);
                            break;
                        }
                    }
                }
                else if(long_key_spin_value.equals(keyData.get(3))){

                    // Long 3 pairs with short 2.
                    for(int j = 0; j < adapterSideKey1Short.getCount(); j++){
                        if(Objects.equals(adapterSideKey1Short.getItem(j), keyData.get(2))){
                            spin_side_key1_short.setSelection(j);
                            break;
                        }
                    }
                }
                else if (long_key_spin_value.equals(keyData.get(6))){

                    // Long 6 removes short functions 5, 26 and 84, walking from the end.
                    for(int i = adapterSideKey1Short.getCount() - 1; i >= 0; i--){
                        if(Objects.equals(adapterSideKey1Short.getItem(i), keyData.get(5)) ||
                                Objects.equals(adapterSideKey1Short.getItem(i), keyData.get(26)) ||
                                Objects.equals(adapterSideKey1Short.getItem(i), keyData.get(84))){

                            adapterSideKey1Short.remove(adapterSideKey1Short.getItem(i));
                        }
                    }

                    // A short choice that was removed or paired is replaced by function 0's name.
                    for(int i = 0; i < adapterSideKey1Short.getCount(); i++){
                        if(short_key_spin_value.equals(keyData.get(2)) ||
                                short_key_spin_value.equals(keyData.get(3)) ||
                                short_key_spin_value.equals(keyData.get(5)) ||
                                short_key_spin_value.equals(keyData.get(26)) ||
                                short_key_spin_value.equals(keyData.get(84))){

                            short_key_spin_value = keyData.get(0);
                        }
                    }

                    // Reselects the short choice by name in the trimmed list.
                    for(int i = 0; i < adapterSideKey1Short.getCount(); i++){
                        if(short_key_spin_value.equals(adapterSideKey1Short.getItem(i))){
                            spin_side_key1_short.setSelection(i);
                            break;
                        }
                    }
                }
                else {
                    // The list was refilled: show the same function again
                    spin_side_key1_short.setSelection(adapterSideKey1Short.getPosition(short_key_spin_value));
                    // An unpaired short 2 or 3 falls back to function 0's name.
                    for (int i = 0; i < adapterSideKey1Short.getCount(); i++) {

                        if(short_key_spin_value.equals(keyData.get(2)) ||
                                short_key_spin_value.equals(keyData.get(3))){
                            short_key_spin_value = keyData.get(0);

                            boolean hasBackKey = false;

                            for(int k = 0; k < adapterSideKey1Short.getCount(); k++){
                                if(short_key_spin_value.equals(adapterSideKey1Short.getItem(k))){
                                    spin_side_key1_short.setSelection(k);
                                    hasBackKey = true;
                                }
                            }
                            if(hasBackKey){
                                break;
                            }
                        }
                    }
                }

                // Redraws the side key 1 short-press dropdown.
                adapterSideKey1Short.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /* -- Set the side key1 long-press event listener -- */


        /* -- Set the side key2 long-press event listener -- */

        spin_side_key2_long.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Captured before the short adapter is rebuilt.
                String short_key_spin_value = spin_side_key2_short.getSelectedItem().toString();
                String long_key_spin_value = spin_side_key2_long.getSelectedItem().toString();

                // Full side key 2 short list, before any removal.
                List<String> key_data = InitKeyData(SIDE_KEY2_SHORT, myApp.getModelName());

                adapterSideKey2Short.clear();
                adapterSideKey2Short.addAll(key_data);

                // Functions 2 and 3 are paired between long and short press
                if(long_key_spin_value.equals(keyData.get(2))){
                    // Long 2 pairs with short 3.
                    for(int j = 0; j < adapterSideKey2Short.getCount(); j++){
                        if(Objects.equals(adapterSideKey2Short.getItem(j), keyData.get(3))){
                            spin_side_key2_short.setSelection(j);
                            break;
                        }
                    }
                }
                else if (long_key_spin_value.equals(keyData.get(3))){

                    // Long 3 pairs with short 2.
                    for(int j = 0; j < adapterSideKey2Short.getCount(); j++){
                        if(Objects.equals(adapterSideKey2Short.getItem(j), keyData.get(2))){
                            spin_side_key2_short.setSelection(j);
                            break;
                        }
                    }
                }
                else if (long_key_spin_value.equals(keyData.get(6))){

                    // Long 6 removes short functions 5, 26 and 84, last item first.
                    for(int i = adapterSideKey2Short.getCount() - 1; i >= 0; i--){
                        if(Objects.equals(adapterSideKey2Short.getItem(i), keyData.get(5)) ||
                                Objects.equals(adapterSideKey2Short.getItem(i), keyData.get(26)) ||
                                Objects.equals(adapterSideKey2Short.getItem(i), keyData.get(84))){

                            adapterSideKey2Short.remove(adapterSideKey2Short.getItem(i));
                        }
                    }

                    // Replaces a removed or paired short choice with function 0's name.
                    for(int i = 0; i < adapterSideKey2Short.getCount(); i++){
                        if(short_key_spin_value.equals(keyData.get(2)) ||
                                short_key_spin_value.equals(keyData.get(3)) ||
                                short_key_spin_value.equals(keyData.get(5)) ||
                                short_key_spin_value.equals(keyData.get(26)) ||
                                short_key_spin_value.equals(keyData.get(84))){

                            short_key_spin_value = keyData.get(0);
                        }
                    }

                    // Finds the resulting name in the trimmed list and selects it.
                    for(int i = 0; i < adapterSideKey2Short.getCount(); i++){
                        if(short_key_spin_value.equals(adapterSideKey2Short.getItem(i))){
                            spin_side_key2_short.setSelection(i);
                            break;
                        }
                    }
                }
                else {
                    // The list was refilled: show the same function again
                    spin_side_key2_short.setSelection(adapterSideKey2Short.getPosition(short_key_spin_value));
                    // Falls back to function 0's name for an unpaired short 2 or 3.
                    for (int i = 0; i < adapterSideKey2Short.getCount(); i++) {

                        if(short_key_spin_value.equals(keyData.get(2)) ||
                                short_key_spin_value.equals(keyData.get(3))){

                            short_key_spin_value = keyData.get(0);

                            boolean hasBackKey = false;

                            for(int k = 0; k < adapterSideKey2Short.getCount(); k++){
                                if(short_key_spin_value.equals(adapterSideKey2Short.getItem(k))){
                                    spin_side_key2_short.setSelection(k);
                                    hasBackKey = true;
                                }
                            }
                            if(hasBackKey){
                                break;
                            }
                        }
                    }
                }

                // Redraws the side key 2 short-press dropdown.
                adapterSideKey2Short.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /* -- Set the side key2 long-press event listener -- */






        // return button event listener

        return_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing has been written to myApp yet, so leaving here drops every spinner
                // change.
                finish();
            }
        });

        // OK button event listener

        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Save top_key short-press settings

                String top_key_short_value = spin_top_key_short.getSelectedItem().toString();

                // Name to number: the first keyData index whose name equals the selection is
                // stored, so a name at position 12 stores 12. If no name matches, nothing is
                // written and the slot keeps its old value.
                for(int i = 0; i < keyData.size(); i++){
                    if(top_key_short_value.equals(keyData.get(i))){
                        myApp.setButtonLongShort(TOP_KEY_SHORT, i);
                        break;
                    }
                }

                // Save top_key long-press settings

                String top_key_long_value = spin_top_key_long.getSelectedItem().toString();

                // Top key long press, saved the same way.
                for(int i = 0; i < keyData.size(); i++){
                    if(top_key_long_value.equals(keyData.get(i))){
                        myApp.setButtonLongShort(TOP_KEY_LONG, i);
                        break;
                    }
                }

                // Save side_key1 short-press settings

                String side1_key_short_value = spin_side_key1_short.getSelectedItem().toString();

                // Side key 1 short press to slot 2.
                for(int i = 0; i < keyData.size(); i++){
                    if(side1_key_short_value.equals(keyData.get(i))){
                        myApp.setButtonLongShort(SIDE_KEY1_SHORT, i);
                        break;
                    }
                }

                // Save side_key1 long-press settings

                String side1_key_long_value = spin_side_key1_long.getSelectedItem().toString();

                // Side key 1 long press to slot 3.
                for(int i = 0; i < keyData.size(); i++){
                    if(side1_key_long_value.equals(keyData.get(i))){
                        myApp.setButtonLongShort(SIDE_KEY1_LONG, i);
                        break;
                    }
                }

                // Save side_key2 short-press settings

                String side2_key_short_value = spin_side_key2_short.getSelectedItem().toString();

                // Side key 2 short press to slot 4.
                for(int i = 0; i < keyData.size(); i++){
                    if(side2_key_short_value.equals(keyData.get(i))){
                        myApp.setButtonLongShort(SIDE_KEY2_SHORT, i);
                        break;
                    }
                }

                // Save side_key2 long-press settings

                String side2_key_long_value = spin_side_key2_long.getSelectedItem().toString();

                // Side key 2 long press to slot 5.
                for(int i = 0; i < keyData.size(); i++){
                    if(side2_key_long_value.equals(keyData.get(i))){
                        myApp.setButtonLongShort(SIDE_KEY2_LONG, i);
                        break;
                    }
                }

                // Closes only after all six slots have been written.
                finish();

            }
        });


    }

    // Initialize key settings for different model name and function type
    List<String> InitKeyData(int type, String model_name){

        // Builds the choices for one slot. It keeps the keyData names whose indices fall in the
        // slot's allowed ranges, then sorts them with a Collator for the default locale, so list
        // order is alphabetical rather than by function number. Only the exact string "X10d"
        // selects the first set of ranges; every other model uses the second set, which lacks
        // indices 34 to 36. A null model_name throws a NullPointerException here.
        if(model_name.equals("X10d")){
            // Top key short press on the X10d: indices 0-5, 7-14, 21-23, 25-26, 31, 34-35, 81-82,
            // 84 and 86. That gives 26 names when keyData has at least 87 entries.
            if(type == TOP_KEY_SHORT){

                List<String> keyList = new ArrayList<>();

                // Indices at or beyond keyData.size() are never reached, so a shorter array simply
                // yields fewer names.
                for (int i = 0; i < keyData.size(); i++) {
                    if(i <= 5 ||
                            (i >= 7 && i <= 14)||
                            (i >= 21 && i <= 23) ||
                            (i >= 25 && i <= 26) ||
                            i == 31 ||
                            (i >= 34 && i <= 35) ||
                            (i >= 81 && i <= 82) ||
                            i == 84 ||
                            i == 86){
                        keyList.add(keyData.get(i));
                    }
                }

                // This locale-aware sort is why the listeners and the save code look items up by
                // name instead of by position.
                Collections.sort(keyList, Collator.getInstance(Locale.getDefault()));

                return keyList;
            }
            else if(type == TOP_KEY_LONG){

                // The top key long-press list adds 6, 36 and 85 to the short ranges: 0-14, 21-23,
                // 25-26, 31, 34-36, 81-82 and 84-86, which is 29 names.
                List<String> keyList = new ArrayList<>();

                for (int i = 0; i < keyData.size(); i++) {

                    if(i <= 14 ||
                            (i >= 21 && i <= 23) ||
                            (i >= 25 && i <= 26) ||
                            i == 31 ||
                            (i >= 34 && i <= 36) ||
                            (i >= 81 && i <= 82) ||
                            (i >= 84 && i <= 86)){
                        keyList.add(keyData.get(i));
                    }
                }

                // Sorted the same way as every other list.
                Collections.sort(keyList, Collator.getInstance(Locale.getDefault()));
                return keyList;
            }
            // Side key short-press function
            else if(type == SIDE_KEY1_SHORT || type == SIDE_KEY2_SHORT){

                // Both side keys share one short list: 0, 1, 4, 5, then the top key's short ranges
                // from 7 upward. It leaves out 2 and 3, for 24 names.
                List<String> keyList = new ArrayList<>();

                for(int i = 0; i < keyData.size(); i++){
                    if(i <= 1 || i == 4
                            || i == 5 ||
                            (i >= 7 && i <= 14) ||
                            (i >= 21 && i <= 23) ||
                            (i >= 25 && i <= 26) ||
                            i == 31 ||
                            (i >= 34 && i <= 35) ||
                            (i >= 81 && i <= 82) ||
                            i == 84 ||
                            i == 86){

                        keyList.add(keyData.get(i));
                    }
                }

                Collections.sort(keyList, Collator.getInstance(Locale.getDefault()));
                return keyList;
            }
            else if (type == SIDE_KEY1_LONG || type == SIDE_KEY2_LONG){

                // The side-key long list is 0, 1, 4-14 and the long ranges, including 36 and 85,
                // for 27 names.
                List<String> keyList = new ArrayList<>();

                for(int i = 0; i < keyData.size(); i++){
                    if(i <= 1 || (i >= 4 && i <= 14) ||
                            (i >= 21 && i <= 23) ||
                            (i >= 25 && i <= 26) ||
                            i == 31 ||
                            (i >= 34 && i <= 36) ||
                            (i >= 81 && i <= 82) ||
                            (i >= 84 && i <= 86)){

                        keyList.add(keyData.get(i));
                    }
                }

                Collections.sort(keyList, Collator.getInstance(Locale.getDefault()));
                return keyList;
            }
        }
        else {

            // Any model other than the X10d: the same four list types without indices 34 to 36.
            // The top key short list therefore drops 34 and 35 and has 24 names instead of 26.
            if (type == TOP_KEY_SHORT) {

                List<String> keyList = new ArrayList<>();

                for (int i = 0; i < keyData.size(); i++) {
                    if (i <= 5 ||
                            (i >= 7 && i <= 14) ||
                            (i >= 21 && i <= 23) ||
                            (i >= 25 && i <= 26) ||
                            i == 31 ||
                            (i >= 81 && i <= 82) ||
                            i == 84 ||
                            i == 86) {

                        keyList.add(keyData.get(i));
                    }
                }

                Collections.sort(keyList, Collator.getInstance(Locale.getDefault()));

                return keyList;
            } else if (type == TOP_KEY_LONG) {

                // Top key long press without 34-36: 26 names, three fewer than on the X10d.
                List<String> keyList = new ArrayList<>();

                for (int i = 0; i < keyData.size(); i++) {

                    if (i <= 14 ||
                            (i >= 21 && i <= 23) ||
                            (i >= 25 && i <= 26) ||
                            i == 31 ||
                            (i >= 81 && i <= 82) ||
                            (i >= 84 && i <= 86)) {
                        keyList.add(keyData.get(i));
                    }
                }

                Collections.sort(keyList, Collator.getInstance(Locale.getDefault()));
                return keyList;
            }
            // Side key short-press function
            else if (type == SIDE_KEY1_SHORT || type == SIDE_KEY2_SHORT) {

                // Side-key short list for other models: 22 names.
                List<String> keyList = new ArrayList<>();

                for (int i = 0; i < keyData.size(); i++) {
                    if (i <= 1 || i == 4
                            || i == 5 ||
                            (i >= 7 && i <= 14) ||
                            (i >= 21 && i <= 23) ||
                            (i >= 25 && i <= 26) ||
                            i == 31 ||
                            (i >= 81 && i <= 82) ||
                            i == 84 ||
                            i == 86) {

                        keyList.add(keyData.get(i));
                    }
                }

                Collections.sort(keyList, Collator.getInstance(Locale.getDefault()));
                return keyList;
            } else if (type == SIDE_KEY1_LONG || type == SIDE_KEY2_LONG) {

                // Side-key long list for other models: 24 names, keeping 6 and 85.
                List<String> keyList = new ArrayList<>();

                for (int i = 0; i < keyData.size(); i++) {
                    if (i <= 1 || (i >= 4 && i <= 14) ||
                            (i >= 21 && i <= 23) ||
                            (i >= 25 && i <= 26) ||
                            i == 31 ||
                            (i >= 81 && i <= 82) ||
                            (i >= 84 && i <= 86)) {

                        keyList.add(keyData.get(i));
                    }
                }

                Collections.sort(keyList, Collator.getInstance(Locale.getDefault()));
                return keyList;
            }
        }

        // Reached only when type is none of the six slot constants; every call in this activity
        // passes one of them.
        return null;
    }

}
