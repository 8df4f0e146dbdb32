/*
 * Single shared model holder for the diet app: it keeps per-day entry lists in a sorted map,
 * filter and display settings, reminder times and the loaded product catalog, and offers static
 * and instance calculations for BMI, target weight, stage amounts and chart bounds. A
 * DietConfiguration's start date and attack, alteration and fixation day counts drive stage
 * resolution, and the resolved stage picks the meal plan for a date. loadProducts has to run
 * before buildProductList yields products, because filtering returns an empty list while no
 * catalog is loaded. Lazy getters create the day map, filter, dates and morning times on first
 * read.
 */
package ru.talronix.android.dulite.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.Days;

import ru.talronix.android.dulite.DietStage;
import ru.talronix.android.dulite.Item;
import ru.talronix.android.dulite.SectionHeaderItem;
import ru.talronix.android.dulite.beans.DietConfiguration;
import ru.talronix.android.dulite.beans.Product;
import ru.talronix.android.dulite.beans.ProductLoader;
import ru.talronix.android.dulite.calendar.CalendarUtils;
import ru.talronix.android.dulite.data.meal.MealType;
import ru.talronix.android.dulite.util.NumberUtils;
import ru.talronix.android.dulite.util.Option;
import ru.talronix.android.dulite.work.NotifySchedule;

@SuppressLint("SimpleDateFormat")
public final class DietManager {

    /**
     * No locale is passed, so both patterns use the device's default locale and time zone.
     */
    public final static DateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy");
    public final static DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

    /**
     * Created eagerly; with the private constructor, getInstance is the only way to reach the
     * instance.
     */
    private final static DietManager INSTANCE = new DietManager();

    /**
     * Entry lists keyed by day; getDays creates a TreeMap on first use, so keys stay in MyDietDay
     * order unless setDays supplies another map type.
     */
    private Map<MyDietDay, List<DietEntry>> days;

    private FilterHelper filter;

    private Date startDate;
    private Date endDate;

    private ProductLoader productCatalog;

    private boolean showHints = true;
    private boolean sendReminders = true;
    private boolean showMeals = true;

    private int weekOffset = 0;

    /**
     * Reminder window bounds; while unset, the getters default them to 09:00 and 10:00 of the
     * current day.
     */
    private Date morningStart;
    private Date morningEnd;

    private NotifySchedule task;

    private Date lastSyncDate;

    private Boolean showTips = true;
    private Boolean expanded = false;
    private Integer starRating = 4;

    private DietManager() {
    }

    public static DietManager getInstance() {
        return INSTANCE;
    }

    /**
     * Divides weight by height squared and scales by 10000: weight 70 and height 175 give 70 /
     * 30625 * 10000 ≈ 22.857 before NumberUtils.round with one place.
     */
    public static double calculateBmi(double weight, double height) {
        double result = weight / Math.pow(height, 2) * 10000;

        return NumberUtils.round(result, 1);
    }

    /**
     * Picks a factor by body type, mixes it with age into a, adds a constant b that depends on
     * sex, and scales by height squared over 10000. Example: NORMAL, age 30, height 170, MAN: a =
     * 22.5 * 0.5 + 0.9 = 12.15, b = 11.5, (23.65 * 28900) / 10000 = 68.3485 before rounding to two
     * places. Any sex other than MAN, UNKNOWN included, takes the 0.4 and 11.0 branch.
     */
    public static double calculateNormalWeight(BodyType bodyType, int age, double height, Sex sex) {
        // Stays 0 for a body type outside the three cases, leaving only the age term in a.
        double bmiFactor = 0;

        switch (bodyType) {
            case NORMAL:
                bmiFactor = 22.5;
                break;
            case THIN:
                bmiFactor = 20.25;
                break;
            case WIDE:
                bmiFactor = 24.75;
                break;
        }

        double a;
        double b;

        if (sex == Sex.MAN) {
            a = bmiFactor * 0.5 + (double) age * 0.03;
            b = 11.5;
        }
        else {
            a = bmiFactor * 0.4 + (double) age * 0.03;
            b = 11.0;
        }

        double result = ((a + b) * height * height) / 10000;

        return NumberUtils.round(result, 2);
    }

