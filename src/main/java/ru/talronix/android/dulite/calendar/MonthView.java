/*
 * Draws one month as a grid: a year-and-month title, a row of weekday names and six rows of day
 * numbers, with neighbouring months' days shown faded. Days are tinted by diet stage, which
 * stageFor derives from the start times in a DietConfig. setMonthParams must run before drawing,
 * because it fixes the month, year, week start, first weekday, month length and where today falls.
 * onDraw then calls drawHeader, drawWeekdays and drawMonth. drawMonth paints stage backgrounds
 * first and day numbers second, and it shares the calendar and paint fields with drawDay. A finger
 * lifted on a valid day goes through getDayAtPosition and handleDayClick to the
 * OnDayClickListener.
 */
package ru.talronix.android.dulite.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import kotlin.collections.ArraysKt;
import ru.talronix.android.dulite.DietStage;
import ru.talronix.android.dulite.R;
import ru.talronix.android.dulite.ViewUtils;
import ru.talronix.android.dulite.util.ViewExtKt;

public class MonthView extends View{
    /**
     * Stage colours used for the selected-day circle and today's ring.
     */
    private static final int ATTACK_COLOR=Color.parseColor("#d70000");
    private static final int ALTERATION_COLOR=Color.parseColor("#ea5f00");
    private static final int FIXATION_COLOR=Color.parseColor("#65b809");
    private static final int STABILIZATION_COLOR=Color.parseColor("#3A8FF6");
    /**
     * Paler stage colours used for the rounded backgrounds behind runs of days.
     */
    private static final int ATTACK_BG_COLOR=Color.parseColor("#f7cccc");
    private static final int ALTERATION_BG_COLOR=Color.parseColor("#ffdfbd");
    private static final int FIXATION_BG_COLOR=Color.parseColor("#e1efc0");
    private static final int STABILIZATION_BG_COLOR=Color.parseColor("#D4E5F6");
    private static final int OUT_OF_MONTH_COLOR=Color.parseColor("#e52b304b");
    final int dayNameTextSize;
    // x positions of the days collected for the current stage span
    private int[] stageSpans;
    /**
     * With every start at -1, stageFor returns OUT_OF_DIET for all days until setDietStagesConfig
     * supplies real times.
     */
    private DietConfig dietConfig=new DietConfig(-1,-1,-1,-1);
    /**
     * A single rectangle is reused by drawStageBackground so drawing allocates nothing per span.
     */
    private RectF dayRect;
    private int cornerRadius;
    protected final int defaultTextColor;
    private final String fontFamily;
    /**
     * Captured once in the constructor, so a view kept past midnight still treats the earlier date
     * as today.
     */
    final Time today;
    final int cellPadding=10;
    protected final int headerTextColor;
    protected final int dayTextColor;
    protected final int selectedDayTextColor;
    protected final int todayColor;
    protected final Boolean showWeekdayHeader;
    protected final int stageTextColor;
    protected final int weekdayTextColor;
    final int selectedRadius;
    final int stageLineWidth;
    protected int viewWidth;
    final int headerHeight;
    final int dayTextSize;
    final int monthTextSize;
    /**
     * A scratch calendar shared by drawMonth and drawDay. drawMonth sets year, month and day on it
     * before each drawDay call, because drawDay reads the stage from its current millis.
     */
    private final Calendar calendar=Calendar.getInstance();
    protected boolean hasToday=false;
    protected boolean todayPassed=false;
    /**
     * When false, days before today in today's month are dimmed and their taps are dropped.
     */
    private final Boolean allowPastDays;
    private OnDayClickListener dayClickListener;
    protected int month;
    protected int year;
    /**
     * Replaced in the constructor. rowCount is declared further down, but field initialisers run
     * before the constructor body, so it already holds 6 there.
     */
    protected int rowHeight=28;
    /**
     * Uses Calendar DAY_OF_WEEK numbering, where 1 is Sunday.
     */
    protected int weekStart=1;
    protected int daysInMonth=7;
    protected final int daysInWeek=7;
    /**
     * DAY_OF_WEEK of the first day of the shown month, set by setMonthParams.
     */
    private int firstDayIndex=0;
    private final DateFormatSymbols dateSymbols=new DateFormatSymbols();
    /**
     * Kept on the first day of the shown month. It supplies the title text and firstDayIndex.
     */
    private final Calendar monthCalendar;
    /**
     * Used only to turn a column's weekday number into the index of its short name.
     */
    private final Calendar weekdayCalendar;
    /**
     * The grid always has six rows. onMeasure sizes the view from this, and drawOutOfMonthDays
     * pads the month to fill them.
     */
    private int rowCount=6;
    /**
     * -1 matches no real day, so no selection circle is drawn until setMonthParams supplies the
     * selected date.
     */
    protected int selectedDay=-1;
    protected int selectedMonth=-1;
    protected int selectedYear=-1;
    protected int todayDay=-1;
    /**
     * Static, so every MonthView shares one builder. getYearAndMonthString clears it before each
     * use.
     */
    private static final StringBuilder monthTitleBuilder=new StringBuilder();
    protected Paint dayPaint;
    protected Paint headerPaint;
    protected Paint stageBgPaint;
    protected Paint selectedDayPaint;
    protected Paint stageFillPaint;
    protected Paint stageStrokePaint;

