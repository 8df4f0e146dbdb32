/*
 * A callback that hands a newly picked long value to its receiver.
 */
package ru.talronix.android.dulite.touch;

public interface PickValueListener {
    void pickValueAction(long newValue);
}
