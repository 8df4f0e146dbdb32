/*
 * Writes schedule choices into whichever diet configuration the app state currently holds. Both
 * public methods build a one-argument action and hand it to withDietConfig. withDietConfig reads
 * one AppState snapshot from the store, moves to the io scheduler and runs the action through
 * DietConfigConsumer. The action then calls the repository with the configuration's id. A state
 * with no current configuration ends the Completable with an IllegalStateException instead of
 * writing anything.
 */
package ru.talronix.android.dulite.dietwalk;

import io.reactivex.Completable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import org.joda.time.DateTime;

import ru.talronix.android.dulite.AppState;
import ru.talronix.android.dulite.AppStore;
import ru.talronix.android.dulite.Clock;
import ru.talronix.android.dulite.beans.DietConfiguration;
import ru.talronix.android.dulite.data.repository.DietConfigRepository;
import ru.talronix.android.dulite.model.AlterationDay;
import ru.talronix.android.dulite.model.AlterationDayType;
import ru.talronix.android.dulite.model.MyDietDay;
import ru.talronix.android.dulite.model.Weekday;

public final class DietSchedulerImpl implements DietScheduler {

  private final DietConfigRepository dietConfigRepo;
  private final Clock dateProvider;
  private final AppStore appStateStore;

  public DietSchedulerImpl(DietConfigRepository dietConfigRepo,
                           Clock dateProvider,
                           AppStore appStateStore) {
    Intrinsics.checkParameterIsNotNull(dietConfigRepo, "dietConfigRepo");
    Intrinsics.checkParameterIsNotNull(dateProvider, "dateProvider");
    Intrinsics.checkParameterIsNotNull(appStateStore, "appStateStore");
    this.dietConfigRepo = dietConfigRepo;
    this.dateProvider = dateProvider;
    this.appStateStore = appStateStore;
  }

  // Takes the current state once and runs the action with the active diet configuration.
  private final Completable withDietConfig(Function1<? super DietConfiguration, Unit> action) {
    // take(1) completes the stream after the first state, so ignoreElements yields a Completable
    // that finishes once the action has run. An exception thrown inside doOnNext, such as the
    // missing-configuration case, becomes the Completable's error.
    Completable completable = this.appStateStore.observeState().take(1L).observeOn(Schedulers.io()).doOnNext(new DietSchedulerImpl.DietConfigConsumer<Object>(action)).ignoreElements();
    Intrinsics.checkExpressionValueIsNotNull(completable, "appStateStore.state.take\u2026        .ignoreElements()");
    return completable;
  }

  @Override
  public final Completable scheduleDay(final int dayOfWeek) {
     // Local action class that carries the captured dayOfWeek into withDietConfig; the arity of 1
     // passed to Lambda matches Function1.
     final class UpdateStabilizationDayAction extends Lambda implements Function1 {
        UpdateStabilizationDayAction() {
           super(1);
        }

        @Override
        public Object invoke(Object config) {
           // invoke receives the configuration as Object. The cast holds because
           // DietConfigConsumer passes the state's current diet configuration.
           this.update((DietConfiguration)config);
           return Unit.INSTANCE;
        }

        public final void update(DietConfiguration dietConfig) {
           Intrinsics.checkParameterIsNotNull(dietConfig, "dietConfig");
           // The raw weekday number is wrapped in Weekday and stored against the configuration id,
           // on the io thread chosen by withDietConfig.
           DietSchedulerImpl.getDietConfigRepo(DietSchedulerImpl.this).updateStabilizationDay(dietConfig.getId(), new Weekday(dayOfWeek));
        }
     }
     return this.withDietConfig(new UpdateStabilizationDayAction());
  }

  @Override
  public Completable scheduleDayOfType(AlterationDayType typeOfDay, int dayIndex, int eachDays) {
    Intrinsics.checkParameterIsNotNull(typeOfDay, "typeOfDay");
    // Start of the period: the time MyDietDay gives for the current clock reading, moved back
    // eachDays - 1 days so that today is the last day of the period. With eachDays 3 it goes back
    // 2 days, with 1 it stays on that day, and with 0 it moves one day forward.
    DateTime timeInPeriod = (new DateTime(new MyDietDay(this.dateProvider.currentTimeMillis()).getTime())).minusDays(eachDays - 1);
    Intrinsics.checkExpressionValueIsNotNull(timeInPeriod, "DateTime(MyDietDay(dateP\u2026dayInPeriod - 1\n        )");
    // Only the millisecond value is kept; AlterationDay combines it with the type and the index.
    final long dayMillis = timeInPeriod.getMillis();
    return this.scheduleAlterationDay(new AlterationDay(typeOfDay, dayIndex, dayMillis));
  }

  private final Completable scheduleAlterationDay(final AlterationDay day) {
    // Same shape as the stabilization action, but it captures the whole AlterationDay and stores
    // it through updateTypeOfDay.
    final class UpdateTypeOfDayAction extends Lambda implements Function1 {
      UpdateTypeOfDayAction() {
        super(1);
      }

      @Override
      public Object invoke(Object config) {
        this.update((DietConfiguration)config);
        return Unit.INSTANCE;
      }

      public final void update(DietConfiguration config) {
        Intrinsics.checkParameterIsNotNull(config, "config");
        DietSchedulerImpl.getDietConfigRepo(DietSchedulerImpl.this).updateTypeOfDay(config.getId(), day);
      }
    }
    return this.withDietConfig(new UpdateTypeOfDayAction());
  }

  // Accessor used by the local action classes.
  public static final DietConfigRepository getDietConfigRepo(DietSchedulerImpl scheduler) {
    return scheduler.dietConfigRepo;
  }

  /**
   * Bridges the RxJava Consumer to the Kotlin action. The type parameter T is not used, and accept
   * casts every item to AppState.
   */
  final class DietConfigConsumer<T> implements Consumer {
    private final Function1 action;

    DietConfigConsumer(Function1 action) {
      this.action = action;
    }

    public final void invokeWithConfig(AppState state) {
      // A state without a current configuration throws here, which aborts the Completable before
      // any repository call.
      if (state.getCurrentDietConfig() == null) {
        throw new IllegalStateException("Out of diet");
      } else {
        this.action.invoke(state.getCurrentDietConfig());
      }
    }

    @Override
    public void accept(Object state) {
      this.invokeWithConfig((AppState)state);
    }
  }
}
