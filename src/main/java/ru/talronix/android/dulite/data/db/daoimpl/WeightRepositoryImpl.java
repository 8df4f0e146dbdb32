/*
 * Backs the weight repository with the database's weight DAO and converts between its row lists
 * and the shapes the interface exposes. Reads pass every emitted List<Weight> through a shared
 * mapper instance, so each new emission is converted again. saveWeightHistory works the other way,
 * building one Weight per map entry before a single bulk insert.
 */
package ru.talronix.android.dulite.data.db.daoimpl;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.talronix.android.dulite.data.db.HudelkaDatabase;
import ru.talronix.android.dulite.data.db.entity.Weight;
import ru.talronix.android.dulite.model.MyDietDay;
import ru.talronix.android.dulite.util.Optional;

/**
 * Репозиторий веса
 * */
public final class WeightRepositoryImpl implements WeightRepository {

    private final HudelkaDatabase database;

    public WeightRepositoryImpl(HudelkaDatabase database) {
        Intrinsics.checkParameterIsNotNull(database, "database");
        this.database = database;
    }

    @Override
    public Flowable<Map<MyDietDay, Double>> getWeightHistory() {
        Flowable<Map<MyDietDay, Double>> history = database.weightDao().getAll()
                .map((Function) WeightHistoryMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(history, "database.weightDao().get\u2026.weightValue })\n        }");
        return history;
    }

    @Override
    public Flowable<Optional<Weight>> getWeightsForDay(MyDietDay day) {
        Intrinsics.checkParameterIsNotNull(day, "day");
        Flowable<Optional<Weight>> optional = database.weightDao().getByDay(day)
                .map((Function) WeightListMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(optional, "database.weightDao().get\u2026ional(it.firstOrNull()) }");
        return optional;
    }

    @Override
    public void saveWeightHistory(Map<MyDietDay, Double> weightHistory) {
        Intrinsics.checkParameterIsNotNull(weightHistory, "weightHistory");
        List<Weight> weights = new ArrayList<>(weightHistory.size());
        for (Map.Entry<MyDietDay, Double> entry : weightHistory.entrySet()) {
            MyDietDay day = entry.getKey();
            // doubleValue unboxes the map value, so a null value in the map throws
            // NullPointerException before anything is inserted.
            double weightValue = entry.getValue().doubleValue();
            weights.add(new Weight(day, weightValue));
        }
        // All entries are inserted in one call. An empty map sends an empty list.
        database.weightDao().insertAll(weights);
    }

    @Override
    public void saveWeight(Weight weight) {
        Intrinsics.checkParameterIsNotNull(weight, "weight");
        database.weightDao().insert(weight);
    }

    @Override
    public void clearWeights() {
        database.weightDao().deleteAll();
    }
}
