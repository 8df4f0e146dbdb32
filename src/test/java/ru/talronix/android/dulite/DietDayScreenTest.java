/*
 * Robolectric tests of the day screen, DietDetailFragment, reached by clicking the home header.
 * openDayScreenIn first stores a diet configuration that started six days ago and dispatches
 * StartDietEvent, so the screen opens inside alternation. selectDay chooses a day by calling the
 * calendar adapter's onDayClick directly. clickPopupItem finds and clicks an entry in the newest
 * popup window. Loads and saves finish asynchronously, so checks poll with await, and current
 * flushes fragment transactions before reading the content frame. EarlierSessionApp seeds
 * preferences before start-up, and resetDays clears the shared DietManager's days after each test.
 */
package ru.talronix.android.dulite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ru.talronix.android.dulite.beans.DietConfiguration;
import ru.talronix.android.dulite.calendar.CalendarAdapter;
import ru.talronix.android.dulite.calendar.MonthView;
import ru.talronix.android.dulite.data.db.daoimpl.WeightRepository;
import ru.talronix.android.dulite.data.db.entity.Weight;
import ru.talronix.android.dulite.data.repository.DietConfigRepository;
import ru.talronix.android.dulite.di.ServiceRegistry;
import ru.talronix.android.dulite.fragmets.DietDetailFragment;
import ru.talronix.android.dulite.fragmets.ProductsFragment;
import ru.talronix.android.dulite.fragmets.StartAlterationFragment;
import ru.talronix.android.dulite.model.AlterationDay;
import ru.talronix.android.dulite.model.AlterationDayType;
import ru.talronix.android.dulite.model.BodyType;
import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.model.MyDietDay;
import ru.talronix.android.dulite.model.Sex;
import ru.talronix.android.dulite.screen.BaseActivity;
import ru.talronix.android.dulite.screen.MainActivity;
import ru.talronix.android.dulite.screen.startDiet.StartDietFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.talronix.android.dulite.TestSupport.await;
import static ru.talronix.android.dulite.TestSupport.inBackground;
import static ru.talronix.android.dulite.TestSupport.queryValue;

/** J7, J8, J9, J13: the day screen reached from the home screen's header, with its calendar, weight, water and shopping list. */
@RunWith(RobolectricTestRunner.class)
public class DietDayScreenTest {

    /**
     * Milliseconds in a day; the tests step between days by adding or subtracting this.
     */
    private static final long DAY = 86400000L;
    /**
     * MyDietDay's time for now; rows are queried with intakeTime or date equal to it, so it has to
     * match the day key the app writes.
     */
    private static final long TODAY = new MyDietDay().getTime();
    /** Attack days are TODAY-6 .. TODAY-2, alternation (one protein day, one protein and vegetable day) from TODAY-1. */
    private static final long START = new MyDietDay(TODAY - 6 * DAY).getTime();

    /** A previous session's shopping list for today and yesterday's walk (2:05), saved as the app saves them. */
    public static class EarlierSessionApp extends TestApplication {
        @Override
        public void onCreate() {
            // Both keys are MyDietDay strings, the form the app reads back. 125000 ms is 125 s, or
            // 2 min 5 s, which walkRowFollowsTheChosenDay expects for yesterday.
            BaseActivity.getEditor(this).putString("SHOPPING_PRODUCTS", "{\"" + new MyDietDay() + "\":"
                    + "[{\"id\":\"m1\",\"text\":\"Milk\",\"weight\":1.0,\"checked\":false}]}")
                    .putString("WALK_TIME_LONG1", "{\"" + new MyDietDay(TODAY - DAY) + "\":125000}").commit();
            // super runs after the commit, so the app starts with the seeded list and walk already
            // stored.
            super.onCreate();
        }
    }

    @After
    public void resetDays() {
        // DietManager is a singleton, so without this the days computed in one test would carry
        // into the next.
        DietManager.getInstance().setDays(null);
    }

