/*
 * Saves and restores user settings and diet data as key-value pairs in shared preferences, mostly
 * through BaseActivity's preferences and editor, with one flag in the default preferences. Simple
 * flags and times are stored as primitives. Maps, filters and lists are stored as Gson JSON
 * strings and parsed back, and MyDietDay map keys are rebuilt with MyDietDay.parseDefault. Each
 * save method has a load or restore partner that returns the value or writes it into a
 * DietManager; when a key is missing, the partner falls back to a default or leaves the target
 * unchanged. restoreDietConfig moves per-field profile settings into a stored DietConfiguration.
 */
package ru.talronix.android.dulite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import ru.talronix.android.dulite.beans.DietConfiguration;
import ru.talronix.android.dulite.beans.OldRecipe;
import ru.talronix.android.dulite.beans.WaterNotifyHelper;
import ru.talronix.android.dulite.data.repository.DietConfigRepository;
import ru.talronix.android.dulite.di.ServiceRegistry;
import ru.talronix.android.dulite.model.BodyType;
import ru.talronix.android.dulite.model.DietEntry;
import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.model.FilterHelper;
import ru.talronix.android.dulite.model.MyDietDay;
import ru.talronix.android.dulite.model.Sex;
import ru.talronix.android.dulite.screen.BaseActivity;
import ru.talronix.android.dulite.work.NotifySchedule;

public class SettingsHelper {

	private static final SettingsHelper instance = new SettingsHelper();

	private SettingsHelper() {
	}

	@SuppressWarnings("unchecked")
	public static void saveWalkNotifySettings(Activity a, NotifySchedule notifySchedule) {

		SharedPreferences.Editor editor = BaseActivity.getEditor(a);
		editor.putBoolean("walk_notify_enable", notifySchedule.isEnabled());
		editor.putInt("walk_notify_frequently", notifySchedule.getFrequency());
		editor.putInt("walk_notify_interval_from", notifySchedule.getIntervalFrom());
		editor.putInt("walk_notify_interval_to", notifySchedule.getIntervalTo());
		editor.putLong("walk_notification_exact_time", notifySchedule.getExactTime());
		editor.commit();
	}

	/**
	 * With nothing saved, the result is an enabled schedule with frequency 0, interval 9 to 21 and
	 * exact time 0.
	 */
	public static NotifySchedule loadWalkNotifySettings(Context context) {
		SharedPreferences preferences = BaseActivity.getPreferences(context);
		boolean enabled = preferences.getBoolean("walk_notify_enable", true);
		int frequently = preferences.getInt("walk_notify_frequently", 0);
		int intervalFrom = preferences.getInt("walk_notify_interval_from", 9);
		int intervalTo = preferences.getInt("walk_notify_interval_to", 21);
		long exactTime = preferences.getLong("walk_notification_exact_time", 0);
		return new NotifySchedule(enabled, frequently, intervalFrom, intervalTo, exactTime);
	}

	// функция сериализация срока сохранения в Map<MyDietDay, Long> времени прогулки
	@SuppressWarnings("unchecked")
	public static void saveWalkTime(Context contextn, Map<MyDietDay, Long> walkTimes) {
		SharedPreferences.Editor sharedPref = BaseActivity.getEditor(contextn);
		// A null map is stored as an empty string, which loadWalkTimes treats as no data and
		// answers with an empty map.
		sharedPref.putString("WALK_TIME_LONG1", walkTimes != null ? new Gson().toJson(walkTimes) : "");
		sharedPref.commit();
	}

	// функция сериализация в строку списка пользователя (покупки)
	@SuppressWarnings("unchecked")
	public static void saveShoppingProducts(Context contextn, DietManager dietManager) {
		// If the manager's map is null, an empty string is written, and loadShoppingProducts then
		// leaves the manager's days untouched.
		Map<MyDietDay, List<DietEntry>> days = dietManager.getDays();
		SharedPreferences.Editor sharedPref = BaseActivity.getEditor(contextn);
		// The map is written with plain Gson, so each MyDietDay key becomes its string form.
		// loadShoppingProducts parses that string back with MyDietDay.parseDefault, so the two
		// formats must match.
		sharedPref.putString("SHOPPING_PRODUCTS", days != null ? new Gson().toJson(days) : "");
		sharedPref.commit();
	}

