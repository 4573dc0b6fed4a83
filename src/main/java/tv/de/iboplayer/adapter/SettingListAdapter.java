package tv.de.iboplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tv.de.iboplayer.R;

/**
 * Adapter for the settings menu: each row shows one string from datas, with an icon chosen by the
 * row's position.
 */
public class SettingListAdapter extends BaseAdapter {

    Context context;
    List<String> datas;
    LayoutInflater inflater;

    public SettingListAdapter(Context context, List<String> datas) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.datas = datas;
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */

    @Override
    public int getCount() {
        return datas.size();
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids follow list order rather than the items.
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. The row is
     * inflated from the item_setting_list layout when no view can be reused, and its icon is
     * chosen by position.
     *
     * @param position    The position of the item within the adapter's data set of the item whose
     *                    view we want.
     * @param convertView The old view to reuse, if possible.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when no recycled row is offered; attachToRoot false takes layout params
        // from parent and leaves attaching the row to the list.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_setting_list, parent, false);
        }

        ((TextView) convertView.findViewById(R.id.setting_item)).setText(datas.get(position));
        ImageView imageView = convertView.findViewById(R.id.setting_image);
        // Icons are tied to positions, not to the text, so the order of datas must match this
        // switch. Positions 2 to 4 share one icon.
        switch (position) {
            case 0:
                imageView.setBackgroundResource(R.drawable.ic_key);
                break;
            case 1:
                imageView.setBackgroundResource(R.drawable.ic_media);
                break;
            case 2:
            case 3:
            case 4:
                imageView.setBackgroundResource(R.drawable.icon_hiding);
                break;
            case 5:
                imageView.setBackgroundResource(R.drawable.ic_account);
                break;
            case 6:
                imageView.setBackgroundResource(R.drawable.change_theme);
                break;
            case 7:
                imageView.setBackgroundResource(R.drawable.time_format);
                break;
            case 8:
                imageView.setBackgroundResource(R.drawable.lb_ic_play);
                break;
            case 9:
                imageView.setBackgroundResource(R.drawable.change_languange);
                break;
            case 10:
                imageView.setBackgroundResource(R.drawable.ic_delete_sweep);
                break;
        }
        return convertView;
    }
}
