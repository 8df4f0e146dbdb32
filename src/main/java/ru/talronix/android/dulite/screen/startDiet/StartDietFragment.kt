/*
 * Shows the start-a-diet form, turns user input into event objects for StartDietViewModel, and
 * redraws the whole form from each ViewState the view model emits. Text fields send events through
 * DecimalTextWatcher listeners. ButterKnife-bound clicks and the results of the picker dialogs and
 * the bone screen arrive through the implemented listener interfaces, and all of these funnel into
 * dispatchAction. The view model answers on two Rx streams, state and navigation, both observed on
 * the main thread and held in one CompositeDisposable that is cleared when the view is destroyed.
 * The view model must exist before onViewCreated subscribes, and the watchers and diet graph must
 * be built before the first state arrives; the order of onCreateView and onViewCreated ensures
 * both.
 */
package ru.talronix.android.dulite.screen.startDiet

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import butterknife.ButterKnife
import butterknife.OnClick

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import java.util.Calendar
import java.util.Date

import ru.talronix.android.dulite.DecimalTextWatcher
import ru.talronix.android.dulite.Navigator
import ru.talronix.android.dulite.R
import ru.talronix.android.dulite.ViewUtils
import ru.talronix.android.dulite.DietStage
import ru.talronix.android.dulite.di.ServiceRegistry
import ru.talronix.android.dulite.diet.StartDietViewModelFactory
import ru.talronix.android.dulite.fragmets.BaseFragment
import ru.talronix.android.dulite.fragmets.BoneFragment
import ru.talronix.android.dulite.fragmets.dialogs.DatePickerDialogFragment
import ru.talronix.android.dulite.fragmets.dialogs.NumberInputDialog
import ru.talronix.android.dulite.fragmets.dialogs.NumberPickerDialogFragment
import ru.talronix.android.dulite.fragmets.dialogs.StagePickerDialogFragment
import ru.talronix.android.dulite.model.BodyType
import ru.talronix.android.dulite.model.DietManager
import ru.talronix.android.dulite.model.Sex
import ru.talronix.android.dulite.model.WeightCategory
import ru.talronix.android.dulite.screen.MainActivity
import ru.talronix.android.dulite.touch.PickValueListener
import ru.talronix.android.dulite.util.visibleOrGone
import ru.talronix.android.dulite.view.lib.views.SegmentedProgressBar

/**
 * Acts as the callback target for the bone screen, the number input and picker dialogs and the
 * stage picker, so each result can be turned into a view model event.
 */
class StartDietFragment : BaseFragment(), BoneFragment.BoneSelectionListener, NumberInputDialog.NumberPickedListener, NumberPickerDialogFragment.OnNumberPickedListener, StagePickerDialogFragment.OnStageSelectedListener {

    companion object {

        private val TAG = StartDietFragment::class.java.simpleName

        /**
         * Request ids passed to the dialogs and checked again in the onNumberPicked callbacks; the
         * three values only need to differ from each other.
         */
        private const val IDEAL_WEIGHT_INPUT_ID = 84
        private const val ATTACK_PICKER_ID = 86
        private const val ALTERATION_PICKER_ID = 87

        /**
         * Builds the fragment with its default constructor and no arguments bundle; all initial
         * data comes from the view model's state stream.
         */
        fun newInstance(): StartDietFragment {
            return StartDietFragment()
        }

    }

    /**
     * Assigned in onCreateView and used with !! by boneClick and lostWeightClick, so those
     * handlers rely on the view having been created.
     */
    private var inputMethodManager: InputMethodManager? = null

    private lateinit var heightTextWatcher: DecimalTextWatcher
    private lateinit var ageTextWatcher: DecimalTextWatcher
    private lateinit var weightTextWatcher: DecimalTextWatcher
    /**
     * Nullable unlike the other watchers and dereferenced with !! in setLostWeight, which is safe
     * to reach only because setViewState is subscribed after this field is assigned in
     * onViewCreated.
     */
    private var lostWeightTextWatcher: DecimalTextWatcher? = null
    /**
     * Built in onViewCreated and read on every setViewState call, so no state may be rendered
     * before it exists.
     */
    private lateinit var dietLine: SegmentedProgressBar

    private val disposables = CompositeDisposable()

