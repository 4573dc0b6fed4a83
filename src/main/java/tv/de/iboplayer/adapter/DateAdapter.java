/*
 * Shows the catch-up days as a RecyclerView list. The owner passes a list and a click callback,
 * and onBindViewHolder fills each row from the model at its position. setList swaps in a whole new
 * list and redraws every row.
 */
package tv.de.iboplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.function.BiFunction;

import tv.de.iboplayer.R;
import tv.de.iboplayer.models.CatchupModel;

/**
 * The day column of the catch-up screen: one row per day, labelled with the model's name. A click
 * hands the day and its position to onClick.
 */
public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder> {
    /**
     * The list is kept by reference, not copied, and must not be null, since getItemCount calls
     * size() on it; an empty list shows no rows.
     */
    private List<CatchupModel> catchupModels;
    private final BiFunction<CatchupModel, Integer, Void> onClick;

    public DateAdapter(List<CatchupModel> catchupModels, BiFunction<CatchupModel, Integer, Void> onClick) {
        this.catchupModels = catchupModels;
        this.onClick = onClick;
    }

    public void setList(List<CatchupModel> catchupModels) {
        this.catchupModels = catchupModels;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catchup_date, parent, false);
        return new DateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DateViewHolder holder, int position) {
        CatchupModel catchupModel = catchupModels.get(position);
        holder.txt_date.setText(catchupModel.getName());
        // The position captured here stays valid because the list only changes through setList,
        // which rebinds every row. The callback's return value is ignored.
        holder.itemView.setOnClickListener(v -> onClick.apply(catchupModel, position));
    }

    @Override
    public int getItemCount() {
        return catchupModels.size();
    }

    static class DateViewHolder extends RecyclerView.ViewHolder {
        TextView txt_date;

        DateViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_date = itemView.findViewById(R.id.txt_date);
        }
    }
}
