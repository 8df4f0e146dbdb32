/*
 * Stores diet configurations in the diet_config table and reads them back through Room. The
 * insertion adapter flattens a DietConfiguration into 21 columns, with four converters turning
 * enum-like fields into integers. The optional AlterationDay, FixationDay and stabilization
 * Weekday are spread over prefixed columns that stay NULL when the part is absent. getById
 * reverses this mapping inside a Flowable that Room re-queries whenever diet_config changes. Each
 * of the three update methods rewrites one optional column group for a given id in its own
 * transaction, and getById subscribers see those changes too.
 */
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
 * Room DAO whose insert and update statements are built once in the constructor and then reused on
 * every call.
 */
public final class DietConfigDaoImpl implements DietConfigDao {
    /**
     * Holds the INSERT OR REPLACE statement and binds a DietConfiguration into it on each insert.
     */
    private final EntityInsertionAdapter<DietConfiguration> __insertionAdapterOfDietConfiguration;
    /**
     * Shared UPDATE statements. Each update method acquires one at the start and releases it in
     * finally, so the compiled statement can be used again.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateFixationDay;
    private final SharedSQLiteStatement __preparedStmtOfUpdateStabilizationDay;
    private final SharedSQLiteStatement __preparedStmtOfUpdateTypeOfDay;
    private final RoomDatabase __db;
    /**
     * These converters are used in both directions: from… on the write path and to… on the read
     * path. Any value a from… method stores must therefore be accepted by the matching to… method.
     */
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
        this.__insertionAdapterOfDietConfiguration = new EntityInsertionAdapter<DietConfiguration>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) writes an id of 0 as NULL instead of 0. OR REPLACE means a row that
                // conflicts on a key is replaced rather than making the insert fail. The 21
                // placeholders match bind indexes 1 to 21 below.
                return "INSERT OR REPLACE INTO `diet_config`(`id`,`age`,`sex`,`bodyHeight`,`bodyWeight`,`bmi`,`perfectWeight`,`startStage`,`startDay`,`alreadyLost`,`attackDays`,`alterationDays`,`fixationDays`,`startDate`,`alter_typeOfDay`,`alter_rhythm`,`alter_dateStartPeriod`,`fix_proteinDay`,`fix_celebratingDinner1`,`fix_celebratingDinner2`,`stab_proteinDay`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DietConfiguration dietConfiguration) {
                // This value goes through nullif, so a DietConfiguration that still holds id 0 is
                // written with a NULL id.
                statement.bindLong(1, dietConfiguration.getId());
                statement.bindLong(2, dietConfiguration.getAge());
                // Sex, body type and start stage are stored as the integers their converters
                // return.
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
                // The three alter_ columns are bound together: all come from the AlterationDay
                // when it is present, and all are NULL when it is absent. This lets getById tell
                // the two cases apart.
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
                // The three fix_ columns follow the same all-or-nothing rule.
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
                // Only the Weekday's integer value is stored, and getById builds a new Weekday
                // from it.
                Weekday stabilizationDay = dietConfiguration.getStabilizationDay();
                if (stabilizationDay != null) {
                    statement.bindLong(21, stabilizationDay.getValue());
                } else {
                    statement.bindNull(21);
                }
            }
        };
        // Targets the same alter_ columns that the insert fills from the AlterationDay's type, day
        // index and timestamp.
        this.__preparedStmtOfUpdateTypeOfDay = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE diet_config SET alter_typeOfDay = ?, alter_rhythm = ?, alter_dateStartPeriod = ? WHERE id == ?";
            }
        };
        this.__preparedStmtOfUpdateFixationDay = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE diet_config SET fix_proteinDay = ?, fix_celebratingDinner1 = ?, fix_celebratingDinner2 = ? WHERE id == ?";
            }
        };
        this.__preparedStmtOfUpdateStabilizationDay = new SharedSQLiteStatement(__db) {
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
            // insertAndReturnId gives the new row's SQLite row id, and that id is this method's
            // result.
            long insertAndReturnId = this.__insertionAdapterOfDietConfiguration.insertAndReturnId(config);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // ru.talronix.android.dulite.data.db.DietConfigDao
    public Flowable<DietConfiguration> getById(long id) {
        // The query is taken from Room's pool and bound once here. Every re-run of the callable
        // reuses it, and it returns to the pool only in finalize below.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM diet_config WHERE id == ?", 1);
        query.bindLong(1, id);
        // Room runs the callable on subscription and again each time diet_config is reported as
        // changed, emitting each fresh result.
        return RxRoom.createFlowable(this.__db, new String[]{"diet_config"}, new Callable<DietConfiguration>() {
            public DietConfiguration call() {
                DietConfiguration dietConfiguration;
                AlterationDay alterationDay;
                FixationDay fixationDay;
                Cursor cursor = DietConfigDaoImpl.this.__db.query(query);
                try {
                    // Column positions are looked up by name on every run. If a column is missing,
                    // getColumnIndexOrThrow throws rather than reading the wrong column.
                    int idIndex = cursor.getColumnIndexOrThrow("id");
                    int ageIndex = cursor.getColumnIndexOrThrow("age");
                    int sexIndex = cursor.getColumnIndexOrThrow("sex");
                    int bodyHeightIndex = cursor.getColumnIndexOrThrow("bodyHeight");
                    int bodyWeightIndex = cursor.getColumnIndexOrThrow("bodyWeight");
                    int bmiIndex = cursor.getColumnIndexOrThrow("bmi");
                    int perfectWeightIndex = cursor.getColumnIndexOrThrow("perfectWeight");
                    int startStageIndex = cursor.getColumnIndexOrThrow("startStage");
                    int startDayIndex = cursor.getColumnIndexOrThrow("startDay");
                    int alreadyLostIndex = cursor.getColumnIndexOrThrow("alreadyLost");
                    int attackDaysIndex = cursor.getColumnIndexOrThrow("attackDays");
                    int alterationDaysIndex = cursor.getColumnIndexOrThrow("alterationDays");
                    int fixationDaysIndex = cursor.getColumnIndexOrThrow("fixationDays");
                    int startDateIndex = cursor.getColumnIndexOrThrow("startDate");
                    int alterTypeOfDayIndex = cursor.getColumnIndexOrThrow("alter_typeOfDay");
                    int alterRhythmIndex = cursor.getColumnIndexOrThrow("alter_rhythm");
                    int alterDateStartPeriodIndex = cursor.getColumnIndexOrThrow("alter_dateStartPeriod");
                    int fixProteinDayIndex = cursor.getColumnIndexOrThrow("fix_proteinDay");
                    int fixCelebratingDinner1Index = cursor.getColumnIndexOrThrow("fix_celebratingDinner1");
                    int fixCelebratingDinner2Index = cursor.getColumnIndexOrThrow("fix_celebratingDinner2");
                    int stabProteinDayIndex = cursor.getColumnIndexOrThrow("stab_proteinDay");
                    // Only the first row is read. With no row, the callable returns null.
                    if (cursor.moveToFirst()) {
                        long configId = cursor.getLong(idIndex);
                        int age = cursor.getInt(ageIndex);
                        Sex sex = DietConfigDaoImpl.this.sexConverter.toSex(cursor.getInt(sexIndex));
                        double bodyHeight = cursor.getDouble(bodyHeightIndex);
                        double bodyWeight = cursor.getDouble(bodyWeightIndex);
                        BodyType bodyType = DietConfigDaoImpl.this.bmiConverter.toBodyType(cursor.getInt(bmiIndex));
                        double perfectWeight = cursor.getDouble(perfectWeightIndex);
                        DietStage startStage = DietConfigDaoImpl.this.stageConverter.toStage(cursor.getInt(startStageIndex));
                        int startDay = cursor.getInt(startDayIndex);
                        double alreadyLost = cursor.getDouble(alreadyLostIndex);
                        int attackDays = cursor.getInt(attackDaysIndex);
                        int alterationDays = cursor.getInt(alterationDaysIndex);
                        int fixationDays = cursor.getInt(fixationDaysIndex);
                        long startDate = cursor.getLong(startDateIndex);
                        // This mirrors the insert. A row whose alter_typeOfDay, alter_rhythm and
                        // alter_dateStartPeriod are all NULL reads back as a null alterationDay. A
                        // single non-NULL column among the three is enough to build the object.
                        if (cursor.isNull(alterTypeOfDayIndex) && cursor.isNull(alterRhythmIndex) && cursor.isNull(alterDateStartPeriodIndex)) {
                            alterationDay = null;
                        } else {
                            alterationDay = new AlterationDay(DietConfigDaoImpl.this.alterTypeConverter.toType(cursor.getInt(alterTypeOfDayIndex)), cursor.getInt(alterRhythmIndex), cursor.getLong(alterDateStartPeriodIndex));
                        }
                        if (cursor.isNull(fixProteinDayIndex) && cursor.isNull(fixCelebratingDinner1Index) && cursor.isNull(fixCelebratingDinner2Index)) {
                            fixationDay = null;
                        } else {
                            fixationDay = new FixationDay(cursor.getInt(fixProteinDayIndex), cursor.getInt(fixCelebratingDinner1Index), cursor.getInt(fixCelebratingDinner2Index));
                        }
                        // A NULL stab_proteinDay maps back to a null stabilization Weekday; any
                        // other value becomes new Weekday(value).
                        dietConfiguration = new DietConfiguration(configId, age, sex, bodyHeight, bodyWeight, bodyType, perfectWeight, startStage, startDay, alreadyLost, attackDays, alterationDays, fixationDays, startDate, alterationDay, fixationDay, !cursor.isNull(stabProteinDayIndex) ? new Weekday(cursor.getInt(stabProteinDayIndex)) : null);
                    } else {
                        dietConfiguration = null;
                    }
                    return dietConfiguration;
                } finally {
                    // The cursor is closed on every path, including when a column lookup throws.
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the bound query to Room's pool once this callable is garbage-collected,
                // because every re-run of the Flowable shares it.
                query.release();
            }
        });
    }

    /**
     * Writes protein into stab_proteinDay, the column the insert fills from the stabilization
     * Weekday's value.
     */
    @Override // ru.talronix.android.dulite.data.db.DietConfigDao
    public void updateStabilizationDay(long configId, int protein) {
        // The statement is taken before try and handed back in finally, after endTransaction(). It is therefore
        // returned even when executing the update throws.
        SupportSQLiteStatement acquire = this.__preparedStmtOfUpdateStabilizationDay.acquire();
        this.__db.beginTransaction();
        try {
            acquire.bindLong(1, protein);
            acquire.bindLong(2, configId);
            // The affected-row count is ignored, so an id with no matching row changes nothing and
            // raises no error.
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateStabilizationDay.release(acquire);
        }
    }

    @Override // ru.talronix.android.dulite.data.db.DietConfigDao
    public void updateFixationDay(long configId, int proteinDay, int celebratingDinner1, int celebratingDinner2) {
        SupportSQLiteStatement acquire = this.__preparedStmtOfUpdateFixationDay.acquire();
        this.__db.beginTransaction();
        try {
            // Arguments are bound in column order: proteinDay, dinner 1, dinner 2, and then the id
            // for the WHERE clause at index 4.
            acquire.bindLong(1, proteinDay);
            acquire.bindLong(2, celebratingDinner1);
            acquire.bindLong(3, celebratingDinner2);
            acquire.bindLong(4, configId);
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateFixationDay.release(acquire);
        }
    }

    /**
     * All three alter_ columns are replaced at once. After a successful call on an existing id,
     * getById therefore builds a non-null AlterationDay for it.
     */
    @Override // ru.talronix.android.dulite.data.db.DietConfigDao
    public void updateTypeOfDay(long configId, AlterationDayType type, int rhythm, long dateStartPeriod) {
        SupportSQLiteStatement acquire = this.__preparedStmtOfUpdateTypeOfDay.acquire();
        this.__db.beginTransaction();
        try {
            // The type goes through the same converter as on insert, so getById's toType can read
            // it back. rhythm lands in alter_rhythm, which the insert fills from the
            // AlterationDay's day index.
            acquire.bindLong(1, this.alterTypeConverter.fromType(type));
            acquire.bindLong(2, rhythm);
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
