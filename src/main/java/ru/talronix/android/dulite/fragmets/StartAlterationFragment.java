/*
 * Lets the user pick a protein / protein-vegetable alternation rhythm and a starting day, then
 * hands that choice to DietScheduler. The rhythm buttons refill dayTypes with repeating blocks,
 * and the horizontal, snapping RecyclerView shows them; whenever scrolling goes idle,
 * DayScrollListener reads the item after the first visible one and derives alterationType and
 * pickedDayPosition from it. When the fragment was opened with isDayAfterAttack, protein days are
 * skipped by scrolling on automatically. okClick sends the three current values to the scheduler
 * and moves to the diet detail screen once it completes.
 */
package ru.talronix.android.dulite.fragmets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ru.talronix.android.dulite.Navigator;
import ru.talronix.android.dulite.R;
import ru.talronix.android.dulite.adapter.DayTypeAdapter;
import ru.talronix.android.dulite.dietwalk.DietScheduler;
import ru.talronix.android.dulite.di.ServiceRegistry;
import ru.talronix.android.dulite.model.AlterationDayType;
import ru.talronix.android.dulite.view.lib.views.CenterSnapHelper;

public final class StartAlterationFragment extends BaseFragment {
  /**
   * Holder for newInstance, reached through the static FACTORY field; the private constructor
   * keeps that the only instance.
   */
  public static final class Factory {
    private Factory() {
    }

    /**
     * The bundle keys written here must match the ones read back in onCreate(Bundle).
     */
    public final StartAlterationFragment newInstance(int rhythm, boolean isDayAfterAttack) {
      StartAlterationFragment fragmet = new StartAlterationFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("currentRhythm", rhythm);
      bundle.putBoolean("isDayAfterAttack", isDayAfterAttack);
      fragmet.setArguments(bundle);
      return fragmet;
    }
  }

