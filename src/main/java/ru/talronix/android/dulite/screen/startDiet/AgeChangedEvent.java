/*
 * Immutable event carrying an age entered on the start-diet screen. reduceAge in
 * StartDietReducersKt reads it to replace the stored age, and equality depends only on that age.
 */
package ru.talronix.android.dulite.screen.startDiet;

public final class AgeChangedEvent {
  private final int age;

  public AgeChangedEvent(int age) {
    this.age = age;
  }

  public final int getAge() {
    return age;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other instanceof AgeChangedEvent) {
      AgeChangedEvent that = (AgeChangedEvent) other;
      if ((age == that.age)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public int hashCode() {
    // The age itself is the hash, so equal events always hash equally.
    return age;
  }

  @Override
  public String toString() {
    return (new StringBuilder("AgeChangedEvent(age=")).append(age).append(")").toString();
  }
}