	@SuppressWarnings("unchecked")
	public static void restoreDietConfig(Context contextn) {
		// Runs only while a positive AGE is stored. It builds a DietConfiguration from the
		// per-field settings, inserts it, dispatches StartDietEvent with the new id, and then
		// resets AGE to -1 so the next call does nothing.
		if (BaseActivity.getPreferences(contextn).getInt("AGE", -1) > 0) {
			int age = BaseActivity.getPreferences(contextn).getInt("AGE", -1);
			float height = BaseActivity.getPreferences(contextn).getFloat("HEIGHT", 0);
			float weight = BaseActivity.getPreferences(contextn).getFloat("WEIGHT", 0);
			BodyType bmiLevel = BodyType.fromValue(BaseActivity.getPreferences(contextn).getInt("IBMI_SETTINGS", 0));
			if (bmiLevel == null) {
				bmiLevel = BodyType.NORMAL;
			}
			Sex sex = Sex.fromCode( BaseActivity.getPreferences(contextn).getInt("SEX_SETTINGS", 0));
			// BEGIN_FROM_STAGE defaults to 4, OUT_OF_DIET. A stored code with no matching stage
			// makes DietStage.fromValue throw, and the method stops before inserting anything.
			DietStage stage = DietStage.fromValue(BaseActivity.getPreferences(contextn).getInt("BEGIN_FROM_STAGE", 4));
			int beginFromDay = BaseActivity.getPreferences(contextn).getInt("BEGIN_FROM_DAY", 0);
			long date = BaseActivity.getPreferences(contextn).getLong("START_DATE", 0);
			double mii = BaseActivity.getPreferences(contextn).getFloat("MY_IDEAL_WEIGHT", 0);
			// A zero ideal weight means none was stored, so it is computed from body type, age,
			// height and sex.
			if (mii == 0.0) {
				mii = DietManager.calculateNormalWeight(bmiLevel, age, height, sex);
			}
			double shw = DietManager.roundedDifference(weight, mii);
			double lw = BaseActivity.getPreferences(contextn).getFloat("LOST_WEIGHT", 0);
			// Each of the three unit counts keeps its stored value unless that value is 0; in that
			// case DietManager derives the count from the weight figures.
			int ua = BaseActivity.getPreferences(contextn).getInt("USER_ATTACK", 0);
			if (ua == 0) {
				ua = DietManager.calculateLevel(shw, lw);
			}
			int ul = BaseActivity.getPreferences(contextn).getInt("USER_ALTERATION", 0);
			if (ul == 0) {
				ul = DietManager.calculateUnits(shw, lw);
			}
			int uf = BaseActivity.getPreferences(contextn).getInt("USER_FIXATION", 0);
			if (uf == 0) {
				uf = DietManager.calculateStageAmount(stage, lw, shw);
			}
			DietConfiguration dietConfiguration = new DietConfiguration(0,age,sex,height,weight,bmiLevel,mii,stage,beginFromDay,lw,ua,ul,uf,date,null,null,null);
			// The repository returns the new row id, which the start event carries to the store.
			// AGE is reset only after the insert and the dispatch, so if either one throws, the
			// move is tried again on the next call.
			long dietConfigurationId = ServiceRegistry.INSTANCE.get( DietConfigRepository.class ).insert( dietConfiguration );
			ServiceRegistry.INSTANCE.get( AppStore.class ).dispatch( new AppStore.StartDietEvent( dietConfigurationId ));

			//удаление по завершение сохранения
			BaseActivity.getPreferences(contextn).edit().putInt("AGE", -1).apply();
		}
	}

	/**
	 * Gson adapter for MyDietDay map keys while loading shopping products; each key arrives as a
	 * JSON string and parseDefault turns it into a day.
	 */
	private static MyDietDay deserializeDietDayType(JsonElement json, Type typeOfT, JsonDeserializationContext jsonDeserializationContext) {
		return MyDietDay.parseDefault(json.getAsString());
	}