    protected Paint weekdayPaint;

    public MonthView(Context context){
        super(context);
        Resources resources=context.getResources();
        weekdayCalendar=Calendar.getInstance();
        monthCalendar=Calendar.getInstance();
        today=new Time(Time.getCurrentTimezone());
        today.setToNow();
        fontFamily=resources.getString(R.string.sans_serif);
        // No AttributeSet is passed, so each value comes from the theme, or else from the resource
        // fallback given in each read.
        TypedArray attributes=context.obtainStyledAttributes(null,R.styleable.SimpleMonthView);
        try{

            defaultTextColor=attributes.getColor(1,resources.getColor(R.color.color_black));
            headerTextColor=attributes.getColor(3,resources.getColor(R.color.text_color_dark));
            weekdayTextColor=attributes.getColor(2,resources.getColor(R.color.text_color_transparent_dark));
            dayTextColor=attributes.getColor(4,resources.getColor(R.color.text_color_transparent_dark));
            todayColor=attributes.getColor(5,resources.getColor(R.color.text_color_transparent_dark));
            stageTextColor=attributes.getColor(6,resources.getColor(R.color.color_white));
            selectedDayTextColor=attributes.getColor(7,resources.getColor(R.color.selected_day_text));
            showWeekdayHeader=attributes.getBoolean(9,true);
            dayTextSize=attributes.getDimensionPixelSize(15,resources.getDimensionPixelSize(R.dimen.text_size_day));
            monthTextSize=attributes.getDimensionPixelSize(17,resources.getDimensionPixelSize(R.dimen.text_size_month));
            dayNameTextSize=attributes.getDimensionPixelSize(16,resources.getDimensionPixelSize(R.dimen.text_size_day_name));
            headerHeight=attributes.getDimensionPixelOffset(11,resources.getDimensionPixelOffset(R.dimen.header_month_height));
            selectedRadius=attributes.getDimensionPixelSize(12,resources.getDimensionPixelOffset(R.dimen.selected_day_radius));
            stageLineWidth=attributes.getDimensionPixelSize(13,resources.getDimensionPixelOffset(R.dimen.day_stage_line_width));
            // Example: a calendar height of 300 px and a header of 60 px give (300 - 60) / 6 = 40
            // px per row.
            rowHeight=(attributes.getDimensionPixelSize(0,resources.getDimensionPixelOffset(R.dimen.calendar_height))-headerHeight)/rowCount;
            allowPastDays=attributes.getBoolean(10,true);
        }finally{
            // Recycling in finally returns the TypedArray even if a read throws.
            attributes.recycle();
        }
        CalendarUtils.resetTime(calendar);
        cornerRadius=ViewExtKt.dpToPx(context,18);
        // Must come after the reads above, because the paints take these colours and sizes.
        initPaints();
    }

