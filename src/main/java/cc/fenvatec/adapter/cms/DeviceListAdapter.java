package cc.fenvatec.adapter.cms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.fenvatec.R;

import com.nesp.android.cling.c.b_2;

import g.b.a.g.q.c_2;

/**
 * Adapter for the device list. Each row shows a name taken from the item when both the item and
 * its a() value are present.
 */
public class DeviceListAdapter extends ArrayAdapter<b_2> {

    private LayoutInflater inflater;


    public DeviceListAdapter(Context context) {
        super(context, 0);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Reuses convertView when given, so it inflates only on a row's first use.
        if (view == null) {
            view = inflater.inflate(R.layout.devices_items, null);
        }

        b_2 device = getItem(position);

        // When the item or its a() is null, the row keeps whatever text the recycled view already
        // had.
        if (device != null && device.a() != null) {
            c_2 _device = device.a();
            ImageView imageView = view.findViewById(R.id.listview_item_image);
            TextView textView = view.findViewById(R.id.listview_item_line_one);
            textView.setText(_device.m().d());
        }
        return view;

    }
}
