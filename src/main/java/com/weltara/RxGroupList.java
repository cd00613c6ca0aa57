/*
 * Edits one receive group list, whose index comes from the "RXGROUPINDEX" intent extra (0 if
 * absent). It lists the call-type-1 contacts found before the first empty contact name, checks
 * those the group already holds, and lets the user toggle them with at most 16 checked. On OK it
 * writes the name and the checked contacts' slot numbers back to DataApplication. The strName and
 * check lists are parallel by index and shared with RxGroupFunctionAdapter, which draws the rows
 * from them.
 */
package com.weltara;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class RxGroupList extends AppCompatActivity {
    /**
     * Number of checked rows. It is seeded from the stored entries, kept in step by the click
     * handler, and caps membership at 16.
     */
    private int nContactMemberCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rx_group_list);

        final DataApplication myApp = (DataApplication) this.getApplication();
        final int nCurrentGroup = getIntent().getIntExtra("RXGROUPINDEX", 0);

        EditText et_rx_group_name = (EditText) findViewById(R.id.et_rx_group_name);
        ListView lvContactMember = (ListView) findViewById(R.id.lv_contact_member);

        ImageView ivReturn = (ImageView) findViewById(R.id.iv_rx_group_return);
        ImageView ivOk = (ImageView) findViewById(R.id.iv_rx_group_ok);

        final List<String> strName = new ArrayList<>();
        final List<Boolean> check = new ArrayList<>();

        et_rx_group_name.setText(myApp.getRxGroupListName(nCurrentGroup));

        // Scans contact slots 0 to 127 and stops at the first empty name, so contacts after a gap
        // are never listed. Only call type 1 is offered.
        for (int i = 0; i < 128; i++) {
            if (!myApp.getContactsName(i).isEmpty()) {
                if (myApp.getContactsCallType(i) == 1) {
                    strName.add(myApp.getContactsName(i));
                    check.add(false);
                }
            } else {
                break;
            }
        }

        // Stored entries are contact slot + 1, and reading stops at the first value outside 1 to
        // 128; for example, entries 1, 2, 0 check slots 0 and 1 and stop at the third entry.
        // Matching is by name, so the first listed contact with that name gets checked.
        for (int i = 0; i < 16; i++) {
            if (myApp.getRxGroupList(nCurrentGroup, i) >= 1 && myApp.getRxGroupList(nCurrentGroup, i) <= 128) {
                for (int j = 0; j < strName.size(); j++) {
                    if (myApp.getContactsName(myApp.getRxGroupList(nCurrentGroup, i) - 1).equals(strName.get(j))){
                        check.set(j, true);
                        nContactMemberCount++;
                        break;
                    }
                }
            } else {
                break;
            }
        }

        final RxGroupFunctionAdapter listAdapter = new RxGroupFunctionAdapter(this, strName, check);
        lvContactMember.setAdapter(listAdapter);

        lvContactMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // An unchecked row is checked only while fewer than 16 are checked; a tap that
                // would make a 17th shows the error toast and leaves the row unchecked.
                if (check.get(i) == false) {
                    if (nContactMemberCount < 16) {
                        check.set(i, true);
                        nContactMemberCount++;
                    } else {
                        Toast.makeText(RxGroupList.this, R.string.rx_group_contact_error, Toast.LENGTH_SHORT).show();
                        check.set(i, false);
                    }
                } else {
                    check.set(i, false);
                    nContactMemberCount--;
                }

                // Redraws the rows so the checkbox matches the changed flag.
                listAdapter.notifyDataSetChanged();
            }
        });

        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myApp.setRxGroupListName(nCurrentGroup, et_rx_group_name.getText().toString());

                // All 16 entries are cleared first so removed members do not remain. The checked
                // contacts are then packed from index 0 in list order.
                for (int i = 0; i < 16; i++)
                    myApp.setRxGroupList(nCurrentGroup, i, 0);

                int nIndex = 0;
                for (int i = 0; i < check.size(); i++) {
                    if (check.get(i)) {
                        String strMemberName = strName.get(i);
                        // Find the group call contact slot with this name; stops at the first empty name
                        int j;
                        for (j = 0; j < 128; j++) {
                            if (myApp.getContactsName(j).isEmpty() || (strMemberName.equals(myApp.getContactsName(j)) && myApp.getContactsCallType(j) == 1))
                                break;
                        }
                        // Stores the found slot + 1, so a match at slot 2 stores 3.
                        myApp.setRxGroupList(nCurrentGroup, nIndex, j + 1);
                        nIndex++;
                    }
                }

                finish();
            }
        });
    }
}
