/*
 * Empty abstract base type that list entries such as SectionHeaderItem extend.
 */
package ru.talronix.android.dulite;

public abstract class Item {
}
