/*
 * Edits notification and app settings held in the DietManager singleton: the morning meal
 * reminder, water hints with their frequency and hour window, a walk reminder kept as a
 * NotifySchedule, the interface language, and calendar or weight resets sent to AppStore. Picker
 * dialogs are started with setTargetFragment and a request code, and onActivityResult picks its
 * branch by that code; the time pickers call back through listeners instead. Walk changes replace
 * the NotifySchedule and apply at once through MainActivity. Most other values are written in
 * onPause before notifications are rescheduled, so the host must be MainActivity.
 */
package ru.talronix.android.dulite.fragmets;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Calendar;
import java.util.Date;

import ru.talronix.android.dulite.AppStore;
import ru.talronix.android.dulite.R;
import ru.talronix.android.dulite.SettingsHelper;
import ru.talronix.android.dulite.ViewUtils;
import ru.talronix.android.dulite.di.ServiceRegistry;
import ru.talronix.android.dulite.fragmets.dialogs.FrequencyPickerDialogFragment;
import ru.talronix.android.dulite.fragmets.dialogs.LanguagePickerDialogFragment;
import ru.talronix.android.dulite.fragmets.dialogs.PeriodPickerDialogFragment;
import ru.talronix.android.dulite.fragmets.dialogs.TimePickerDialogFragment;
import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.screen.BaseActivity;
import ru.talronix.android.dulite.screen.MainActivity;
import ru.talronix.android.dulite.work.NotifySchedule;

public class SettingsFragment extends BaseFragment {

    /**
     * ButterKnife.bind in onCreateView assigns these view fields; none of them is usable before
     * that call.
     */
    Switch morningSwitch;
    Switch waterSwitch;
    Switch walkSwitch;
    Toolbar toolbar;
    TextView morningTime;
    TextView walkTime;

    TextView waterTime;

    TextView howOften;
    TextView howOftenWalkTv;
    TextView languageSelected;

    LinearLayout morningTimeContainer;
    LinearLayout waterFrequentlyContainer;
    LinearLayout walkFreqContainer;
    LinearLayout waterTimeContainer;

    LinearLayout calendarReset;

    LinearLayout walkTimeContainer;
    LinearLayout walkPeriodContainer;


    TextView periodWalkTv;

    /**
     * Labels from R.array.water_notify_frequently, loaded in onCreateView. Both the water
     * frequency (weekOffset) and the walk frequency are indexes into this array.
     */
    private String[] frequencyLabels;

    private final DietManager settings = DietManager.getInstance();

    /**
     * The water frequency and window rows are shown only while water hints are on, and are set to
     * GONE otherwise.
     */
    private void updateWaterVisibility() {

        LinearLayout lw = waterFrequentlyContainer;
        LinearLayout lw1 = waterTimeContainer;
        if(settings.isShowHints()) {
            lw.setVisibility(View.VISIBLE);
            lw1.setVisibility(View.VISIBLE);
        }else {
            lw.setVisibility(View.GONE);
            lw1.setVisibility(View.GONE);
        }
    }

    /**
     * time is in epoch milliseconds from the time picker. It is only stored in DietManager here
     * and is saved with the rest in onPause.
     */
    private void saveMorningTime(long time) {
        settings.setMorningStart(new Date(time));

    }

    /**
     * Static and tied to no fragment state. Confirming only dispatches ResetWeightsEvent to the AppStore.
     */
    private static void onResetWeightConfirmed(DialogInterface dialog, int which) {
        ServiceRegistry.INSTANCE.get(AppStore.class).dispatch(AppStore.ResetWeightsEvent.INSTANCE);
    }