    // Views of fragment_start_diet, looked up by id (the id is the property name).
    private val startDateTextView: TextView get() = view!!.findViewById<TextView>(R.id.startDateTextView)!!
    // The lost-weight label is the field the lost-weight watcher edits (its listener is muted around it).
    private val lostWeightLabel: TextView get() = view!!.findViewById<TextView>(R.id.lostWeightEditText)!!
    /**
     * Each getter runs findViewById on every access and force-unwraps both the root view and the
     * result, so it may only be read while the view exists, that is between onCreateView and
     * onDestroyView.
     */
    private val lostWeightEditText: EditText get() = view!!.findViewById<EditText>(R.id.lostWeightEditText)!!
    private val bone: TextView get() = view!!.findViewById<TextView>(R.id.bone)!!
    private val lostWeightRow: View get() = view!!.findViewById<View>(R.id.lostWeightRow)!!
    private val startFromRow: View get() = view!!.findViewById<View>(R.id.startFromRow)!!
    private val startFromValueTextView: TextView get() = view!!.findViewById<TextView>(R.id.startFromValueTextView)!!
    private val bodyStateValueTextView: TextView get() = view!!.findViewById<TextView>(R.id.bodyStateValueTextView)!!
    private val womenTv: TextView get() = view!!.findViewById<TextView>(R.id.womenTv)!!
    private val manTv: TextView get() = view!!.findViewById<TextView>(R.id.manTv)!!
    private val ageEt: EditText get() = view!!.findViewById<EditText>(R.id.ageEt)!!
    private val heightEt: EditText get() = view!!.findViewById<EditText>(R.id.heightEt)!!
    private val weightEt: EditText get() = view!!.findViewById<EditText>(R.id.weightEt)!!
    private val grayContainer: View get() = view!!.findViewById<View>(R.id.grayContainer)!!
    private val bmiValueTextView: TextView get() = view!!.findViewById<TextView>(R.id.bmiValueTextView)!!
    private val needLooseValueTextView: TextView get() = view!!.findViewById<TextView>(R.id.needLooseValueTextView)!!
    private val idealValueTextView: TextView get() = view!!.findViewById<TextView>(R.id.idealValueTextView)!!
    private val attack: TextView get() = view!!.findViewById<TextView>(R.id.attack)!!
    private val alteration: TextView get() = view!!.findViewById<TextView>(R.id.alteration)!!
    private val fixation: TextView get() = view!!.findViewById<TextView>(R.id.fixation)!!
    private val attackContainer: View get() = view!!.findViewById<View>(R.id.attackContainer)!!
    private val alterationContainer: View get() = view!!.findViewById<View>(R.id.alterationContainer)!!
    private val start_text: TextView get() = view!!.findViewById<TextView>(R.id.start_text)!!
    private val toolbar: Toolbar get() = view!!.findViewById<Toolbar>(R.id.toolbar)!!
    private val diet_graph_container: ViewGroup get() = view!!.findViewById<ViewGroup>(R.id.diet_graph_container)!!
    private val alreadyOnDietSwitch: CompoundButton get() = view!!.findViewById<CompoundButton>(R.id.alreadyOnDietSwitch)!!

    /**
     * The single entry point for events: text watchers, switches, dialog callbacks and click
     * handlers all pass their event objects through here to the view model.
     */
    private fun dispatchAction(action: Any) {
        viewModel.acceptEvent(action)
    }

    /**
     * A null start date clears the label; otherwise the epoch-millisecond value is rendered with
     * DietManager.DATE_FORMAT.
     */
    private fun setStartDate(startDate: Long?) {
        val text = if (startDate == null) null else DietManager.DATE_FORMAT.format(Date(startDate))
        startDateTextView.text = text
    }

    @SuppressLint("SetTextI18n")
    private fun setDoubleIfBlank(editText: TextView, value: Double?) {
        // не даем менять текст, если юзер уже что-то написал
        if (editText.text?.isNotBlank() == true) return
        // Unlike applyDoubleDefault, this assigns the text directly instead of going through the
        // field's watcher.
        editText.text = value?.toString()
    }

