/*
 * Names the two states a run can be in: stopped or running.
 */
package ru.talronix.android.dulite;

public enum RunState {

    STOPPED,
    RUNNING

}
