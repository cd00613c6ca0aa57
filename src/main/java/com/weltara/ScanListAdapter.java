/*
 * Shows a list of strings as rows that each have a text and a checkbox, with the checked state
 * taken from a second list of booleans at the same index. getCount uses only the string list, and
 * getView reads both lists at each position, so listCheck must hold at least as many entries as
 * list or binding throws IndexOutOfBoundsException. Rows are reused: a new row is inflated only
 * when no old view is passed in, and its widget lookups are kept in a ViewHolder stored as the
 * view's tag.
 */
package com.weltara;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

public class ScanListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> list;
    /**
     * Parallel to list: the entry at index i is the checked state for the row whose text is
     * list.get(i).
     */
    private List<Boolean> listCheck;

    /**
     * Keeps the caller's list references, so later changes to them show up once the owning view
     * redraws.
     */
    public ScanListAdapter(Context c, List<String> list, List<Boolean> listCheck) {
        inflater = LayoutInflater.from(c);
        this.list = list;
        this.listCheck = listCheck;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null convertView means there is no row to recycle, so it is inflated and its two
        // widgets are looked up once.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.lv_scan_list_function, parent, false); // layout xml 매칭
            viewHolder.checkbox_scan_list_channel_member = (CheckBox) convertView.findViewById(R.id.checkbox_scan_list_channel_member);
            viewHolder.tv_select_scan_list_channel_member = (TextView) convertView.findViewById(R.id.tv_select_scan_list_channel_member);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.tv_select_scan_list_channel_member.setText(list.get(position));
        // Set on every bind, because a recycled checkbox still shows the state of the row it last
        // held.
        viewHolder.checkbox_scan_list_channel_member.setChecked(listCheck.get(position));

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids move if items are inserted or removed.
        return position;
    }

    private static class ViewHolder{
        private CheckBox checkbox_scan_list_channel_member;
        private TextView tv_select_scan_list_channel_member;
    }
}
