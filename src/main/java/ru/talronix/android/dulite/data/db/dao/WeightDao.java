/*
 * Declares weight records read as Flowables, either all or for one MyDietDay. It also declares
 * single and batch inserts and a delete of all records.
 */
package ru.talronix.android.dulite.data.db.dao;

import io.reactivex.Flowable;

import java.util.List;

import ru.talronix.android.dulite.data.db.entity.Weight;
import ru.talronix.android.dulite.model.MyDietDay;

public interface WeightDao {

    Flowable<List<Weight>> getAll();

    Flowable<List<Weight>> getByDay(MyDietDay day);

    void insertAll(List<Weight> weights);

    void insert(Weight weight);

    void deleteAll();
}
