/*
 * Computes one state field of the start-diet view model from an incoming event. Each function
 * checks whether the event belongs to its own event class; if so it takes the event's value,
 * otherwise it returns the current value from the given state, so unrelated events pass values
 * through unchanged. The primary-field functions cover age, weight, sex, height, body type,
 * already-on-diet and start date. The secondary ones cover perfect weight and attack and
 * alteration days. The view model receiver is only null-checked, never read.
 */
package ru.talronix.android.dulite.screen.startDiet;

import kotlin.jvm.internal.Intrinsics;
import ru.talronix.android.dulite.model.BodyType;
import ru.talronix.android.dulite.model.Sex;

public final class StartDietReducersKt {
  /**
   * Returns the event's perfect weight when the event is a PerfectWeightChanged with a non-null
   * value; otherwise it returns whatever the state currently holds.
   */
  public static final Double reducePerfectWeight(StartDietViewModel receiver$0, StartDietViewModel.State.SecondaryFields state, Object event) {
    // Every argument must be non-null; Intrinsics throws an exception naming the parameter if one
    // is null.
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    Intrinsics.checkParameterIsNotNull(state, "state");
    Intrinsics.checkParameterIsNotNull(event, "event");
    // Safe cast: any other event type gives null here and falls through to the stored value.
    PerfectWeightChanged castEvent = event instanceof PerfectWeightChanged ? (PerfectWeightChanged) event : null;
    PerfectWeightChanged matchingEvent = castEvent;
    Double weight;
    if (matchingEvent != null) {
      weight = matchingEvent.getPerfectWeight();
      // A PerfectWeightChanged holding null does not clear the field. For example, an event value
      // of null with a state of 70.0 still returns 70.0.
      if (weight != null) {
        return weight;
      }
    }

    weight = state.getPerfectWeight();
    return weight;
  }

