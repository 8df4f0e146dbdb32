/*
 * RxJava map function that reduces one day's list of Weight rows to an Optional around the first
 * row, or around null when the list is empty. INSTANCE is the single shared raw-typed instance.
 */
package ru.talronix.android.dulite.data.db.daoimpl;

import io.reactivex.functions.Function;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import ru.talronix.android.dulite.data.db.entity.Weight;
import ru.talronix.android.dulite.util.Optional;

final class WeightListMapper<T, R> implements Function<T, R> {
    public static final WeightListMapper INSTANCE = new WeightListMapper<>();

    public final Optional<Weight> wrapWeights(List<Weight> weights) {
        Intrinsics.checkParameterIsNotNull(weights, "it");
        // Rows after the first are dropped. An empty list still yields an Optional, built from
        // firstOrNull's null.
        return new Optional<>(CollectionsKt.firstOrNull(weights));
    }

    @Override
    public Object apply(Object o) {
        return wrapWeights((List<Weight>) o);
    }
}
