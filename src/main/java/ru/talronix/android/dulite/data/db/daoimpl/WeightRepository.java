/*
 * Declares weight storage with two Flowable reads, one for the whole history keyed by day and one
 * for a single day's record wrapped in Optional. Writes are void calls that save or clear records.
 */
package ru.talronix.android.dulite.data.db.daoimpl;

import io.reactivex.Flowable;

import java.util.Map;

import ru.talronix.android.dulite.data.db.entity.Weight;
import ru.talronix.android.dulite.model.MyDietDay;
import ru.talronix.android.dulite.util.Optional;

/**
 * Репозиторий для веса
 * */
public interface WeightRepository {
    Flowable<Map<MyDietDay, Double>> getWeightHistory();
    Flowable<Optional<Weight>> getWeightsForDay(MyDietDay day);
    void saveWeightHistory(Map<MyDietDay, Double> weightHistory);
    void saveWeight(Weight weight);
    void clearWeights();
}
