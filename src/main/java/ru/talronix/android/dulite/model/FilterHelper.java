/*
 * Holds product-list filter state: a search string, four permission flags and four stage flags.
 * The stage setters keep the stage flags cumulative, so enabling a stage also sets every earlier
 * one and clears the later ones. The is...Stage methods read a flag combination back as one stage.
 * Keep and KeepName stop code shrinking from removing or renaming the fields.
 */
package ru.talronix.android.dulite.model;

import androidx.annotation.Keep;

import com.google.android.gms.common.annotation.KeepName;

@Keep
@KeepName
public class FilterHelper {

    @Keep
    @KeepName
    private boolean atack;
    @Keep
    @KeepName
    private boolean alteration;
    @Keep
    @KeepName
    private boolean fixation;
    @Keep
    @KeepName
    private boolean stabilization;
    @Keep
    @KeepName
    private boolean additions;
    @Keep
    @KeepName
    private boolean prohibited;
    @Keep
    @KeepName
    private boolean restricted;
    @Keep
    @KeepName
    private boolean accepted;
    @Keep
    @KeepName
    private String productsSearchString;

    /**
     * Starts in the attack stage with all four permission flags on, and the search string stays
     * null until it is set.
     */
    public FilterHelper() {
        setAtack(true);
        additions = true;
        prohibited = true;
        restricted = true;
        accepted = true;
    }

    public String getSearchString() {
        return productsSearchString;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public boolean isAdditions() {
        return additions;
    }

    public boolean isAlteration() {
        return alteration;
    }

    /**
     * True only for atack plus alteration with no later stage, so after setFixation(true) this
     * returns false.
     */
    public boolean isAlterationStage() {
        return isAtack() && isAlteration() && !isFixation() && !isStabilization();
    }

    public boolean isAtack() {
        return atack;
    }

    /**
     * Requires every later flag off, so after setAlteration(true) this returns false even though
     * atack is still true.
     */
    public boolean isAttackStage() {
        return isAtack() && !isAlteration() && !isFixation() && !isStabilization();
    }

    public boolean isFixation() {
        return fixation;
    }

    public boolean isFixationStage() {
        return isAtack() && isAlteration() && isFixation() && !isStabilization();
    }

    public boolean isProhibited() {
        return prohibited;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public boolean isStabilization() {
        return stabilization;
    }

    public boolean isStabilizationStage() {
        return isAtack() && isAlteration() && isFixation() && isStabilization();
    }

    public void setAccepted(boolean is) {
        accepted = is;
    }

    public void setAdditions(boolean is) {
        this.additions = is;
    }

    /**
     * Turning a stage on sets the earlier flags and clears the later ones. Turning it off clears
     * only this flag, so after setFixation(true) then setAlteration(false) no is...Stage method
     * returns true.
     */
    public void setAlteration(boolean is) {
        if (is) {
            this.atack = true;
            this.alteration = true;
            this.fixation = false;
            this.stabilization = false;
        } else {
            this.alteration = false;
        }
    }

    /**
     * Turning atack on resets the stage to attack alone, clearing the other three stage flags.
     */
    public void setAtack(boolean is) {
        if (is) {
            this.atack = true;
            this.alteration = false;
            this.fixation = false;
            this.stabilization = false;
        } else {
            this.atack = false;
        }
    }

    public void setFixation(boolean is) {
        if (is) {
            this.atack = true;
            this.alteration = true;
            this.fixation = true;
            this.stabilization = false;
        } else {
            this.fixation = false;
        }
    }

    public void setProhibited(boolean is) {
        this.prohibited = is;
    }

    public void setRestricted(boolean is) {
        this.restricted = is;
    }

    public void setSearchString(String searchString) {
        this.productsSearchString = searchString;
    }

    /**
     * Enabling stabilization sets all four stage flags, the only combination isStabilizationStage
     * accepts.
     */
    public void setStabilization(boolean is) {
        if (is) {
            this.atack = true;
            this.alteration = true;
            this.fixation = true;
            this.stabilization = true;
        } else {
            this.stabilization = false;
        }
    }
}
