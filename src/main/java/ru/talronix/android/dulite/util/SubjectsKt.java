/*
 * Helpers that each return a new RxJava subject: a publish subject gives subscribers only later
 * items, and a behavior subject also replays its latest item to each new subscriber.
 */
package ru.talronix.android.dulite.util;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public final class SubjectsKt {
   public static final <T> PublishSubject<T> publishSubject() {
      PublishSubject<T> subject = PublishSubject.create();
      return subject;
   }

   public static final <T> BehaviorSubject<T> behaviorSubject() {
      BehaviorSubject<T> subject = BehaviorSubject.create();
      return subject;
   }
}
