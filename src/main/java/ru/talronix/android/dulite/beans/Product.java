package ru.talronix.android.dulite.beans;

import ru.talronix.android.dulite.Item;

/**
 * One entry of the product catalog (assets/json/products*.json), filled by ProductLoader. value is
 * "" for an ordinary product, "добавка" for an additive, and any other text is the allowed amount
 * of a restricted product. The three flags tell in which stage the product is allowed; in the
 * stabilization every product is.
 */
public class Product extends Item {
    private String name;
    private String value;
    private boolean atack;
    private boolean alteration;
    private boolean fixation;

    public String getName() {
        return name;
    }

    /**
     * The text the list groups the product under (by its first character): the name.
     */
    public String getText() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isAtack() {
        return atack;
    }

    public boolean isAlteration() {
        return alteration;
    }

    public boolean isFixation() {
        return fixation;
    }
}
