/*
 * Edits one contact slot of the shared DataApplication, chosen by the CONTACTINDEX extra (0 when
 * absent). onCreate fills the name, ID, call-type, receive-tone and ring-style controls from the
 * stored values, the OK handler writes them all back, and the return button discards edits. Stored
 * type 1 maps to position 0 and type 3 to position 2; any other type maps to position 1. On each
 * type change, the spinner's listener rewrites the ID field: all call gets the fixed ID 16777215
 * and a disabled field, while group and private get the lowest unused ID of that type. A watcher
 * on the ID field puts back the stored ID when a number falls out of range.
 */
package com.weltara;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;

public class ContactsList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_list);
        // Keeps the soft keyboard from opening automatically when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
        final DataApplication myApp =(DataApplication) getApplication();
        final Intent intent = getIntent();

        final int nContactsListIndex = intent.getIntExtra("CONTACTINDEX", 0);
        // One shared params object gives each spinner wrap-content size and end gravity inside its
        // row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END ;

        ImageView ivReturn = (ImageView) findViewById(R.id.iv_contacts_return);
        final EditText et_contact_name=(EditText)findViewById(R.id.et_contact_name);
        final EditText et_contact_id=(EditText)findViewById(R.id.et_contact_id);
        final Spinner spin_contact_type=(Spinner)findViewById(R.id.spin_contact_type);
        final Spinner spin_contact_call_receive_tone=(Spinner)findViewById(R.id.spin_contact_call_receive_tone);
        final Spinner spin_contact_ring_style=(Spinner)findViewById(R.id.spin_contact_ring_style);

        ImageView ivOk = (ImageView) findViewById(R.id.iv_contacts_ok);
        et_contact_name.setText(myApp.getContactsName(nContactsListIndex));
        et_contact_id.setText(myApp.getContactsID(nContactsListIndex));
        ArrayList contactTypelist= new ArrayList();
        contactTypelist.add(getResources().getString(R.string.contact_contact_type_group));
        contactTypelist.add(getResources().getString(R.string.contact_contact_type_private));
        contactTypelist.add(getResources().getString(R.string.contact_contact_type_all));
        ArrayAdapter<String> adapterContactType =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,contactTypelist);
        spin_contact_type.setAdapter(adapterContactType);
        spin_contact_type.setLayoutParams(params);
        // Type 3 disables the ID field because the all-call ID is fixed; every other type leaves
        // the field editable.
        int nContactType=myApp.getContactsCallType(nContactsListIndex);
        if(nContactType==1) {
            spin_contact_type.setSelection(0);
            et_contact_id.setEnabled(true);
            et_contact_id.setTextColor(getResources().getColor(R.color.colorBlack,null));
        }else if (nContactType==3) {
            spin_contact_type.setSelection(2);
            et_contact_id.setEnabled(false);
            et_contact_id.setTextColor(getResources().getColor(R.color.colorDark,null));
        }
        else{
            et_contact_id.setEnabled(true);
            et_contact_id.setTextColor(getResources().getColor(R.color.colorBlack,null));
            spin_contact_type.setSelection(1);
        }



         ArrayList ToneList=new ArrayList();
          ToneList.add(getResources().getString(R.string.contact_call_receive_toneN));
          ToneList.add(getResources().getString(R.string.contact_call_receive_toneY));
          ArrayAdapter<String> toneAdapter=new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,ToneList);
          spin_contact_call_receive_tone.setAdapter(toneAdapter);
          spin_contact_call_receive_tone.setLayoutParams(params);
          // A stored flag of true selects the second entry; OK saves the position.
          if(myApp.getCallReceiveTone(nContactsListIndex))
              spin_contact_call_receive_tone.setSelection(1);
          else
              spin_contact_call_receive_tone.setSelection(0);

        ArrayList RingList=new ArrayList();
        RingList.add(getResources().getString(R.string.contact_ring_style_none));
        RingList.add(getResources().getString(R.string.contact_ring_style_ring1));
        RingList.add(getResources().getString(R.string.contact_ring_style_ring2));
        RingList.add(getResources().getString(R.string.contact_ring_style_ring3));
        RingList.add(getResources().getString(R.string.contact_ring_style_ring4));
        RingList.add(getResources().getString(R.string.contact_ring_style_ring5));
        RingList.add(getResources().getString(R.string.contact_ring_style_ring6));
        RingList.add(getResources().getString(R.string.contact_ring_style_ring7));
        RingList.add(getResources().getString(R.string.contact_ring_style_ring8));
        RingList.add(getResources().getString(R.string.contact_ring_style_ring9));
        RingList.add(getResources().getString(R.string.contact_ring_style_ring10));
        ArrayAdapter<String> ringAdapter=new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,RingList);
        spin_contact_ring_style.setAdapter(ringAdapter);
        spin_contact_ring_style.setLayoutParams(params);
        // The stored ring type is the position: 0 for none and 1 to 10 for the numbered rings.
        spin_contact_ring_style.setSelection(myApp.getRingType(nContactsListIndex));



        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and ID are stored as the text currently shown; the ID watcher resets only
                // numbers out of range, so empty or non-numeric ID text is saved as typed.
                myApp.setContactsName(nContactsListIndex, et_contact_name.getText().toString());
                myApp.setContactsID(nContactsListIndex, et_contact_id.getText().toString());
                // Adding 1 turns the position back into the stored type: 0 becomes 1, 1 becomes 2
                // and 2 becomes 3.
                myApp.setContactsCallType(nContactsListIndex, spin_contact_type.getSelectedItemPosition()+1);
                myApp.setCallReceiveTone(nContactsListIndex,spin_contact_call_receive_tone.getSelectedItemPosition());
                myApp.setRingType(nContactsListIndex,spin_contact_ring_style.getSelectedItemPosition());
                finish();
            }
        });

        // Keeps the ID field consistent with the chosen call type.
        spin_contact_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The stored type, not the screen, is the reference, so OldPos is the position
                // that type loads at.
                int nContactType=myApp.getContactsCallType(nContactsListIndex);
                // The early return below fires when the selection equals that position and the
                // field's enabled state already fits it. This covers a callback for the position
                // set in onCreate, and the revert in the all-call branch, which would otherwise
                // rerun the ID search.
                int OldPos=0;
                if(nContactType==1)
                    OldPos=0;
                else if(nContactType==3)
                    OldPos=2;
                else
                    OldPos=1;

              // nothing to do while the screen still shows the stored type (the ID field is off only for all call)
              if(i==OldPos && (i==2) != et_contact_id.isEnabled())
                  return;
              // For group or private, the field is enabled and nType uses the stored encoding: 1
              // for group, 2 for private.
              if(i!=2) {
                  et_contact_id.setEnabled(true);
                  et_contact_id.setTextColor(getResources().getColor(R.color.colorBlack,null));
                  int nType;
                  if(i==0)
                     nType=1;
                    else
                     nType=2;
                  // The all-call ID left from an earlier all-call selection becomes 1; if every
                  // candidate below is taken, the field keeps that 1.
                  if(et_contact_id.getText().toString().equals("16777215"))
                      et_contact_id.setText("1");
                  // pick the lowest ID not yet used by a contact of the same type
                  for(int j=0;j<128;j++) {
                  // Candidates 1 to 128 are tried in order, each checked against all 128 slots,
                  // including this one. For example, if group contacts already use 1 and 2,
                  // switching to group sets 3.
                  String strContactID=String.valueOf(j+1);
                   boolean bUsed=false;
                   for(int k=0;k<128;k++)
                   {
                     if (strContactID.equals(myApp.getContactsID(k)) && myApp.getContactsCallType(k) == nType) {
                              bUsed=true;
                              break;
                         }
                   }
                   if(!bUsed)
                   {
                       // setText also runs the ID watcher, which accepts any value from 1 to 128.
                       et_contact_id.setText(strContactID);
                       break;
                   }
                  }
              }else {
                  // Setting this text triggers the watcher, which lets 16777215 through unchanged.
                  et_contact_id.setText("16777215");
                  et_contact_id.setEnabled(false);
                  et_contact_id.setTextColor(getResources().getColor(R.color.colorDark,null));
                  // only one "all call" contact is allowed; revert if another one exists
                  for(int j=0;j<128;j++) {

                      // Another slot already has type 3, so the ID and spinner go back to this
                      // contact's stored values. When the stored type is 1 or 2, the resulting
                      // selection event is stopped by the early return.
                      if (nContactsListIndex != j && myApp.getContactsCallType(j) == 3) {
                          et_contact_id.setText(myApp.getContactsID(nContactsListIndex));
                          if(myApp.getContactsCallType(nContactsListIndex)==1) {
                              spin_contact_type.setSelection(0);
                              et_contact_id.setEnabled(true);
                              et_contact_id.setTextColor(getResources().getColor(R.color.colorBlack, null));
                          }
                          else {
                              spin_contact_type.setSelection(1);
                              et_contact_id.setEnabled(true);
                              et_contact_id.setTextColor(getResources().getColor(R.color.colorBlack, null));
                          }
                          break;
                      }
                  }
              }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        et_contact_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // 16777215 is the fixed all-call ID and is exempt from the range check.
                String strID=s.toString();
                if(strID.equals("16777215"))
                    return;
                try {
                    int nID=Integer.parseInt(strID);
                    // Valid IDs are 1 to 16776415; anything outside that range puts back the
                    // stored ID, which re-enters this watcher with that text.
                    if(nID<1||nID>16776415) {
                        et_contact_id.setText(myApp.getContactsID(nContactsListIndex));
                        return;
                    }
                }catch (NumberFormatException  e)
                {
                    // Empty text, non-numeric text and numbers too large for int all land here and
                    // are left as typed.
                    return;
                }
            }
        });
        et_contact_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

}
