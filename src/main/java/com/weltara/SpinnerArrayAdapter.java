/*
 * Passes the layout resource and the items unchanged to ArrayAdapter, and also keeps the resource
 * id in a field.
 */
package com.weltara;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class SpinnerArrayAdapter extends ArrayAdapter {

    private int resource;

    public SpinnerArrayAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        this.resource = resource;
    }
}
