package ru.talronix.android.dulite.screen.recipes;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

// Lets a Kotlin function be used where an RxJava function is expected.
final class FunctionAdapter implements Function {
    private final Function1 function;

    FunctionAdapter(Function1 function) {
        super();
        this.function = function;
    }

    @Override
    public final Object apply(Object value) {
        return this.function.invoke(value);
    }
}
