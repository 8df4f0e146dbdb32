/*
 * Static helpers for screens: date formatting, struck-through text, layout constraints, number
 * formatting, keyboard and status bar control, and opening links or store pages. The six
 * SimpleDateFormat instances are held per thread, because one SimpleDateFormat must not be shared
 * across threads. The getters return the calling thread's copy, and releaseThreadLocals drops that
 * thread's copies. When no app can handle a link, openUrl shows a dialog through showDialog, whose
 * key listener keeps the back key from closing it.
 */
package ru.talronix.android.dulite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintSet;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ru.talronix.android.dulite.beans.DietConfiguration;
import ru.talronix.android.dulite.model.MyDietDay;

public class ViewUtils {

    /**
     * Pattern ###.## prints at most two decimals and no grouping: 3.14159 formats as 3.14, and 2.0
     * as 2.
     */
    public static final NumberFormat decimalFormat = new DecimalFormat("###.##");
    public static final LinearLayout.LayoutParams matchParentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private static final ViewUtils instance = new ViewUtils();

    /**
     * A thread's first get calls initialValue, which builds a format in the default locale current
     * at that moment. A thread keeps that copy after a locale change until releaseThreadLocals
     * removes it.
     */
    private static final ThreadLocal<SimpleDateFormat> dayOfMonthFormat = new ThreadLocal() {

        @Override
        protected Object initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {

            return new SimpleDateFormat("d", Locale.getDefault());
        }

    };

    private static final ThreadLocal<SimpleDateFormat> weekdayFormat = new ThreadLocal() {

        @Override
        protected Object initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {

            return new SimpleDateFormat("EEE", Locale.getDefault());
        }

    };

    private static final ThreadLocal<SimpleDateFormat> weekdayDateFormat = new ThreadLocal() {

        @Override
        protected Object initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {

            return new SimpleDateFormat("EEE, dd MMMM", Locale.getDefault());
        }

    };

    private static final ThreadLocal<SimpleDateFormat> dayMonthFormat = new ThreadLocal() {

        @Override
        protected Object initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {

            return new SimpleDateFormat("dd MMMM", Locale.getDefault());
        }

    };

    /**
     * LLLL is the standalone month name, which in some languages differs from the MMMM form used
     * in the day-month patterns.
     */
    private static final ThreadLocal<SimpleDateFormat> yearMonthFormat = new ThreadLocal() {

        @Override
        protected Object initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {

            return new SimpleDateFormat("yyyy LLLL", Locale.getDefault());
        }

    };

    private static final ThreadLocal<SimpleDateFormat> monthFormat = new ThreadLocal() {

        @Override
        protected Object initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {

            return new SimpleDateFormat("LLLL", Locale.getDefault());
        }

    };

    private ViewUtils() {

    }

    /**
     * Turns both dates into MyDietDay values and divides the difference of their getTime values by
     * 86,400,000 ms. Integer division truncates toward zero, so 36 hours gives 1, and a start date
     * after today gives zero or a negative count.
     */
    public static long daysSinceStart(DietConfiguration conf, Date today) {
        MyDietDay todayDay = new MyDietDay(today);
        MyDietDay startDay = new MyDietDay(conf.getStartDate());

        return (todayDay.getTime() - startDay.getTime()) / TimeUnit.DAYS.toMillis(1);
    }

    /**
     * Trims first, then, when isStrike is set, applies strikethrough and the #808080 color over
     * the whole trimmed text; strikeTextNoTrim does the same without trimming.
     */
    public static Spannable strikeText(String text, boolean isStrike) {
        text = text.trim();
        Spannable spannable = new SpannableString(text);

        if (isStrike) {
            spannable.setSpan(new StrikethroughSpan(), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return spannable;
    }

    /**
     * Connects v1's top, bottom, start and end to the same sides of v2; 3, 4, 6 and 7 are
     * ConstraintSet's TOP, BOTTOM, START and END constants. The caller still has to apply the
     * returned set to a layout.
     */
    public static ConstraintSet matchConstraints(View v1, View v2) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.connect(v1.getId(), 3, v2.getId(), 3);
        constraintSet.connect(v1.getId(), 4, v2.getId(), 4);
        constraintSet.connect(v1.getId(), 6, v2.getId(), 6);
        constraintSet.connect(v1.getId(), 7, v2.getId(), 7);
        return constraintSet;
    }

    /**
     * Drops the fraction only for whole numbers within int range: 5.0 gives "5" and 5.25 gives
     * "5.25". A larger whole number fails the check after the int cast and prints as a double, for
     * example "3.0E9".
     */
    public static String formatNumber(double aDouble) {
        if ((aDouble - (int) aDouble) == 0) {
            return String.valueOf((int) aDouble);
        } else {
            return String.valueOf(aDouble);
        }
    }

    public static SimpleDateFormat getDayOfMonthFormat() {
        return dayOfMonthFormat.get();
    }

    /**
     * From API 24 the first entry of the configuration's locale list is used; older releases offer
     * only the single locale field.
     */
    public static Locale getLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }

    /**
     * The decor view carries the window's token, which is all the view-based overload needs to
     * hide the keyboard.
     */
    public static void hideKeyboard(Activity activity) {
        View v = activity.getWindow().getDecorView();
        hideKeyboard(v);
    }

    /**
     * Below API 21 nothing happens. The translucent flag is cleared and the bar-background flag is
     * set so the window paints the status bar itself. color is a color resource id, not a color
     * value.
     */
    public static void setStatusBarColor(Activity a, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = a.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(a.getResources().getColor(color));
        }
    }

    /**
     * If no installed app can handle the ACTION_VIEW intent, a dialog with only a close button is
     * shown instead.
     */
    public static void openUrl(Activity activity, String url) {
        Uri webpage = Uri.parse(url);
        Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
        try {
            activity.startActivity(myIntent);
        } catch (ActivityNotFoundException ex) {
            showDialog(activity, "", activity.getString(R.string.unable_open_url), activity.getString(R.string.close), null, null, null);
        }
    }

    /**
     * The negative button is added only for a non-empty cancel label. The positive button is
     * always added; with a null listener, tapping it just closes the dialog.
     */
    public static void showDialog(Activity activity, String title, String message, String yes, String cancel, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);

        dialogBuilder.setPositiveButton(yes, yesListener);
        if ((cancel != null) && (cancel.length() > 0)) {
            dialogBuilder.setNegativeButton(cancel, cancelListener);
        }

        AlertDialog dialog = dialogBuilder.create();
        // Returning true for the back key consumes it, so back can't dismiss the dialog; other
        // keys get normal handling.
        dialog.setOnKeyListener((un, keyCode, event) -> isBackKey(un, keyCode, event));
        dialog.show();
    }

    /**
     * Does nothing when no InputMethodManager is available.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private static boolean isBackKey(DialogInterface un, int keyCode, KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_BACK);
    }

    public static Spannable strikeTextNoTrim(String text, boolean isStrike) {
        Spannable spannable = new SpannableString(text);
        if (isStrike) {
            spannable.setSpan(new StrikethroughSpan(), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannable;
    }

    public static SimpleDateFormat getWeekdayFormat() {
        return weekdayFormat.get();
    }

    /**
     * A market: link opens the store app; if no app accepts it, openUrl's fallback dialog is
     * shown.
     */
    public static void openMarketPage(Activity activity) {
        String appPackageName = activity.getPackageName();
        openUrl(activity, "market://details?id=" + appPackageName);
    }

    /**
     * Reverses the flags set by setStatusBarColor, turning translucent status on and
     * bar-background drawing off, then still applies the resource color.
     */
    public static void setStatusBarTranslucentColor(Activity a, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = a.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(a.getResources().getColor(color));
        }
    }

    public static void showKeyboard(View view) {
        InputMethodManager mgr = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(view, 0);
    }

    public static SimpleDateFormat getWeekdayDateFormat() {
        return weekdayDateFormat.get();
    }

    public static SimpleDateFormat getDayMonthFormat() {
        return dayMonthFormat.get();
    }

    public static SimpleDateFormat getYearMonthFormat() {
        return yearMonthFormat.get();
    }

    public static SimpleDateFormat getMonthFormat() {
        return monthFormat.get();
    }

    /**
     * Removes only the calling thread's copies; other threads keep theirs. The next getter call on
     * this thread builds a fresh format that uses the current default locale.
     */
    public static void releaseThreadLocals() {
        ThreadLocal[] threadLocalFields =
                new ThreadLocal[] {
                        dayOfMonthFormat,
                        dayMonthFormat,
                        weekdayDateFormat,
                        weekdayFormat,
                        monthFormat,
                        yearMonthFormat};

        for (ThreadLocal threadLocal : threadLocalFields) {
            threadLocal.remove();
        }
    }


}