    @Test
    public void headerOpensTheDayScreenWhoseCalendarPicksTheDay() throws Exception {
        MainActivity activity = openDayScreen();
        TextView stage = activity.findViewById(R.id.diet_stage);
        TextView mealType = activity.findViewById(R.id.diet_type_of_day_tv);
        // Attack covers START to START+4 days, and alternation starts at START+5 (TODAY-1) with
        // one protein day followed by one protein and vegetable day. TODAY is therefore the second
        // alternation day: protein and vegetables.
        await(() -> activity.getString(R.string.alteration_text).equals(stage.getText().toString())
                && activity.getString(R.string.prot_veg).equals(mealType.getText().toString()));
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.adViewContainer)).getChildCount());

        // START is the first attack day, so the stage becomes attack and the day is protein.
        selectDay(activity, START);
        await(() -> activity.getString(R.string.attack_text).equals(stage.getText().toString()));
        assertEquals(activity.getString(R.string.prot), mealType.getText().toString());
        String title = ViewUtils.getWeekdayDateFormat().format(new MyDietDay(START));
        // The toolbar title is the weekday date format of the chosen day with only its first
        // letter upper-cased.
        assertEquals(title.substring(0, 1).toUpperCase() + title.substring(1),
                ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());

        clickPopupItem(activity, R.id.choise_product_list);
        await(() -> current(activity) instanceof ProductsFragment);
        // The shopping list opened from the popup belongs to the chosen day, START, not to today.
        assertEquals(START, ((ProductsFragment) current(activity)).getArguments().getLong("date"));
        activity.getRouter().goBack();
        await(() -> current(activity) instanceof DietDetailFragment);
        // The rhythm button is waited for before the click, because it appears only after the day
        // screen has loaded again.
        await(() -> activity.findViewById(R.id.rhythm_btn).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.rhythm_btn).performClick();
        await(() -> current(activity) instanceof StartAlterationFragment);
        activity.getRouter().goBack();
        await(() -> current(activity) instanceof DietDetailFragment);
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.diet_settings, 0);
        // The settings item in the toolbar menu opens the diet start screen.
        await(() -> current(activity) instanceof StartDietFragment);
    }

    /** The calendar draws the chosen day white on its circle and the other days in its day colour. */
    @Test
    public void calendarKeepsItsDayColour() throws Exception {
        MainActivity activity = openDayScreen();
        RecyclerView calendar = activity.findViewById(R.id.rv_calendar);
        await(() -> calendar.getChildCount() > 0);
        List<Integer> colours = new ArrayList<>();
        // Draws the first month onto a Canvas that records the paint colour of every drawText
        // call.
        calendar.getChildAt(0).draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Only all-digit text counts, so the colours come from day numbers alone.
                if (text.matches("[0-9]+")) {
                    colours.add(paint.getColor());
                }
            }
        });
        assertTrue(colours.contains(Color.WHITE));
        assertTrue(colours.contains(activity.getResources().getColor(R.color.text_color_transparent_dark)));
    }

    @Test
    public void weightIsRecordedForTodayAtHomeAndForTheChosenDay() throws Exception {
        // No diet is started here, so the home screen shows the empty weight prompt for today.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.fill_weight_empty).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.fill_weight_empty).performClick();
        ((EditText) activity.findViewById(R.id.edit_weight)).setText("85.5");
        activity.findViewById(R.id.fill_weight_ok).performClick();
        // Waits for the row under TODAY and for the home screen to swap the prompt for the
        // lost-weight value.
        await(() -> "85.5".equals(queryValue("SELECT weightValue FROM Weight WHERE date = ?", TODAY))
                && activity.findViewById(R.id.fill_weight_empty).getVisibility() != View.VISIBLE
                && activity.findViewById(R.id.lost_value).getVisibility() == View.VISIBLE);

        activity.getRouter().goTo(Navigator.NavKey.DietDetailKey.instance, true);
        await(() -> current(activity) instanceof DietDetailFragment);
        TextView weightText = activity.findViewById(R.id.weight_text);
        // startsWith allows for text that follows the number on the screen.
        await(() -> weightText.getText().toString().startsWith("85.5"));
        selectDay(activity, TODAY - DAY);
        // Yesterday has no weight yet, so the field shows the type-weight prompt.
        await(() -> activity.getString(R.string.type_weight).equals(weightText.getText().toString()));
        activity.findViewById(R.id.weightButton).performClick();
        EditText edit = activity.findViewById(R.id.edit_weight);
        edit.setText("84.2");
        // Enter in the field confirms the weight, as fill_weight_ok does.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        await(() -> "84.2".equals(queryValue("SELECT weightValue FROM Weight WHERE date = ?", TODAY - DAY))
                && weightText.getText().toString().startsWith("84.2"));
        // Recording yesterday's weight left today's row as it was.
        assertEquals("85.5", queryValue("SELECT weightValue FROM Weight WHERE date = ?", TODAY));
    }

    @Test
    public void drinksAddWaterToTheChosenDayAgainstItsStageLimit() throws Exception {
        MainActivity activity = openDayScreen();
        TextView percent = activity.findViewById(R.id.water_percent);
        // Each waterBtn click opens the drink chooser; each choice adds one FluidIntake row for
        // the chosen day.
        activity.findViewById(R.id.waterBtn).performClick();
        activity.findViewById(R.id.glass_w).performClick();
        activity.findViewById(R.id.waterBtn).performClick();
        activity.findViewById(R.id.can).performClick();
        // alternation: 580 of 2000 ml
        await(() -> "580".equals(queryValue("SELECT SUM(intakeVolume) FROM FluidIntake WHERE intakeTime = ?", TODAY))
                && "29%".equals(percent.getText().toString()));

        // START is an attack day, which has its own lower limit.
        selectDay(activity, START);
        // a day with no drink yet: 0, not the day before's figure
        await(() -> "0%".equals(percent.getText().toString()));
        activity.findViewById(R.id.waterBtn).performClick();
        activity.findViewById(R.id.bottle).performClick();
        // attack: 500 of 1500 ml
        await(() -> "500".equals(queryValue("SELECT SUM(intakeVolume) FROM FluidIntake WHERE intakeTime = ?", START))
                && "33%".equals(percent.getText().toString()));
        // Today still holds its two rows, one per drink, so the drink on START went only to START.
        assertEquals("2", queryValue("SELECT COUNT(*) FROM FluidIntake WHERE intakeTime = ?", TODAY));
    }

    @Test
    @Config(application = EarlierSessionApp.class)
    public void shoppingListIsRestoredEditedAndSavedOnPause() throws Exception {
        // The controller is kept so the test can pause the activity and trigger the save.
        ActivityController<MainActivity> controller = openDayScreenIn();
        MainActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.shop_list_rv);
        // The seeded Milk row appears only if the list stored under today's key was read back.
        await(() -> list.getChildCount() == 1 && rowText(list, 0).equals("Milk"));

        activity.findViewById(R.id.add_product_to_shop_list_btn).performClick();
        await(() -> activity.findViewById(R.id.product_title_et) != null);
        EditText title = activity.findViewById(R.id.product_title_et);
        title.setText("Kefir");
        // Enter on the title moves on to the count; Enter on the count adds the row.
        title.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        EditText count = activity.findViewById(R.id.product_count_et);
        count.setText("2");
        count.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        await(() -> list.getChildCount() == 2 && rowText(list, 1).equals("Kefir"));
        // A click on a row toggles it as checked, shown as a strikethrough over the 5 letters of
        // Kefir.
        list.getChildAt(1).performClick();
        await(() -> ((Spanned) ((TextView) list.getChildAt(1).findViewById(R.id.product_title_txt)).getText())
                .getSpans(0, 5, StrikethroughSpan.class).length == 1);

        // Pausing writes the list to SHOPPING_PRODUCTS.
        controller.pause();
        String saved = BaseActivity.getPreferences(activity).getString("SHOPPING_PRODUCTS", "");
        assertTrue(saved.contains("\"text\":\"Milk\",\"weight\":1.0,\"checked\":false"));
        // The count "2" is saved as weight 2.0, and the click saved checked as true.
        assertTrue(saved.contains("\"text\":\"Kefir\",\"weight\":2.0,\"checked\":true"));
        // The list is saved under today's MyDietDay key.
        assertTrue(saved.startsWith("{\"" + new MyDietDay() + "\":"));
    }

    @Test
    @Config(application = EarlierSessionApp.class)
    public void shoppingRowsAreEditedSwipedAndClearedUntilNothingIsSaved() throws Exception {
        ActivityController<MainActivity> controller = openDayScreenIn();
        MainActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.shop_list_rv);
        await(() -> list.getChildCount() == 1 && rowText(list, 0).equals("Milk"));

        // a long press edits the row; a touch elsewhere ends the edit
        list.getChildAt(0).performLongClick();
        // A long press turns the row into an edit field.
        await(() -> activity.findViewById(R.id.product_title_et) != null);
        ((EditText) activity.findViewById(R.id.product_title_et)).setText("Milk 2.5%");
        // A touch at (1, 1), away from the field, ends the edit and keeps the new text.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        await(() -> activity.findViewById(R.id.product_title_et) == null && rowText(list, 0).equals("Milk 2.5%"));

        // a blank new row left by a touch elsewhere is dropped
        activity.findViewById(R.id.add_product_to_shop_list_btn).performClick();
        await(() -> activity.findViewById(R.id.product_title_et) != null);
        // The new row is left empty, so ending the edit removes it instead of saving it.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        await(() -> list.getChildCount() == 1 && activity.findViewById(R.id.product_title_et) == null);

        // a left swipe deletes the row
        activity.findViewById(R.id.add_product_to_shop_list_btn).performClick();
        await(() -> activity.findViewById(R.id.product_title_et) != null);
        ((EditText) activity.findViewById(R.id.product_title_et)).setText("Eggs");
        // This time the row has text, so the same touch keeps it as a second row.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        await(() -> list.getChildCount() == 2 && rowText(list, 1).equals("Eggs"));
        // The swipe helper's callback is called directly: a left swipe on position 0 deletes Milk
        // 2.5%, leaving Eggs alone.
        swipeCallback(list).onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        await(() -> list.getChildCount() == 1 && rowText(list, 0).equals("Eggs"));
        // pause saves the list and resume reads it back, so the check sees what was actually
        // stored.
        controller.pause().resume();
        String saved = BaseActivity.getPreferences(activity).getString("SHOPPING_PRODUCTS", "");
        // saved is the assertion message, so a failure shows the stored JSON.
        assertTrue(saved, saved.contains("\"text\":\"Eggs\"") && !saved.contains("Milk"));

        // the popup's clean empties the day
        clickPopupItem(activity, R.id.clean);
        // The popup's clean entry removes every row for the day.
        await(() -> list.getChildCount() == 0);
        controller.pause();
        // A day left with no rows is dropped from the map entirely, leaving "{}" rather than a key
        // with an empty list.
        assertEquals("{}", BaseActivity.getPreferences(activity).getString("SHOPPING_PRODUCTS", ""));
    }

    @Test
    @Config(application = EarlierSessionApp.class)
    public void walkRowFollowsTheChosenDay() throws Exception {
        MainActivity activity = openDayScreen();
        TextView walkText = activity.findViewById(R.id.diet_walk_time);
        View playArrow = activity.findViewById(R.id.play_arrow);
        // today, nothing walked yet
        await(() -> activity.getString(R.string.start_walking).equals(walkText.getText().toString()));
        // The play arrow shows on today, where a walk can still be started.
        assertEquals(View.VISIBLE, playArrow.getVisibility());
        // yesterday: 2 min 5 s of alternation's 30 min
        selectDay(activity, TODAY - DAY);
        // The seeded 125000 ms gives 2 min 5 s against alternation's 30-minute goal.
        await(() -> activity.getString(R.string.x_of_y_min, 2, 5, 30).equals(walkText.getText().toString()));
        // A past day with a recorded walk shows no play arrow.
        assertEquals(View.GONE, playArrow.getVisibility());
        // the day before: nothing walked, and the play arrow comes back
        selectDay(activity, TODAY - 2 * DAY);
        // A day with no recorded walk shows the less-than-a-minute text and brings the arrow back.
        await(() -> activity.getString(R.string.walk_less_minute).equals(walkText.getText().toString()));
        assertEquals(View.VISIBLE, playArrow.getVisibility());
        // days after today have no walk, water and weight row
        selectDay(activity, TODAY + DAY);
        // For a future day the whole walk, water and weight row is hidden.
        await(() -> activity.findViewById(R.id.walkWaterWeightOuterContainer).getVisibility() == View.GONE);
    }

    @Test
    public void weightFieldKeepsItsLimitsAndAnEmptyWeightIsNotSaved() throws Exception {
        // Today's weight is stored before the screen opens, so the field starts filled with 80.5.
        inBackground(() -> {
            ServiceRegistry.get(WeightRepository.class).saveWeight(new Weight(new MyDietDay(), 80.5));
            return null;
        });
        MainActivity activity = openDayScreen();
        TextView weightText = activity.findViewById(R.id.weight_text);
        EditText edit = activity.findViewById(R.id.edit_weight);
        await(() -> weightText.getText().toString().startsWith("80.5") && "80.5".equals(edit.getText().toString()));
        // emptied and confirmed: today's weight stays
        activity.findViewById(R.id.weightButton).performClick();
        edit.setText("");
        activity.findViewById(R.id.fill_weight_ok).performClick();

        // 1 to 3 digits without a leading zero, at most 2 decimals
        selectDay(activity, TODAY - DAY);
        activity.findViewById(R.id.weightButton).performClick();
        // Each pair is typed text and the text kept. Input the filter rejects leaves the previous
        // text in place, so "9500" stays "950", "95.255" stays "95.25", and both "095" and "9x"
        // keep "95.25".
        String[][] typed = {{"95", "95"}, {"950", "950"}, {"9500", "950"}, {"95.25", "95.25"}, {"95.255", "95.25"},
                {"095", "95.25"}, {"9x", "95.25"}};
        for (String[] input : typed) {
            edit.setText(input[0]);
            assertEquals(input[0], input[1], edit.getText().toString());
        }
        activity.findViewById(R.id.fill_weight_ok).performClick();
        // The last accepted text, 95.25, is saved for yesterday, the chosen day.
        await(() -> "95.25".equals(queryValue("SELECT weightValue FROM Weight WHERE date = ?", TODAY - DAY)));
        assertEquals("80.5", queryValue("SELECT weightValue FROM Weight WHERE date = ?", TODAY));
        // Only today's and yesterday's rows exist, so the empty confirmation added no row.
        assertEquals("2", queryValue("SELECT COUNT(*) FROM Weight"));
    }

    /**
     * ItemTouchHelper attaches itself as an item decoration, so the helper is found among the
     * decorations and its private mCallback field is read by reflection.
     */
    private static ItemTouchHelper.Callback swipeCallback(RecyclerView list) throws Exception {
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                return (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i));
            }
        }
        // Reached when no ItemTouchHelper is attached to the list.
        throw new AssertionError("the list has no swipe helper");
    }

    /**
     * Returns "" for a missing row or title view, so await conditions can be polled before the
     * rows are drawn without throwing.
     */
    private static String rowText(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        TextView text = row == null ? null : row.findViewById(R.id.product_title_txt);
        return text == null ? "" : text.getText().toString();
    }

    private static MainActivity openDayScreen() throws Exception {
        return openDayScreenIn().get();
    }

    /**
     * The configuration is inserted through inBackground, and StartDietEvent is dispatched before
     * the activity is built, so the home screen opens with this diet running.
     */
    private static ActivityController<MainActivity> openDayScreenIn() throws Exception {
        long id = inBackground(() -> ServiceRegistry.get(DietConfigRepository.class).insert(new DietConfiguration(0, 30,
                Sex.MAN, 175, 90, BodyType.NORMAL, 75, DietStage.ATTACK, 0, 0, 5, 10, 100, START,
                new AlterationDay(AlterationDayType.PROTEIN, 1, START + 5 * DAY), null, null)));
        ServiceRegistry.get(AppStore.class).dispatch(new AppStore.StartDietEvent(id));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The header is clicked only after the days-left text has filled in, which shows that the
        // home screen has loaded the diet.
        await(() -> activity.findViewById(R.id.stage_left_days) != null
                && ((TextView) activity.findViewById(R.id.stage_left_days)).getText().length() > 0);
        activity.findViewById(R.id.main_diet).performClick();
        await(() -> current(activity) instanceof DietDetailFragment);
        return controller;
    }

    /**
     * The CalendarDay takes Calendar's zero-based month; the adapter gets a null view, so only the
     * day itself drives the selection.
     */
    private static void selectDay(MainActivity activity, long day) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day);
        RecyclerView calendar = activity.findViewById(R.id.rv_calendar);
        ((CalendarAdapter) calendar.getAdapter()).onDayClick(null,
                new MonthView.CalendarDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * The main looper is idled so the popup is shown before its window is looked up; an entry
     * matches by adapter item id or, failing that, by the id of the MenuItem it holds.
     */
    private static void clickPopupItem(MainActivity activity, int itemId) throws Exception {
        activity.findViewById(R.id.popup_menu_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The second test casts the adapter's item to MenuItem, so it assumes the popup lists
            // menu items.
            if (list.getAdapter().getItemId(i) == itemId
                    || ((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no popup item " + itemId);
    }

    /**
     * Depth-first search that returns the first ListView in the view tree, or null if there is
     * none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as in the other screen tests: run pending transactions, then read the fragment
     * in the main content frame.
     */
    private static Object current(MainActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(MainActivity.contentFrameId);
    }
}