    private fun applyDoubleDefault(editText: TextView, textWatcher: DecimalTextWatcher, value: Double?) {
        val text = editText.text
        // не даем менять текст, если юзер уже что-то написал
        if (text != null && text.isNotBlank()) return
        // Goes through the watcher's setTextSilently rather than assigning the text, and only when
        // the field is null or blank, so a value the user typed is kept while later states arrive.
        textWatcher.setTextSilently(value?.toString())
    }

    private fun applyIntegerDefault(editText: TextView, textWatcher: DecimalTextWatcher, value: Int?) {
        val text = editText.text
        // не даем менять текст, если юзер уже что-то написал
        if (text != null && text.isNotBlank()) return
        // Same rule as applyDoubleDefault, applied to whole numbers such as age.
        textWatcher.setTextSilently(value?.toString())
    }

    @SuppressLint("SetTextI18n")
    private fun setIntegerText(editText: TextView, value: Int?) {
        // Overwrites unconditionally, for read-only fields that always mirror the state; a null
        // value clears the text.
        editText.text = value?.toString()
    }

    @SuppressLint("SetTextI18n")
    private fun setDoubleText(editText: TextView, value: Double?) {
        editText.text = value?.toString()
    }

    /**
     * A null lost weight resets the field to "0" with the watcher's listener detached and then
     * restored, so the reset does not send a LostWeightChanged event back to the view model.
     */
    private fun setLostWeight(value: Double?) {
        if (value == null) {
            // the listener is detached so that resetting the value does not dispatch a change
            val listener = lostWeightTextWatcher!!.listener
            lostWeightTextWatcher!!.listener = null
            lostWeightLabel.text = "0"
            lostWeightTextWatcher!!.listener = listener
        } else {
            // A non-null value only fills a blank field, and here the listener stays attached.
            setDoubleIfBlank(lostWeightLabel, value)
        }
    }

    /**
     * A null body type clears the label; each of the three BodyType values maps to its own string.
     */
    private fun setBoneText(bodyType: BodyType?) {
        if (bodyType != null) {
            when (bodyType) {
                BodyType.THIN -> bone.setText(R.string.thin)
                BodyType.NORMAL -> bone.setText(R.string.normal)
                BodyType.WIDE -> bone.setText(R.string.wide)
            }
        } else {
            bone.text = null
        }
    }

    private fun setLostWeightVisibility(editInDiet: Boolean, showAlreadyOnDietFields: Boolean) {
        // Both rows are shown only when both flags are true. For example, editInDiet true with
        // showAlreadyOnDietFields false hides both rows.
        lostWeightRow.visibleOrGone(editInDiet && showAlreadyOnDietFields, View.GONE)
        startFromRow.visibleOrGone(editInDiet && showAlreadyOnDietFields, View.GONE)
    }

    /**
     * Formats the stage name and day through R.string.stage_day; for example, ATTACK and day 3
     * give the attack text with 3. Any stage other than the four listed throws AssertionError.
     */
    private fun setStageText(stage: DietStage, day: Int) {
        val stageName = getString(when (stage) {
            DietStage.ATTACK -> R.string.attack_text
            DietStage.ALTERATION -> R.string.alteration_text
            DietStage.STABILIZATION -> R.string.stabilization_text
            DietStage.FIXATION -> R.string.fixation_text
            else -> throw AssertionError()
        })
        startFromValueTextView.text = getString(R.string.stage_day, stageName, day)
    }

    /**
     * A null category clears the label; each of the six WeightCategory values has its own string.
     */
    private fun setBmiState(fitness: WeightCategory?) {
        val message = if (fitness == null) {
            null
        } else {
            getString(when (fitness) {
                WeightCategory.SEVERELY_UNDERWEIGHT -> R.string.severely_underweight
                WeightCategory.UNDERWEIGHT -> R.string.underweight
                WeightCategory.NORMAL -> R.string.normal
                WeightCategory.OVERWEIGHT -> R.string.overweight
                WeightCategory.OBESE -> R.string.obese
                WeightCategory.SEVERELY_OBESE -> R.string.severely_obese
            })
        }
        bodyStateValueTextView.text = message
    }

