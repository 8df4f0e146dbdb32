/*
 * Holds one line of a day's diet list: its text, a weight, a checked flag and an id taken from a
 * random UUID at construction, so entries with equal text and weight still differ. Ordering goes
 * by text alone, while equals and hashCode combine text, weight and id; checked takes part in
 * neither.
 */
package ru.talronix.android.dulite.model;

import java.util.UUID;

public class DietEntry implements Comparable {
    private final String id;
    private String text;
    private double weight;
    private boolean checked;

    public DietEntry(String text) {
        this(text, 0);
    }

    public DietEntry(String text, int weight) {
        this.text = text;
        this.weight = weight;

        id = String.valueOf(UUID.randomUUID());
    }

    public int compareByText(DietEntry other) {
        return text.compareTo(other.getText());
    }

    public String getText() {
        return text;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public double getWeight() {
        return weight;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public int compareTo(Object o) {
        // The argument is cast, so comparing with an object that is not a DietEntry throws
        // ClassCastException.
        return compareByText((DietEntry) o);
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof DietEntry)) return false;

        DietEntry entry = (DietEntry)o;

        if (weight != entry.weight) return false;

        if (!id.equals(entry.id)) return false;

        if (text != null ? !text.equals(entry.text) : entry.text != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = text != null ? text.hashCode() : 0;

        // The weight is truncated to an int, so 2.9 and 2.1 add the same amount; this stays
        // consistent with equals, which requires equal weights.
        result = 31 * result + (int) weight;

        result = 31 * result + id.hashCode();

        return result;
    }
}