    /**
     * In FIXATION a positive alterationFactor alone decides the amount, otherwise baseFactor does;
     * other stages use the sum. Each path multiplies by 10 and truncates toward zero, so FIXATION
     * with 0.0 and 1.25 gives 12, and ATTACK with 0.5 and 1.25 gives 17 (from 17.5).
     */
    public static int calculateStageAmount(DietStage stage, double alterationFactor, double baseFactor) {
        if (stage == DietStage.FIXATION) {
            if (alterationFactor > 0.0) {
                return (int)(alterationFactor * 10);
            }

            return (int) (baseFactor * 10);
        }

        return (int)((alterationFactor + baseFactor) * 10);
    }

    /**
     * Chart floor: the smallest value minus a tenth of the spread, clamped at 0. Values 70 and 80
     * give 70 - 1 = 69; with a single value or all values equal the spread is 0 and the floor is
     * that value. An empty map makes Collections.max throw NoSuchElementException.
     */
    public static float lowerBound(Map<MyDietDay, Double> values) {
        float max = Collections.max(values.values()).floatValue();
        float min = Collections.min(values.values()).floatValue();

        float result = min - ((max - min) * 0.1f);

        if (result < 0) {
            return 0.0f;
        }

        return result;
    }

    /**
     * Bands the summed factors: (2,5] gives 3, (5,10] gives 4, (10,20] gives 5, (20,30] gives 6,
     * above 30 gives 7, and anything up to 2, negatives included, gives 0. For example 3 + 2.5 =
     * 5.5 gives 4.
     */
    public static int calculateLevel(double baseFactor, double alterationFactor) {
        double value = baseFactor + alterationFactor;

        if (value > 2 && value <= 5) {
            return 3;
        }

        if (value > 5 && value <= 10) {
            return 4;
        }

        if(value > 10 && value <= 20) {
            return 5;
        }

        if(value > 20 && value <= 30) {
            return 6;
        }

        if(value > 30) {
            return 7;
        }

        return 0;
    }

    /**
     * Mirrors lowerBound without clamping: values 70 and 80 give 80 + 1 = 81. It also throws on an
     * empty map.
     */
    public static float upperBound(Map<MyDietDay, Double> values) {
        float max = Collections.max(values.values()).floatValue();
        float min = Collections.min(values.values()).floatValue();

        return max + (max - min) * 0.1f;
    }

    /**
     * Sum of factors times 4, truncated: 1.3 + 0.5 gives 7.2, so 7.
     */
    public static int calculateUnits(double baseFactor, double alterationFactor) {
        return (int)((baseFactor + alterationFactor) * 4);
    }

