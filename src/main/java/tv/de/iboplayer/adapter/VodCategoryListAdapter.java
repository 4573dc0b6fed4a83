package tv.de.iboplayer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tv.de.iboplayer.R;
import tv.de.iboplayer.models.CategoryModel;

/**
 * Adapter for the VOD category list: each row shows a category name, and the row chosen with
 * selectItem is highlighted.
 */
public class VodCategoryListAdapter extends BaseAdapter {

    private static final int SELECTED_COLOR = 0xFF3A6EA5;

    Context context;
    List<CategoryModel> categoryModels;
    LayoutInflater inflater;
    int selected_pos = -1;

    public VodCategoryListAdapter(Context context, List<CategoryModel> categoryModels) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.categoryModels = categoryModels;
    }

    /**
     * Remembers the selected row and redraws the list so only that row is highlighted.
     */
    public void selectItem(int position) {
        selected_pos = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categoryModels.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_vod_category, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.categry_list_txt);
        textView.setText(categoryModels.get(position).getName());
        // Recycled rows may carry the highlight of another position, so both states are set.
        boolean selected = position == selected_pos;
        textView.setSelected(selected);
        textView.setActivated(selected);
        textView.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
        return convertView;
    }
}
