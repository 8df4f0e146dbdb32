/*
 * RxJava map function that turns a list of Weight rows into a map from day to weight value,
 * keeping list order. The single INSTANCE is raw-typed, so apply takes Object and casts it to
 * List<Weight>.
 */
package ru.talronix.android.dulite.data.db.daoimpl;

import io.reactivex.functions.Function;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.talronix.android.dulite.data.db.entity.Weight;
import ru.talronix.android.dulite.model.MyDietDay;

final class WeightHistoryMapper<T, R> implements Function<T, R> {
    public static final WeightHistoryMapper INSTANCE = new WeightHistoryMapper<>();

    public final Map<MyDietDay, Double> toWeightMap(List<Weight> records) {
        Intrinsics.checkParameterIsNotNull(records, "records");
        Iterable<Weight> weights = records;
        // Capacity comes from Kotlin's mapCapacity of the list size and is floored at 16. For a
        // List, collectionSizeOrDefault returns its size, so the default of 10 is not used.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(weights, 10)), 16);
        Map<MyDietDay, Double> weightMap = new LinkedHashMap<>(capacity);
        for (Weight weight : weights) {
            // If a later record has an equal date, it overwrites the earlier value, and the key
            // keeps its first insertion position in the LinkedHashMap.
            weightMap.put(weight.getDate(), weight.getWeightValue());
        }
        return weightMap;
    }

    @Override
    public Object apply(Object o) {
        return toWeightMap((List<Weight>) o);
    }
}
