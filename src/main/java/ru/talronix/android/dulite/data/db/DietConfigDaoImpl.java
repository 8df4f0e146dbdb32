package ru.talronix.android.dulite.data.db;

import android.database.Cursor;

import androidx.k.h;
import androidx.k.j;

import java.util.concurrent.Callable;

import ru.talronix.android.dulite.DietStage;
import ru.talronix.android.dulite.beans.AlterationDayTypeConverter;
import ru.talronix.android.dulite.beans.BmiConverter;
import ru.talronix.android.dulite.beans.DietConfiguration;
import ru.talronix.android.dulite.beans.SexConverter;
import ru.talronix.android.dulite.beans.StageConverter;
import ru.talronix.android.dulite.model.AlterationDay;
import ru.talronix.android.dulite.model.AlterationDayType;
import ru.talronix.android.dulite.model.BodyType;
import ru.talronix.android.dulite.model.FixationDay;
import ru.talronix.android.dulite.model.Sex;
import ru.talronix.android.dulite.model.Weekday;

/**
 * Maps DietConfiguration to the diet_config table. Each row also holds three nullable column
 * groups (alter_, fix_ and stab_), one for each optional part of the configuration.
 */
public final class DietConfigDaoImpl implements DietConfigDao {
    private final androidx.k.b_2<DietConfiguration> __insertionAdapterOfDietConfiguration;
    private final j __preparedStmtOfUpdateAttack;
    private final j __preparedStmtOfUpdateStage;
    private final j __preparedStmtOfUpdateTypeOfDay;
    private final androidx.k.e_2 __db;
    private final AlterationDayTypeConverter alterTypeConverter;
    private final BmiConverter bmiConverter;
    private final SexConverter sexConverter;
    private final StageConverter stageConverter;

    public DietConfigDaoImpl(androidx.k.e_2 __db) {
        this.__db = __db;
        this.sexConverter = new SexConverter();
        this.bmiConverter = new BmiConverter();
        this.stageConverter = new StageConverter();
        this.alterTypeConverter = new AlterationDayTypeConverter();
        // The bind order below must match the column list in the INSERT string, since placeholder
        // n takes the nth column. Adding a column means editing both.
        this.__insertionAdapterOfDietConfiguration = new androidx.k.b_2<DietConfiguration>(__db) {
            @Override
            public String a() {
                // nullif(?, 0) turns an id of 0 into NULL so that SQLite assigns a new rowid.
                // Because of OR REPLACE, any other id overwrites the row holding that id.
                return "INSERT OR REPLACE INTO `diet_config`(`id`,`age`,`sex`,`bodyHeight`,`bodyWeight`,`bmi`,`perfectWeight`,`startStage`,`startDay`,`alreadyLost`,`attackDays`,`alterationDays`,`fixationDays`,`startDate`,`alter_typeOfDay`,`alter_rhythm`,`alter_dateStartPeriod`,`fix_proteinDay`,`fix_celebratingDinner1`,`fix_celebratingDinner2`,`stab_proteinDay`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void a(androidx.l.a.f_2 statement, DietConfiguration dietConfiguration) {
                statement.a(1, dietConfiguration.getId());
                statement.a(2, dietConfiguration.getAge());
                statement.a(3, DietConfigDaoImpl.this.sexConverter.fromSex(dietConfiguration.getSex()));
                statement.a(4, dietConfiguration.getBodyHeight());
                statement.a(5, dietConfiguration.getBodyWeight());
                statement.a(6, DietConfigDaoImpl.this.bmiConverter.fromBodyType(dietConfiguration.getBmi()));
                statement.a(7, dietConfiguration.getPerfectWeight());
                statement.a(8, DietConfigDaoImpl.this.stageConverter.fromStage(dietConfiguration.getStartStage()));
                statement.a(9, dietConfiguration.getStartDay());
                statement.a(10, dietConfiguration.getAlreadyLost());
                statement.a(11, dietConfiguration.getAttackDays());
                statement.a(12, dietConfiguration.getAlterationDays());
                statement.a(13, dietConfiguration.getFixationDays());
                statement.a(14, dietConfiguration.getStartDate());
                // When alterationDay is null, all three alter_ columns are bound NULL. getById
                // reads the object back as null only when all three are NULL.
                AlterationDay alterationDay = dietConfiguration.getAlterationDay();
                if (alterationDay != null) {
                    statement.a(15, DietConfigDaoImpl.this.alterTypeConverter.fromType(alterationDay.getType()));
                    statement.a(16, alterationDay.getDayIndex());
                    statement.a(17, alterationDay.getTimestamp());
                } else {
                    statement.a(15);
                    statement.a(16);
                    statement.a(17);
                }
                FixationDay fixationDay = dietConfiguration.getFixationDay();
                if (fixationDay != null) {
                    statement.a(18, fixationDay.getProteinDay());
                    statement.a(19, fixationDay.getCelebratingDinner1());
                    statement.a(20, fixationDay.getCelebratingDinner2());
                } else {
                    statement.a(18);
                    statement.a(19);
                    statement.a(20);
                }
                // stab_proteinDay stores Weekday.getValue(), and getById rebuilds the Weekday from
                // that int.
                Weekday stabilizationDay = dietConfiguration.getStabilizationDay();
                if (stabilizationDay != null) {
                    statement.a(21, stabilizationDay.getValue());
                } else {
                    statement.a(21);
                }
            }
        };
        // The UPDATEs below touch only the row with the given id. An id with no row changes
        // nothing and raises no SQL error.
        this.__preparedStmtOfUpdateTypeOfDay = new j(__db) {
            @Override
            public String a() {
                return "UPDATE diet_config SET alter_typeOfDay = ?, alter_rhythm = ?, alter_dateStartPeriod = ? WHERE id == ?";
            }
        };
        this.__preparedStmtOfUpdateAttack = new j(__db) {
            @Override
            public String a() {
                return "UPDATE diet_config SET fix_proteinDay = ?, fix_celebratingDinner1 = ?, fix_celebratingDinner2 = ? WHERE id == ?";
            }
        };
        this.__preparedStmtOfUpdateStage = new j(__db) {
            @Override
            public String a() {
                return "UPDATE diet_config SET stab_proteinDay = ? WHERE id == ?";
            }
        };
    }