  /**
   * AgeChangedEvent carries a primitive int, so a matching event always wins. For example, an
   * event age of 30 is boxed and returned even if the state held 25.
   */
  public static final Integer reduceAge(StartDietViewModel receiver$0, StartDietViewModel.State.PrimaryFields state, Object event) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    Intrinsics.checkParameterIsNotNull(state, "state");
    Intrinsics.checkParameterIsNotNull(event, "event");
    AgeChangedEvent castEvent = event instanceof AgeChangedEvent ? (AgeChangedEvent) event : null;
    AgeChangedEvent matchingEvent = castEvent;
    return matchingEvent != null ? Integer.valueOf(matchingEvent.getAge()) : state.getAge();
  }

  /**
   * A non-null CurrentWeightChangedEvent value replaces the state's weight; a null value or any
   * other event keeps the stored weight.
   */
  public static final Double reduceWeight(StartDietViewModel receiver$0, StartDietViewModel.State.PrimaryFields state, Object event) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    Intrinsics.checkParameterIsNotNull(state, "state");
    Intrinsics.checkParameterIsNotNull(event, "event");
    CurrentWeightChangedEvent castEvent = event instanceof CurrentWeightChangedEvent ? (CurrentWeightChangedEvent) event : null;
    CurrentWeightChangedEvent matchingEvent = castEvent;
    Double weight;
    if (matchingEvent != null) {
      weight = matchingEvent.getWeight();
      if (weight != null) {
        return weight;
      }
    }

    weight = state.getWeight();
    return weight;
  }

  /**
   * A non-null AttackDaysChanged value replaces the stored count. For example, an event value of 5
   * with a state of 7 gives 5, while an event value of null gives 7.
   */
  public static final Integer reduceAttackDays(StartDietViewModel receiver$0, StartDietViewModel.State.SecondaryFields state, Object event) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    Intrinsics.checkParameterIsNotNull(state, "state");
    Intrinsics.checkParameterIsNotNull(event, "event");
    AttackDaysChanged castEvent = event instanceof AttackDaysChanged ? (AttackDaysChanged) event : null;
    AttackDaysChanged matchingEvent = castEvent;
    Integer attackDays;
    if (matchingEvent != null) {
      attackDays = matchingEvent.getAttackDays();
      if (attackDays != null) {
        return attackDays;
      }
    }

    attackDays = state.getAttackDays();
    return attackDays;
  }

  /**
   * Alteration days follow the same rule, driven by AlternationDaysChanged.
   */
  public static final Integer reduceAlterationDays(StartDietViewModel receiver$0, StartDietViewModel.State.SecondaryFields state, Object event) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    Intrinsics.checkParameterIsNotNull(state, "state");
    Intrinsics.checkParameterIsNotNull(event, "event");
    AlternationDaysChanged castEvent = event instanceof AlternationDaysChanged ? (AlternationDaysChanged) event : null;
    AlternationDaysChanged matchingEvent = castEvent;
    Integer alterationDays;
    if (matchingEvent != null) {
      alterationDays = matchingEvent.getAlterationDays();
      if (alterationDays != null) {
        return alterationDays;
      }
    }

    alterationDays = state.getAlterationDays();
    return alterationDays;
  }

  /**
   * SexChangedEvent rejects null in its constructor, so a matching event is never skipped by the
   * null check here.
   */
  public static final Sex reduceSex(StartDietViewModel receiver$0, StartDietViewModel.State.PrimaryFields state, Object event) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    Intrinsics.checkParameterIsNotNull(state, "state");
    Intrinsics.checkParameterIsNotNull(event, "event");
    SexChangedEvent castEvent = event instanceof SexChangedEvent ? (SexChangedEvent) event : null;
    SexChangedEvent matchingEvent = castEvent;
    Sex sex;
    if (matchingEvent != null) {
      sex = matchingEvent.getSex();
      if (sex != null) {
        return sex;
      }
    }

    sex = state.getSex();
    return sex;
  }

  /**
   * Height is a primitive in its event, so a HeightChangedEvent is boxed and always returned; any
   * other event gives the state's height.
   */
  public static final Double reduceHeight(StartDietViewModel receiver$0, StartDietViewModel.State.PrimaryFields state, Object event) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    Intrinsics.checkParameterIsNotNull(state, "state");
    Intrinsics.checkParameterIsNotNull(event, "event");
    HeightChangedEvent castEvent = event instanceof HeightChangedEvent ? (HeightChangedEvent) event : null;
    HeightChangedEvent matchingEvent = castEvent;
    return matchingEvent != null ? Double.valueOf(matchingEvent.getHeight()) : state.getHeight();
  }

  /**
   * Body type comes from BmiChangedEvent, whose constructor already bars null, and is returned for
   * the state's bmi field.
   */
  public static final BodyType reduceBmi(StartDietViewModel receiver$0, StartDietViewModel.State.PrimaryFields state, Object event) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    Intrinsics.checkParameterIsNotNull(state, "state");
    Intrinsics.checkParameterIsNotNull(event, "event");
    BmiChangedEvent castEvent = event instanceof BmiChangedEvent ? (BmiChangedEvent) event : null;
    BmiChangedEvent matchingEvent = castEvent;
    BodyType bmi;
    if (matchingEvent != null) {
      bmi = matchingEvent.getBmi();
      if (bmi != null) {
        return bmi;
      }
    }

    bmi = state.getBmi();
    return bmi;
  }

  /**
   * Plain boolean result: AlreadyOnDietPressed sets it to the event's flag, so a false event turns
   * a true state back off.
   */
  public static final boolean reduceAlreadyOnDiet(StartDietViewModel receiver$0, StartDietViewModel.State.PrimaryFields state, Object event) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    Intrinsics.checkParameterIsNotNull(state, "state");
    Intrinsics.checkParameterIsNotNull(event, "event");
    AlreadyOnDietPressed castEvent = event instanceof AlreadyOnDietPressed ? (AlreadyOnDietPressed) event : null;
    AlreadyOnDietPressed matchingEvent = castEvent;
    return matchingEvent != null ? matchingEvent.getAlreadyOnDiet() : state.getAlreadyOnDiet();
  }

  /**
   * Start date as a primitive long: a StartDatePicked replaces it outright, and any other event
   * keeps the state's date.
   */
  public static final long reduceStartDate(StartDietViewModel receiver$0, StartDietViewModel.State.PrimaryFields state, Object event) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    Intrinsics.checkParameterIsNotNull(state, "state");
    Intrinsics.checkParameterIsNotNull(event, "event");
    StartDatePicked castEvent = event instanceof StartDatePicked ? (StartDatePicked) event : null;
    StartDatePicked matchingEvent = castEvent;
    return matchingEvent != null ? matchingEvent.getStartDate() : state.getStartDate();
  }
}
