package ru.talronix.android.dulite.data.db.dao;

import java.util.List;

import ru.talronix.android.dulite.data.db.entity.Weight;
import ru.talronix.android.dulite.model.MyDietDay;

public interface WeightDao {

    a.b.f_2<List<Weight>> getAll();

    /**
     * Returns every weight row stored for the given day. The list can be empty.
     */
    a.b.f_2<List<Weight>> getByDay(MyDietDay day);

    void insertAll(List<Weight> weights);

    void insert(Weight weight);

    void deleteAll();
}
