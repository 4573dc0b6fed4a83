package tv.de.iboplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import tv.de.iboplayer.R;
import tv.de.iboplayer.models.MovieModel;

/**
 * Adapter for the VOD grid: each tile shows a movie's poster and name, with a mark on favourites.
 */
public class VodGridAdapter extends BaseAdapter {

    Context context;
    List<MovieModel> movieModels;
    LayoutInflater inflater;

    public VodGridAdapter(Context context, List<MovieModel> movieModels) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.movieModels = movieModels;
    }

    /**
     * Replaces the shown movies, e.g. with a search result or another category.
     */
    public void setData(List<MovieModel> movieModels) {
        this.movieModels = movieModels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return movieModels.size();
    }

    @Override
    public Object getItem(int position) {
        return movieModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_vod_grid, parent, false);
        }
        MovieModel model = movieModels.get(position);
        ImageView image_poster = convertView.findViewById(R.id.image_poster);
        Glide.with(context).load(model.getStream_icon())
                .placeholder(R.drawable.ic_media)
                .error(R.drawable.ic_media)
                .into(image_poster);
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(model.getName());
        // The flag is read on every bind, so notifyDataSetChanged shows a toggled favourite.
        convertView.findViewById(R.id.image_fav).setVisibility(model.isIs_favorite() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
