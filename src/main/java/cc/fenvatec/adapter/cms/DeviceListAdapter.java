package cc.fenvatec.adapter.cms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.fenvatec.R;

import com.nesp.android.cling.entity.ClingDevice;

import org.fourthline.cling.model.meta.Device;

/**
 * Adapter for the device list. Each row shows a name taken from the item when both the item and
 * its getDevice() value are present.
 */
public class DeviceListAdapter extends ArrayAdapter<ClingDevice> {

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

        ClingDevice device = getItem(position);

        // When the item or its getDevice() is null, the row's text is cleared, so a recycled view
        // shows no other device's name.
        if (device != null && device.getDevice() != null) {
            Device _device = device.getDevice();
            ImageView imageView = view.findViewById(R.id.listview_item_image);
            TextView textView = view.findViewById(R.id.listview_item_line_one);
            textView.setText(_device.getDetails().getFriendlyName());
        } else {
            ((TextView) view.findViewById(R.id.listview_item_line_one)).setText("");
        }
        return view;

    }
}
