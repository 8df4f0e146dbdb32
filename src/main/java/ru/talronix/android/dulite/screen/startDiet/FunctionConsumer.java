/*
 * Wraps a Kotlin Function1 so it can be passed where RxJava expects a Consumer; each accept call
 * forwards the item to that function.
 */
package ru.talronix.android.dulite.screen.startDiet;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a Kotlin function to an Rx consumer.
 */
final class FunctionConsumer implements Consumer {

    private final Function1 function;

    FunctionConsumer(Function1 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object t) {
        // The function's result is thrown away, but a null result makes this check throw.
        Intrinsics.checkExpressionValueIsNotNull(this.function.invoke(t), "invoke(...)");
    }
}
