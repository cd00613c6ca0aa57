/*
 * Backs the contact-member ListView in RxGroupList. Each row shows the name at one index of the
 * first list and a checkbox set from the flag at the same index of the second list. The adapter
 * holds the caller's own List objects, so when RxGroupList changes a flag and calls
 * notifyDataSetChanged, getView picks up the new state. Rows are recycled through a ViewHolder
 * stored in the view's tag.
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

public class RxGroupFunctionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> list;
    private List<Boolean> listCheck;

    public RxGroupFunctionAdapter(Context context, List<String> strName, List<Boolean> check) {
        inflater = LayoutInflater.from(context);
        list = strName;
        listCheck = check;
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // A row is inflated only when no recycled view is passed in; otherwise the holder taken
        // from the tag saves repeated findViewById calls.
        if(view == null){
            holder = new ViewHolder();

            view = inflater.inflate(R.layout.lv_rx_group_function, viewGroup, false);

            holder.checkbox_rx_group_member = (CheckBox) view.findViewById(R.id.checkbox_rx_group_member);
            holder.tv_select_rx_group_member = (TextView) view.findViewById(R.id.tv_select_rx_group_member);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_select_rx_group_member.setText(list.get(i));

        // The checked state is set on every bind because a recycled row still shows the previous
        // item's state. listCheck must have at least as many entries as list.
        holder.checkbox_rx_group_member.setChecked(listCheck.get(i));

        return view;
    }

    private static class ViewHolder{
        private TextView tv_select_rx_group_member;
        private CheckBox checkbox_rx_group_member;
    }
}
