/*
 * Feeds a RecyclerView an endless, wrapping list of day-type labels. setDayTypes replaces the held
 * strings and refreshes the view. getItemCount then reports Integer.MAX_VALUE so scrolling never
 * reaches an end, and bindDayType maps each large adapter position back onto the real list by
 * modulo. Each row is a single text label, found by id in the inflated item layout.
 */
package ru.talronix.android.dulite.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.talronix.android.dulite.R;

public final class DayTypeAdapter extends RecyclerView.Adapter<DayTypeAdapter.DayTypeViewHolder> {

    private final List<String> dayTypes;

    public DayTypeAdapter() {
        dayTypes = new ArrayList<>();
    }

    // Endless list: positions wrap around the day types
    @Override
    public int getItemCount() {
        // An empty list reports zero rows, so bindDayType is never called with a modulo by zero.
        return dayTypes.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public DayTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDayTypeViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(DayTypeViewHolder holder, int position) {
        bindDayType(holder, position);
    }

    public final void setDayTypes(List<String> dayTypes) {
        this.dayTypes.clear();
        // Copies the caller's elements into the adapter's own list, so later adds or removals on
        // the caller's list do not change the rows.
        this.dayTypes.addAll(dayTypes);
        notifyDataSetChanged();
    }

    public void bindDayType(DayTypeViewHolder DayTypeViewHolder, int position) {
        // Example: with three day types, position 7 gives 7 % 3 = 1, the second label.
        int realPosition = position % dayTypes.size();

        DayTypeViewHolder.getLabel().setText(dayTypes.get(realPosition));
    }

    public DayTypeViewHolder createDayTypeViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_alteration_rhythm_picker, parent, false);
        return new DayTypeViewHolder(v);
    }


    public final class DayTypeViewHolder extends RecyclerView.ViewHolder {

        private final TextView label;

        public DayTypeViewHolder(View itemView) {
            super(itemView);

            View findViewById = itemView.findViewById(R.id.type_of_day_tv);
            // Fails at once if the layout has no label view, rather than storing null and failing
            // later on bind.
            if (findViewById == null) {
                throw new NullPointerException();
            }
            this.label = (TextView) findViewById;
        }

        public final TextView getLabel() {
            return label;
        }
    }
}
