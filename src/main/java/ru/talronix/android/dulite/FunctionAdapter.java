package ru.talronix.android.dulite;

import kotlin.jvm.functions.Function1;

/**
 * Lets a Kotlin Function1 stand in for an RxJava Function. The argument and result pass through
 * unchanged.
 */
final class FunctionAdapter implements io.reactivex.functions.Function {
    FunctionAdapter(Function1 function) {
        this.function = function;
    }

    private final Function1 function;

    @Override
    public final Object apply(Object o) {
        return function.invoke(o);
    }
}
