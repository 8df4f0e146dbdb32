/*
 * Holds one immutable snapshot of the start-diet screen's values in twenty-two final fields, which
 * the constructor sets once and getters read back. Equality, hashing and the text form are each
 * built from the full field set, so two snapshots built from equal arguments compare equal and
 * hash alike. The constructor checks only startStage for null, so every other reference field,
 * including the enum-typed ones, may be null and stays null.
 */
package ru.talronix.android.dulite.screen.startDiet;

import kotlin.jvm.internal.Intrinsics;

import ru.talronix.android.dulite.DietStage;
import ru.talronix.android.dulite.model.BodyType;
import ru.talronix.android.dulite.model.Sex;
import ru.talronix.android.dulite.model.WeightCategory;

/**
 * Has no setters, so a changed screen state means a new instance built with all twenty-two
 * arguments.
 */
public final class ViewState {

    /**
     * Boxed values such as this one may be null; equals treats two nulls as equal, and a null adds
     * 0 to the hash.
     */
    private final Integer age;
    private final Sex sex;
    private final Double height;
    private final Double weight;
    private final BodyType bmi;
    private final boolean editInDiet;
    private final boolean showAlreadyOnDietFields;
    private final Double lostWeight;
    private final boolean startFieldsVisible;
    private final Double bmiNumber;
    private final WeightCategory fitness;
    private final Double perfectWeight;
    private final Double hasToLoose;
    private final Integer attackDays;
    private final Integer alterationDays;
    private final Integer fixationDays;
    /**
     * May be null; when present it hashes through Long.hashCode, which folds the high and low 32
     * bits together.
     */
    private final Long startDate;
    private final boolean showAttackField;
    private final boolean showAlterationField;
    /**
     * The only field that the constructor refuses to accept as null.
     */
    private final DietStage startStage;
    /**
     * Primitive, so it cannot be null and enters the hash as its raw int value.
     */
    private final int startDay;
    private final boolean onDiet;

    /**
     * Stores the arguments as given, with no range checks and no derived values; each Double and
     * Integer field keeps the boxed instance the caller passed.
     */
    public ViewState(final Integer age, final Sex sex, final Double height, final Double weight, final BodyType bmi,
                     final boolean editInDiet, final boolean showAlreadyOnDietFields, final Double lostWeight,
                     final boolean startFieldsVisible, final Double bmiNumber, final WeightCategory fitness,
                     final Double perfectWeight, final Double hasToLoose, final Integer attackDays,
                     final Integer alterationDays, final Integer fixationDays, final Long startDate,
                     final boolean showAttackField, final boolean showAlterationField, final DietStage startStage, final int startDay, final boolean onDiet) {
        // Runs before any field is assigned, so a null startStage throws and no ViewState is
        // built.
        Intrinsics.checkParameterIsNotNull(startStage, "startStage");
        this.age = age;
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.bmi = bmi;
        this.editInDiet = editInDiet;
        this.showAlreadyOnDietFields = showAlreadyOnDietFields;
        this.lostWeight = lostWeight;
        this.startFieldsVisible = startFieldsVisible;
        this.bmiNumber = bmiNumber;
        this.fitness = fitness;
        this.perfectWeight = perfectWeight;
        this.hasToLoose = hasToLoose;
        this.attackDays = attackDays;
        this.alterationDays = alterationDays;
        this.fixationDays = fixationDays;
        this.startDate = startDate;
        this.showAttackField = showAttackField;
        this.showAlterationField = showAlterationField;
        this.startStage = startStage;
        this.startDay = startDay;
        this.onDiet = onDiet;
    }

    public final Integer getAge() {
        return this.age;
    }

    public final Sex getSex() {
        return this.sex;
    }

    public final Double getHeight() {
        return this.height;
    }

    public final Double getWeight() {
        return this.weight;
    }

    public final BodyType getBmi() {
        return this.bmi;
    }

