/*
 * Immutable event carrying a picked start date as a long. reduceStartDate copies it into the
 * primary state whenever this event arrives, and equality and hashing use only that long.
 */
package ru.talronix.android.dulite.screen.startDiet;

public final class StartDatePicked {
  private final long startDate;

  public StartDatePicked(long startDate) {
    this.startDate = startDate;
  }

  public final long getStartDate() {
    return startDate;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    
    if (other instanceof StartDatePicked) {
      StartDatePicked that = (StartDatePicked) other;
      if ((startDate == that.startDate)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public int hashCode() {
    long value = startDate;
    // XORs the high 32 bits into the low ones, as Long.hashCode does. For example, 2^32+1 gives 1
    // from the shift, the XOR leaves 2^32, and the int cast yields hash 0.
    return (int) (value ^ value >>> 32);
  }

  @Override
  public String toString() {
    return (new StringBuilder("StartDatePicked(startDate=")).append(startDate).append(")").toString();
  }

}