    @Override // ru.talronix.android.dulite.data.db.DietConfigDao
    public long insert(DietConfiguration config) {
        // i() comes after the insert inside try, so it runs only if the insert did not throw. g()
        // runs in every case.
        this.__db.f();
        try {
            long insertAndReturnId = this.__insertionAdapterOfDietConfiguration.b(config);
            this.__db.i();
            return insertAndReturnId;
        } finally {
            this.__db.g();
        }
    }

    @Override // ru.talronix.android.dulite.data.db.DietConfigDao
    public a.b.f_2<DietConfiguration> getById(long id) {
        // The single placeholder is the id. The query is built once here and shared by every run
        // of call().
        final h query = h.a("SELECT * FROM diet_config WHERE id == ?", 1);
        query.a(1, id);
        return androidx.k.i.a(this.__db, new String[]{"diet_config"}, new Callable<DietConfiguration>() {
            public DietConfiguration call() {
                DietConfiguration dietConfiguration;
                AlterationDay alterationDay;
                FixationDay fixationDay;
                Cursor cursor = DietConfigDaoImpl.this.__db.a(query);
                try {
                    // Columns are found by name, so their order in the table does not matter. A
                    // missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
                    int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
                    int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("age");
                    int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("sex");
                    int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("bodyHeight");
                    int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("bodyWeight");
                    int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("bmi");
                    int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("perfectWeight");
                    int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("startStage");
                    int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("startDay");
                    int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("alreadyLost");
                    int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("attackDays");
                    int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("alterationDays");
                    int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("fixationDays");
                    int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("startDate");
                    int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("alter_typeOfDay");
                    int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("alter_rhythm");
                    int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("alter_dateStartPeriod");
                    int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("fix_proteinDay");
                    int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("fix_celebratingDinner1");
                    int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("fix_celebratingDinner2");
                    int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("stab_proteinDay");
                    // Only the first row is read. With no matching row, call() returns null.
                    if (cursor.moveToFirst()) {
                        long configId = cursor.getLong(columnIndexOrThrow);
                        int age = cursor.getInt(columnIndexOrThrow2);
                        Sex sex = DietConfigDaoImpl.this.sexConverter.toSex(cursor.getInt(columnIndexOrThrow3));
                        double bodyHeight = cursor.getDouble(columnIndexOrThrow4);
                        double bodyWeight = cursor.getDouble(columnIndexOrThrow5);
                        BodyType bodyType = DietConfigDaoImpl.this.bmiConverter.toBodyType(cursor.getInt(columnIndexOrThrow6));
                        double perfectWeight = cursor.getDouble(columnIndexOrThrow7);
                        DietStage startStage = DietConfigDaoImpl.this.stageConverter.toStage(cursor.getInt(columnIndexOrThrow8));
                        int startDay = cursor.getInt(columnIndexOrThrow9);
                        double alreadyLost = cursor.getDouble(columnIndexOrThrow10);
                        int attackDays = cursor.getInt(columnIndexOrThrow11);
                        int alterationDays = cursor.getInt(columnIndexOrThrow12);
                        int fixationDays = cursor.getInt(columnIndexOrThrow13);
                        long startDate = cursor.getLong(columnIndexOrThrow14);
                        // An AlterationDay is built if any one of its three columns is non-NULL,
                        // so a partly filled group still yields an object.
                        if (cursor.isNull(columnIndexOrThrow15) && cursor.isNull(columnIndexOrThrow16) && cursor.isNull(columnIndexOrThrow17)) {
                            alterationDay = null;
                        } else {
                            alterationDay = new AlterationDay(DietConfigDaoImpl.this.alterTypeConverter.toType(cursor.getInt(columnIndexOrThrow15)), cursor.getInt(columnIndexOrThrow16), cursor.getLong(columnIndexOrThrow17));
                        }
                        // The same rule applies here: one non-NULL fix_ column is enough to build
                        // a FixationDay.
                        if (cursor.isNull(columnIndexOrThrow18) && cursor.isNull(columnIndexOrThrow19) && cursor.isNull(columnIndexOrThrow20)) {
                            fixationDay = null;
                        } else {
                            fixationDay = new FixationDay(cursor.getInt(columnIndexOrThrow18), cursor.getInt(columnIndexOrThrow19), cursor.getInt(columnIndexOrThrow20));
                        }
                        dietConfiguration = new DietConfiguration(configId, age, sex, bodyHeight, bodyWeight, bodyType, perfectWeight, startStage, startDay, alreadyLost, attackDays, alterationDays, fixationDays, startDate, alterationDay, fixationDay, !cursor.isNull(columnIndexOrThrow21) ? new Weekday(cursor.getInt(columnIndexOrThrow21)) : null);
                    } else {
                        dietConfiguration = null;
                    }
                    return dietConfiguration;
                } finally {
                    // The cursor is closed even when a converter or constructor throws.
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                query.a();
            }
        });
    }

    @Override // ru.talronix.android.dulite.data.db.DietConfigDao
    public void updateStage(long configId, int protein) {
        // The statement is taken before try and handed back in finally, after g(). It is therefore
        // returned even when executing the update throws.
        androidx.l.a.f_2 acquire = this.__preparedStmtOfUpdateStage.c();
        this.__db.f();
        try {
            acquire.a(1, (long) protein);
            acquire.a(2, configId);
            acquire.a();
            this.__db.i();
        } finally {
            this.__db.g();
            this.__preparedStmtOfUpdateStage.a(acquire);
        }
    }

    @Override // ru.talronix.android.dulite.data.db.DietConfigDao
    public void updateAttack(long configId, int proteinDay, int celebratingDinner1, int celebratingDinner2) {
        androidx.l.a.f_2 acquire = this.__preparedStmtOfUpdateAttack.c();
        this.__db.f();
        try {
            acquire.a(1, (long) proteinDay);
            acquire.a(2, (long) celebratingDinner1);
            acquire.a(3, (long) celebratingDinner2);
            acquire.a(4, configId);
            acquire.a();
            this.__db.i();
        } finally {
            this.__db.g();
            this.__preparedStmtOfUpdateAttack.a(acquire);
        }
    }

    @Override // ru.talronix.android.dulite.data.db.DietConfigDao
    public void updateTypeOfDay(long configId, AlterationDayType type, int rhythm, long dateStartPeriod) {
        androidx.l.a.f_2 acquire = this.__preparedStmtOfUpdateTypeOfDay.c();
        this.__db.f();
        try {
            acquire.a(1, this.alterTypeConverter.fromType(type));
            acquire.a(2, (long) rhythm);
            acquire.a(3, dateStartPeriod);
            acquire.a(4, configId);
            acquire.a();
            this.__db.i();
        } finally {
            this.__db.g();
            this.__preparedStmtOfUpdateTypeOfDay.a(acquire);
        }
    }
}
