/*
 * Edits the digital settings of one channel held in the shared DataApplication. onCreate reads the
 * channel number from the launching intent and loads every switch and spinner from the
 * application's per-channel getters. The OK handler writes all of them back before closing. The
 * DCDM switch drives two dependent controls through its listener: EnableMsLeader enables or greys
 * the leader row, and the color-code list is rebuilt in place as 0 to 14 when DCDM is on, or 0 to
 * 15 when it is off. Spinner positions are saved as the stored values, so each list's order must
 * match the application's value encoding.
 */
package com.weltara;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields hold what both onCreate and EnableMsLeader need; the other views stay local and are
 * captured by the listeners.
 */
public class ChannelDigital extends AppCompatActivity {

    private DataApplication  myApp;
    /**
     * Channel index from the CHNUMBER extra, 0 when the extra is absent; every getter and setter
     * call below is keyed by it.
     */
    private int nCurrentChannel;
    /**
     * Kept as fields because EnableMsLeader reads this switch and toggles this spinner outside
     * onCreate.
     */
    private  Spinner spin_channel_digital_leaderms ;
    private  Switch  switch_channel_digital_dcdm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_digital);
        myApp =(DataApplication) getApplication();
        Intent intent = getIntent();
        nCurrentChannel =  intent.getIntExtra("CHNUMBER", 0);
        ImageView ivReturn = (ImageView) findViewById(R.id.iv_channel_digital_return);
        ImageView ivOk = (ImageView) findViewById(R.id.iv_channel_digital_ok);
        Spinner spin_channel_digital_contact = (Spinner) findViewById(R.id.spin_channel_digital_contact);
        Spinner spin_channel_digital_rxgroup = (Spinner) findViewById(R.id.spin_channel_digital_rxgroup);
        Spinner spin_channel_digital_emergency = (Spinner) findViewById(R.id.spin_channel_digital_emergency);
        Spinner spin_channel_digital_colorcode = (Spinner) findViewById(R.id.spin_channel_digital_colorcode);
        Spinner spin_channel_digital_repeaterslot = (Spinner) findViewById(R.id.spin_channel_digital_repeaterslot);
        Spinner spin_channel_digital_incallcriteria = (Spinner) findViewById(R.id.spin_channel_digital_incallcriteria);
        spin_channel_digital_leaderms = (Spinner) findViewById(R.id.spin_channel_digital_leaderms);
        Spinner spin_channel_digital_interrupt_type = (Spinner) findViewById(R.id.spin_channel_digital_interrupt_type);
        switch_channel_digital_dcdm=(Switch)findViewById(R.id.switch_channel_digital_dcdm);
        Switch  switch_channel_digital_allowinterrupt=(Switch)findViewById(R.id.switch_channel_digital_allowinterrupt);
        Switch switch_channel_digital_loneworker = (Switch) findViewById(R.id.switch_channel_digital_loneworker);
        Switch switch_channel_digital_privateconfirm = (Switch) findViewById(R.id.switch_channel_digital_privateconfirm);
        Switch switch_channel_digital_alarmack = (Switch) findViewById(R.id.switch_channel_digital_alarmack);
        Switch switch_channel_digital_callconfirm = (Switch) findViewById(R.id.switch_channel_digital_callconfirm);
        LinearLayout linearlayout_allow_interrupt =(LinearLayout) findViewById(R.id.linearlayout_allow_interrupt);
        // Allow-interrupt is loaded and saved for every model; the model check below only hides
        // its row, so on other models OK writes back the loaded value unchanged.
        switch_channel_digital_allowinterrupt.setChecked(myApp.getChannelAllowInterrupt(nCurrentChannel));
        // This is an exact, case-sensitive match; any other model name hides the row.
        if(myApp.getModelName().equals("X10d")) {
            linearlayout_allow_interrupt.setVisibility(View.VISIBLE);
        }else{
            linearlayout_allow_interrupt.setVisibility(View.GONE);
        }

        // DCDM is allowed only when the caller passes RXTXFREQSAME as 1; a missing extra counts as
        // 0 and disables it.
        int nFreq=getIntent().getIntExtra("RXTXFREQSAME", 0);
        TextView tv_channel_digital_dcdm=(TextView)findViewById(R.id.tv_channel_digital_dcdm);
        if(nFreq==1) {
            tv_channel_digital_dcdm.setEnabled(true);
            tv_channel_digital_dcdm.setTextColor(Color.BLACK);
            switch_channel_digital_dcdm.setEnabled(true);
        }
        else
        {
            tv_channel_digital_dcdm.setEnabled(false);
            tv_channel_digital_dcdm.setTextColor(Color.GRAY);
            switch_channel_digital_dcdm.setEnabled(false);
            switch_channel_digital_dcdm.setChecked(false);
            // This writes to the application immediately, so leaving with the return button still
            // keeps DCDM cleared for the channel.
            myApp.setChannelDCDM(nCurrentChannel, 0);
        }
        // This runs after the branch above, so in the disabled case it reads back the 0 just set.
        // The change listener is attached later, so this setChecked neither rebuilds the color
        // list nor calls EnableMsLeader.
        switch_channel_digital_dcdm.setChecked(myApp.getChannelDCDM(nCurrentChannel));
        switch_channel_digital_loneworker.setChecked(myApp.getChannelLoneWorker(nCurrentChannel));
        switch_channel_digital_privateconfirm.setChecked(myApp.getChannelPrivateCallConfirmed(nCurrentChannel));
        switch_channel_digital_alarmack.setChecked(myApp.getChannelAlarmAck(nCurrentChannel));
        switch_channel_digital_callconfirm.setChecked(myApp.getChannelDataCallConfirmed(nCurrentChannel));

        // One shared params object gives every spinner wrap-content size and end gravity inside
        // its row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END ;

        // The list is final so the DCDM listener can clear and refill this same list and reattach
        // the same adapter.
        final List<String> colorCode =new ArrayList<>();
        final ArrayAdapter<String> adapterColorCode;

        int dcdm_max;

        // With DCDM on, codes run 0 to 14 (15 items); with it off, 0 to 15 (16 items). Each item's
        // text equals its position, so the selected position is the code.
        if(myApp.getChannelDCDM(nCurrentChannel))
            dcdm_max=14;
        else
            dcdm_max=15;

       for (int i = 0; i <= dcdm_max; i++) {
           colorCode.add(String.valueOf(i));
       }

        adapterColorCode = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, colorCode);
        spin_channel_digital_colorcode.setAdapter(adapterColorCode);
        spin_channel_digital_colorcode.setLayoutParams(params);

        // The stored code is used directly as the position; for example, code 7 selects item "7".
        spin_channel_digital_colorcode.setSelection(myApp.getChannelColorCode(nCurrentChannel));

        switch_channel_digital_dcdm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // The leader row is updated first; EnableMsLeader reads isChecked, which already
                // holds the new state b.
                EnableMsLeader();

                // The position is read before the list is cleared, so the user's choice can be
                // restored after the rebuild.
                int nColorItem=spin_channel_digital_colorcode.getSelectedItemPosition();
                int i;
                if (b) {
                    colorCode.clear();
                    for (i = 0; i <= 14; i++) {
                        colorCode.add(String.valueOf(i));
                    }
                    // Code 15 does not exist in the 0 to 14 list, so a selection of 15 falls back
                    // to 1.
                    if(nColorItem ==15) nColorItem=1;

                    // Setting the adapter again makes the spinner show the refilled list, and the
                    // saved position is then restored. For example, turning DCDM off with code 9
                    // keeps 9 selected in the new 0 to 15 list.
                    spin_channel_digital_colorcode.setAdapter(adapterColorCode);
                    spin_channel_digital_colorcode.setSelection(nColorItem);
                }
                else
                {   colorCode.clear();
                    for (i = 0; i <= 15; i++) {
                        colorCode.add(String.valueOf(i));
                    }
                    spin_channel_digital_colorcode.setAdapter(adapterColorCode);
                    spin_channel_digital_colorcode.setSelection(nColorItem);
                }
            }
        });



        // Two slots are shown as 1 and 2. A stored value of 1 selects the second item and anything
        // else selects the first. OK saves the position, so slot "1" is stored as 0 and slot "2"
        // as 1.
        ArrayList repeaterslotlist= new ArrayList();
        for(int i=1;i<=2;i++)
            repeaterslotlist.add(String.valueOf(i));
        ArrayAdapter<String> adapterRepeaterSlot = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, repeaterslotlist);
        spin_channel_digital_repeaterslot.setAdapter(adapterRepeaterSlot);
        spin_channel_digital_repeaterslot.setLayoutParams(params);
        if(myApp.getChannelRepeaterSlot(nCurrentChannel)==1)
            spin_channel_digital_repeaterslot.setSelection(1);
        else
            spin_channel_digital_repeaterslot.setSelection(0);


        // Position 0 is "always" and position 1 is "admit criteria"; the stored value is used
        // directly as the position and saved back the same way.
        ArrayList inCallCriteria =new ArrayList();
        inCallCriteria.add(getResources().getString(R.string.channel_digital_incall_always));
        inCallCriteria.add(getResources().getString(R.string.channel_digital_incall_admitcriteria));
        ArrayAdapter<String> inCallCriteriaAdapter  = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, inCallCriteria);
        spin_channel_digital_incallcriteria.setAdapter(inCallCriteriaAdapter);
        spin_channel_digital_incallcriteria.setLayoutParams(params);
        spin_channel_digital_incallcriteria.setSelection(myApp.getChannelInCallCriteria(nCurrentChannel));


        // The order fixes the stored values: 0 is ineligible, 1 is preferred and 2 is eligible.
        ArrayList leaderList =new ArrayList();
        leaderList.add(getResources().getString(R.string.channel_digital_leaderms_ineligible));
        leaderList.add(getResources().getString(R.string.channel_digital_leaderms_preferred));
        leaderList.add(getResources().getString(R.string.channel_digital_leaderms_eligible));
        ArrayAdapter<String> leaderAdapter  = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, leaderList);
        spin_channel_digital_leaderms.setAdapter(leaderAdapter);
        spin_channel_digital_leaderms.setLayoutParams(params);
        spin_channel_digital_leaderms.setSelection(myApp.getChannelLeader(nCurrentChannel));


        // A stored flag of true selects the second entry; on OK the position (0 or 1) is saved as
        // the interrupt type.
        ArrayList interruptTypeList=new ArrayList();
        interruptTypeList.add(getResources().getString(R.string.channel_digital_interrupt_type_dmr));
        interruptTypeList.add(getResources().getString(R.string.channel_digital_interrupt_type_moto));
        ArrayAdapter<String> interruptTypeAdapter =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,interruptTypeList);
        spin_channel_digital_interrupt_type.setAdapter(interruptTypeAdapter);
        spin_channel_digital_interrupt_type.setLayoutParams(params);
        if(myApp.getChannelInterruptType(nCurrentChannel)) {
            spin_channel_digital_interrupt_type.setSelection(1);
        }
        else{
            spin_channel_digital_interrupt_type.setSelection(0);
        }



        // contact
        ArrayList contactlist= new ArrayList();
        // Position 0 is the none entry, so position n is contact slot n-1, and the stored TX
        // contact is that position.
        contactlist.add(getResources().getString(R.string.channel_digital_contact_none));
        // The scan stops at the first empty name, so only the unbroken run of named slots from
        // slot 0 is listed. With names in slots 0, 1 and 3, slot 3 is not offered.
        for(int i=0;i<128;i++) {
            if(!myApp.getContactsName(i).isEmpty())
               contactlist.add(myApp.getContactsName(i));
            else
                break;

        }
        ArrayAdapter<String> adapterContact = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, contactlist);
        spin_channel_digital_contact.setAdapter(adapterContact);
        spin_channel_digital_contact.setLayoutParams(params);
        spin_channel_digital_contact.setSelection(myApp.getChannelTxContact(nCurrentChannel));


        // Emergency System
        ArrayList emergencysystemlist= new ArrayList();
        emergencysystemlist.add(getResources().getString(R.string.channel_digital_emergency_none));
        // Built the same way as the contact list: up to 32 emergency systems after the none entry,
        // ending at the first empty name.
        for(int i=0;i<32;i++) {
            if(!myApp.getEmergencyName(i).isEmpty())
                emergencysystemlist.add(myApp.getEmergencyName(i));
            else
                break;

        }
        ArrayAdapter<String> adapterEmergencyZone = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, emergencysystemlist);
        spin_channel_digital_emergency.setAdapter(adapterEmergencyZone);
        spin_channel_digital_emergency.setLayoutParams(params);
        spin_channel_digital_emergency.setSelection(myApp.getChannelEmergencySystem(nCurrentChannel));

        // Rx Group
        ArrayList rxGrouplist= new ArrayList();
        rxGrouplist.add(getResources().getString(R.string.channel_digital_rxgroup_none));
        // Built the same way: up to 16 RX group lists after the none entry.
        for(int i=0;i<16;i++) {
            if(!myApp.getRxGroupListName(i).isEmpty())
                rxGrouplist.add(myApp.getRxGroupListName(i));
            else
                break;

        }
        ArrayAdapter<String> adapterRxGroup = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, rxGrouplist);
        spin_channel_digital_rxgroup.setAdapter(adapterRxGroup);
        spin_channel_digital_rxgroup.setLayoutParams(params);
        spin_channel_digital_rxgroup.setSelection(myApp.getChannelRxGroupList(nCurrentChannel));

        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without writing the controls back; only the DCDM reset done during setup
                // has already been stored.
                finish();
            }
        });

        ivOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Each boolean switch is stored as 1 or 0.
                if(switch_channel_digital_dcdm.isChecked())
                    myApp.setChannelDCDM(nCurrentChannel, 1);
                else
                    myApp.setChannelDCDM(nCurrentChannel, 0);

                if(switch_channel_digital_allowinterrupt.isChecked())
                    myApp.setChannelAllowInterrupt(nCurrentChannel, 1);
                else
                    myApp.setChannelAllowInterrupt(nCurrentChannel, 0);

                if(switch_channel_digital_loneworker.isChecked())
                    myApp.setChannelLoneWorker(nCurrentChannel, 1);
                else
                    myApp.setChannelLoneWorker(nCurrentChannel, 0);

                if(switch_channel_digital_privateconfirm.isChecked())
                    myApp.setChannelPrivateCallConfirmed(nCurrentChannel, 1);
                else
                    myApp.setChannelPrivateCallConfirmed(nCurrentChannel, 0);

                if(switch_channel_digital_alarmack.isChecked())
                    myApp.setChannelAlarmAck(nCurrentChannel, 1);
                else
                    myApp.setChannelAlarmAck(nCurrentChannel, 0);

                if(switch_channel_digital_callconfirm.isChecked())
                    myApp.setChannelDataCallConfirmed(nCurrentChannel, 1);
                else
                    myApp.setChannelDataCallConfirmed(nCurrentChannel, 0);

                // Each spinner's position is stored as the value, following the list orders built
                // above; for the color code, position equals code.
                myApp.setChannelColorCode(nCurrentChannel,spin_channel_digital_colorcode.getSelectedItemPosition());
                myApp.setChannelRepeaterSlot(nCurrentChannel,spin_channel_digital_repeaterslot.getSelectedItemPosition());
                myApp.setChannelInCallCriteria(nCurrentChannel,spin_channel_digital_incallcriteria.getSelectedItemPosition());
                myApp.setChannelLeader(nCurrentChannel,spin_channel_digital_leaderms.getSelectedItemPosition());
                myApp.setChannelInterruptType(nCurrentChannel,spin_channel_digital_interrupt_type.getSelectedItemPosition());
                myApp.setChannelTxContact(nCurrentChannel,spin_channel_digital_contact.getSelectedItemPosition());
                myApp.setChannelEmergencySystem(nCurrentChannel,spin_channel_digital_emergency.getSelectedItemPosition());
                myApp.setChannelRxGroupList(nCurrentChannel,spin_channel_digital_rxgroup.getSelectedItemPosition());
                finish();
            }
        });
        // Sets the leader row's initial enabled state, because the initial setChecked ran before
        // the DCDM listener was attached.
        EnableMsLeader();
    }


    /**
     * Enables the leader label and spinner only while DCDM is checked, and greys them otherwise.
     * It is called at the end of onCreate and on each DCDM change, and relies on both fields
     * having been assigned in onCreate first.
     */
    void EnableMsLeader( )
    {
        TextView tv_channel_digital_leaderms=(TextView)findViewById(R.id.tv_channel_digital_leaderms);
        if(switch_channel_digital_dcdm.isChecked())
        {
            tv_channel_digital_leaderms.setEnabled(true);
            tv_channel_digital_leaderms.setTextColor(Color.BLACK);
            spin_channel_digital_leaderms.setEnabled(true);
        }
        else
        {
            tv_channel_digital_leaderms.setEnabled(false);
            tv_channel_digital_leaderms.setTextColor(Color.GRAY);
            spin_channel_digital_leaderms.setEnabled(false);
        }
    }

}
