package ru.talronix.android.dulite;

/**
 * Item holding a fixed text. The constructor does not check it, so it may be null.
 */
public class TextItem extends Item {
    public TextItem(String text) {
        this.text = text;
    }

    private final String text;

    public String getText() {
        return text;
    }
}