	@SuppressWarnings("unchecked")
	@SuppressLint("LongLogTag")
	public static void loadShoppingProducts(Context contextn, DietManager dietManager) {
		CrashlyticsCore.getInstance().log(Log.DEBUG, "SettingsHelper", "restoreShoppingProducts() Gson start");
		String value = BaseActivity.getPreferences(contextn).getString("SHOPPING_PRODUCTS", "");
		// An empty string, whether the key is missing or a null map was saved, leaves the
		// manager's days as they are.
		if (value.length() > 0) {
			Gson gson = new GsonBuilder()
					.registerTypeAdapter(MyDietDay.class, (JsonDeserializer<MyDietDay>) SettingsHelper::deserializeDietDayType).create();
			Type type = new TypeToken<Map<MyDietDay, List<DietEntry>>>() {
			}.getType();
			try {
				Map<MyDietDay, List<DietEntry>> days = (Map<MyDietDay, List<DietEntry>>) gson
						.fromJson(value, type);
				dietManager.setDays(days);
			} catch (Exception e) {
				CrashlyticsCore.getInstance().log(Log.ERROR, "SettingsHelper", "restoreShoppingProducts() Gson error");
				// On any parse failure the manager gets an empty TreeMap rather than keeping its
				// previous days.
				dietManager.setDays(new TreeMap<>());
			}
		}
	}

	@SuppressWarnings("unchecked")
	@SuppressLint("LongLogTag")
	public static void saveWaterNotify(Context contextn) {
		WaterNotifyHelper waterNotifyHelper = new WaterNotifyHelper();
		SharedPreferences.Editor sharedPref = BaseActivity.getEditor(contextn);
		sharedPref.putString("WATER_NOTIFY", new Gson()
				.toJson(waterNotifyHelper));
		sharedPref.commit();
	}

	@SuppressWarnings("unchecked")
	@SuppressLint("LongLogTag")
	public static void saveMorningNotification(Context contextn, DietManager dietManager) {
		SharedPreferences.Editor sharedPref = BaseActivity.getEditor(contextn);
		sharedPref.putBoolean("MORNING_NOTIFICATION", dietManager.isShowMeals());
		// The start time is stored as epoch milliseconds, so getMorningStart must return a date
		// here.
		sharedPref.putLong("MORNING_NOTIFICATION_TIME", dietManager.getMorningStart().getTime());
		sharedPref.commit();
	}

	@SuppressWarnings("unchecked")
	public static void loadWaterNotify(Context contextn) {
		CrashlyticsCore.getInstance().log(Log.DEBUG, "SettingsHelper", "restoreWaterNotify() Gson start");
		String value = BaseActivity.getPreferences(contextn).getString("WATER_NOTIFY", "");
		WaterNotifyHelper waterNotifyHelper;
		// The parsed or new helper is used only for its restore call and is neither returned nor
		// kept, so restore is the method's only lasting effect. When the saved JSON is missing or
		// fails to parse, a new helper is cleared first and then restored.
		if (value.length() > 0) {
			Gson gson = new Gson();
			try {
				waterNotifyHelper = gson.fromJson(value, WaterNotifyHelper.class);
				waterNotifyHelper.restore();
			} catch (Exception e) {
				CrashlyticsCore.getInstance().log(Log.ERROR, "SettingsHelper", "restoreWaterNotify() Gson error");
				waterNotifyHelper = new WaterNotifyHelper();
				waterNotifyHelper.clear();
				waterNotifyHelper.restore();
			}

		} else {
			waterNotifyHelper = new WaterNotifyHelper();
			waterNotifyHelper.clear();
			waterNotifyHelper.restore();
		}

	}

	public static void restoreMorningNotification(Context contextn, DietManager dietManager) {
		SharedPreferences sharedPref = BaseActivity.getPreferences(contextn);
		// Meals default to shown. For the start time, the manager's current value serves as the
		// default, so a missing key leaves it unchanged.
		dietManager.setShowMeals(sharedPref.getBoolean("MORNING_NOTIFICATION", true));
		dietManager.setMorningStart(new Date(sharedPref.getLong("MORNING_NOTIFICATION_TIME", dietManager.getMorningStart().getTime())));
	}

