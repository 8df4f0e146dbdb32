/*
 * Six weight categories, declared from most underweight to most obese.
 */
package ru.talronix.android.dulite.model;

/**
 * Body weight category.
 */
public enum WeightCategory {
    SEVERELY_UNDERWEIGHT,
    UNDERWEIGHT,
    NORMAL,
    OVERWEIGHT,
    OBESE,
    SEVERELY_OBESE
}
