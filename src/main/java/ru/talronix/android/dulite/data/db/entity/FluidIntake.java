/*
 * Immutable value record of a single fluid intake. Four primitive fields are set once in the
 * constructor and read through getters, and equals, hashCode and toString all work field by field.
 */
package ru.talronix.android.dulite.data.db.entity;

/**
 * Потребление жидкости
 * */
public final class FluidIntake {

    /**
     * Идентификатор
     * */
    private final long id;

    /**
     * Время потребления
     * */
    private final long intakeTime;

    /**
     * Количество
     * */
    private final int intakeVolume;

    /**
     * Тип
     * */
    private final int fluidType;

    public FluidIntake(long id, long intakeTime, int intakeVolume, int fluidType) {
        this.id = id;
        this.intakeTime = intakeTime;
        this.intakeVolume = intakeVolume;
        this.fluidType = fluidType;
    }

    public final long getId() {
        return id;
    }

    public final long getIntakeTime() {
        return intakeTime;
    }

    public final int getIntakeVolume() {
        return intakeVolume;
    }

    public final int getFluidType() {
        return fluidType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        else if (obj instanceof FluidIntake) {
            FluidIntake other = (FluidIntake) obj;
            // id is part of equality, so two intakes with the same time, volume and type but
            // different ids are not equal.
            return (id == other.id) && (intakeTime == other.intakeTime) &&
                    (intakeVolume == other.intakeVolume) && (fluidType == other.fluidType);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Fields are combined in declaration order with multiplier 31, and each long is folded to
        // an int by XORing its high and low 32 bits. Example: id 1, intakeTime 0, volume 200 and
        // type 2 give ((1*31+0)*31+200)*31+2 = 35993.
        return ((((((int) (id ^ (id >>> 32))) * 31 +
                (int) (intakeTime ^ (intakeTime >>> 32))) * 31 + intakeVolume) * 31) + fluidType);
    }

    @Override
    public String toString() {
        return "FluidIntake(id=" + id + ", intakeTime=" + intakeTime + ", intakeVolume=" +
                intakeVolume + ", fluidType=" + fluidType + ")";
    }

}