	@SuppressWarnings("unchecked")
	@SuppressLint("LongLogTag")
	public static void saveMorningTrialTime(Context contextn, DietManager dietManager) {
		SharedPreferences.Editor sharedPref = BaseActivity.getEditor(contextn);
		sharedPref.putLong("MORNING_TRIAL_TIME", dietManager.getMorningEnd().getTime());
		sharedPref.commit();
	}

	public static void restoreMorningTrialTime(Context contextn, DietManager dietManager) {
		SharedPreferences sharedPref = BaseActivity.getPreferences(contextn);
		// As with the morning start, a missing key keeps the current end time.
		dietManager.setMorningEnd(new Date(sharedPref.getLong("MORNING_TRIAL_TIME", dietManager.getMorningEnd().getTime())));
	}

	@SuppressWarnings("unchecked")
	@SuppressLint("LongLogTag")
	public static void saveProductFilter(Context contextn, DietManager dietManager) {
		FilterHelper filterHelper = dietManager.getFilter();
		SharedPreferences.Editor sharedPref = BaseActivity.getEditor(contextn);
		// A null filter is saved as an empty string, which loadProductFilter skips, leaving the
		// manager's filter unchanged.
		sharedPref.putString("PRODUCT_FILTER", filterHelper != null ? new Gson().toJson(filterHelper) : "");
		sharedPref.commit();
	}

	@SuppressWarnings("unchecked")
	@SuppressLint("LongLogTag")
	public static void loadProductFilter(Context contextn, DietManager dietManager) {
		CrashlyticsCore.getInstance().log(Log.DEBUG, "SettingsHelper", "restoreProductFilter() Gson start");
		String value = BaseActivity.getPreferences(contextn).getString("PRODUCT_FILTER", "");
		FilterHelper filterHelper;
		if (value.length() > 0) {
			Gson gson = new Gson();
			try {
				filterHelper = gson.fromJson(value, FilterHelper.class);
				dietManager.setFilter(filterHelper);
			} catch (Exception e) {
				// A saved filter that can't be parsed is replaced by a new default FilterHelper
				// instead of the old one staying in place.
				CrashlyticsCore.getInstance().log(Log.ERROR, "SettingsHelper", "restoreProductFilter() Gson error");
				filterHelper = new FilterHelper();
				dietManager.setFilter(filterHelper);
			}
		}
	}

	@SuppressLint("LongLogTag")
	public static void saveNotificationSelected(Context contextn, DietManager dietManager) {
		SharedPreferences.Editor sharedPref = BaseActivity.getEditor(contextn);
		sharedPref.putBoolean("NOTIFICATION_IS_SELECTED", dietManager.isShowHints());
		sharedPref.commit();
	}

	public static void restoreNotificationSelected(Context contextn, DietManager dietManager) {
		SharedPreferences sharedPref = BaseActivity.getPreferences(contextn);
		// Hints default to shown when nothing has been saved.
		dietManager.setShowHints(sharedPref.getBoolean("NOTIFICATION_IS_SELECTED", true));
	}

	public static void saveFirstLaunched(Context contextn, DietManager dietManager) {
		// Unlike the other settings here, this flag goes to the default shared preferences of the
		// application context, so restoreFirstLaunched must read from that same file.
		final Boolean showTips = dietManager.getShowTips();
		android.content.SharedPreferences prefs =
				PreferenceManager.getDefaultSharedPreferences(contextn.getApplicationContext());
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("IS_FIRST_LAUCNHED_APP", showTips);
		editor.apply();
	}

	public static void restoreFirstLaunched(Context contextn, DietManager dietManager) {
		android.content.SharedPreferences prefs =
				PreferenceManager.getDefaultSharedPreferences(contextn.getApplicationContext());
		dietManager.setShowTips(prefs.getBoolean("IS_FIRST_LAUCNHED_APP", true));
	}

	@SuppressWarnings("unchecked")
	@SuppressLint("LongLogTag")
	public static void saveValidTrial(Context contextn, DietManager dietManager) {
		// The reminders flag is kept under the IS_VALID_TRIAL key; restoreValidTrial reads it back
		// with true as the default.
		final Boolean validTrial = dietManager.isSendReminders();
		SharedPreferences.Editor sharedPref = BaseActivity.getEditor(contextn);
		sharedPref.putBoolean("IS_VALID_TRIAL", validTrial);
		sharedPref.commit();
	}