    /**
     * Builds the visible product list from the catalog using the current filter. For each active
     * stage flag, a product whose own flag for that stage is set is kept when accepted is on, and
     * one whose flag is not set is kept when prohibited is on; stabilization keeps every product
     * with an empty value.
     */
    private List<Product> filterProducts() {
        // With no catalog loaded the method returns a new empty list, so loadProducts has to have
        // run first.
        if (productCatalog != null) {
            List<Product> result = new ArrayList<>();

            for (Product product : productCatalog.getProducts()) {

                String value = product.getValue();

                // TextUtils.isEmpty is true for null or zero length; the stage checks below are
                // separate ifs, not an else-if chain.
                if (TextUtils.isEmpty(value)) {
                    if (getFilter().isAttackStage() && product.isAtack() && getFilter().isAccepted()) {
                        result.add(product);
                    }

                    if (getFilter().isAttackStage() && !product.isAtack() && getFilter().isProhibited()) {
                        result.add(product);
                    }

                    if (getFilter().isAlterationStage() && product.isAlteration() && getFilter().isAccepted()) {
                        result.add(product);
                    }

                    if (getFilter().isAlterationStage() && !product.isAlteration() && getFilter().isProhibited()) {
                        result.add(product);
                    }

                    if (getFilter().isFixationStage() && product.isFixation() && getFilter().isAccepted()) {
                        result.add(product);
                    }

                    if (getFilter().isFixationStage() && !product.isFixation() && getFilter().isProhibited()) {
                        result.add(product);
                    }

                    if (getFilter().isStabilizationStage()) {
                        result.add(product);
                    }

                } else {
                    // Values equal to the marker literal, ignoring case, are kept only when
                    // additions is on, and continue skips the stage checks for them.
                    if ("добавка".equalsIgnoreCase(value) ) {
                        if (getFilter().isAdditions()) {
                            result .add(product);
                        }
                        continue;
                    }

                    // Any other non-empty value is shown only when restricted is on and the
                    // product fits an active stage flag, or when the filter is in stabilization
                    // whatever the product flags are.
                    if (!"добавка".equalsIgnoreCase(value) && getFilter().isRestricted()) {

                        if ((getFilter().isAttackStage() && product.isAtack())
                        || (getFilter().isAlterationStage() && product.isAlteration())
                        || (getFilter().isFixationStage() && product.isFixation())
                        || getFilter().isStabilizationStage())   {
                            result.add(product);

                        }
                    }
                }


            }
            // Iterate over a copy so that items can be removed from the result
            List<Product> copy = new ArrayList<>(result);

            // Runs only for a non-empty search string; a product stays when its lower-cased name
            // contains the lower-cased search text, so a search of Chick keeps grilled chicken.
            if (getFilter().getSearchString() != null && getFilter().getSearchString().length() > 0) {
                for (Product filtered : copy) {
                    if (!filtered.getName().toLowerCase().contains(getFilter().getSearchString().toLowerCase())) {
                        result.remove(filtered);
                    }
                }
            }

            return result;
        }

        return new ArrayList<>();
    }

    /**
     * Takes the weight on the latest day (largest key) and subtracts mainWeight, rounded to one
     * place and floored at 0: latest 72.4 and mainWeight 70 give 2.4. A mainWeight of 0 or less
     * returns 0, but an empty map throws NoSuchElementException before that check.
     */
    public double calculateWeightLoss(double mainWeight, Map<MyDietDay, Double> entries) {
        double result = entries.get(Collections.max(entries.keySet()));

        if (mainWeight > 0) {
            return Math.max(NumberUtils.round(result - mainWeight, 1), 0.0);
        }

        return 0.0;
    }

    /**
     * ATTACK returns calculateUnits as is; ALTERATION returns units minus extraCount minus one,
     * floored at 0, so units 7 and extraCount 2 give 4; every other stage gives 0.
     */
    public int calculateCount(DietStage stage, int extraCount, double baseFactor, double alterationFactor) {
        int units = calculateUnits(baseFactor, alterationFactor);

        if(stage == DietStage.ATTACK) {
            return units;
        }
        else if(stage == DietStage.ALTERATION) {
            int difference = units - extraCount;

            return Math.max(difference - 1, 0);
        }

        return 0;
    }

    /**
     * Maps each stage to minutes and returns milliseconds: ATTACK's 20 minutes become 1,200,000. A
     * stage outside the four cases keeps the default 60 minutes.
     */
    public long getStageDuration(DietStage stage) {
        int result = 60;

        switch (stage) {
            case ATTACK:
                result = 20;
                break;
            case ALTERATION:
                result = 30;
                break;
            case STABILIZATION:
                result = 40;
                break;
            case FIXATION:
                result = 50;
                break;
        }

        return TimeUnit.MINUTES.toMillis(result);
    }

