/*
 * Turns a View's layout changes into an RxJava stream of the view's height. Each subscription gets
 * its own listener object, which also serves as that subscription's disposable. Each layout change
 * that reaches the listener emits getHeight() of the changed view until the subscriber disposes,
 * and disposing removes the listener. The stream has no completion or error of its own.
 */
package ru.talronix.android.dulite.view.lib.rx;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

import android.view.View;

public final class LayoutChangeObservable extends Observable<Integer> {

    private final View view;

    public LayoutChangeObservable(final View view) {
        this.view = view;
    }

    @Override
    protected void subscribeActual(Observer<? super Integer> observer) {
        LayoutChangeObservable.LayoutChangeDisposable disposable = new LayoutChangeObservable.LayoutChangeDisposable(this.view, observer);
        // onSubscribe runs before the listener is attached, so the observer already holds the
        // disposable when the first height arrives.
        observer.onSubscribe(disposable);
        this.view.addOnLayoutChangeListener(disposable);
    }

    static final class LayoutChangeDisposable extends MainThreadDisposable implements View.OnLayoutChangeListener {
        private final View view;
        private final Observer<? super Integer> downstream;

        LayoutChangeDisposable(final View view, final Observer<? super Integer> observer) {
            this.view = view;
            this.downstream = observer;
        }

        @Override
        protected void onDispose() {
            this.view.removeOnLayoutChangeListener(this);
        }

        @Override
        public void onLayoutChange(final View changedView, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
            // Drops a callback that arrives after disposal but before the listener has been
            // removed.
            if (!this.isDisposed()) {
                this.downstream.onNext(changedView.getHeight());
            }

        }
    }
}