    /**
     * Returns true for the same instance; otherwise other must be a ViewState and every field must
     * match, and a subclass can't arise because the class is final.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ViewState) {
                ViewState that = (ViewState) other;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so the
                // Double fields follow Double.equals: NaN matches NaN, while 0.0 and -0.0 differ.
                // Booleans and startDay are compared with ==, and the chain stops at the first
                // mismatch.
                if (Intrinsics.areEqual(this.age, that.age) && Intrinsics.areEqual(this.sex, that.sex) && Intrinsics.areEqual((Object) this.height, (Object) that.height) && Intrinsics.areEqual((Object) this.weight, (Object) that.weight) && Intrinsics.areEqual(this.bmi, that.bmi) && this.editInDiet == that.editInDiet && this.showAlreadyOnDietFields == that.showAlreadyOnDietFields && Intrinsics.areEqual((Object) this.lostWeight, (Object) that.lostWeight) && this.startFieldsVisible == that.startFieldsVisible && Intrinsics.areEqual((Object) this.bmiNumber, (Object) that.bmiNumber) && Intrinsics.areEqual(this.fitness, that.fitness) && Intrinsics.areEqual((Object) this.perfectWeight, (Object) that.perfectWeight) && Intrinsics.areEqual((Object) this.hasToLoose, (Object) that.hasToLoose) && Intrinsics.areEqual(this.attackDays, that.attackDays) && Intrinsics.areEqual(this.alterationDays, that.alterationDays) && Intrinsics.areEqual(this.fixationDays, that.fixationDays) && Intrinsics.areEqual(this.startDate, that.startDate) && this.showAttackField == that.showAttackField && this.showAlterationField == that.showAlterationField && Intrinsics.areEqual(this.startStage, that.startStage) && this.startDay == that.startDay && this.onDiet == that.onDiet) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public final boolean getEditInDiet() {
        return this.editInDiet;
    }

    public final boolean getShowAlreadyOnDietFields() {
        return this.showAlreadyOnDietFields;
    }

    public final Double getLostWeight() {
        return this.lostWeight;
    }

    /**
     * Folds the fields in declaration order as result = result * 31 + part, and int overflow wraps
     * silently. It covers the same fields as equals, so equal snapshots get equal hashes. For
     * example, age 30 and a null sex give 30 * 31 + 0 = 930 after the second step.
     */
    public int hashCode() {
        int result = this.age != null ? this.age.hashCode() : 0;
        result = result * 31 + (this.sex != null ? this.sex.hashCode() : 0);
        result = result * 31 + (this.height != null ? this.height.hashCode() : 0);
        result = result * 31 + (this.weight != null ? this.weight.hashCode() : 0);
        result = result * 31 + (this.bmi != null ? this.bmi.hashCode() : 0);
        // Each boolean adds 1 for true and 0 for false.
        result = result * 31 + (this.editInDiet ? 1 : 0);
        result = result * 31 + (this.showAlreadyOnDietFields ? 1 : 0);
        result = result * 31 + (this.lostWeight != null ? this.lostWeight.hashCode() : 0);
        result = result * 31 + (this.startFieldsVisible ? 1 : 0);
        result = result * 31 + (this.bmiNumber != null ? this.bmiNumber.hashCode() : 0);
        result = result * 31 + (this.fitness != null ? this.fitness.hashCode() : 0);
        result = result * 31 + (this.perfectWeight != null ? this.perfectWeight.hashCode() : 0);
        result = result * 31 + (this.hasToLoose != null ? this.hasToLoose.hashCode() : 0);
        result = result * 31 + (this.attackDays != null ? this.attackDays.hashCode() : 0);
        result = result * 31 + (this.alterationDays != null ? this.alterationDays.hashCode() : 0);
        result = result * 31 + (this.fixationDays != null ? this.fixationDays.hashCode() : 0);
        result = result * 31 + (this.startDate != null ? this.startDate.hashCode() : 0);
        result = result * 31 + (this.showAttackField ? 1 : 0);
        result = result * 31 + (this.showAlterationField ? 1 : 0);
        result = result * 31 + (this.startStage != null ? this.startStage.hashCode() : 0);
        result = result * 31 + this.startDay;
        result = result * 31 + (this.onDiet ? 1 : 0);
        return result;
    }

    public final boolean getStartFieldsVisible() {
        return this.startFieldsVisible;
    }

    public final Double getBmiNumber() {
        return this.bmiNumber;
    }

    public final WeightCategory getFitness() {
        return this.fitness;
    }

    public final Double getPerfectWeight() {
        return this.perfectWeight;
    }

    public final Double getHasToLoose() {
        return this.hasToLoose;
    }

    public final Integer getAttackDays() {
        return this.attackDays;
    }

    public final Integer getAlterationDays() {
        return this.alterationDays;
    }

    public final Integer getFixationDays() {
        return this.fixationDays;
    }

    public final Long getStartDate() {
        return this.startDate;
    }

    public final boolean getShowAttackField() {
        return this.showAttackField;
    }

    public final boolean getShowAlterationField() {
        return this.showAlterationField;
    }

    public final DietStage getStartStage() {
        return this.startStage;
    }

    /**
     * Lists every field as name=value in declaration order; a null prints as null and every other
     * value uses its own toString.
     */
    public String toString() {
        return "ViewState(age=" + this.age + ", sex=" + this.sex + ", height=" + this.height + ", weight=" + this.weight + ", bmi=" + this.bmi + ", editInDiet=" + this.editInDiet + ", showAlreadyOnDietFields=" + this.showAlreadyOnDietFields + ", lostWeight=" + this.lostWeight + ", startFieldsVisible=" + this.startFieldsVisible + ", bmiNumber=" + this.bmiNumber + ", fitness=" + this.fitness + ", perfectWeight=" + this.perfectWeight + ", hasToLoose=" + this.hasToLoose + ", attackDays=" + this.attackDays + ", alterationDays=" + this.alterationDays + ", fixationDays=" + this.fixationDays + ", startDate=" + this.startDate + ", showAttackField=" + this.showAttackField + ", showAlterationField=" + this.showAlterationField + ", startStage=" + this.startStage + ", startDay=" + this.startDay + ", onDiet=" + this.onDiet + ")";
    }

    public final int getStartDay() {
        return this.startDay;
    }

    public final boolean getOnDiet() {
        return this.onDiet;
    }

}
