package ru.talronix.android.dulite.dietwalk;

import a.b.b_2;
import a.b.d.e_2;

import b.c.a.a_2;
import app.reflect.internal.j;
import app.reflect.internal.k;
import b.h;

import ru.talronix.android.dulite.AppState;
import ru.talronix.android.dulite.AppStore;
import ru.talronix.android.dulite.Clock;
import ru.talronix.android.dulite.beans.DietConfiguration;
import ru.talronix.android.dulite.data.repository.DietConfigRepository;
import ru.talronix.android.dulite.model.AlterationDay;
import ru.talronix.android.dulite.model.AlterationDayType;
import ru.talronix.android.dulite.model.MyDietDay;
import ru.talronix.android.dulite.model.Weekday;

/**
 * Every change goes through the repository and is keyed by the id of the diet configuration taken
 * from the app state.
 */
public final class DietSchedulerImpl implements DietScheduler {

  private final DietConfigRepository dietConfigRepo;
  private final Clock dateProvider;
  private final AppStore appStateStore;

  public DietSchedulerImpl(DietConfigRepository dietConfigRepo,
                           Clock dateProvider,
                           AppStore appStateStore) {
    j.b(dietConfigRepo, "dietConfigRepo");
    j.b(dateProvider, "dateProvider");
    j.b(appStateStore, "appStateStore");
    this.dietConfigRepo = dietConfigRepo;
    this.dateProvider = dateProvider;
    this.appStateStore = appStateStore;
  }

  // Takes the current state once and runs the action with the active diet configuration.
  private final b_2 withDietConfig(a_2<? super DietConfiguration, h> action) {
    // If the state holds no current diet configuration, DietConfigConsumer throws and the action
    // is never invoked.
    b_2 completable = this.appStateStore.observeState().a(1L).a(a.b.j.a_2.b()).b((e_2)(new DietSchedulerImpl.DietConfigConsumer<Object>(action))).e();
    j.a(completable, "appStateStore.state.take\u2026        .ignoreElements()");
    return completable;
  }

  @Override
  public final b_2 scheduleDay(final int dayOfWeek) {
     final class UpdateStageAction extends k implements a_2 {
        UpdateStageAction() {
           super(1);
        }

        @Override
        public Object invoke(Object config) {
           this.update((DietConfiguration)config);
           return h.a;
        }

        public final void update(DietConfiguration dietConfig) {
           j.b(dietConfig, "dietConfig");
           // dayOfWeek is captured from the enclosing call and wrapped in a Weekday only when the
           // action runs.
           DietSchedulerImpl.getDietConfigRepo(DietSchedulerImpl.this).updateStage(dietConfig.getId(), new Weekday(dayOfWeek));
        }
     }
     return this.withDietConfig((a_2)(new UpdateStageAction()));
  }

  @Override
  public b_2 scheduleDayOfType(AlterationDayType typeOfDay, int dayIndex, int eachDays) {
    j.b(typeOfDay, "typeOfDay");
    // eachDays is passed on as eachDays - 1, so it counts from 1: eachDays 1 gives 0, eachDays 3
    // gives 2. The base is the current clock time wrapped in MyDietDay.
    org.a.a.b_2 timeInPeriod = (new org.a.a.b_2(new MyDietDay(this.dateProvider.currentTimeMillis()).getTime())).b(eachDays - 1);
    j.a(timeInPeriod, "DateTime(MyDietDay(dateP\u2026dayInPeriod - 1\n        )");
    // This millisecond value is what AlterationDay stores, together with the type and dayIndex.
    final long dayMillis = timeInPeriod.c();
    return this.scheduleAlterationDay(new AlterationDay(typeOfDay, dayIndex, dayMillis));
  }

  private final b_2 scheduleAlterationDay(final AlterationDay day) {
    final class UpdateTypeOfDayAction extends k implements a_2 {
      UpdateTypeOfDayAction() {
        super(1);
      }

      @Override
      public Object invoke(Object config) {
        this.update((DietConfiguration)config);
        return h.a;
      }

      public final void update(DietConfiguration config) {
        j.b(config, "config");
        // The same AlterationDay built in scheduleDayOfType is written unchanged.
        DietSchedulerImpl.getDietConfigRepo(DietSchedulerImpl.this).updateTypeOfDay(config.getId(), day);
      }
    }
    return this.withDietConfig((a_2)(new UpdateTypeOfDayAction()));
  }

  // Accessor used by the local action classes.
  public static final DietConfigRepository getDietConfigRepo(DietSchedulerImpl scheduler) {
    return scheduler.dietConfigRepo;
  }

  /**
   * Receives whole AppState values and hands only the current diet configuration on to the action.
   */
  final class DietConfigConsumer<T> implements e_2 {
    private final a_2 action;

    DietConfigConsumer(a_2 action) {
      this.action = action;
    }

    public final void invokeWithConfig(AppState state) throws Throwable {
      // With no active diet, this fails with "Out of diet" instead of calling the action with
      // null.
      if (state.getCurrentDietConfig() == null) {
        throw (Throwable)(new IllegalStateException("Out of diet"));
      } else {
        this.action.invoke(state.getCurrentDietConfig());
      }
    }

    @Override
    public void accept(Object state) throws Throwable {
      this.invokeWithConfig((AppState)state);
    }
  }
}
