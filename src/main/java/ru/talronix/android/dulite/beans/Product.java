package ru.talronix.android.dulite.beans;

import ru.talronix.android.dulite.Item;

/**
 * One entry of the product catalog (assets/json/products*.json). value is "" for an ordinary
 * product, "добавка" for an additive, and any other text is the allowed amount of a restricted
 * product. The three flags tell in which stage the product is allowed; in the stabilization every
 * product is.
 */
public class Product extends Item {
    private String name;
    private String value;
    private boolean atack;
    private boolean alteration;
    private boolean fixation;

    public Product(String name, String value, boolean atack, boolean alteration, boolean fixation) {
        this.name = name;
        this.value = value;
        this.atack = atack;
        this.alteration = alteration;
        this.fixation = fixation;
    }

    public String getName() {
        return name;
    }

    /**
     * The text shown for the product in the list; the list groups products under the first
     * character of it.
     */
    public String getText() {
        return name;
    }

    /**
     * Never null: a catalog entry without a value is an ordinary product.
     */
    public String getValue() {
        return value != null ? value : "";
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

    @Override
    public String toString() {
        return "Product(name=" + name + ", value=" + value + ", atack=" + atack
                + ", alteration=" + alteration + ", fixation=" + fixation + ")";
    }
}
