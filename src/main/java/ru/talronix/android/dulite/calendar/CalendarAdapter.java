/*
 * Supplies a RecyclerView with 36 month pages, each a MonthView, and passes day taps back as epoch
 * milliseconds. bindMonth turns each position into a year, a zero-based month and the selected
 * date. It hands these to MonthView.setMonthParams as a string-keyed map, together with the shared
 * diet stage config. setSelectedMillis and setDietConfig store state that every bind reads, then
 * rebind all pages. A tap travels from MonthView to onDayClick and on to the Kotlin function given
 * to setDayClickListener.
 */
package ru.talronix.android.dulite.calendar;

import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.MonthViewHolder> implements MonthView.OnDayClickListener {

    private Function1<? super Long, Unit> dayClickListener;
    // one year back from now; month positions are counted from its year
    private final Calendar minCalendar;
    private long selectedMillis;
    private final Calendar selectedDayCalendar;
    /**
     * All starts are -1, which MonthView.stageFor treats as unset, so no stage colours appear
     * until setDietConfig is called.
     */
    private MonthView.DietConfig dietConfig=new MonthView.DietConfig(-1,-1,-1,-1);

    public static final Companion Companion=new Companion();

    @Override
    public int getItemCount(){
        // Thirty-six positions cover three whole years starting in January of minCalendar's year.
        // For example, if that year is 2023, position 0 is January 2023 and position 35 is
        // December 2025.
        return 36;
    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup viewGroup,int i){
        return createMonthViewHolder(viewGroup,i);
    }

    public final void setSelectedMillis(long longValue){
        selectedMillis=longValue;
        // The selection can move between months, so every bound page is refreshed rather than a
        // single item.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MonthViewHolder monthViewHolder,int i){
        bindMonth(monthViewHolder,i);
    }

    public final void setDayClickListener(Function1<? super Long, Unit> listener){
        dayClickListener=listener;
    }

    public void bindMonth(MonthViewHolder monthViewHolder,int i){
        // Example: if minCalendar's year is Y, position 14 gives month 2 (March, since Calendar
        // months are zero-based) and year Y+1.
        int month=i%12;
        int year=(i/12)+minCalendar.get(1);
        Map<String, Integer> monthParams=new LinkedHashMap<>();
        monthParams.put("year",Integer.valueOf(year));
        monthParams.put("month",Integer.valueOf(month));
        Calendar calendar=minCalendar;
        monthParams.put("week_start",Integer.valueOf(calendar.getFirstDayOfWeek()));
        Calendar selectedCalendar=selectedDayCalendar;
        // One Calendar is reused for every bind and set from selectedMillis only to split it into
        // day (field 5), month (field 2) and year (field 1).
        selectedCalendar.setTimeInMillis(selectedMillis);
        monthParams.put("selected_begin_day",Integer.valueOf(selectedDayCalendar.get(5)));
        monthParams.put("selected_begin_month",Integer.valueOf(selectedDayCalendar.get(2)));
        monthParams.put("selected_begin_year",Integer.valueOf(selectedDayCalendar.get(1)));
        monthViewHolder.getMonthView().setMonthParams(monthParams);
        // invalidate only schedules a redraw, so the config set on the next line is still in place
        // when the page draws.
        monthViewHolder.getMonthView().invalidate();
        monthViewHolder.getMonthView().setDietStagesConfig(dietConfig);
    }

    public final void setDietConfig(MonthView.DietConfig config){
        dietConfig=config;
        notifyDataSetChanged();
    }

    @Override
    public void onDayClick(MonthView monthView,MonthView.CalendarDay calendarDay){
        Function1<? super Long, Unit> listener=dayClickListener;
        if(listener!=null){
            Date date=calendarDay.getDate();
            // CalendarDay.getDate keeps the time of day its cached Calendar had when first
            // created, so these millis are not necessarily midnight.
            listener.invoke(Long.valueOf(date.getTime()));
        }
    }

    public CalendarAdapter(){
        Calendar instance=Calendar.getInstance();
        // Field 1 is Calendar.YEAR, so this moves the date back one year.
        instance.add(1,-1);
        minCalendar=instance;
        selectedDayCalendar=Calendar.getInstance();
    }

    public MonthViewHolder createMonthViewHolder(ViewGroup viewGroup,int i){
        MonthView monthView=new MonthView(viewGroup.getContext());
        // Every page gets a new MonthView sized to fill its parent. Registering the adapter as the
        // day listener is what routes taps into onDayClick.
        monthView.setLayoutParams(new AbsListView.LayoutParams(-1,-1));
        monthView.setOnDayClickListener(this);
        return new MonthViewHolder(monthView);
    }

    public static final class MonthViewHolder extends RecyclerView.ViewHolder{
        private final MonthView monthView;

        public final MonthView getMonthView(){
            return monthView;
        }

        public MonthViewHolder(MonthView view){
            super(view);
            monthView=view;
        }
    }

    public static final class Companion{
        private Companion(){
        }
    }
}
