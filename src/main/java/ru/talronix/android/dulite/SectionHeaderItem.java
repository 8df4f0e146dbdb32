/*
 * List entry holding only a header's text, fixed at construction.
 */
package ru.talronix.android.dulite;

public class SectionHeaderItem extends Item{
    public final String text;

    public SectionHeaderItem(String text) { this.text = text; }
}