    // the latest stage whose start has passed wins
    private final DietStage stageFor(long millis){
        // Values at or below zero count as unset and are skipped. Example: with attack 100,
        // alteration 200, fixation 0 and stabilization -1, millis 150 gives ATTACK, 250 gives
        // ALTERATION and 50 gives OUT_OF_DIET.
        return this.dietConfig.stabilizationStart>0&&millis>=this.dietConfig.stabilizationStart?DietStage.STABILIZATION:(this.dietConfig.fixationStart>0&&millis>=this.dietConfig.fixationStart?DietStage.FIXATION:(this.dietConfig.alterationStart>0&&millis>=this.dietConfig.alterationStart?DietStage.ALTERATION:(this.dietConfig.attackStart<=0||millis<this.dietConfig.attackStart?DietStage.OUT_OF_DIET:DietStage.ATTACK)));
    }

    /**
     * y is a text baseline, and the day circles are centred above it at y - dayTextSize/3. So the
     * box reaches 1.4 × radius above the baseline but only radius/1.4 below it, and one radius
     * beyond the first and last centres. With a radius of 20 that is 28 px up and about 14 px
     * down.
     */
    private final void drawStageBackground(Canvas canvas,float y,float startX,float endX,Paint paint){
        float top=y-(((float)this.selectedRadius)*1.4f);
        float bottom=y+(((float)this.selectedRadius)/1.4f);
        float left=startX-((float)this.selectedRadius);
        float right=endX+((float)this.selectedRadius);
        this.dayRect.set(left, top, right,bottom);
        canvas.drawRoundRect(this.dayRect,(float) this.cornerRadius,(float) this.cornerRadius,paint);
    }