    /**
     * The chosen sex gets the filled background and white text while the other button is stroked;
     * a null sex leaves both stroked. Each branch uses context!!, so the fragment must be
     * attached.
     */
    private fun setGenderButtons(sex: Sex?) {
        if (sex == Sex.WOMAN) {
            womenTv.background = ContextCompat.getDrawable(context!!, R.drawable.rounded_btn_fill)
            womenTv.setTextColor(Color.WHITE)

            manTv.background = ContextCompat.getDrawable(context!!, R.drawable.rounded_btn_stroke)
            manTv.setTextColor(ContextCompat.getColor(context!!, R.color.text_color_transparent_dark))
        } else if (sex == Sex.MAN) {
            womenTv.background = ContextCompat.getDrawable(context!!, R.drawable.rounded_btn_stroke)
            womenTv.setTextColor(ContextCompat.getColor(context!!, R.color.text_color_transparent_dark))

            manTv.background = ContextCompat.getDrawable(context!!, R.drawable.rounded_btn_fill)
            manTv.setTextColor(Color.WHITE)
        } else {
            womenTv.background = ContextCompat.getDrawable(context!!, R.drawable.rounded_btn_stroke)
            womenTv.setTextColor(ContextCompat.getColor(context!!, R.color.text_color_transparent_dark))

            manTv.background = ContextCompat.getDrawable(context!!, R.drawable.rounded_btn_stroke)
            manTv.setTextColor(ContextCompat.getColor(context!!, R.color.text_color_transparent_dark))
        }
    }

    /**
     * Created in onCreateView, before onViewCreated subscribes to its streams.
     */
    private lateinit var viewModel: StartDietViewModel

    /**
     * Redraws the form from one state. Editable inputs (age, height, weight and lost weight) are
     * filled only while blank, so typing is never overwritten, while the computed fields (BMI,
     * weight to lose, stage days, start date, ideal weight) are always replaced.
     */
    private fun setViewState(viewState: ViewState) {
        setGenderButtons(viewState.sex)

        // Age is shown as an integer, while AgeChangedEvent receives the watcher's double
        // truncated by toInt; for example, 34.7 is sent as 34.
        applyIntegerDefault(ageEt, ageTextWatcher, viewState.age)
        applyDoubleDefault(heightEt, heightTextWatcher, viewState.height)

        applyDoubleDefault(weightEt, weightTextWatcher, viewState.weight)

        setLostWeight(viewState.lostWeight)
        // The state's bmi field carries the BodyType shown on the bone label.
        setBoneText(viewState.bmi)

        setLostWeightVisibility(viewState.editInDiet, viewState.showAlreadyOnDietFields)
        setStageText(viewState.startStage, viewState.startDay)

        grayContainer.visibleOrGone(viewState.startFieldsVisible, View.GONE)

        setDoubleText(bmiValueTextView, viewState.bmiNumber)

        setBmiState(viewState.fitness)

        setDoubleText(needLooseValueTextView, viewState.hasToLoose)
        setIntegerText(attack, viewState.attackDays)
        setIntegerText(alteration, viewState.alterationDays)
        setIntegerText(fixation, viewState.fixationDays)

        setStartDate(viewState.startDate)
        setDoubleText(idealValueTextView, viewState.perfectWeight)

        attackContainer.visibleOrGone(viewState.showAttackField, View.GONE)
        alterationContainer.visibleOrGone(viewState.showAlterationField, View.GONE)

        // Stage lengths become segment weights, and a missing count becomes 0. For example, attack
        // 5, alteration null and fixation 50 give weights 5, 0 and 50.
        dietLine.setFirstWeight(viewState.attackDays?.toFloat() ?: 0f)
        dietLine.setSecondWeight(viewState.alterationDays?.toFloat() ?: 0f)
        dietLine.setThirdWeight(viewState.fixationDays?.toFloat() ?: 0f)
        // начало / сохранение
        start_text.setText(if (viewState.onDiet) R.string.save_text else R.string.start_text)
    }

    // Follows the view model after a save; the start screen does not stay on the back stack.
    private fun goToScreen(key: Navigator.NavKey) = replaceScreen(key)