    /**
     * Unlike the morning switch, the water flag is persisted at once through
     * saveNotificationSelected, before the rows are updated.
     */
    private void onWaterSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        settings.setShowHints(isChecked);
        SettingsHelper.saveNotificationSelected(getActivity(), settings);
        updateWaterVisibility();
    }

    /**
     * Does nothing when the task is disabled, so the walk rows keep whatever state they had.
     * Frequency 3 shows the exact-time row; any other frequency shows the hour window.
     */
    private void updateWalkUi(NotifySchedule task) {
        if (task.isEnabled()) {
            howOftenWalkTv.setText(frequencyLabels[task.getFrequency()]);
            if (task.getFrequency() ==3) {
                walkTimeContainer.setVisibility(View.VISIBLE);
                walkPeriodContainer.setVisibility(View.GONE);

                // getExactTime is a millisecond time, shown here only as a time of day.
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(task.getExactTime());

                walkTime.setText(DietManager.TIME_FORMAT.format(c.getTime()));
            } else {
                walkTimeContainer.setVisibility(View.GONE);
                walkPeriodContainer.setVisibility(View.VISIBLE);

                // Uses today's date with minutes, seconds and milliseconds zeroed, so only whole
                // hours vary. For example, intervalFrom 9 and intervalTo 21 give today at 9:00 and
                // 21:00, formatted with TIME_FORMAT and joined by R.string.from_to.
                Calendar c = Calendar.getInstance();

                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);

                c.set(Calendar.HOUR_OF_DAY, task.getIntervalFrom());
                Date dateFrom = c.getTime();
                c.set(Calendar.HOUR_OF_DAY, task.getIntervalTo());
                Date dateTo = c.getTime();

                periodWalkTv.setText(String.format(getString(R.string.from_to), DietManager.TIME_FORMAT.format(dateFrom),
                        DietManager.TIME_FORMAT.format(dateTo)));
            }

        }

    }

    private void updateMorningVisibility() {
        if(settings.isShowMeals()) {
            morningTimeContainer.setVisibility(View.VISIBLE);
        }else {
            morningTimeContainer.setVisibility(View.GONE);
        }
    }

    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_gray_24dp);
        toolbar.setNavigationOnClickListener(this::onBackClick);
        ViewUtils.setStatusBarColor(getActivity(), R.color.color_transparent_dark_gray);
    }

    /**
     * Copies every field of the current task except the exact time. It then refreshes the walk
     * rows and reapplies the reminder with the newly stored task.
     */
    private void saveWalkTime(long time) {
        NotifySchedule oldTask = settings.getTask();
        NotifySchedule newTask = new NotifySchedule(oldTask.isEnabled(), oldTask.getFrequency(), oldTask.getIntervalFrom(), oldTask.getIntervalTo(), time);
        settings.setTask(newTask);
        updateWalkUi(settings.getTask());
        ((MainActivity) getActivity()).applyWalkReminder(settings.getTask());
    }

    /**
     * Static, like onResetWeightConfirmed; confirming only dispatches StopEvent to the AppStore.
     */
    private static void onResetCalendarConfirmed(DialogInterface dialog, int which) {
        ServiceRegistry.INSTANCE.get(AppStore.class).dispatch(AppStore.StopEvent.INSTANCE);
    }

    /**
     * The back arrow clears the navigator's history rather than returning one step.
     */
    private void onBackClick(View view) {
        getNavigator().clearHistory();
    }

    /**
     * Only updates DietManager and the time row; saveMorningNotification writes the flag out in
     * onPause.
     */
    private void onMorningSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        settings.setShowMeals(isChecked);
        updateMorningVisibility();
    }

    /**
     * Rebuilds the task with only the enabled flag changed. Turning it off leaves the walk rows as
     * they were, because updateWalkUi skips disabled tasks, while applyWalkReminder still receives
     * the new task.
     */
    private void onWalkSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        NotifySchedule oldTask = settings.getTask();
        NotifySchedule newTask = new NotifySchedule(isChecked, oldTask.getFrequency(), oldTask.getIntervalFrom(), oldTask.getIntervalTo(), oldTask.getExactTime());
        settings.setTask(newTask);

        updateWalkUi(settings.getTask());
        ((MainActivity) getActivity()).applyWalkReminder(settings.getTask());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to container. frequencyLabels is loaded here so that
        // onActivityResult and updateWalkUi can index it.
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, v);
        frequencyLabels = getResources().getStringArray(R.array.water_notify_frequently);
        // The language row shows Russian only for a ru locale; every other language is labelled
        // English.
        if(getContext().getResources().getConfiguration().locale.getLanguage().equals("ru")) {
            languageSelected.setText(R.string.russian);
        } else {
            languageSelected.setText(R.string.english);
        }

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 11) {
            // Code 11 is the water frequency picker: the chosen index is stored as weekOffset and
            // its label is shown.
            int userInputValue = data.getIntExtra("userInputValue", -1);
            String res = frequencyLabels[userInputValue];
            settings.setWeekOffset(userInputValue);
            TextView tv = howOften;
            tv.setText(res);

        } else if (requestCode == 22) {
            // Code 22 is the walk frequency: only the frequency changes in the rebuilt task.
            int userInputValue = data.getIntExtra("userInputValue", -1);
            NotifySchedule oldTask = settings.getTask();
            NotifySchedule newTask = new NotifySchedule(oldTask.isEnabled(), userInputValue, oldTask.getIntervalFrom(), oldTask.getIntervalTo(), oldTask.getExactTime());
            settings.setTask(newTask);
            updateWalkUi(settings.getTask());
            ((MainActivity) getActivity()).applyWalkReminder(settings.getTask());
        } else if (requestCode == 33) {
            // Code 33 is the water window. periodFrom and periodTwo are hours placed on today's
            // date, so 8 and 22 store a start of 08:00 and an end of 22:00.
            int userInputValue = data.getIntExtra("periodFrom", -1);
            int period = data.getIntExtra("periodTwo", -1);
            Calendar windowCalendar = Calendar.getInstance();
            windowCalendar.set(Calendar.MINUTE, 0);
            windowCalendar.set(Calendar.SECOND, 0);
            windowCalendar.set(Calendar.MILLISECOND, 0);
            windowCalendar.set(Calendar.HOUR_OF_DAY, userInputValue);
            settings.setStartDate(windowCalendar.getTime());
            windowCalendar.set(Calendar.HOUR_OF_DAY, period);
            settings.setEndDate(windowCalendar.getTime());
            waterTime.setText(String.format(getString(R.string.from_to), DietManager.TIME_FORMAT.format(settings.getStartDate()),
                    DietManager.TIME_FORMAT.format(settings.getEndDate())));
        } else if (requestCode == 44) {
            // Code 44 sets the walk task's hour window the same way and keeps the task's other
            // fields.
            int userInputValue = data.getIntExtra("periodFrom", -1);
            int period = data.getIntExtra("periodTwo", -1);

            NotifySchedule oldTask = settings.getTask();
            NotifySchedule newTask = new NotifySchedule(oldTask.isEnabled(), oldTask.getFrequency(), userInputValue, period, oldTask.getExactTime());
            settings.setTask(newTask);
            updateWalkUi(settings.getTask());
            ((MainActivity) getActivity()).applyWalkReminder(settings.getTask());
        } else if(requestCode == 55) {

            // Code 55 saves the picked language under language_key in the preferences.
            String lang = data.getStringExtra("userInputValue");
            BaseActivity.getPreferences(getContext()).edit().putString("language_key", lang).apply();
            // restart the main screen so the new language is applied
            Intent refresh = new Intent(getActivity(), MainActivity.class);
            // NEW_TASK with CLEAR_TASK finishes every activity in the current task before the new
            // MainActivity starts, so no screen keeps the old language.
            refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ViewUtils.releaseThreadLocals();
            startActivity(refresh);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The switch is checked before its listener is set, so restoring the stored value does not
        // fire onWalkSwitchChanged and reapply the reminder.
        walkSwitch.setChecked(settings.getTask().isEnabled());
        walkSwitch.setOnCheckedChangeListener(this::onWalkSwitchChanged);
        updateWalkUi(settings.getTask());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar();
        // getIdentifier returns 0 when the platform has no such id, and the view may be absent
        // from this activity. Both cases are checked before the title is coloured black.
        int actionBarTitleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        if (actionBarTitleId > 0) {
            TextView title = getActivity().findViewById(actionBarTitleId);
            if (title != null) {
                title.setTextColor(Color.BLACK);
            }
        }


        // As with the walk switch, each switch gets its stored value before its listener is set.
        morningSwitch.setChecked(settings.isShowMeals());
        morningSwitch.setOnCheckedChangeListener(this::onMorningSwitchChanged);
        updateMorningVisibility();
        morningTime.setText(DietManager.TIME_FORMAT.format(settings.getMorningStart()));

        waterSwitch.setChecked(settings.isShowHints());
        waterSwitch.setOnCheckedChangeListener(this::onWaterSwitchChanged);
        // weekOffset must be a valid index into the frequency labels.
        howOften.setText(getResources().getStringArray(R.array.water_notify_frequently)[settings.getWeekOffset()]);
        waterTime.setText(String.format(getString(R.string.from_to), DietManager.TIME_FORMAT.format(settings.getStartDate()),
                DietManager.TIME_FORMAT.format(settings.getEndDate())));
        updateWaterVisibility();
    }

    @OnClick
    public void freqWalkClick() {
        FrequencyPickerDialogFragment dialog = new FrequencyPickerDialogFragment();
        // Request code 22 routes the result to the walk frequency branch; frequentlyClick reuses
        // the same dialog with code 11 for water.
        dialog.setTargetFragment(this, 22);
        dialog.show(getFragmentManager(), "");
    }


    @OnClick
    public void frequentlyClick() {
        FrequencyPickerDialogFragment dialog = new FrequencyPickerDialogFragment();
        dialog.setTargetFragment(this, 11);
        dialog.show(getFragmentManager(), "");
    }

    @OnClick
    public void languageClick() {
        LanguagePickerDialogFragment dialog = new LanguagePickerDialogFragment();
        // Code 55 leads to the language branch, which restarts the app.
        dialog.setTargetFragment(this, 55);
        dialog.show(getFragmentManager(), "");
    }

    @OnClick
    public void morningTimeOnClick() {
        // The picked time comes back through saveMorningTime, not onActivityResult.
        TimePickerDialogFragment timePickerDialogFragment = TimePickerDialogFragment.newInstance(R.id.morning_time, 9, 0);

        timePickerDialogFragment.setOnTimePickedListener(this::saveMorningTime);

        timePickerDialogFragment.show(getFragmentManager(), "");
    }

    @OnClick
    public void notifyPeriodClick() {
        PeriodPickerDialogFragment dialog = new PeriodPickerDialogFragment();
        // Codes 33 and 44 share PeriodPickerDialogFragment; the code alone decides whether the
        // water hours or the walk hours change.
        dialog.setTargetFragment(this, 33);
        dialog.show(getFragmentManager(), "");
    }

    @OnClick
    public void notifyPeriodWalkClick() {
        PeriodPickerDialogFragment dialog = new PeriodPickerDialogFragment();
        dialog.setTargetFragment(this, 44);
        dialog.show(getFragmentManager(), "");
    }

    @OnClick
    void resetCalendarOnClick() {
        // There is no negative listener, so answering no just closes the dialog; yes runs
        // onResetCalendarConfirmed.
        ViewUtils.showDialog(getActivity(), null, getString(R.string.calendar_reset), getString(R.string.yes), getString(R.string.no), SettingsFragment::onResetCalendarConfirmed, null);
    }

    @OnClick
    void resetWeightOnClick() {
        ViewUtils.showDialog(getActivity(), null, getString(R.string.weight_reset_two), getString(R.string.yes), getString(R.string.no), SettingsFragment::onResetWeightConfirmed, null);
    }

    @OnClick
    public void walkTimeOnClick() {
        // The picked time goes to saveWalkTime, which applies the walk reminder at once.
        TimePickerDialogFragment timePickerDialogFragment = TimePickerDialogFragment.newInstance(R.id.walk_time, 18, 0);

        timePickerDialogFragment.setOnTimePickedListener(this::saveWalkTime);

        timePickerDialogFragment.show(getFragmentManager(), "");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the morning flag, the water settings and the morning time, then asks MainActivity
        // to reschedule notifications after those saves.
        SettingsHelper.saveMorningNotification(getActivity(), settings);
        SettingsHelper.saveWaterNotify(getActivity());
        SettingsHelper.saveMorningTrialTime(getActivity(), settings);
        ((MainActivity) getActivity()).scheduleNotifications();

    }
}
