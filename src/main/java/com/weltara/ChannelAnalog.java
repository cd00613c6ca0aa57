/*
 * An Android screen that edits the analog settings of one channel, whose index comes from the
 * "CHNUMBER" intent extra. onCreate fills each spinner and switch from the DataApplication getters
 * for that channel. The OK image writes every control back through the matching setters and closes
 * the screen, while the return image closes it without writing anything. Two helpers grey out
 * dependent controls: the scrambler frequency follows the scrambler switch, and QT reverse and
 * reverse burst follow the selected encode code. Both helpers read the fields, so they may only
 * run after onCreate has assigned them; onCreate calls each once at its end, and listeners call
 * them again.
 */
package com.weltara;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ChannelAnalog extends AppCompatActivity {
    /**
     * These four controls are fields, unlike the other controls, because the two enable helpers
     * read them outside onCreate; they stay null until onCreate assigns them.
     */
    private Spinner spin_channel_ctcdcs_encode;
    private Spinner spin_channel_qt_reverse;
    private Spinner spin_channel_scrambler_freq;
    private Switch switch_channel_scrambler,switch_channel_reverse_burst;

    /**
     * Loads the stored channel values into the controls, wires the return and OK images, then sets
     * the initial enabled state of dependent controls.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_analog);
        final DataApplication myApp= (DataApplication)getApplication();
        // Falls back to channel 0 when the intent carries no "CHNUMBER" extra.
        final int nCurrentChannel=getIntent().getIntExtra("CHNUMBER",0);
        ImageView iv_channel_analog_return=(ImageView) findViewById(R.id.iv_channel_analog_return);
        ImageView iv_channel_analog_ok=(ImageView) findViewById(R.id.iv_channel_analog_ok);
        Spinner spin_channel_ctcdcs_decode=(Spinner) findViewById(R.id.spin_channel_ctcdcs_decode);
        spin_channel_ctcdcs_encode =(Spinner) findViewById(R.id.spin_channel_ctcdcs_encode);
        Spinner spin_channel_rx_signaling=(Spinner) findViewById(R.id.spin_channel_rx_signaling);
        Spinner spin_channel_tx_signaling=(Spinner) findViewById(R.id.spin_channel_tx_signaling);
        spin_channel_qt_reverse =(Spinner) findViewById(R.id.spin_channel_qt_reverse);
        spin_channel_scrambler_freq=(Spinner) findViewById(R.id.spin_channel_scrambler_freq);
        switch_channel_scrambler =(Switch) findViewById(R.id.switch_channel_scrambler);
        Switch switch_channel_roger_tone=(Switch) findViewById(R.id.switch_channel_roger_tone);
        Switch switch_channel_compander =(Switch) findViewById(R.id.switch_channel_compander);
        switch_channel_reverse_burst =(Switch) findViewById(R.id.switch_channel_reverse_burst);
        Spinner spin_channel_squelch_level=(Spinner) findViewById(R.id.spin_channel_squelch_level);

        // A single LayoutParams instance (wrap content, aligned to the end) is shared by every
        // spinner on the screen.
        final LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity=Gravity.END;
        // The stored signaling value is used directly as a spinner position, so this order (off at
        // 0, then the four DTMF entries at 1 to 4) must match the stored integers.
        List<String> signaling=new ArrayList<String>();
        signaling.add(getResources().getString(R.string.channel_signaling_off));
        signaling.add(getResources().getString(R.string.channel_signaling_dtmf1));
        signaling.add(getResources().getString(R.string.channel_signaling_dtmf2));
        signaling.add(getResources().getString(R.string.channel_signaling_dtmf3));
        signaling.add(getResources().getString(R.string.channel_signaling_dtmf4));
        ArrayAdapter<String> adapter_rx=new ArrayAdapter<String>(ChannelAnalog.this, android.R.layout.simple_spinner_dropdown_item, signaling);
        spin_channel_rx_signaling.setAdapter(adapter_rx);
        spin_channel_rx_signaling.setLayoutParams(params);
        spin_channel_rx_signaling.setSelection(myApp.getChannelRxSignalingSystem(nCurrentChannel));
        // A separate but identical list for TX, so the RX and TX spinners map positions the same
        // way.
        List<String> signaling_1=new ArrayList<String>();
        signaling_1.add(getResources().getString(R.string.channel_signaling_off));
        signaling_1.add(getResources().getString(R.string.channel_signaling_dtmf1));
        signaling_1.add(getResources().getString(R.string.channel_signaling_dtmf2));
        signaling_1.add(getResources().getString(R.string.channel_signaling_dtmf3));
        signaling_1.add(getResources().getString(R.string.channel_signaling_dtmf4));
        ArrayAdapter<String> adapter_tx=new ArrayAdapter<String>(ChannelAnalog.this, android.R.layout.simple_spinner_dropdown_item, signaling_1);
        spin_channel_tx_signaling.setAdapter(adapter_tx);
        spin_channel_tx_signaling.setLayoutParams(params);
        spin_channel_tx_signaling.setSelection(myApp.getChannelTxSignalingSystem(nCurrentChannel));
        // sourceDecode is searched for both the decode and the encode codes; this is valid only
        // because both adapters load the same array, so positions in each spinner match indices in
        // sourceDecode.
        String[] sourceDecode=getResources().getStringArray(R.array.arr_ctc_dcs_code);
        ArrayAdapter<String> adapterDecode=new ArrayAdapter<String>(ChannelAnalog.this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.arr_ctc_dcs_code));
        spin_channel_ctcdcs_decode.setAdapter(adapterDecode);
        spin_channel_ctcdcs_decode.setLayoutParams(params);
        String strCodeDecode=myApp.getChannelCtcDcsDecode(nCurrentChannel);
        boolean bMatchDecode=false;
        // Index 0 means "none": the search starts at 1, and an empty stored code selects 0. A
        // non-empty code not found in the array also falls back to 0, so pressing OK afterwards
        // saves it as "".
        if(!strCodeDecode.equals(""))
        {
            for(int i=1;i<sourceDecode.length;i++)
            {
                if(strCodeDecode.equals(sourceDecode[i]))
                {
                    bMatchDecode=true;
                    spin_channel_ctcdcs_decode.setSelection(i);
                    break;
                }
            }
            if(!bMatchDecode)
            {
                spin_channel_ctcdcs_decode.setSelection(0);
            }
        }
        else
        {
            spin_channel_ctcdcs_decode.setSelection(0);
        }
        ArrayAdapter<String> adapterEncode=new ArrayAdapter<String>(ChannelAnalog.this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.arr_ctc_dcs_code));
        spin_channel_ctcdcs_encode.setAdapter(adapterEncode);
        spin_channel_ctcdcs_encode.setLayoutParams(params);
        // The encode code is matched against sourceDecode by the same rules as the decode code
        // above.
        String strCodeEncode=myApp.getChannelCtcDcsEncode(nCurrentChannel);
        boolean bMatchEncode=false;
        if(!strCodeEncode.equals(""))
        {
            for(int i=1;i<sourceDecode.length;i++)
            {
                if(strCodeEncode.equals(sourceDecode[i]))
                {
                    bMatchEncode=true;
                    spin_channel_ctcdcs_encode.setSelection(i);
                    break;
                }
            }
            if(!bMatchEncode)
            {
                spin_channel_ctcdcs_encode.setSelection(0);
            }
        }
        else
        {
            spin_channel_ctcdcs_encode.setSelection(0);
        }

        List<String> lstQTReverse=new ArrayList<String>();
        lstQTReverse.add(getResources().getString(R.string.channel_qt_reverse180));
        lstQTReverse.add(getResources().getString(R.string.channel_qt_reverse120));
        ArrayAdapter<String> adapterQTReverse=new ArrayAdapter<String>(ChannelAnalog.this, android.R.layout.simple_spinner_dropdown_item, lstQTReverse);
        spin_channel_qt_reverse.setAdapter(adapterQTReverse);
        spin_channel_qt_reverse.setLayoutParams(params);
        // A true value selects position 1 (the 120 entry), and false selects 0. On OK, the
        // position is written back as an int.
        if(myApp.getChannelQTReverse(nCurrentChannel))
        {
            spin_channel_qt_reverse.setSelection(1);
        }
        else
        {
            spin_channel_qt_reverse.setSelection(0);
        }
        // The scrambler frequency is stored as an index into this list. For example, a stored 3
        // shows "3290", so reordering the list changes what existing stored values mean.
        List<String> lstScramblerFreq=new ArrayList<String>();
        lstScramblerFreq.add("3000");
        lstScramblerFreq.add("3100");
        lstScramblerFreq.add("3200");
        lstScramblerFreq.add("3290");
        lstScramblerFreq.add("3300");
        lstScramblerFreq.add("3380");
        lstScramblerFreq.add("3400");
        ArrayAdapter<String> adapterScramblerFreq=new ArrayAdapter<String>(ChannelAnalog.this, android.R.layout.simple_spinner_dropdown_item, lstScramblerFreq);
        spin_channel_scrambler_freq.setAdapter(adapterScramblerFreq);
        spin_channel_scrambler_freq.setLayoutParams(params);
        spin_channel_scrambler_freq.setSelection(myApp.getChannelScramblerFreq(nCurrentChannel));

        // These are set before the scrambler listener is attached, so they do not trigger it; the
        // explicit calls at the end of onCreate set the initial enabled state instead.
        switch_channel_reverse_burst.setChecked(myApp.getChannelReverseBurst(nCurrentChannel));
        switch_channel_scrambler.setChecked(myApp.getChannelScrambler(nCurrentChannel));
        switch_channel_roger_tone.setChecked(myApp.getChannelRogerTone(nCurrentChannel));
        switch_channel_compander.setChecked(myApp.getChannelCompander(nCurrentChannel));

        // The stored squelch level is a position: 0 is loose, 1 is normal and 2 is tight.
        List<String> lstSquelchLevel=new ArrayList<String>();
        lstSquelchLevel.add(getResources().getString(R.string.channel_squelch_loose));
        lstSquelchLevel.add(getResources().getString(R.string.channel_squelch_normal));
        lstSquelchLevel.add(getResources().getString(R.string.channel_squelch_tight));

        ArrayAdapter<String> adapterSquelchLevel=new ArrayAdapter<String>(ChannelAnalog.this, android.R.layout.simple_spinner_dropdown_item, lstSquelchLevel);
        spin_channel_squelch_level.setAdapter(adapterSquelchLevel);
        spin_channel_squelch_level.setLayoutParams(params);
        spin_channel_squelch_level.setSelection(myApp.getChannelSquelchLevel(nCurrentChannel));

        // Leaves the screen and discards any edits, since no setter is called on this path.
        iv_channel_analog_return.setOnClickListener(new ImageView.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                ChannelAnalog.this.finish();
            }
        });
        // Saves every control, including ones currently disabled. For example, the scrambler
        // frequency is still written while the scrambler switch is off.
        iv_channel_analog_ok.setOnClickListener(new ImageView.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // Position 0 is saved as "", mirroring the loading rule. Any other position saves
                // the displayed text, so it can be matched back against the array next time.
                if(spin_channel_ctcdcs_decode.getSelectedItemPosition()==0)
                {
                    myApp.setChannelCtcDcsDecode(nCurrentChannel, "");
                }
                else
                {
                    myApp.setChannelCtcDcsDecode(nCurrentChannel, spin_channel_ctcdcs_decode.getSelectedItem().toString());
                }

                if(spin_channel_ctcdcs_encode.getSelectedItemPosition()==0)
                {
                    myApp.setChannelCtcDcsEncode(nCurrentChannel, "");
                }
                else
                {
                    myApp.setChannelCtcDcsEncode(nCurrentChannel, spin_channel_ctcdcs_encode.getSelectedItem().toString());
                }

                // Spinner positions are stored as-is, the inverse of the setSelection calls in
                // onCreate.
                myApp.setChannelRxSignalingSystem(nCurrentChannel,spin_channel_rx_signaling.getSelectedItemPosition());
                myApp.setChannelTxSignalingSystem(nCurrentChannel,spin_channel_tx_signaling.getSelectedItemPosition());
                myApp.setChannelQTReverse(nCurrentChannel,spin_channel_qt_reverse.getSelectedItemPosition());
                myApp.setChannelScramblerFreq(nCurrentChannel,spin_channel_scrambler_freq.getSelectedItemPosition());

                // Each switch is stored as 1 or 0, although onCreate reads these values back
                // through getters whose results are passed to setChecked.
                if(switch_channel_reverse_burst.isChecked()==true)
                {
                    myApp.setChannelReverseBurst(nCurrentChannel,1);
                }
                else
                {
                    myApp.setChannelReverseBurst(nCurrentChannel,0);
                }

                if(switch_channel_scrambler.isChecked()==true)
                {
                    myApp.setChannelScrambler(nCurrentChannel,1);
                }
                else
                {
                    myApp.setChannelScrambler(nCurrentChannel,0);
                }

                if(switch_channel_roger_tone.isChecked()==true)
                {
                    myApp.setChannelRogerTone(nCurrentChannel,1);
                }
                else
                {
                    myApp.setChannelRogerTone(nCurrentChannel,0);
                }

                if(switch_channel_compander.isChecked()==true)
                {
                    myApp.setChannelCompander(nCurrentChannel,1);
                }
                else
                {
                    myApp.setChannelCompander(nCurrentChannel,0);
                }
                // The squelch level is saved last, and the screen then closes.
                myApp.setChannelSquelchLevel(nCurrentChannel,spin_channel_squelch_level.getSelectedItemPosition());
                ChannelAnalog.this.finish();
            }
        });
        // Each toggle of the scrambler switch re-applies the enabled state of the frequency label
        // and spinner.
        switch_channel_scrambler.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                EnableScramblerFreq();
            }
        });
        // Every encode selection change recomputes whether QT reverse or reverse burst applies. No
        // action is needed when nothing is selected.
        spin_channel_ctcdcs_encode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                EnableTPLReverseBurstDPLTurnOffCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Applies the initial enabled state from the loaded values, because loading the switches
        // and spinners ran before these listeners existed.
        EnableScramblerFreq();
        EnableTPLReverseBurstDPLTurnOffCode();
    }

    /**
     * Enables the frequency label and spinner, with black text, when the scrambler switch is on.
     * Otherwise it disables them and greys the text. The label is looked up on every call.
     */
    void EnableScramblerFreq()
    {
        TextView tv_channel_scrambler_freq=(TextView) findViewById(R.id.tv_channel_scrambler_freq);
        if(switch_channel_scrambler.isChecked())
        {
            tv_channel_scrambler_freq.setEnabled(true);
            tv_channel_scrambler_freq.setTextColor(Color.BLACK);
            spin_channel_scrambler_freq.setEnabled(true);
        }
        else
        {
            tv_channel_scrambler_freq.setEnabled(false);
            tv_channel_scrambler_freq.setTextColor(Color.GRAY);
            spin_channel_scrambler_freq.setEnabled(false);
        }
    }

    /**
     * Picks which of QT reverse and reverse burst can be edited from the selected encode entry.
     * Position 0 disables both. A code whose text starts with 'D' enables only reverse burst, and
     * any other code enables only QT reverse. Unlike EnableScramblerFreq, the labels here only
     * change colour and are never set disabled.
     */
    void EnableTPLReverseBurstDPLTurnOffCode()
    {
        TextView tv_channel_qt_reverse=(TextView) findViewById(R.id.tv_channel_qt_reverse);
        TextView tv_channel_reverse_burst=(TextView) findViewById(R.id.tv_channel_reverse_burst);

        //CT/CDCS ENCODE NONE
        if(spin_channel_ctcdcs_encode.getSelectedItemPosition()==0)
        {
            spin_channel_qt_reverse.setEnabled(false);
            switch_channel_reverse_burst.setEnabled(false);
            tv_channel_qt_reverse.setTextColor(Color.GRAY);
            tv_channel_reverse_burst.setTextColor(Color.GRAY);
        }
        else
        {
            // Only the first character of the displayed code decides the case, so the array
            // entries' leading letters determine the behaviour.
            char c=spin_channel_ctcdcs_encode.getSelectedItem().toString().charAt(0);
            //DCS
            if(c=='D')
            {
                spin_channel_qt_reverse.setEnabled(false);
                tv_channel_qt_reverse.setTextColor(Color.GRAY);
                switch_channel_reverse_burst.setEnabled(true);
                tv_channel_reverse_burst.setTextColor(Color.BLACK);
            }
            //CT
            else
            {
                spin_channel_qt_reverse.setEnabled(true);
                tv_channel_qt_reverse.setTextColor(Color.BLACK);
                switch_channel_reverse_burst.setEnabled(false);
                tv_channel_reverse_burst.setTextColor(Color.GRAY);
            }
        }
    }
}
