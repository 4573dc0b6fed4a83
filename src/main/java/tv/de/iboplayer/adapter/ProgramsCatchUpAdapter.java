/*
 * Lists the programmes of one catch-up day in a RecyclerView. The owner supplies the events and
 * two callbacks. Each bind writes the start time and title into the row and attaches a click
 * listener and a focus listener. setEpgModels replaces the list and rebinds every row, which keeps
 * the captured positions correct.
 */
package tv.de.iboplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.List;
import java.util.function.BiFunction;

import tv.de.iboplayer.R;
import tv.de.iboplayer.apps.Constants;
import tv.de.iboplayer.apps.IboPlayerAPP;
import tv.de.iboplayer.models.EPGEvent;

/**
 * The programme list of one catch-up day: start time and title per row. A click goes to onClick,
 * and a row gaining focus goes to onFocus, both with the position and the event.
 */
public class ProgramsCatchUpAdapter extends RecyclerView.Adapter<ProgramsCatchUpAdapter.ProgramViewHolder> {
    /**
     * Held by reference, so changes the owner makes to the list show only after setEpgModels.
     */
    private List<EPGEvent> epgEvents;
    private final BiFunction<Integer, EPGEvent, Void> onClick;
    private final BiFunction<Integer, EPGEvent, Void> onFocus;

    public ProgramsCatchUpAdapter(List<EPGEvent> epgEvents, BiFunction<Integer, EPGEvent, Void> onClick, BiFunction<Integer, EPGEvent, Void> onFocus) {
        this.epgEvents = epgEvents;
        this.onClick = onClick;
        this.onFocus = onFocus;
    }

    public void setEpgModels(List<EPGEvent> epgEvents) {
        this.epgEvents = epgEvents;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProgramViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catchup_program, parent, false);
        return new ProgramViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProgramViewHolder holder, int position) {
        EPGEvent epgEvent = epgEvents.get(position);
        // Start time shifted to device time, as in the catch-up header.
        Date start = new Date(epgEvent.getStartTime().getTime() + IboPlayerAPP.SERVER_OFFSET);
        // The time shown is t_time plus SERVER_OFFSET: a 20:00 start with an offset of 3,600,000
        // ms is shown as 21:00.
        holder.txt_time.setText(Constants.getEPGTimeFormat().format(start));
        holder.txt_title.setText(epgEvent.getTitle());
        holder.itemView.setOnClickListener(v -> onClick.apply(position, epgEvent));
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            // Only gaining focus is reported. Moving focus down the list reports each row as it is
            // reached, and leaving a row reports nothing.
            if (hasFocus)
                onFocus.apply(position, epgEvent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list fails here; an empty one shows no rows.
        return epgEvents.size();
    }

    static class ProgramViewHolder extends RecyclerView.ViewHolder {
        TextView txt_time, txt_title;

        ProgramViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_title = itemView.findViewById(R.id.txt_title);
        }
    }
}
