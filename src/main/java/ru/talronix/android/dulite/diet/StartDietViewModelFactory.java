/*
 * Supplies the view model provider with a StartDietViewModel whose collaborators are built once in
 * the constructor. The diet config and weight repositories are created over the given database,
 * and the diet manager comes from DietManager.getInstance(). Each view model made by one factory
 * receives these same objects along with the app store.
 */
package ru.talronix.android.dulite.diet;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ru.talronix.android.dulite.AppStore;
import ru.talronix.android.dulite.Clock;
import ru.talronix.android.dulite.SystemClock;
import ru.talronix.android.dulite.data.db.HudelkaDatabase;
import ru.talronix.android.dulite.data.db.daoimpl.WeightRepository;
import ru.talronix.android.dulite.data.db.daoimpl.WeightRepositoryImpl;
import ru.talronix.android.dulite.data.repository.DietConfigRepository;
import ru.talronix.android.dulite.data.repository.DietConfigRepositoryImpl;
import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.screen.startDiet.StartDietViewModel;

public final class StartDietViewModelFactory implements ViewModelProvider.Factory
{
    private final DietConfigRepository configRepo;
    private final WeightRepository weightRepo;
    private final DietManager model;
    private final Clock timeSource;
    private final AppStore appStateStore;

    /**
     * The repositories are created here rather than in create, so every view model from this
     * factory shares one config repository and one weight repository.
     */
    public StartDietViewModelFactory(HudelkaDatabase db, AppStore appStateStore)
    {
        this.appStateStore = appStateStore;

        model = DietManager.getInstance();
        // The wall clock is fixed as the time source here and cannot be injected through this
        // constructor.
        timeSource = new SystemClock();
        configRepo = new DietConfigRepositoryImpl(db);
        weightRepo = new WeightRepositoryImpl(db);
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass)
    {
        // The class must match exactly; any other class, subclasses included, throws
        // AssertionError.
        if (modelClass.equals(StartDietViewModel.class))
            //noinspection unchecked
            return (T) new StartDietViewModel(model, timeSource, configRepo, appStateStore, weightRepo);
        throw new AssertionError("Unknown ViewModel class " + modelClass);
    }
}
