/*
 * Shows each string of listShortcutMessage in an EditText row of a list. getCount and getItem read
 * the same list reference the caller passed in. getView reuses old rows through a ShortcutHolder
 * kept in the view's tag.
 */
package com.weltara;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import java.util.List;

public class ShortcutAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> listShortcutMessage;

    public ShortcutAdapter(Context c, List<String> listShortcutMessage) {
        inflater = LayoutInflater.from(c);
        this.listShortcutMessage = listShortcutMessage;
    }

    @Override
    public int getCount() {
        return listShortcutMessage.size();
    }

    @Override
    public Object getItem(int position) {
        return listShortcutMessage.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShortcutHolder sholder;

        // A new row is inflated and its EditText looked up only when there is no recycled view.
        if(convertView == null){
            sholder = new ShortcutHolder();
            convertView = inflater.inflate(R.layout.lv_shortcut_message, parent, false); // layout xml 매칭
            sholder.et_shortcutMessage = (EditText) convertView.findViewById(R.id.et_shortcut_message);
            convertView.setTag(sholder);
        }
        else{
            sholder = (ShortcutHolder)convertView.getTag();
        }
        // Replaces any text left over from the recycled row with the list entry. Nothing in this
        // adapter writes typed text back into the list.
        sholder.et_shortcutMessage.setText(listShortcutMessage.get(position));

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when items move.
        return position;
    }

    private static class ShortcutHolder{
        private EditText et_shortcutMessage;
    }
}
