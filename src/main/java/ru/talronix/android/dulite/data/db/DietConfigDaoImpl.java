package ru.talronix.android.dulite.data.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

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
    private final EntityInsertionAdapter<DietConfiguration> __insertionAdapterOfDietConfiguration;
    private final SharedSQLiteStatement __preparedStmtOfUpdateAttack;
    private final SharedSQLiteStatement __preparedStmtOfUpdateStage;
    private final SharedSQLiteStatement __preparedStmtOfUpdateTypeOfDay;
    private final RoomDatabase __db;
    private final AlterationDayTypeConverter alterTypeConverter;
    private final BmiConverter bmiConverter;
    private final SexConverter sexConverter;
    private final StageConverter stageConverter;

    public DietConfigDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.sexConverter = new SexConverter();
        this.bmiConverter = new BmiConverter();
        this.stageConverter = new StageConverter();
        this.alterTypeConverter = new AlterationDayTypeConverter();
        // The bind order below must match the column list in the INSERT string, since placeholder
        // n takes the nth column. Adding a column means editing both.
        this.__insertionAdapterOfDietConfiguration = new EntityInsertionAdapter<DietConfiguration>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so that SQLite assigns a new rowid.
                // Because of OR REPLACE, any other id overwrites the row holding that id.
                return "INSERT OR REPLACE INTO `diet_config`(`id`,`age`,`sex`,`bodyHeight`,`bodyWeight`,`bmi`,`perfectWeight`,`startStage`,`startDay`,`alreadyLost`,`attackDays`,`alterationDays`,`fixationDays`,`startDate`,`alter_typeOfDay`,`alter_rhythm`,`alter_dateStartPeriod`,`fix_proteinDay`,`fix_celebratingDinner1`,`fix_celebratingDinner2`,`stab_proteinDay`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DietConfiguration dietConfiguration) {
                statement.bindLong(1, dietConfiguration.getId());
                statement.bindLong(2, dietConfiguration.getAge());
                statement.bindLong(3, DietConfigDaoImpl.this.sexConverter.fromSex(dietConfiguration.getSex()));
                statement.bindDouble(4, dietConfiguration.getBodyHeight());
                statement.bindDouble(5, dietConfiguration.getBodyWeight());
                statement.bindLong(6, DietConfigDaoImpl.this.bmiConverter.fromBodyType(dietConfiguration.getBmi()));
                statement.bindDouble(7, dietConfiguration.getPerfectWeight());
                statement.bindLong(8, DietConfigDaoImpl.this.stageConverter.fromStage(dietConfiguration.getStartStage()));
                statement.bindLong(9, dietConfiguration.getStartDay());
                statement.bindDouble(10, dietConfiguration.getAlreadyLost());
                statement.bindLong(11, dietConfiguration.getAttackDays());
                statement.bindLong(12, dietConfiguration.getAlterationDays());
                statement.bindLong(13, dietConfiguration.getFixationDays());
                statement.bindLong(14, dietConfiguration.getStartDate());
                // When alterationDay is null, all three alter_ columns are bound NULL. getById
                // reads the object back as null only when all three are NULL.
                AlterationDay alterationDay = dietConfiguration.getAlterationDay();
                if (alterationDay != null) {
                    statement.bindLong(15, DietConfigDaoImpl.this.alterTypeConverter.fromType(alterationDay.getType()));
                    statement.bindLong(16, alterationDay.getDayIndex());
                    statement.bindLong(17, alterationDay.getTimestamp());
                } else {
                    statement.bindNull(15);
                    statement.bindNull(16);
                    statement.bindNull(17);
                }
                FixationDay fixationDay = dietConfiguration.getFixationDay();
                if (fixationDay != null) {
                    statement.bindLong(18, fixationDay.getProteinDay());
                    statement.bindLong(19, fixationDay.getCelebratingDinner1());
                    statement.bindLong(20, fixationDay.getCelebratingDinner2());
                } else {
                    statement.bindNull(18);
                    statement.bindNull(19);
                    statement.bindNull(20);
                }
                // stab_proteinDay stores Weekday.getValue(), and getById rebuilds the Weekday from
                // that int.
                Weekday stabilizationDay = dietConfiguration.getStabilizationDay();
                if (stabilizationDay != null) {
                    statement.bindLong(21, stabilizationDay.getValue());
                } else {
                    statement.bindNull(21);
                }
            }
        };
        // The UPDATEs below touch only the row with the given id. An id with no row changes
        // nothing and raises no SQL error.
        this.__preparedStmtOfUpdateTypeOfDay = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE diet_config SET alter_typeOfDay = ?, alter_rhythm = ?, alter_dateStartPeriod = ? WHERE id == ?";
            }
        };
        this.__preparedStmtOfUpdateAttack = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE diet_config SET fix_proteinDay = ?, fix_celebratingDinner1 = ?, fix_celebratingDinner2 = ? WHERE id == ?";
            }
        };
        this.__preparedStmtOfUpdateStage = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE diet_config SET stab_proteinDay = ? WHERE id == ?";
            }
        };
    }

    @Override // ru.talronix.android.dulite.data.db.DietConfigDao
    public long insert(DietConfiguration config) {
        // setTransactionSuccessful() comes after the insert inside try, so it runs only if the insert did not throw. endTransaction()
        // runs in every case.
        this.__db.beginTransaction();
        try {
            long insertAndReturnId = this.__insertionAdapterOfDietConfiguration.insertAndReturnId(config);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // ru.talronix.android.dulite.data.db.DietConfigDao
    public Flowable<DietConfiguration> getById(long id) {
        // The single placeholder is the id. The query is built once here and shared by every run
        // of call().
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM diet_config WHERE id == ?", 1);
        query.bindLong(1, id);
        return RxRoom.createFlowable(this.__db, new String[]{"diet_config"}, new Callable<DietConfiguration>() {
            public DietConfiguration call() {
                DietConfiguration dietConfiguration;
                AlterationDay alterationDay;
                FixationDay fixationDay;
                Cursor cursor = DietConfigDaoImpl.this.__db.query(query);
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
                query.release();
            }
        });
    }

    @Override // ru.talronix.android.dulite.data.db.DietConfigDao
    public void updateStage(long configId, int protein) {
        // The statement is taken before try and handed back in finally, after endTransaction(). It is therefore
        // returned even when executing the update throws.
        SupportSQLiteStatement acquire = this.__preparedStmtOfUpdateStage.acquire();
        this.__db.beginTransaction();
        try {
            acquire.bindLong(1, (long) protein);
            acquire.bindLong(2, configId);
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateStage.release(acquire);
        }
    }

    @Override // ru.talronix.android.dulite.data.db.DietConfigDao
    public void updateAttack(long configId, int proteinDay, int celebratingDinner1, int celebratingDinner2) {
        SupportSQLiteStatement acquire = this.__preparedStmtOfUpdateAttack.acquire();
        this.__db.beginTransaction();
        try {
            acquire.bindLong(1, (long) proteinDay);
            acquire.bindLong(2, (long) celebratingDinner1);
            acquire.bindLong(3, (long) celebratingDinner2);
            acquire.bindLong(4, configId);
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateAttack.release(acquire);
        }
    }

    @Override // ru.talronix.android.dulite.data.db.DietConfigDao
    public void updateTypeOfDay(long configId, AlterationDayType type, int rhythm, long dateStartPeriod) {
        SupportSQLiteStatement acquire = this.__preparedStmtOfUpdateTypeOfDay.acquire();
        this.__db.beginTransaction();
        try {
            acquire.bindLong(1, this.alterTypeConverter.fromType(type));
            acquire.bindLong(2, (long) rhythm);
            acquire.bindLong(3, dateStartPeriod);
            acquire.bindLong(4, configId);
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateTypeOfDay.release(acquire);
        }
    }
}