    /**
     * Shifts the index by the body type offset before applying cut-offs at 16, 18.5, 25, 30 and
     * 35, each a strict upper bound. THIN with 23.0 becomes 25.5 and is OVERWEIGHT, while WIDE
     * with 27.0 becomes 24.5 and is NORMAL.
     */
    public WeightCategory classifyBmi(BodyType bodyType, double result) {
        double offset;

        switch (bodyType) {
            case WIDE:
                offset = -2.5;
                break;
            case NORMAL:
                offset = 0.0;
                break;
            case THIN:
                offset = 2.5;
                break;
            default:
                throw new AssertionError("Unknown BMI type: " + bodyType);
        }

        result += offset;

        if (result < 16) {
            return WeightCategory.SEVERELY_UNDERWEIGHT;
        }

        if (result < 18.5) {
            return WeightCategory.UNDERWEIGHT;
        } else if (result < 25) {
            return WeightCategory.NORMAL;
        } else if (result < 30) {
            return WeightCategory.OVERWEIGHT;
        } else if (result < 35) {
            return WeightCategory.OBESE;
        } else {
            return WeightCategory.SEVERELY_OBESE;
        }
    }

    /**
     * Counts whole days from the configured start to date after passing both through
     * CalendarUtils.resetTime, then checks the windows in order: attack, alteration, fixation, and
     * stabilization from the end of fixation onward. With 7, 10 and 20 days, days 0 to 6 are
     * ATTACK, 7 to 16 ALTERATION, 17 to 36 FIXATION and 37 on STABILIZATION. With non-negative
     * counts, a date before the start yields OUT_OF_DIET, as does a null configuration.
     */
    public DietStage getDietStage(DietConfiguration configuration, long date) {
        if (configuration == null) {
            return DietStage.OUT_OF_DIET;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);

        CalendarUtils.resetTime(calendar);

        long today = calendar.getTimeInMillis();

        calendar.setTimeInMillis(configuration.getStartDate());

        CalendarUtils.resetTime(calendar);

        long start = calendar.getTimeInMillis();

        Days period = Days.daysBetween(
            new DateTime(start),
            new DateTime(today));

        int days = period.getDays();
        int attackDays = configuration.getAttackDays();
        int AlterationDays = configuration.getAlterationDays();
        int fixationDays = configuration.getFixationDays();

        if (attackDays > 0 && days >= 0 && days < attackDays) {
            return DietStage.ATTACK;
        }

        if (AlterationDays > 0 && days >= attackDays && days < attackDays + AlterationDays) {

            return DietStage.ALTERATION;
        }

        // Fixation has no positive-count guard; with zero fixation days this window is empty and
        // days past alteration go straight to STABILIZATION.
        if (days >= attackDays + AlterationDays && days < attackDays + fixationDays + AlterationDays) {
            return DietStage.FIXATION;
        }

        if (days >= attackDays + fixationDays + AlterationDays) {
            return DietStage.STABILIZATION;
        }

        return DietStage.OUT_OF_DIET;
    }

    public NotifySchedule getTask() {
        return task;
    }

    public void setWeekOffset(int weekOffset) {
        this.weekOffset = weekOffset;
    }