    /**
     * Colours come from the stage of this.calendar, so the caller must set that calendar to this
     * day first. dayPaint is shared by all days, which is why its colour and typeface are set
     * again on every call.
     */
    private final void drawDay(Canvas canvas,int day,int x,int y){
        DietStage stage=this.stageFor(this.calendar.getTimeInMillis());
        this.setColorsForStage(stage);
        boolean isSelected=this.month==this.selectedMonth&&this.selectedDay==day&&this.selectedYear==this.year;
        if(isSelected){
            canvas.drawCircle((float)x,(float)(y-this.dayTextSize/3),(float)this.selectedRadius,this.stageFillPaint);
        }
        if(this.hasToday&&this.todayDay==day){
            if(stage==DietStage.OUT_OF_DIET){
                // Gives today's ring a colour of its own when the day has no stage, in place of
                // the stroke colour setColorsForStage chose for OUT_OF_DIET. setColorsForStage
                // sets the stroke again for the next day.
                this.stageStrokePaint.setColor(-7829368);
            }
            canvas.drawCircle((float)x,(float)(y-this.dayTextSize/3),(float)this.selectedRadius,this.stageStrokePaint);
            this.dayPaint.setColor(this.dayTextColor);
            this.dayPaint.setTypeface(Typeface.defaultFromStyle(1));
        }else{
            this.dayPaint.setColor(this.dayTextColor);
            this.dayPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // Dimming applies only inside today's own month and year.
        if(!this.allowPastDays&&this.isPastDay(day,this.today)&&this.today.month==this.month&&this.today.year==this.year){
            this.dayPaint.setColor(this.todayColor);
            this.dayPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // Checked last so the selected day's number is always drawn in white on its filled circle,
        // overriding today and past-day colours.
        if(isSelected){
            dayPaint.setColor(Color.WHITE);
        }
        canvas.drawText(String.format("%d",Integer.valueOf(day)),(float)x,(float)y,this.dayPaint);
    }

    // fills the rest of the last row with the next month's days, plus one more row when the month takes five rows
    private final void drawOutOfMonthDays(Canvas canvas,int y,int column,int halfCellWidth,int rows){
        // column is the first free slot after the month's last day. Example: column 5 draws 1 and
        // 2 in the last two columns. If rows is 5, 3 to 9 fill one more row. When the last day
        // ended a row, column is 0 and rows already counts that empty row. Checking each case, the
        // grid always ends with six rows.
        int day=1;
        while(column<7){
            canvas.drawText(String.format("%d",Integer.valueOf(day)),(float)((((column*2)+1)*halfCellWidth)),(float)y,this.outOfMonthPaint);
            day++;
            column++;
        }
        if(rows==5){
            y+=this.rowHeight;
            for(column=0;column<7;column++){
                canvas.drawText(String.format("%d",day),((float)((((column*2)+1)*halfCellWidth))),(float)y,this.outOfMonthPaint);
                day++;
            }
        }
    }

    /**
     * Does not invalidate; the new stages show only on the next draw.
     */
    public void setDietStagesConfig(DietConfig stagesConfig){
        this.dietConfig=stagesConfig;
    }

    private final void handleDayClick(CalendarDay calendarDay){
        // Only taps on days before today in today's own month and year are dropped when
        // allowPastDays is false. Days in other months always reach the listener.
        if(this.dayClickListener!=null&&(this.allowPastDays||calendarDay.month!=this.today.month||calendarDay.year!=this.today.year||calendarDay.day>=this.today.monthDay)){
            this.dayClickListener.onDayClick(this,calendarDay);
        }
    }

    private final boolean differs(int first,int second){
        return first!=second;
    }

    private final boolean isToday(int day,Time time){
        return this.year==time.year&&this.month==time.month&&day==time.monthDay;
    }

    private final boolean stageChanged(DietStage dietStage,DietStage dietStage2){
        return dietStage!=dietStage2;
    }

    private final int getFirstDayOffset(){
        // Gives the column, from 0 to 6, of day 1. Example: a month starting on Wednesday (4) with
        // weeks starting Monday (2) gives column 2. A month starting on Sunday (1) gives 1 + 7 - 2
        // = 6, the last column.
        int firstDay=this.firstDayIndex<this.weekStart?this.firstDayIndex+7:this.firstDayIndex;
        return firstDay-this.weekStart;
    }

    private final void drawWeekdays(Canvas canvas){
        int y=this.rowHeight+this.selectedRadius;
        int halfCellWidth=this.viewWidth/(this.daysInWeek*2);
        for(int column=0;column<this.daysInWeek;column++){
            // This can be 0, for example Monday start at column 6. The calendar is lenient by
            // default and normalises 0 to Saturday (7) on get, which is why the name is looked up
            // through get(7). The getShortWeekdays array is indexed 1 to 7.
            int dayOfWeek=(this.weekStart+column)%this.daysInWeek;
            this.weekdayCalendar.set(7,dayOfWeek);
            String weekday=this.dateSymbols.getShortWeekdays()[this.weekdayCalendar.get(7)];
            Locale locale=Locale.getDefault();
            String upperCase=weekday.toUpperCase(locale);
            canvas.drawText(upperCase,(float)((((column*2)+1)*halfCellWidth)),(float)y,this.weekdayPaint);
        }
    }

    // true for days before today
    private final boolean isPastDay(int day,Time time){
        return this.year<time.year||(this.year==time.year&&this.month<time.month)||(this.month==time.month&&day<time.monthDay);
    }

    private final void drawHeader(Canvas canvas){
        // headerPaint is left-aligned. Starting at half a cell minus the circle radius lines the
        // title up with the left edge of the first column's circle, and its baseline sits
        // mid-header.
        canvas.drawText(this.getYearAndMonthString(),(float)((this.viewWidth/(this.daysInWeek*2))-this.selectedRadius),(float)(this.headerHeight/2),headerPaint);
    }

    private final String getYearAndMonthString(){
        monthTitleBuilder.setLength(0);
        // monthCalendar was moved to this month by setMonthParams, so the title follows the last
        // setMonthParams call.
        long timeInMillis=this.monthCalendar.getTimeInMillis();
        // month name with a capital first letter
        String firstLetter=ViewUtils.getMonthFormat().format(Long.valueOf(timeInMillis)).substring(0,1).toUpperCase();
        String rest=ViewUtils.getMonthFormat().format(Long.valueOf(timeInMillis)).substring(1);
        monthTitleBuilder.append(this.monthCalendar.get(1)).append(" ").append(firstLetter+rest);
        return monthTitleBuilder.toString();
    }

    private final void setColorsForStage(DietStage dietStage){
        // Mutates the shared stroke and fill paints in place. drawDay calls this for every day
        // before using them.
        switch(dietStage){
            case ATTACK:
                this.stageStrokePaint.setColor(ATTACK_COLOR);
                this.stageFillPaint.setColor(ATTACK_COLOR);
                return;
            case ALTERATION:
                this.stageStrokePaint.setColor(ALTERATION_COLOR);
                this.stageFillPaint.setColor(ALTERATION_COLOR);
                return;
            case FIXATION:
                this.stageStrokePaint.setColor(FIXATION_COLOR);
                this.stageFillPaint.setColor(FIXATION_COLOR);
                return;
            case STABILIZATION:
                this.stageStrokePaint.setColor(STABILIZATION_COLOR);
                this.stageFillPaint.setColor(STABILIZATION_COLOR);
                return;
            case OUT_OF_DIET:
                this.stageStrokePaint.setColor(-1);
                this.stageFillPaint.setColor(-7829368);
                return;
            default:
        }
    }

    private final void setRectBgColorFromStage(DietStage dietStage){
        // OUT_OF_DIET leaves the paint unchanged, because drawMonth never draws a background for
        // it.
        switch(dietStage){
            case ATTACK:
                this.stageBgPaint.setColor(ATTACK_BG_COLOR);
                return;
            case ALTERATION:
                this.stageBgPaint.setColor(ALTERATION_BG_COLOR);
                return;
            case FIXATION:
                this.stageBgPaint.setColor(FIXATION_BG_COLOR);
                return;
            case STABILIZATION:
                this.stageBgPaint.setColor(STABILIZATION_BG_COLOR);
                return;
            default:
        }
    }

    public CalendarDay getDayAtPosition(float x,float y){
        float left=0;
        // Example: viewWidth 700, x 250 gives column (int)(250 × 7 / 700) = 2. headerHeight 60,
        // rowHeight 40, y 150 gives row 2. With a first-day offset of 3 the day is 2 - 3 + 1 + 14
        // = 14. Positions that map to a faded neighbouring-month day fall outside 1 to the month's
        // length and return null.
        if(!(x<left)&&!(x>this.viewWidth)){
            int row=(int)(y-this.headerHeight)/this.rowHeight;
            int day=(int)((x-left)*7.0f/(this.viewWidth-0))-this.getFirstDayOffset()+1+row*this.daysInWeek;
            if(this.month<=11&&this.month>=0&&CalendarUtils.getDaysInMonth(this.month,this.year)>=day&&day>=1){
                return new CalendarDay(this.year,this.month,day);
            }
        }
        return null;
    }

    public void setOnDayClickListener(OnDayClickListener onDayClickListener){
        this.dayClickListener=onDayClickListener;
    }

    protected void initPaints(){
        this.headerPaint = new Paint();
        this.headerPaint.setTextSize((float) this.monthTextSize);
        this.headerPaint.setColor(this.headerTextColor);
        this.headerPaint.setAntiAlias(true);
        this.headerPaint.setFakeBoldText(true);
        this.headerPaint.setTextAlign(Paint.Align.LEFT);
        this.headerPaint.setStyle(Paint.Style.FILL);
        this.selectedDayPaint = new Paint();
        this.selectedDayPaint.setFakeBoldText(true);
        this.selectedDayPaint.setAntiAlias(true);
        this.selectedDayPaint.setColor(this.selectedDayTextColor);
        this.selectedDayPaint.setTextAlign(Paint.Align.CENTER);
        this.selectedDayPaint.setStyle(Paint.Style.FILL);
        this.stageFillPaint = new Paint();
        this.stageFillPaint.setFakeBoldText(true);
        this.stageFillPaint.setAntiAlias(true);
        this.stageFillPaint.setColor(this.stageTextColor);
        this.stageFillPaint.setTextAlign(Paint.Align.CENTER);
        this.stageFillPaint.setStrokeWidth((float) this.stageLineWidth);
        this.stageFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.stageStrokePaint = new Paint();
        this.stageStrokePaint.setFakeBoldText(true);
        this.stageStrokePaint.setAntiAlias(true);
        this.stageStrokePaint.setColor(-1);
        this.stageStrokePaint.setTextAlign(Paint.Align.CENTER);
        this.stageStrokePaint.setStyle(Paint.Style.STROKE);
        this.stageStrokePaint.setStrokeWidth((float) this.stageLineWidth);
        this.stageBgPaint = new Paint();
        this.dayRect = new RectF();
        // One slot per column, holding the x centres of the days in the current background span.
        this.stageSpans = new int[7];
        this.weekdayPaint = new Paint();
        this.weekdayPaint.setAntiAlias(true);
        this.weekdayPaint.setTextSize((float) this.dayNameTextSize);
        this.weekdayPaint.setColor(this.weekdayTextColor);
        this.weekdayPaint.setTypeface(Typeface.create(this.fontFamily,Typeface.NORMAL));
        this.weekdayPaint.setStyle(Paint.Style.FILL);
        this.weekdayPaint.setTextAlign(Paint.Align.CENTER);
        this.weekdayPaint.setAlpha(127);
        this.weekdayPaint.setFakeBoldText(false);

        this.dayPaint=new Paint();
        dayPaint.setAntiAlias(true);
        dayPaint.setTextSize((float)dayTextSize);
        dayPaint.setStyle(Paint.Style.FILL);
        dayPaint.setTypeface(Typeface.create(fontFamily,Typeface.NORMAL));
        dayPaint.setTextAlign(Paint.Align.CENTER);
        dayPaint.setFakeBoldText(true);

        this.outOfMonthPaint=new Paint();
        outOfMonthPaint.setAntiAlias(true);
        outOfMonthPaint.setTextSize((float)dayTextSize);
        outOfMonthPaint.setStyle(Paint.Style.FILL);
        outOfMonthPaint.setTextAlign(Paint.Align.CENTER);
        outOfMonthPaint.setFakeBoldText(true);
        outOfMonthPaint.setColor(OUT_OF_MONTH_COLOR);
        // setAlpha replaces the alpha part of the colour set just above.
        outOfMonthPaint.setAlpha(127);
        outOfMonthPaint.setTypeface(Typeface.create(fontFamily,Typeface.NORMAL));
    }

    protected Paint outOfMonthPaint;

    protected void drawMonth(Canvas canvas){
        // Baseline of the first day row. Both passes restart from this value.
        int y=this.headerHeight+this.rowHeight-this.selectedRadius;
        int halfCellWidth=this.viewWidth/(this.daysInWeek*2);
        int column=this.getFirstDayOffset();
        // When day 1 sits in the last column, the row wraps right after it, before the span logic
        // runs. Presetting spanY to the first row keeps a span starting there on that row. spanY =
        // -1 means no row is yet recorded.
        int spanY=column==6?y:-1;
        this.calendar.set(1,this.year);
        this.calendar.set(2,this.month);
        DietStage spanStage=null;
        int spanCount=0;
        // stage backgrounds: days of one stage on one row are joined into a rounded rect
        for(int day=1;day<=this.daysInMonth;day++){
            this.calendar.set(5,day);
            // x is taken before column advances. When the row wraps, y already points at the next
            // row while this day belongs to the one before. differs(spanY, y) relies on that to
            // detect the end of a row.
            int x=halfCellWidth*((column*2)+1);
            DietStage stage=this.stageFor(this.calendar.getTimeInMillis());
            column++;
            if(column==7){
                y+=this.rowHeight;
                if(stage==DietStage.OUT_OF_DIET){
                    // A row ending on a day with no stage moves spanY down, so the next span is
                    // drawn on the row it starts in.
                    spanY=y;
                }
                column=0;
            }
            if(stage!=DietStage.OUT_OF_DIET){
                if(spanStage==null){
                    spanStage=stage;
                }
                if(spanY==-1){
                    spanY=y;
                }
                if(day==this.daysInMonth){
                    // Forcing y to -1 on the month's last day makes differs true, so the open span
                    // is drawn before the loop ends.
                    y=-1;
                }
                if(this.stageChanged(spanStage,stage)&&this.differs(spanY,y)){
                    // The span end is the largest stored x, because cleared slots hold 0. Example:
                    // halfCellWidth 50 and days in columns 2 to 4 give xs 250, 350 and 450, so the
                    // rectangle covers 250 - r to 450 + r. The day that changed stage is then
                    // drawn alone on the same row.
                    this.setRectBgColorFromStage(spanStage);
                    float spanEnd=(float)ArraysKt.maxOrThrow(this.stageSpans);
                    float spanStart=(float)this.stageSpans[0];
                    float rowY=(float)spanY;
                    this.drawStageBackground(canvas,rowY,spanStart,spanEnd,this.stageBgPaint);
                    this.setRectBgColorFromStage(stage);
                    float dayX=(float)x;
                    this.drawStageBackground(canvas,rowY,dayX,dayX,this.stageBgPaint);
                    Arrays.fill(this.stageSpans,0);
                    spanY=y;
                    spanStage=stage;
                    spanCount=0;
                }else if(this.differs(spanY,y)){
                    this.setRectBgColorFromStage(spanStage);
                    this.stageSpans[spanCount]=x;
                    float spanEnd=(float)ArraysKt.maxOrThrow(this.stageSpans);
                    this.drawStageBackground(canvas,(float)spanY,(float)this.stageSpans[0],spanEnd,this.stageBgPaint);
                    Arrays.fill(this.stageSpans,0);
                    spanY=y;
                    spanCount=0;
                    spanStage=null;
                }else if(this.stageChanged(spanStage,stage)){
                    this.setRectBgColorFromStage(spanStage);
                    this.drawStageBackground(canvas,(float)spanY,(float)this.stageSpans[0],(float)ArraysKt.maxOrThrow(this.stageSpans),this.stageBgPaint);
                    Arrays.fill(this.stageSpans,0);
                    this.stageSpans[0]=x;
                    spanStage=stage;
                    spanCount=1;
                }else{
                    this.stageSpans[spanCount]=x;
                    spanCount++;
                }
            }
            // Wraps the slot index so it never passes the seven slots of stageSpans.
            if(spanCount==7){
                spanCount=0;
            }
        }
        // Second pass: numbers are drawn after all backgrounds so they sit on top.
        y=this.headerHeight+this.rowHeight-this.selectedRadius;
        column=this.getFirstDayOffset();
        this.calendar.set(5,1);
        if(column!=0){
            // trailing days of the previous month
            this.calendar.set(5,0);
            int previousDay=(this.calendar.get(5)-column)+1;
            for(int i=0;i<column;i++){
                canvas.drawText(String.format("%d",Integer.valueOf(previousDay)),(float)((((i*2)+1)*halfCellWidth)),(float)y,this.outOfMonthPaint);
                previousDay++;
            }
            // Setting day 0 moved the calendar into the previous month, and in January into the
            // previous year, so both are set back before the days are drawn.
            this.calendar.set(1,this.year);
            this.calendar.set(2,this.month);
        }
        // Counts rows begun, including an empty row opened when the last day fills a row.
        // drawOutOfMonthDays uses it to decide whether a sixth row is needed.
        int rows=1;
        for(int day=1;day<=this.daysInMonth;day++){
            this.calendar.set(5,day);
            this.drawDay(canvas,day,halfCellWidth*((column*2)+1),y);
            column++;
            if(column==this.daysInWeek){
                y+=this.rowHeight;
                rows++;
                column=0;
            }
            if(day==this.daysInMonth){
                this.drawOutOfMonthDays(canvas,y,column,halfCellWidth,rows);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas){
        this.drawHeader(canvas);
        this.drawWeekdays(canvas);
        this.drawMonth(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        // Width follows the parent's spec, but height is always six rows plus the header, whatever
        // the height spec allows.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),(this.rowHeight*this.rowCount)+this.headerHeight);
    }

    @Override
    protected void onSizeChanged(int w,int h,int oldw,int oldh){
        // Every x position, for drawing and hit testing, is derived from this width.
        this.viewWidth=w;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent){
        if(motionEvent.getAction()==MotionEvent.ACTION_UP){
            CalendarDay dayAtPosition=getDayAtPosition(motionEvent.getX(),motionEvent.getY());
            if(dayAtPosition!=null){
                this.handleDayClick(dayAtPosition);
            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the gesture coming to this
        // view so ACTION_UP arrives.
        return true;
    }

    @SuppressLint({"WrongConstant"})
    public void setMonthParams(Map<String, Integer> map){
        // The check passes if either key is present, and both are then read below. Only a map with
        // neither key throws.
        if(map.containsKey("month")||map.containsKey("year")){
            setTag(map);
            if(map.containsKey("height")){
                // An optional row height, clamped to at least 10 px.
                this.rowHeight=map.get("height").intValue();
                if(this.rowHeight<10){
                    this.rowHeight=10;
                }
            }
            if(map.containsKey("selected_begin_day")){
                this.selectedDay=map.get("selected_begin_day").intValue();
            }
            if(map.containsKey("selected_begin_month")){
                this.selectedMonth=map.get("selected_begin_month").intValue();
            }
            if(map.containsKey("selected_begin_year")){
                this.selectedYear=map.get("selected_begin_year").intValue();
            }
            this.month=map.get("month").intValue();
            this.year=map.get("year").intValue();
            this.hasToday=false;
            this.todayDay=-1;
            // Month, year and day 1 are all set before DAY_OF_WEEK is read, so firstDayIndex is
            // the weekday of this month's first day.
            this.monthCalendar.set(2,this.month);
            this.monthCalendar.set(1,this.year);
            this.monthCalendar.set(5,1);
            this.firstDayIndex=this.monthCalendar.get(7);
            if(map.containsKey("week_start")){
                this.weekStart=map.get("week_start").intValue();
            }else{
                // Without a week_start key, weeks begin on the locale's first day of the week.
                this.weekStart=this.monthCalendar.getFirstDayOfWeek();
            }
            this.daysInMonth=CalendarUtils.getDaysInMonth(this.month,this.year);
            for(int i=0;i<this.daysInMonth;i++){
                int day=i+1;
                // Scans the month for today's date so drawDay can ring it. The flag and day stay
                // cleared when today falls in another month.
                if(isToday(day,this.today)){
                    this.hasToday=true;
                    this.todayDay=day;
                }
                this.todayPassed=isPastDay(day,this.today);
            }
            return;
        }
        throw new InvalidParameterException("You must specify month and year for this view");
    }

    /**
     * A tapped date: year, zero-based month as used by Calendar, and day of month.
     */
    public static final class CalendarDay implements Serializable{
        private Calendar cachedCalendar;
        final int day;
        final int month;
        final int year;
        public CalendarDay(int year,int month,int day){
            this.year=year;
            this.month=month;
            this.day=day;
        }
        public Date getDate(){
            // The Calendar is made on first use and keeps that moment's time of day. set changes
            // only year, month and day, so every Date returned carries that same time.
            if(cachedCalendar==null){
                cachedCalendar=Calendar.getInstance();
            }
            cachedCalendar.set(year,month,day);
            return cachedCalendar.getTime();
        }
    }

    /**
     * Start times in epoch milliseconds. stageFor treats a value of zero or less as a stage that
     * never starts.
     */
    public static final class DietConfig{
        private final long attackStart;
        private final long alterationStart;
        private final long fixationStart;
        private final long stabilizationStart;

        public DietConfig(long attackStart,long alterationStart,long fixationStart,long stabilizationStart){
            this.attackStart=attackStart;
            this.alterationStart=alterationStart;
            this.fixationStart=fixationStart;
            this.stabilizationStart=stabilizationStart;
        }
    }

    /**
     * Called from handleDayClick with the view that was tapped and the date under the finger.
     */
    public interface OnDayClickListener{
        void onDayClick(MonthView monthView,CalendarDay calendarDay);
    }
}
