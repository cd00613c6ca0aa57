/*
 * Fills a settings menu whose labels are loaded once in the constructor from the arr_settingStruct
 * string array. Each row shows one label followed by the same right-arrow icon. Rows are recycled,
 * and each keeps its TextView and ImageView in a SettingHolder stored as the view's tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.weltara;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class SettingAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] strData;

    public SettingAdapter(Context c) {
        inflater = LayoutInflater.from(c);
        // The array is read once here, so getCount and getView always see the labels that were
        // present when the adapter was built.
        strData = inflater.getContext().getResources().getStringArray(R.array.arr_settingStruct);
    }

    @Override
    public int getCount() {
        return strData.length;
    }

    @Override
    public Object getItem(int position) {
        return strData[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingHolder sholder;

        // Inflation happens only when the list has no old row to reuse; otherwise the holder is
        // read back from the tag.
        if(convertView == null){
            sholder = new SettingHolder();
            convertView = inflater.inflate(R.layout.lv_main_setting, parent, false); // layout xml 매칭
            sholder.tv_mainSetting = (TextView) convertView.findViewById(R.id.tv_mainSetting);
            sholder.iv_mainSetting = (ImageView) convertView.findViewById(R.id.iv_mainSetting);
            convertView.setTag(sholder);
        }
        else{
            sholder = (SettingHolder)convertView.getTag();
        }
        sholder.tv_mainSetting.setText(strData[position]);
        // Every row gets this same icon, and it is set again on each bind.
        sholder.iv_mainSetting.setImageResource(R.drawable.ic_keyboard_arrow_right_24);

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class SettingHolder{
        private TextView tv_mainSetting;
        private ImageView iv_mainSetting;
    }
}