    /**
     * The first call creates a ProductLoader and reads a JSON asset chosen by the UI locale's
     * language: en and de have their own files and any other language uses the default file.
     * productCatalog is assigned before the read, so later calls return at once whether or not
     * that read succeeded; an IOException is only printed.
     */
    public void loadProducts(Activity activity) {
        if (productCatalog == null) {
            productCatalog = new ProductLoader();

            try {
                Configuration configuration = activity.getResources().getConfiguration();

                Locale locale = configuration.locale;

                String assetName = "json/products.json";

                if (locale.getLanguage().equalsIgnoreCase("en")) {
                    assetName = "json/products_en.json";
                } else if (locale.getLanguage().equalsIgnoreCase("de")) {
                    assetName = "json/products_de.json";
                }

                // Without an explicit charset the reader decodes with the platform default
                // charset.
                InputStreamReader reader = new InputStreamReader(activity.getAssets().open(assetName));

                productCatalog.load(reader);
                reader.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void setShowTips(Boolean showTips) {
        this.showTips = showTips;
    }

    @Deprecated
    public void setRating(Integer starRating) {
        this.starRating = starRating;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * Appends one new DietEntry per string to the list keyed by new MyDietDay(date), creating the
     * list if absent; unlike addEntry there is no contains check.
     */
    public void addEntries(Date date, List<String> values) {
        MyDietDay day = new MyDietDay(date);

        List<DietEntry> list = getDays().get(day);

        if (list == null) {
            list = new ArrayList<>();
            getDays().put(day, list);
        }

        for (String value : values) {
            list.add(new DietEntry(value));
        }
    }

    public void setDays(Map<MyDietDay, List<DietEntry>> days) {
        this.days = days;
    }

    public void setFilter(FilterHelper filter) {
        this.filter = filter;
    }

    /**
     * Removes entries with empty text from the day's list through the iterator, which avoids
     * ConcurrentModificationException; a day with no list is left alone.
     */
    public void removeEmptyEntries(MyDietDay date) {
        List<DietEntry> entries = getDays().get(date);

        if (entries != null) {
            Iterator<DietEntry> iterator = entries.iterator();

            while (iterator.hasNext()) {
                DietEntry entry = iterator.next();

                if (entry.getText().isEmpty()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Removes only the first entry whose text equals line exactly, case-sensitive; later entries
     * with the same text stay. The removal runs after the loop has stopped, so the list is not
     * changed while it is being iterated.
     */
    public void removeEntry(MyDietDay date, String line) {
        List<DietEntry> entries = getDays().get(date);

        DietEntry dietEntry = null;

        if (entries != null && entries.size() > 0) {
            for (DietEntry entry : entries) {
                String text = entry.getText();

                if (text.equals(line)) {
                    dietEntry = entry;

                    break;
                }
            }

            if (dietEntry != null) {
                entries.remove(dietEntry);
            }
        }
    }

    /**
     * Flips the flag on this instance, so it changes in whatever day list holds it; since equals
     * ignores checked, list lookups are unaffected.
     */
    public void toggleEntry(DietEntry entry) {
        entry.setChecked(!entry.isChecked());
    }

    public void setTask(NotifySchedule task) {
        this.task = task;
    }

    public void setSendReminders(boolean sendReminders) {
        this.sendReminders = sendReminders;
    }

    /**
     * Exact, case-sensitive match of product against each entry's text for that day; false when
     * the day has no list or an empty one.
     */
    public boolean containsEntry(Date date, String product) {
        MyDietDay day = new MyDietDay(date);

        List<DietEntry> entries = getDays().get(day);

        if (entries != null && entries.size() > 0) {
            for (DietEntry entry : entries) {
                String text = entry.getText();

                if (text.equals(product)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Reports a loss only when at least two days are recorded and one is keyed by new MyDietDay():
     * the earliest day's weight minus the latest day's, rounded to one place. Earliest 80.0 and
     * latest 78.6 give 1.4; when the latest is equal or higher the result is 0.
     */
    public double calculateWeightChange(Map<MyDietDay, Double> days) {
        double weightLoss = 0.0;

        if (days.size() != 0 && days.size() != 1) {
            MyDietDay today = new MyDietDay();

            if (days.get(today) != null) {
                double min = days.get(Collections.min(days.keySet()));
                double max = days.get(Collections.max(days.keySet()));

                if (max >= min) {
                    weightLoss = 0.0;
                } else {
                    weightLoss = NumberUtils.round(min - max, 1);
                }
            }
        }

        return weightLoss;
    }

    /**
     * 1500 for ATTACK and 2000 for every other stage.
     */
    public int getDailyLimit(DietStage stage) {
        int result = 2000;

        switch (stage) {
            case ATTACK:
                result = 1500;
                break;
        }

        return result;
    }

    /**
     * The stage amount is computed with base passed as calculateStageAmount's alteration factor
     * and Alteration as its base factor. In FIXATION with a positive extra the result is the limit
     * less extra less one, or 0 when the limit does not exceed extra: limit 12 and extra 3 give 8.
     * Other stages, or extra of 0 or less, return the limit unchanged.
     */
    public int calculateRemaining(DietStage stage, int extra, double base, double Alteration) {
        int limit = calculateStageAmount(stage, base, Alteration);

        if (stage == DietStage.FIXATION && extra > 0) {
            if (limit > extra) {
                return limit - extra - 1;
            }

            return 0;
        }

        return limit;
    }

    /**
     * Resolves the stage for date and maps it to a meal type: ATTACK gives PROTEIN, stabilization
     * gives PROTEIN only on the configured weekday and PROTEIN_VEG otherwise, fixation picks by
     * weekday through mealForDay, and alteration alternates through resolveDayType. OUT_OF_DIET, a
     * null configuration or a missing per-stage setting return Option.none().
     */
    public Option<MealType> getMealPlan(DietConfiguration configuration, long date) {
        if (configuration == null) {
            return Option.none();
        }

        DietStage stage = getDietStage(configuration, date);

        switch (stage) {
            case STABILIZATION: {
                Weekday dayOfWeek = configuration.getStabilizationDay();

                if (dayOfWeek == null) {
                    return Option.none();
                }

                return new Option<>(matchesWeekday(dayOfWeek, date)
                    ? MealType.PROTEIN
                    : MealType.PROTEIN_VEG);
            }
            case OUT_OF_DIET:
                return Option.none();
            case ATTACK:
                return new Option<>(MealType.PROTEIN);
            case FIXATION: {
                FixationDay fixationDay = configuration.getFixationDay();

                if (fixationDay == null) {
                    return Option.none();
                }

                return new Option<>(mealForDay(fixationDay, date));
            }
            case ALTERATION: {
                AlterationDay alterationDay = configuration.getAlterationDay();

                if (alterationDay == null) {
                    return Option.none();
                }

                AlterationDayType dayType = resolveDayType(alterationDay, date);

                return new Option<>(dayType == AlterationDayType.PROTEIN
                    ? MealType.PROTEIN
                    : MealType.PROTEIN_VEG);
            }
            default:
                // Reached only by a DietStage value not handled above.
                throw new AssertionError();
        }
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Wraps text in a new entry with weight 0 and adds it through addEntry.
     */
    public void addSimpleEntry(MyDietDay today, String text) {
        addEntry(today, new DietEntry(text, 0));
    }

    public void setShowHints(boolean showHints) {
        this.showHints = showHints;
    }

    /**
     * Only ATTACK yields a value: with extra 1 it returns calculateLevel unchanged, otherwise the
     * level minus extra floored at 0, so level 4 gives 4 with extra 0 and 1 with extra 3.
     */
    public int calculateExtra(DietStage stage, int extra, double base, double Alteration) {
        int result = 0;

        if(stage == DietStage.ATTACK) {
            switch (extra) {
                case 1: {
                    result = calculateLevel(base, Alteration);
                    break;
                }
                default: {
                    result = calculateLevel(base, Alteration) - extra;

                    result = Math.max(result, 0);

                    break;
                }
            }
        }

        return result;
    }

    /**
     * Counts days from the configured start to date and returns how many remain until the current
     * stage window ends; before the start it returns the days until the start. Once stabilization
     * is reached it returns the days elapsed since the start instead. With 7, 10 and 20 days: day
     * 3 gives 4, day 10 gives 7, day 40 gives 40, and a date 5 days early gives 5. A null
     * configuration throws NullPointerException.
     */
    public long daysUntilNextStage(DietConfiguration configuration, long date) {
        int attackDays = configuration.getAttackDays();
        int AlterationDays = configuration.getAlterationDays();
        int fixationDays = configuration.getFixationDays();

        MyDietDay start = new MyDietDay(configuration.getStartDate());
        MyDietDay current = new MyDietDay(date);

        Days period = Days.daysBetween(
            new DateTime(start),
            new DateTime(current));

        int count = period.getDays();

        // Diet has not started yet

        if (count < 0) {
            return Math.abs(count);
        }

        if (attackDays > 0 && count < attackDays) {
            return attackDays - count;
        }

        if (AlterationDays > 0 && count < attackDays + AlterationDays) {
            return (attackDays + AlterationDays) - count;
        }

        if (count < attackDays + AlterationDays + fixationDays) {
            return (attackDays + AlterationDays + fixationDays) - count;
        }

        if (count >= attackDays + AlterationDays + fixationDays) {
            return count;
        }

        return 0;
    }

    public void setMorningStart(Date morningStart) {
        this.morningStart = morningStart;
    }

    public void setShowMeals(boolean showMeals) {
        this.showMeals = showMeals;
    }

    public boolean isSendReminders() {
        return sendReminders;
    }

    public void setMorningEnd(Date morningEnd) {
        this.morningEnd = morningEnd;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isShowHints() {
        return showHints;
    }

    public int getWeekOffset() {
        return weekOffset;
    }

    public void setLastSyncDate(Date lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    /**
     * Defaults to the moment of the first read and keeps it, so later reads return that same
     * instant until setStartDate replaces it.
     */
    public Date getStartDate() {
        if (startDate == null) {
            startDate = new Date();
        }

        return startDate;
    }

    public Date getEndDate() {
        if (endDate == null) {
            endDate = new Date();
        }

        return endDate;
    }

    public boolean isShowMeals() {
        return showMeals;
    }

    /**
     * Defaults to 09:00 today; only hour and minute are set, so seconds and milliseconds keep the
     * values of the moment the default is created.
     */
    public Date getMorningStart() {
        if (morningStart == null) {
            Calendar calendar = Calendar.getInstance();

            calendar.set(Calendar.HOUR_OF_DAY, 9);
            calendar.set(Calendar.MINUTE, 0);

            morningStart = calendar.getTime();
        }

        return morningStart;
    }

    /**
     * Same lazy default as getMorningStart, at 10:00.
     */
    public Date getMorningEnd() {
        if (morningEnd == null) {
            Calendar calendar = Calendar.getInstance();

            calendar.set(Calendar.HOUR_OF_DAY, 10);
            calendar.set(Calendar.MINUTE, 0);

            morningEnd = calendar.getTime();
        }

        return morningEnd;
    }

    public FilterHelper getFilter() {
        if (filter == null) {
            filter = new FilterHelper();
        }

        return filter;
    }

    /**
     * Creates an empty TreeMap on first access; without a comparator, TreeMap needs MyDietDay keys
     * to be mutually comparable.
     */
    public Map<MyDietDay, List<DietEntry>> getDays() {
        if (days == null) {
            days = new TreeMap<>();
        }

        return days;
    }

    /**
     * Sorts the filtered products by name, then inserts a SectionHeaderItem whenever the first
     * character of getText changes, folding any digit into one # header. Texts Apple, Avocado,
     * Beef in that order give A, Apple, Avocado, B, Beef. The header comparison is case-sensitive,
     * so a and A make separate sections.
     */
    public List<Item> buildProductList() {
        List<Product> filteredProducts = new ArrayList<>(filterProducts());
        Collections.sort(filteredProducts, (product1, product2) -> {
           return compareByName(product1, product2);
        });

        String group = null;
        List<Item> result = new ArrayList<>();

        Pattern pattern = Pattern.compile("[0-9]");

        for (Product product : filteredProducts) {
            String text = product.getText();
            String header = text.substring(0, 1);

            if (pattern.matcher(header).matches()) {
                header = "#";
            }

            if (!header.equals(group)) {
                result.add(new SectionHeaderItem(header));
            }

            result.add(product);
            group = header;
        }

        return result;
    }

    /**
     * Plain String.compareTo orders by UTF-16 code unit, so uppercase Latin letters sort before
     * lowercase and no locale collation applies.
     */
    private static int compareByName(Product left, Product right) {
        return left.getName().compareTo(right.getName());
    }

    public Boolean getShowTips() {
        return showTips;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Deprecated
    public Integer getRating() {
        return starRating;
    }

    /**
     * Adds one to line up with Calendar constants, wrapping 8 to Calendar.SUNDAY (1): 1 becomes
     * MONDAY (2), 6 becomes SATURDAY (7) and 7 becomes SUNDAY. An input of 0 also ends up as 1.
     */
    private int toCalendarDayOfWeek(int value) {
        value++;

        if (value == 8) {
            return Calendar.SUNDAY;
        }

        return value;
    }

    /**
     * Converts the three configured weekdays and compares them with the weekday of date in the
     * default time zone; the checks run in order, so when the protein day and a celebration day
     * coincide the protein day wins. Any other weekday gives PROTEIN_VEG.
     */
    private MealType mealForDay(FixationDay fixationDay, long date) {
        int proteinWeekday = toCalendarDayOfWeek( fixationDay.getProteinDay());
        int firstCelebrationWeekday = toCalendarDayOfWeek(fixationDay.getCelebratingDinner1());
        int secondCelebrationWeekday = toCalendarDayOfWeek(fixationDay.getCelebratingDinner2());

        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(date);

        int currentDay = calendar.get(Calendar.DAY_OF_WEEK);

        if (currentDay == proteinWeekday) {
            return MealType.PROTEIN;
        }

        if (currentDay == firstCelebrationWeekday) {
            return MealType.CELEBRATION_MEAL_1;
        }

        if (currentDay == secondCelebrationWeekday) {
            return MealType.CELEBRATION_MEAL_2;
        }

        return MealType.PROTEIN_VEG;
    }

    /**
     * Alternates between the configured type and the other one in blocks of dayIndex days counted
     * from the alteration timestamp. With dayIndex 2 and type PROTEIN, offsets 0 and 1 give
     * PROTEIN, 2 and 3 give PROTEIN_VEGETABLE, and 4 starts over. The absolute offset is used, so
     * dates before the timestamp mirror those after it.
     */
    private AlterationDayType resolveDayType(AlterationDay alterationDay, long date) {
        MyDietDay start = new MyDietDay(alterationDay.getTimestamp());
        MyDietDay current = new MyDietDay(date);

        Days period = Days.daysBetween(
            new DateTime(start),
            new DateTime(current));

        int rawDays = period.getDays();

        // A dayIndex of 0 makes the modulus zero and throws ArithmeticException.
        int days = Math.abs(rawDays) % (alterationDay.getDayIndex() * 2);

        if (days < alterationDay.getDayIndex()) {
            return alterationDay.getType();
        }

        if (alterationDay.getType() == AlterationDayType.PROTEIN) {
            return AlterationDayType.PROTEIN_VEGETABLE;
        }

        return AlterationDayType.PROTEIN;
    }

    /**
     * Creates the day's list when missing, then adds the entry unless an equal one is already
     * there. Equality includes the random id, so a separately built entry with the same text and
     * weight is still added.
     */
    private void addEntry(MyDietDay day, DietEntry object) {
        List<DietEntry> list = getDays().get(day);

        if (list == null) {
            getDays().put(day, new ArrayList<>());

            list = getDays().get(day);
        }

        if (!list.contains(object)) {
            getDays().get(day).add(object);
        }
    }

    /**
     * Uses the same mapping as toCalendarDayOfWeek: value + 1, with 7 matching Sunday (1).
     */
    private boolean matchesWeekday(Weekday weekday, long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);

        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // Value 7 maps to 8, which no Calendar day has, so the second clause is what matches
        // Sunday; value 1 matches MONDAY (2).
        return (dayOfWeek == (weekday.getValue() + 1)) || (dayOfWeek == Calendar.SUNDAY && weekday.getValue() == 7);
    }

    /**
     * Difference rounded to two places and floored at 0: 72.456 and 70 differ by 2.456 before
     * NumberUtils.round, while 68 and 70 give 0.
     */
    public static double roundedDifference(double left, double right) {
        double result = left - right;

        result = NumberUtils.round(result, 2);

        if (result < 0) {
            return 0.0;
        }

        return result;
    }
}
