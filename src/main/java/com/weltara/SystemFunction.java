/*
 * Shows the names of one kind of radio setting (contacts, receive group lists, scan lists, zones
 * or channels), chosen by the "SYSTEMINDEX" extra, and lets the user add, open and, for contacts
 * and zones, delete entries. GetCount, GetName, NewItem and OpenItem all switch on nSystemIndex,
 * so each kind maps to its own DataApplication calls. The list is rebuilt from DataApplication in
 * DisplayFunction after each resume, add or delete, so the data held there stays the single source
 * for what is shown.
 */
package com.weltara;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

//The lists of contacts, rx group lists, scan lists, zones and channels
public class SystemFunction extends AppCompatActivity {
    /**
     * These values also index the arr_settingStruct title array, so each must stay a valid
     * position in that array.
     */
    private final int CONTACTINFO = 3;//联系人信息
    private final int RXGROUPINFO = 4;//接收群组合表信息
    private final int SCANINFO = 5;  //扫描列表信息
    private final int ZONEINFO = 6;  //区域信息
    private final int CHINFO   = 7;  //信道信息

    private DataApplication myApp;
    private int nSystemIndex;
    private final List<String> listName = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_function);

        myApp = (DataApplication) getApplication();
        // A missing extra means contacts; an index outside 3 to 7 takes the default (contacts)
        // branches below but still picks its own title.
        nSystemIndex = getIntent().getIntExtra("SYSTEMINDEX", CONTACTINFO);

        ImageView ivReturn = (ImageView) findViewById(R.id.iv_system_function_return);
        ImageView ivNew = (ImageView) findViewById(R.id.iv_system_function_new);
        TextView tvTitle = (TextView) findViewById(R.id.tv_system_function_title);
        ListView lvSystemFunction = (ListView) findViewById(R.id.lv_system_function);

        tvTitle.setText(getResources().getStringArray(R.array.arr_settingStruct)[nSystemIndex]);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, listName);
        lvSystemFunction.setAdapter(adapter);

        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result of -1 skips the refresh; any other result redraws the list with the new
                // entry.
                if (NewItem() != -1)
                    DisplayFunction();
            }
        });

        lvSystemFunction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OpenItem(position);
            }
        });

        lvSystemFunction.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only contacts and zones can be deleted; for the other kinds false reports the
                // long press as unhandled.
                if (nSystemIndex == CONTACTINFO)
                    myApp.DeleteContacts(position);
                else if (nSystemIndex == ZONEINFO)
                    myApp.DeleteZoneInformation(position);
                else
                    return false;
                DisplayFunction();
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here makes edits saved in an editor opened by OpenItem show as soon as the
        // user comes back.
        DisplayFunction();
    }

    //名称从0开始显示, 到第一个空名称为止
    void DisplayFunction() {
        listName.clear();
        // Listing stops at the first empty name, so for names "A", "B", "", "D" only A and B
        // appear; this keeps each list position equal to the data index that OpenItem and the
        // deletes use.
        for (int i = 0; i < GetCount(); i++) {
            String name = GetName(i);
            if (name.isEmpty())
                break;
            listName.add(name);
        }
        adapter.notifyDataSetChanged();
    }

    int GetCount() {
        switch (nSystemIndex) {
            case RXGROUPINFO:
                return DataApplication.RX_GROUP_LIST_COUNT;
            case SCANINFO:
                return DataApplication.SCAN_LIST_COUNT;
            case ZONEINFO:
                return DataApplication.ZONE_COUNT;
            case CHINFO:
                return DataApplication.CHANNEL_COUNT;
            default:
                // Covers CONTACTINFO and any unknown index alike.
                return DataApplication.CONTACTS_COUNT;
        }
    }

    String GetName(int i) {
        switch (nSystemIndex) {
            case RXGROUPINFO:
                return myApp.getRxGroupListName(i);
            case SCANINFO:
                return myApp.getScanName(i);
            case ZONEINFO:
                return myApp.getZoneName(i);
            case CHINFO:
                return myApp.getChannelName(i);
            default:
                return myApp.getContactsName(i);
        }
    }

    /**
     * Each kind gets its slot capacity from GetCount; the caller treats -1 as nothing created.
     */
    int NewItem() {
        switch (nSystemIndex) {
            case RXGROUPINFO:
                return myApp.NewRxGroupList(GetCount());
            case SCANINFO:
                return myApp.NewScanList(GetCount());
            case ZONEINFO:
                return myApp.NewZoneInformation(GetCount());
            case CHINFO:
                return myApp.NewChannelInformation(GetCount());
            default:
                return myApp.NewContacts(GetCount());
        }
    }

    void OpenItem(int i) {
        Intent intent;
        switch (nSystemIndex) {
            case RXGROUPINFO:
                intent = new Intent(this, RxGroupList.class);
                intent.putExtra("RXGROUPINDEX", i);
                break;
            case SCANINFO:
                intent = new Intent(this, ScanList.class);
                intent.putExtra("SCANLISTINDEX", i);
                break;
            case ZONEINFO:
                // Zones have no editor, so a tap on one does nothing.
                return;//没有区域编辑画面
            case CHINFO:
                // Mode 2 opens ChannelDigital and tells it, as 1 or 0, whether the receive and
                // transmit frequency strings are equal; any other mode opens ChannelAnalog.
                if (myApp.getChannelMode(i) == 2) {
                    intent = new Intent(this, ChannelDigital.class);
                    intent.putExtra("RXTXFREQSAME", myApp.getChannelRxFreq(i).equals(myApp.getChannelTxFreq(i)) ? 1 : 0);
                } else {
                    intent = new Intent(this, ChannelAnalog.class);
                }
                intent.putExtra("CHNUMBER", i);
                break;
            default:
                intent = new Intent(this, ContactsList.class);
                intent.putExtra("CONTACTINDEX", i);
                break;
        }
        startActivity(intent);
    }
}
