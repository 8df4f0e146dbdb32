package ru.talronix.android.dulite;

/**
 * Item holding one string fixed at construction; null is not rejected.
 */
public class TextItem2 extends Item{
    public final String text;

    public TextItem2(String text) { this.text = text; }
}