	public static void restoreValidTrial(Context contextn, DietManager dietManager) {
		SharedPreferences sharedPref = BaseActivity.getPreferences(contextn);
		dietManager.setSendReminders(sharedPref.getBoolean("IS_VALID_TRIAL", true));
	}

	@SuppressWarnings("unchecked")
	@SuppressLint("LongLogTag")
	public static void saveHudelkaAppWeight(Context contextn, DietManager dietManager) {
		final boolean isExpanded = dietManager.isExpanded();
		SharedPreferences.Editor sharedPref = BaseActivity.getEditor(contextn);
		sharedPref.putBoolean("HUDELKA_APP_WEIGHT", isExpanded);
		sharedPref.commit();
	}

	public static void restoreHudelkaAppWeight(Context contextn, DietManager dietManager) {
		SharedPreferences sharedPref = BaseActivity.getPreferences(contextn);
		// The expanded state is kept under HUDELKA_APP_WEIGHT and defaults to false when missing.
		dietManager.setExpanded(sharedPref.getBoolean("HUDELKA_APP_WEIGHT", false));
	}

	@SuppressWarnings("unchecked")
	@SuppressLint("LongLogTag")
	public static void saveRate(Context contextn, DietManager dietManager) {
		// The key RATE holds the rating; restoreRate reads it back.
		final int rate = dietManager.getRating();
		SharedPreferences.Editor sharedPref = BaseActivity.getEditor(contextn);
		sharedPref.putInt("RATE", rate);
		sharedPref.commit();
	}

	public static void restoreRate(Context contextn, DietManager dietManager) {
		SharedPreferences sharedPref = BaseActivity.getPreferences(contextn);
		// If the key is missing, the current rating is kept.
		dietManager.setRating(sharedPref.getInt("RATE", dietManager.getRating()));
	}

	/**
	 * Same parsing as deserializeDietDayType, registered for the walk-time map keys.
	 */
	private static MyDietDay deserializeDietDay(JsonElement json, Type typeOfT, JsonDeserializationContext jsonDeserializationContext) {
		return MyDietDay.parseDefault(json.getAsString());
	}

	// десериализация времени всех прогулок
	@SuppressWarnings("unchecked")
	@SuppressLint("LongLogTag")
	public static Map<MyDietDay, Long> loadWalkTimes(Context context) {
		CrashlyticsCore.getInstance().log(Log.DEBUG, "SettingsHelper", "loadWalkTime() Gson start");
		String value = BaseActivity.getPreferences(context).getString("WALK_TIME_LONG1", "");
		// Returns the parsed map, or Collections.emptyMap when nothing is stored or parsing fails.
		// That empty map is immutable, so callers that change the result must copy it first.
		if (value.length() > 0) {
			Gson gson = new GsonBuilder()
					.registerTypeAdapter(MyDietDay.class, (JsonDeserializer<MyDietDay>) SettingsHelper::deserializeDietDay).create();
			Type type = new TypeToken<Map<MyDietDay, Long>>() {
			}.getType();
			try {
				return gson.fromJson(value, type);
			} catch (Exception e) {
				CrashlyticsCore.getInstance().log(Log.ERROR, "SettingsHelper", "loadWalkTime() Gson error");
			}
		}
		return Collections.emptyMap();
	}

	// десериализация списка избранного из SharedPreferences
	@SuppressLint("LongLogTag")
	@SuppressWarnings("unchecked")
	public static List<OldRecipe> restoreFavorites(Context context) {
		CrashlyticsCore.getInstance().log(Log.DEBUG, "SettingsHelper", "restoreFavorite() Gson start");
		String value = BaseActivity.getPreferences(context).getString("FAVORITE", "");
		// Missing or unparseable FAVORITE data gives a new mutable empty list; otherwise the
		// result is the list Gson builds.
		if (value.length() > 0) {
			Gson gson = new Gson();
			Type type = new TypeToken<List<OldRecipe>>() {
			}.getType();
			try {
				return gson.fromJson(value, type);
			} catch (Exception e) {
				CrashlyticsCore.getInstance().log(Log.ERROR, "SettingsHelper", "restoreFavorite() Gson error");
			}
		}
		return new ArrayList<>();
	}
}
