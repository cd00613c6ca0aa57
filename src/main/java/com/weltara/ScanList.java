/*
 * Edits one scan list held by the application object, chosen by the "SCANLISTINDEX" intent extra.
 * onCreate loads the list's name, talkback flag, TX designated channel, two priority channels and
 * up to 15 member channels into widgets, with the shared check list recording which named channels
 * are members. Each member toggle rebuilds both priority spinners from the checked channels, and
 * SelectPriorityCH1Enable keeps priority 2 consistent with priority 1. Nothing is written back
 * until the OK button, which turns spinner positions and check flags into stored values (0, 0xFFFF
 * or a 1-based channel number) and closes the screen; the return button closes without saving.
 */
package com.weltara;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScanList extends AppCompatActivity {

    /**
     * Adapters of the two priority spinners. They are assigned later in onCreate than the
     * item-click listener that refills them, which works because clicks arrive only after onCreate
     * returns.
     */
    private ArrayAdapter<String> adapterPriority1;
    private ArrayAdapter<String> adapterPriority2;
    private int nCurrentGroup;
    /**
     * Number of checked members, raised by the load loop and kept in step by the click handler so
     * the 15-member cap is tested without recounting.
     */
    private int nScanMemberCount = 0;
    /**
     * Wrap-content, end-aligned layout shared by all three spinners.
     */
    private LinearLayout.LayoutParams param;
    private DataApplication myApp;

    /**
     * One flag per named channel, index i meaning channel number i+1; its size is the count of
     * channel names before the first empty one. The same list object is handed to ScanListAdapter,
     * and notifyDataSetChanged is called after each change to it.
     */
    private List<Boolean> check = new ArrayList<Boolean>();

    private Spinner spin_scan_list_priority_channel1;
    private Spinner spin_scan_list_priority_channel2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_list);

        myApp = (DataApplication) getApplication();
        // Scan list index; falls back to 0 when the extra is missing.
        nCurrentGroup = getIntent().getIntExtra("SCANLISTINDEX", 0); // Choice Scan List


        param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        param.gravity = Gravity.END;


        final EditText et_scan_list_name = (EditText) findViewById(R.id.et_scan_list_name);
        this.spin_scan_list_priority_channel1 = (Spinner) findViewById(R.id.spin_scan_list_priority_channel1);
        this.spin_scan_list_priority_channel2 = (Spinner) findViewById(R.id.spin_scan_list_priority_channel2);
        final Spinner spin_scan_list_txdesignated_channel = (Spinner) findViewById(R.id.spin_scan_list_txdesignated_channel);
        final Switch switch_scan_list_talkback = (Switch) findViewById(R.id.switch_scan_list_talkback);
        ListView lvChannelMember = (ListView) findViewById(R.id.lv_scan_channel_member);
        ImageView btnReturn = (ImageView) findViewById(R.id.iv_scan_list_return);
        ImageView btnOk = (ImageView) findViewById(R.id.iv_scan_list_ok);

        final List<String> list = new ArrayList<String>();

        et_scan_list_name.setText(myApp.getScanName(nCurrentGroup));
        switch_scan_list_talkback.setChecked(myApp.getScanTalkBack(nCurrentGroup));

        List<String> StrAdapter = new ArrayList<String>();

        // Designated-channel entries: position 0 is the "selected" string, positions 1..n are
        // channel names in channel order, and the last is "last active". Because names stop at the
        // first empty one, position p in 1..n is channel number p, which the OK handler relies on.
        StrAdapter.add(getResources().getString(R.string.scan_list_channel_selected));
        for(int i = 0; i < 64; i++){
            if(myApp.getChannelName(i).isEmpty()){
                break;
            }
            else{
                StrAdapter.add(myApp.getChannelName(i));
            }
        }

        StrAdapter.add(getResources().getString(R.string.scan_list_channel_last_active));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, StrAdapter);
        spin_scan_list_txdesignated_channel.setAdapter(adapter);
        spin_scan_list_txdesignated_channel.setLayoutParams(param);

        int nGetIndex = myApp.getScanDesignedChannel(nCurrentGroup);

        // Stored 0 maps to the first entry, 65535 to the last, and 1..64 straight to that
        // position; any other value leaves the spinner's default selection. Example: stored 3
        // selects position 3, the name of channel 3.
        if(nGetIndex == 0) { // No
            spin_scan_list_txdesignated_channel.setSelection(0);
        }
        else if(nGetIndex == 65535){ // Last
            spin_scan_list_txdesignated_channel.setSelection(spin_scan_list_txdesignated_channel.getCount()-1);
        }
        else if(nGetIndex >= 1 && nGetIndex <= 64) { // 1-64_ch
            spin_scan_list_txdesignated_channel.setSelection(nGetIndex);
        }

        // Builds the member rows with the same stop-at-first-empty rule, so list and check line up
        // by index with the spinner names.
        for(int i = 0; i < 64; i++){
            if(myApp.getChannelName(i).isEmpty()){
                break;
            }
            else{
                list.add(myApp.getChannelName(i));
                check.add(false);
            }
        }

        // Stored member slots hold 1-based channel numbers, and the first value outside 1..64 ends
        // the list, matching the zero-filled unused slots the OK handler writes. Example: slots 5,
        // 2, 0 mark indexes 4 and 1 and give a count of 2.
        for(int i = 0; i < 15; i++) {
            final int nCurrentChannel = myApp.getScanChannelList(nCurrentGroup, i);
            if (nCurrentChannel < 1 || nCurrentChannel > 64) {
                // 데이터가 없으면 종료.
                break;
            }
            // A number above the count of named channels has no row, so it is skipped and not
            // counted.
            if (nCurrentChannel > check.size()) {
                // 목록에 없는 채널은 건너뜀.
                continue;
            }
            check.set(nCurrentChannel - 1, true);
            nScanMemberCount++;
        }

        final ScanListAdapter adapter2 = new ScanListAdapter(this, list, check);

        lvChannelMember.setAdapter(adapter2);
        lvChannelMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checking is refused with a toast once 15 members are set, matching the 15 stored
                // slots; unchecking always succeeds and lowers the count.
                if(check.get(position) == false) {
                    if (nScanMemberCount < 15) {
                        check.set(position, true);
                        nScanMemberCount++;
                    } else {
                        Toast.makeText(ScanList.this, R.string.scan_list_channel_error, Toast.LENGTH_SHORT).show();
                        check.set(position, false);
                    }
                }
                else{
                    check.set(position, false);
                    nScanMemberCount--;
                }
                adapter2.notifyDataSetChanged();

                // Membership changed, so the priority entries are rebuilt; the old position and
                // text are read first because clearing the adapter loses them.
                int nSelectedSpinner = spin_scan_list_priority_channel1.getSelectedItemPosition();
                String strSelectedSpinner = spin_scan_list_priority_channel1.getSelectedItem().toString();
                adapterPriority1.clear();
                List<String> strPriority1 = InitPriorityCH1CH2();
                adapterPriority1.addAll(strPriority1);
                spin_scan_list_priority_channel1.setAdapter(adapterPriority1);

                // Position 0 stays first and the last entry stays last; otherwise the previous
                // channel name is searched in the new entries, and if that channel was just
                // unchecked the spinner falls back to position 0. Example: entries [selected, A,
                // C, none] with C chosen, then checking B gives [selected, A, B, C, none] and C
                // moves from position 2 to 3.
                if(nSelectedSpinner == 0){ // 선택 됨.
                    spin_scan_list_priority_channel1.setSelection(0);
                }
                else if(strSelectedSpinner.equals(strPriority1.get(strPriority1.size()-1))){ // 선택 안됨.
                    spin_scan_list_priority_channel1.setSelection(spin_scan_list_priority_channel1.getCount()-1);
                }
                else{
                    boolean bFind = false;
                    for(int i = 0; i < strPriority1.size(); i++){
                        if(strSelectedSpinner.equals(strPriority1.get(i))){
                            spin_scan_list_priority_channel1.setSelection(i);
                            bFind = true;
                        }
                    }
                    if(bFind == false){
                        // 완전히 다른데이터 들이 왔으므로 Selected... 로 반환
                        spin_scan_list_priority_channel1.setSelection(0);
                    }
                }

                // Same rebuild and reselection for priority channel 2.
                int nSelectedSpinner2 = spin_scan_list_priority_channel2.getSelectedItemPosition();
                String strSelectedSpinner2 = spin_scan_list_priority_channel2.getSelectedItem().toString();
                adapterPriority2.clear();
                List<String> strPriority2 = InitPriorityCH1CH2();
                adapterPriority2.addAll(strPriority2);
                spin_scan_list_priority_channel2.setAdapter(adapterPriority2);

                if(nSelectedSpinner2 == 0){ // 선택 됨.
                    spin_scan_list_priority_channel2.setSelection(0);
                }
                else if(strSelectedSpinner2.equals(strPriority2.get(strPriority2.size()-1))){ // 선택 안됨.
                    spin_scan_list_priority_channel2.setSelection(spin_scan_list_priority_channel2.getCount()-1);
                }
                else{
                    boolean bFind = false;
                    for(int i = 0; i < strPriority2.size(); i++){
                        if(strSelectedSpinner2.equals(strPriority2.get(i))){
                            spin_scan_list_priority_channel2.setSelection(i);
                            bFind = true;
                        }
                    }
                    if(bFind == false) {
                        // 완전히 다른데이터 들이 왔으므로 Selected... 로 반환
                        spin_scan_list_priority_channel2.setSelection(0);
                    }
                }

            }
        });

        // Initial priority entries come from the check flags loaded above, so this has to follow
        // the member load loop.
        List<String> StrAdapterPriority1 = InitPriorityCH1CH2();
        adapterPriority1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, StrAdapterPriority1);
        spin_scan_list_priority_channel1.setAdapter(adapterPriority1);
        spin_scan_list_priority_channel1.setLayoutParams(param);

        // Stored priority is a channel number, but the spinner lists only checked channels, so the
        // entry is found by name starting after the first entry; if the channel is not a member,
        // the default selection stays.
        int nGetIndex2 = myApp.getScanPriorityChannel1(nCurrentGroup);

        if(nGetIndex2 == 0) { // No
            spin_scan_list_priority_channel1.setSelection(0);
        }
        else if(nGetIndex2 == 65535){ // Last
            spin_scan_list_priority_channel1.setSelection(spin_scan_list_priority_channel1.getCount()-1);
        }
        else if(nGetIndex2 >= 1 && nGetIndex2 <= 64) { // 1-64_ch
            // 1-64_ch 일때는 스트링 데이터를 비교
            String strEqualsChannelString = myApp.getChannelName(nGetIndex2 - 1);
            for(int i = 1; i < StrAdapterPriority1.size(); i++){
                if(strEqualsChannelString.equals(StrAdapterPriority1.get(i))){
                    spin_scan_list_priority_channel1.setSelection(i);
                    break;
                }
            }
        }
        // Any priority 1 change re-applies the link to priority 2.
        spin_scan_list_priority_channel1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SelectPriorityCH1Enable();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        List<String> StrAdapterPriority2 = InitPriorityCH1CH2();
        adapterPriority2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, StrAdapterPriority2);
        spin_scan_list_priority_channel2.setAdapter(adapterPriority2);
        spin_scan_list_priority_channel2.setLayoutParams(param);

        // Same load rules as priority channel 1.
        int nGetIndex3 = myApp.getScanPriorityChannel2(nCurrentGroup);

        if(nGetIndex3 == 0) { // No
            spin_scan_list_priority_channel2.setSelection(0);
        }
        else if(nGetIndex3 == 65535){ // Last
            spin_scan_list_priority_channel2.setSelection(spin_scan_list_priority_channel2.getCount()-1);
        }
        else if(nGetIndex3 >= 1 && nGetIndex3 <= 64) { // 1-64_ch
            // 동일 이름의 데이터가 다른 곳에 있을 수 있음.
            String strEqualsChannelString = myApp.getChannelName(nGetIndex3 - 1);
            for(int i = 1; i < StrAdapterPriority2.size(); i++){
                if(strEqualsChannelString.equals(StrAdapterPriority2.get(i))){
                    spin_scan_list_priority_channel2.setSelection(i);
                    break;
                }
            }
        }
        // Priority 2 changes also re-apply the link, which sends priority 2 to the last entry when
        // it lands on the same position as priority 1.
        spin_scan_list_priority_channel2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SelectPriorityCH1Enable();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Writes every field of the scan list back to the application object, then closes.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myApp.setScanName(nCurrentGroup, et_scan_list_name.getText().toString());

                // First entry saves 0 and last saves 0xFFFF; a middle entry is mapped back to a
                // 1-based channel number by matching its name against checked channels. If several
                // checked channels share that name, the last match is the one saved.
                int nSelectedSpinnerID1 = spin_scan_list_priority_channel1.getSelectedItemPosition();
                if(nSelectedSpinnerID1 == 0) { // 선택 됨.
                    myApp.setScanPriorityChannel1(nCurrentGroup, 0);
                }
                else if(nSelectedSpinnerID1 == spin_scan_list_priority_channel1.getCount()-1){ // 선택 안됨.
                    myApp.setScanPriorityChannel1(nCurrentGroup, 0xFFFF);
                }
                else{
                    String strSelected1 = spin_scan_list_priority_channel1.getSelectedItem().toString();
                    for(int i = 0; i < list.size(); i++){
                        if(check.get(i) && strSelected1.equals(list.get(i))){
                            myApp.setScanPriorityChannel1(nCurrentGroup, i + 1);
                        }
                    }
                }

                int nSelectedSpinnerID2 = spin_scan_list_priority_channel2.getSelectedItemPosition();
                if(nSelectedSpinnerID2 == 0) { // 선택 됨.
                    myApp.setScanPriorityChannel2(nCurrentGroup, 0);
                }
                else if(nSelectedSpinnerID2 == spin_scan_list_priority_channel2.getCount()-1){ // 선택 안됨.
                    myApp.setScanPriorityChannel2(nCurrentGroup, 0xFFFF);
                }
                else{
                    String strSelected2 = spin_scan_list_priority_channel2.getSelectedItem().toString();
                    for(int i = 0; i < list.size(); i++){
                        if(check.get(i) && strSelected2.equals(list.get(i))){
                            myApp.setScanPriorityChannel2(nCurrentGroup, i + 1);
                        }
                    }
                }

                // Middle positions equal channel numbers, as the entries were built above, so the
                // position is saved as is. Example: position 4 saves channel 4.
                int nSelectedDesignedChannel = spin_scan_list_txdesignated_channel.getSelectedItemPosition();
                if(nSelectedDesignedChannel == 0) { // 선택 됨.
                    myApp.setScanDesignedChannel(nCurrentGroup, 0);
                }
                else if(nSelectedDesignedChannel == spin_scan_list_txdesignated_channel.getCount()-1){ // 선택 안됨.
                    myApp.setScanDesignedChannel(nCurrentGroup, 0xFFFF);
                }
                else{
                    myApp.setScanDesignedChannel(nCurrentGroup, nSelectedDesignedChannel);
                }

                // Talkback is stored as 1 or 0.
                if(switch_scan_list_talkback.isChecked()){
                    myApp.setScanTalkBack(nCurrentGroup, 1);
                }
                else{
                    myApp.setScanTalkBack(nCurrentGroup, 0);
                }

                // All 15 slots are zeroed first so a shorter list leaves no old members behind;
                // the zero after the last member also ends the load loop on the next open.
                for(int i = 0; i < 15; i++){
                    myApp.setScanChannelList(nCurrentGroup, i, 0); // 초기화
                }
                // 채널 리스트 정보 저장.
                int nIndex = 0;
                // Checked channels are packed from slot 0 as 1-based numbers in channel order, not
                // in the order they were clicked. Example: indexes 1 and 4 checked store 2 and 5
                // in slots 0 and 1.
                for(int i = 0; i < check.size(); i++) {
                    if(check.get(i)) {
                        myApp.setScanChannelList(nCurrentGroup, nIndex, i + 1);
                        nIndex++;
                    }
                }

                finish();
            }
        });

        // Applies the priority link to the loaded selections before the user touches anything.
        SelectPriorityCH1Enable();

    }

    /**
     * Keeps priority 2 consistent with priority 1: when priority 1 is on the last entry, priority
     * 2 is forced there too and disabled; otherwise it is enabled, and if both sit at the same
     * position priority 2 moves to the last entry. Both spinners hold the same entry list, so
     * equal positions mean the same choice; this includes both being on position 0, which also
     * pushes priority 2 to the last entry.
     */
    void SelectPriorityCH1Enable(){
        int nSelectedSpinnerID1 = spin_scan_list_priority_channel1.getSelectedItemPosition();
        int nSelectedSpinnerID2 = spin_scan_list_priority_channel2.getSelectedItemPosition();

        if(nSelectedSpinnerID1 == spin_scan_list_priority_channel1.getCount()-1){
            // ch1 이 마지막 항목이면 ch2 도 마지막 항목으로 맞추고 disable.
            spin_scan_list_priority_channel2.setSelection(spin_scan_list_priority_channel2.getCount()-1);
            spin_scan_list_priority_channel2.setEnabled(false);
        }
        else{
            spin_scan_list_priority_channel2.setEnabled(true);
            if(nSelectedSpinnerID1 == nSelectedSpinnerID2){ // 이름중복 제거.
                spin_scan_list_priority_channel2.setSelection(spin_scan_list_priority_channel2.getCount()-1);
            }
        }
    }

    /**
     * Builds the priority entries: the "selected" string, the names of checked channels in channel
     * order, then the "none" string. Example: channels 2 and 5 checked give [selected, name of 2,
     * name of 5, none], four entries, so the last position is 3.
     */
    List<String> InitPriorityCH1CH2(){
        int nMemorySeqIndex = 65535; // 빈 슬롯 표시값 0xFFFF
        // Slots start at 65535 and each checked index fills the next one; slots still holding
        // 65535 are skipped when names are added. The load loop and the click cap each keep the
        // checked count at 15 or fewer, within the 16 slots.
        int nListCheckedArr[] = new int[16];
        Arrays.fill(nListCheckedArr, nMemorySeqIndex);

        int nListCheckedArrIndex = 0;
        for(int i = 0; i < check.size(); i++){
            if(check.get(i) == true){
                nListCheckedArr[nListCheckedArrIndex] = i;  // 체크된 채널 인덱스 저장.
                nListCheckedArrIndex++;
            }
        }

        List<String> StrAdapterPriority = new ArrayList<String>();
        StrAdapterPriority.add(getResources().getString(R.string.scan_list_channel_selected));
        for(int i = 0 ; i < nListCheckedArr.length; i++){
            if(nListCheckedArr[i] != nMemorySeqIndex) {
                StrAdapterPriority.add(myApp.getChannelName(nListCheckedArr[i]));
            }
        }
        // The closing entry is what the OK handler saves as 0xFFFF and what
        // SelectPriorityCH1Enable tests for.
        StrAdapterPriority.add(getResources().getString(R.string.scan_list_channel_none));

        return StrAdapterPriority;
    }

}