    /**
     * The navigation arrow clears the navigator history without the StartDietNoneEvent that
     * returnBackClick sends first.
     */
    private fun setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { navigator.clearHistory() }
        ViewUtils.setStatusBarColor(activity, R.color.color_diet_start)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_start_diet, container, false)
        ButterKnife.bind(this, view)
        // The factory comes from ServiceRegistry and is cast to ViewModelProvider.Factory; the
        // view model is scoped to this fragment, so it lasts as long as the fragment rather than
        // its view.
        viewModel = ViewModelProviders.of(this, ServiceRegistry.get(StartDietViewModelFactory::class) as ViewModelProvider.Factory).get(StartDietViewModel::class.java)
        // Requires an attached activity, which is present when onCreateView runs.
        inputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return view
    }

    /**
     * Called by BoneFragment through the target fragment set in boneClick.
     */
    override fun onBoneSelected(bmi: BodyType) {
        dispatchAction(BmiChangedEvent(bmi))
    }

    /**
     * Called by StagePickerDialogFragment, whose target is set in startFromClick.
     */
    override fun onStageSelected(stage: DietStage, day: Int) {
        dispatchAction(StartStageChanged(stage, day))
    }

    /**
     * The dialog id tells the callers apart. Only IDEAL_WEIGHT_INPUT_ID is handled, and any other id is
     * ignored.
     */
    override fun onNumberPicked(number: Double, id: Int) {
        when (id) {
            IDEAL_WEIGHT_INPUT_ID -> {
                dispatchAction(PerfectWeightChanged(number))
            }
        }
    }

    /**
     * Receives integer picks from NumberPickerDialogFragment; the id selects the event, and any
     * unknown id is ignored. ATTACK_PICKER_ID yields AttackDaysChanged and ALTERATION_PICKER_ID
     * yields AlternationDaysChanged.
     */
    override fun onNumberPicked(id: Int, number: Int) {
        when (id) {
            ATTACK_PICKER_ID -> {
                dispatchAction(AttackDaysChanged(number))
            }
            ALTERATION_PICKER_ID -> {
                dispatchAction(AlternationDaysChanged(number))
            }
        }
    }

    /**
     * Order matters here: every watcher and dietLine is created before the state subscription,
     * because setViewState uses them as soon as the first state is delivered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each watcher is built on its field, given a listener that wraps the parsed value in the
        // matching event, and then registered with the field.
        heightTextWatcher = DecimalTextWatcher(heightEt)
        heightTextWatcher.listener = object : DecimalTextWatcher.ValueListener {
            override fun onValueChanged(value: Double) {
                dispatchAction(HeightChangedEvent(value))
            }
        }
        heightEt.addTextChangedListener(heightTextWatcher)

        ageTextWatcher = DecimalTextWatcher(ageEt)
        ageTextWatcher.listener = object : DecimalTextWatcher.ValueListener {
            override fun onValueChanged(value: Double) {
                dispatchAction(AgeChangedEvent(value.toInt()))
            }
        }
        ageEt.addTextChangedListener(ageTextWatcher)

        weightTextWatcher = DecimalTextWatcher(weightEt)
        weightTextWatcher.listener = object : DecimalTextWatcher.ValueListener {
            override fun onValueChanged(value: Double) {
                dispatchAction(CurrentWeightChangedEvent(value))
            }
        }
        weightEt.addTextChangedListener(weightTextWatcher)

        lostWeightTextWatcher = DecimalTextWatcher(lostWeightEditText)
        lostWeightTextWatcher!!.listener = object : DecimalTextWatcher.ValueListener {
            override fun onValueChanged(value: Double) {
                dispatchAction(LostWeightChanged(value))
            }
        }
        lostWeightEditText.addTextChangedListener(lostWeightTextWatcher)

        // Builds the segmented graph with the height from R.dimen.diet_graph_height and attaches
        // its container to the placeholder layout; setViewState later sets the three segment
        // weights.
        dietLine = SegmentedProgressBar(activity, activity!!.resources.getDimension(R.dimen.diet_graph_height).toInt())

        diet_graph_container.addView(dietLine.container)

        // Each toggle sends the new checked state as AlreadyOnDietPressed.
        alreadyOnDietSwitch.setOnCheckedChangeListener { _, isChecked -> dispatchAction(AlreadyOnDietPressed(isChecked)) }

        viewModel.getState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setViewState)
                .addTo(disposables)

        // Navigation keys from the view model, for example after a start or save, replace this
        // screen through goToScreen.
        viewModel.getNavigation()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::goToScreen)
                .addTo(disposables)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The toolbar is set up here because ViewUtils.setStatusBarColor needs the activity.
        setupToolbar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear rather than dispose keeps the container usable, so a recreated view can subscribe
        // again, and no state reaches the view getters after the view is gone.
        disposables.clear()
    }

    /**
     * Hides the keyboard for any focused view, then opens BoneFragment in the main content frame
     * on the back stack with this fragment as its target, so the result comes back through
     * onBoneSelected.
     */
    @OnClick
    fun boneClick() {
        activity!!.currentFocus?.let {
            inputMethodManager!!.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }

        val fragment = BoneFragment()
        fragment.setTargetFragment(this, 0)
        fragmentManager!!.beginTransaction()
                .replace(MainActivity.contentFrameId, fragment)
                .addToBackStack(null)
                .commit()
    }

    /**
     * Asks for an alteration length from 1 to 300, with the result coming back through
     * onNumberPicked with ALTERATION_PICKER_ID.
     */
    @OnClick
    fun changeAlterationClick() {
        NumberPickerDialogFragment.newInstance(1, 300, context!!.getString(R.string.alteration_picker))
                .setTarget(this, ALTERATION_PICKER_ID)
                .show(fragmentManager, null)
    }

    /**
     * Asks for an attack length from 1 to 7, with the result coming back through onNumberPicked
     * with ATTACK_PICKER_ID.
     */
    @OnClick
    fun changeAttackClick() {
        NumberPickerDialogFragment.newInstance(1, 7, context!!.getString(R.string.attack_picker))
                .setTarget(this, ATTACK_PICKER_ID)
                .show(fragmentManager, null)
    }

    /**
     * The allowed range runs from one year back to one year ahead. If the current year is Y, the
     * start calendar is set to Y-1 and the end to (Y-1)+2, which is Y+1; the picked millisecond
     * value is sent as StartDatePicked.
     */
    @OnClick
    fun changeStartDateClick() {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1)

        val calendarEnd = Calendar.getInstance()
        calendarEnd.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 2)

        val picker = DatePickerDialogFragment.newInstance(R.id.startDateTextView, R.string.start_date_picker, calendar.time.time, calendarEnd.time.time)
        picker.setPickValueListener(object : PickValueListener {
            override fun pickValueAction(value: Long) {
                dispatchAction(StartDatePicked(value))
            }
        })
        // Unlike the other dialogs, this one is shown with the child fragment manager and answers
        // through a PickValueListener instead of a target.
        picker.show(childFragmentManager, "")
    }

    @OnClick
    fun inputIdealWeight() {
        // The entered ideal weight returns via onNumberPicked with IDEAL_WEIGHT_INPUT_ID.
        NumberInputDialog.newInstance(getString(R.string.ideal))
                .withListener(this, IDEAL_WEIGHT_INPUT_ID)
                .show(fragmentManager, null)
    }

    /**
     * Focuses the lost-weight field, shows the keyboard and selects all of the text so that typing
     * replaces it; nothing happens if the field refuses focus.
     */
    @OnClick
    fun lostWeightClick() {
        if (lostWeightEditText.requestFocus()) {
            inputMethodManager!!.showSoftInput(lostWeightEditText, InputMethodManager.SHOW_IMPLICIT)
            lostWeightEditText.selectAll()
        }
    }

    @OnClick
    fun menClick() {
        dispatchAction(SexChangedEvent(Sex.MAN))
    }

    @OnClick
    fun questionClick() {
        // Shows the BMI explanation as a long toast and sends no event.
        Toast.makeText(context, R.string.bmi_string, Toast.LENGTH_LONG).show()
    }

    /**
     * The view model is told about the cancel before the navigator history is cleared.
     */
    @OnClick
    fun returnBackClick() {
        dispatchAction(StartDietNoneEvent.INSTANCE)
        navigator.clearHistory()
    }

    @OnClick
    fun startDiet() {
        dispatchAction(StartDietClicked.INSTANCE)
    }

    /**
     * Opens the stage picker, which answers through onStageSelected.
     */
    @OnClick
    fun startFromClick() {
        StagePickerDialogFragment().setTarget(this).show(fragmentManager, "")
    }

    @OnClick
    fun womenClick() {
        dispatchAction(SexChangedEvent(Sex.WOMAN))
    }

}