  /**
   * Recomputes the pick only when scrolling stops, so positions passed during a fling never reach
   * alterationType or pickedDayPosition.
   */
  public final class DayScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
      switch (state) {
        // 0, 1 and 2 are RecyclerView's idle, dragging and settling states.
        case 0:
          // After an attack a protein day may not be picked: when scrollToNextProtein starts a
          // scroll this pass ends, and the pick is made at the idle state that follows that
          // scroll.
          if (StartAlterationFragment.this.isDayAfterAttack && StartAlterationFragment.this.scrollToNextProtein()) {
            return;
          }
          LinearLayoutManager layoutManager = StartAlterationFragment.this.layoutManager;
          final int pickedDataPosition = (layoutManager.findFirstVisibleItemPosition() + 1) % StartAlterationFragment.this.dayTypes.size();
          StartAlterationFragment.this.updateAlterationType(pickedDataPosition);
          // pickedDayPosition is the 1-based day within the current block: with rhythm 2 and
          // dayTypes P,P,PV,PV,..., index 0 has one matching follower so it gets 2-1 = 1, and
          // index 1 has none so it gets 2.
          StartAlterationFragment.this.pickedDayPosition = StartAlterationFragment.this.rhythm - StartAlterationFragment.this.countConsecutiveDays(pickedDataPosition);
          StartAlterationFragment.this.getChoosedDayTv().setText((CharSequence) StartAlterationFragment.this.dayTypes.get(pickedDataPosition));
          StartAlterationFragment.this.getChoosedDayTv().setVisibility(0);
          return;
        case 1:
        case 2:
          // INVISIBLE rather than GONE, so hiding the label during motion does not shift the
          // layout.
          StartAlterationFragment.this.getChoosedDayTv().setVisibility(4);
          return;
        default:
          return;
      }
    }
  }

  @BindViews({R.id.second_day, R.id.third_day, R.id.four_day, R.id.fives_day, R.id.six_day})
  public List<TextView> calendarDays;
  @BindView(R.id.choosed_day)
  public TextView choosedDayTv;
  @BindView(R.id.day_type_rv)
  public RecyclerView dayTypeRecyclerView;
  private DayTypeAdapter dayTypeAdapter;
  @BindView(R.id.rhythm_length_1_x_1)
  public TextView rhythmLength1x1;
  @BindView(R.id.rhythm_length_2_x_2)
  public TextView rhythmLength2x2;
  @BindView(R.id.rhythm_length_3_x_3)
  public TextView rhythmLength3x3;
  @BindView(R.id.rhythm_length_4_x_4)
  public TextView rhythmLength4x4;
  @BindView(R.id.today_pointer)
  public ImageView todayPointer;
  @BindView(R.id.after_attack_tint)
  public TextView afterAttackTint;
  public static final Factory FACTORY = new Factory();
  /**
   * Both start at 1; rhythm is replaced in onCreate from the arguments and by every selectRhythm
   * call.
   */
  private int rhythm = 1;
  private int pickedDayPosition = 1;
  private boolean isDayAfterAttack;
  private AlterationDayType alterationType = AlterationDayType.PROTEIN_VEGETABLE;
  private LinearLayoutManager layoutManager;
  /**
   * Holds exactly 24 entries after fillDayTypes; every position read from the layout manager is
   * taken modulo its size.
   */
  private final ArrayList<String> dayTypes = new ArrayList(24);
  private HashMap viewCache;
  /**
   * True until the first layout completes; the layout manager uses it to run the after-attack skip
   * just once.
   */
  private boolean pendingScroll = true;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_alteration_begin, null);
    ButterKnife.bind(this, rootView);
    fillCalendarDays();
    this.dayTypeAdapter = new DayTypeAdapter();
    // Horizontal list
    this.layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
      @Override
      public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Only after the first layout
        if (pendingScroll) {
          // The skip runs here because before children are laid out the visible positions that
          // scrollToNextProtein reads are not available.
          if (isDayAfterAttack) {
            scrollToNextProtein();
          }
          pendingScroll = false;
        }
      }
    };
    RecyclerView recyclerView = this.dayTypeRecyclerView;
    recyclerView.setAdapter(this.dayTypeAdapter);
    CenterSnapHelper helper = new CenterSnapHelper();
    RecyclerView recyclerView2 = this.dayTypeRecyclerView;
    helper.attachToRecyclerView(recyclerView2);
    recyclerView2 = this.dayTypeRecyclerView;
    recyclerView2.addOnScrollListener(new DayScrollListener());
    recyclerView2 = this.dayTypeRecyclerView;
    recyclerView2.setLayoutManager(this.layoutManager);
    // selectRhythm reads layoutManager and passes the list to dayTypeAdapter, so it must run after
    // both exist. Before the first layout findFirstVisibleItemPosition returns NO_POSITION (-1),
    // so this first call picks index (-1+1) % 24 = 0.
    selectRhythm(this.rhythm);
    if (!this.isDayAfterAttack) {
      hideTodayMarkers();
    }
    // Starts far into the looping list so it can be scrolled both ways
    recyclerView2 = this.dayTypeRecyclerView;
    recyclerView2.scrollToPosition(1073741823);
    recyclerView2 = this.dayTypeRecyclerView;
    // When this animated scroll settles, the idle state makes DayScrollListener set the label and
    // the pick from the real position instead of the index-0 guess.
    recyclerView2.smoothScrollToPosition(1073741823 + 20);
    return rootView;
  }

  public final TextView getChoosedDayTv() {
    TextView textView = this.choosedDayTv;
    return textView;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      Bundle bundle = getArguments();
      // Keys match those written by Factory.newInstance. When getArguments() is null, the defaults stay:
      // rhythm 1 and isDayAfterAttack false.
      this.rhythm = bundle.getInt("currentRhythm");
      bundle = getArguments();
      this.isDayAfterAttack = bundle.getBoolean("isDayAfterAttack");
    }
  }

  public void clearViewCache() {
    if (this.viewCache != null) {
      this.viewCache.clear();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();
  }

  /**
   * Sends alterationType, rhythm and pickedDayPosition as last set by an idle scroll or
   * selectRhythm; observeOn moves the completion Action to the Android main thread, where
   * replaceScreen runs.
   */
  @OnClick({R.id.ok_btn})
  public final void okClick() {
    // Navigation happens in the Action attached to the scheduler's result rather than directly on
    // click, and only when isAdded() is true at that point.
    ServiceRegistry.INSTANCE.get(DietScheduler.class).scheduleDayOfType(this.alterationType, this.rhythm, this.pickedDayPosition).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
      @Override
      public final void run() {
        if (StartAlterationFragment.this.isAdded()) {
          StartAlterationFragment.this.replaceScreen(Navigator.NavKey.DietDetailKey.instance);
        }
      }
    });
  }

  @OnClick({R.id.rhythm_length_1_x_1})
  public final void rhythmLength1x1Click() {
    selectRhythm(1);
  }

  @OnClick({R.id.rhythm_length_2_x_2})
  public final void rhythmLength2x2Click() {
    selectRhythm(2);
  }

  @OnClick({R.id.rhythm_length_3_x_3})
  public final void rhythmLength3x3Click() {
    selectRhythm(3);
  }

  @OnClick({R.id.rhythm_length_4_x_4})
  public final void rhythmLength4x4Click() {
    selectRhythm(4);
  }

  /**
   * Takes a length from 1 to 4; any other value changes rhythm but leaves every button
   * unhighlighted and dayTypes unrefilled.
   */
  private final void selectRhythm(int length) {
    // Clearing all four backgrounds first leaves exactly one button highlighted.
    resetRhythmBackgrounds();
    this.rhythm = length;
    TextView textView;
    switch (length) {
      case 1:
        textView = this.rhythmLength1x1;
        textView.setBackgroundResource(R.color.color_alteration_rhythm_picked_item);
        fillDayTypes(1);
        break;
      case 2:
        textView = this.rhythmLength2x2;
        textView.setBackgroundResource(R.color.color_alteration_rhythm_picked_item);
        fillDayTypes(2);
        break;
      case 3:
        textView = this.rhythmLength3x3;
        textView.setBackgroundResource(R.color.color_alteration_rhythm_picked_item);
        fillDayTypes(3);
        break;
      case 4:
        textView = this.rhythmLength4x4;
        textView.setBackgroundResource(R.color.color_alteration_rhythm_picked_item);
        fillDayTypes(4);
        break;
    }
    LinearLayoutManager linearLayoutManager = this.layoutManager;
    // Uses the same picked-position rule as the scroll listener, so the label, the type and the day
    // in the block match what an idle scroll would give.
    int newDataPosition = (linearLayoutManager.findFirstVisibleItemPosition() + 1) % this.dayTypes.size();
    updateAlterationType(newDataPosition);
    this.pickedDayPosition = this.rhythm - countConsecutiveDays(newDataPosition);
    textView = this.choosedDayTv;
    textView.setText((CharSequence) this.dayTypes.get(newDataPosition));
    // A freshly built list may put a protein day in the picked slot, so after an attack the skip
    // is applied again.
    if (this.isDayAfterAttack) {
      scrollToNextProtein();
    }
  }

  /**
   * Appends whole blocks of length protein entries followed by length protein-vegetable entries
   * until 24 are reached; a block is 2, 4, 6 or 8 long and each divides 24, so the list ends
   * exactly on a block boundary. For length 3 that is P,P,P,PV,PV,PV four times. Entries are
   * localized strings, and later type checks compare them against getString(R.string.protein).
   */
  private final void fillDayTypes(int length) {
    this.dayTypes.clear();
    while (this.dayTypes.size() < 24) {
      int i;
      for (i = 0; i < length; i++) {
        this.dayTypes.add(getString(R.string.protein));
      }
      for (i = 0; i < length; i++) {
        this.dayTypes.add(getString(R.string.protein_vegetable));
      }
    }
    DayTypeAdapter dayTypeAdapter = this.dayTypeAdapter;
    dayTypeAdapter.setDayTypes(this.dayTypes);
  }

  private final void resetRhythmBackgrounds() {
    TextView textView = this.rhythmLength1x1;
    // 0 is a fully transparent color, undoing the picked-item background.
    textView.setBackgroundColor(0);
    textView = this.rhythmLength2x2;
    textView.setBackgroundColor(0);
    textView = this.rhythmLength3x3;
    textView.setBackgroundColor(0);
    textView = this.rhythmLength4x4;
    textView.setBackgroundColor(0);
  }

  // Labels the following days with their day of month
  private final void fillCalendarDays() {
    // Field 5 is Calendar.DAY_OF_MONTH; adding one day per view labels the five views with the
    // next five days in binding order, and Calendar rolls over month ends.
    Calendar c = Calendar.getInstance();
    List<TextView> textViewList = this.calendarDays;
    Iterator<TextView> it = textViewList.iterator();
    while (it.hasNext()) {
      TextView day = it.next();
      c.add(5, 1);
      day.setText(String.valueOf(c.get(5)));
    }
  }

  // If the picked day is a protein day, scrolls on past the rest of the protein days.
  private final boolean scrollToNextProtein() {
    // Uses the same picked slot as the listener, first visible plus one, as an adapter position
    // for scrolling and modulo size for the data.
    int nextPosition = this.layoutManager.findFirstVisibleItemPosition() + 1;
    int nextDataPosition = nextPosition % this.dayTypes.size();
    if (this.dayTypes.get(nextDataPosition).equals(getString(R.string.protein))) {
      // Worked case: first visible 40, last 42, with 41 and 42 protein and 43 protein-vegetable,
      // gives delta (42-40)+1 = 3 and target 44; if the scroll ends with 44 last visible, the slot
      // after the first visible is 43, the first non-protein day. Returning true tells callers a
      // scroll is under way.
      int delta = (this.layoutManager.findLastVisibleItemPosition() - this.layoutManager.findFirstVisibleItemPosition()) + countConsecutiveDays(nextDataPosition);
      RecyclerView recyclerView = this.dayTypeRecyclerView;
      recyclerView.smoothScrollToPosition(nextPosition + delta);
      return true;
    }
    return false;
  }

  /**
   * Counts the entries after the given index that equal it, stopping at the list end without
   * wrapping; since the list ends on a block boundary no run is cut short, and index 23 always
   * gives 0.
   */
  private final int countConsecutiveDays(int pickedDataPosition) {
    int consecutiveDays = 0;
    String currentDayType = this.dayTypes.get(pickedDataPosition);
    int limit = this.dayTypes.size();
    for (int i = pickedDataPosition + 1; i < limit && currentDayType.equals(this.dayTypes.get(i)); i++) {
      consecutiveDays++;
    }
    return consecutiveDays;
  }

  private final void hideTodayMarkers() {
    TextView textView = this.afterAttackTint;
    // INVISIBLE keeps the space, so the rest of the layout stays in place.
    textView.setVisibility(4);
    ImageView imageView = this.todayPointer;
    imageView.setVisibility(4);
  }

  private final void updateAlterationType(int relativePosition) {
    // Any entry not equal to the protein string counts as protein-vegetable.
    this.alterationType = this.dayTypes.get(relativePosition).equals(getString(R.string.protein)) ? AlterationDayType.PROTEIN : AlterationDayType.PROTEIN_VEGETABLE;
  }
}
