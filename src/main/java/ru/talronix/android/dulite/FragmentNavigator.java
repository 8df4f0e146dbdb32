package ru.talronix.android.dulite;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import ru.talronix.android.dulite.fragmets.AboutDukanFragment;
import ru.talronix.android.dulite.fragmets.AboutFragment;
import ru.talronix.android.dulite.fragmets.BaseFragment;
import ru.talronix.android.dulite.fragmets.DietDetailFragment;
import ru.talronix.android.dulite.fragmets.MainFragment;
import ru.talronix.android.dulite.fragmets.ProductsFragment;
import ru.talronix.android.dulite.fragmets.RateAppFragment;
import ru.talronix.android.dulite.fragmets.SettingsFragment;
import ru.talronix.android.dulite.fragmets.StartAlterationFragment;
import ru.talronix.android.dulite.fragmets.StartFixationFragment;
import ru.talronix.android.dulite.fragmets.StartStabilizationFragment;
import ru.talronix.android.dulite.fragmets.WaterCalculator;
import ru.talronix.android.dulite.fragmets.WeightChartFragment;
import ru.talronix.android.dulite.screen.recipes.RecipeCategoryFragment;
import ru.talronix.android.dulite.screen.recipes.RecipeDetailFragment;
import ru.talronix.android.dulite.screen.recipes.RecipesListFragment;
import ru.talronix.android.dulite.screen.startDiet.StartDietFragment;

/**
 * Shows one fragment in containerId. Back stack entries are named by key.describe(), so each
 * destination needs a distinct describe() value.
 */
final public class FragmentNavigator implements Navigator {
    public FragmentNavigator(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    private final FragmentActivity activity;
    private final int containerId;

    /**
     * Only the key type picks the fragment. Several key names differ from the screen they open
     * (SettingsKey opens StartDietFragment, LoginKey opens SettingsFragment), so follow this
     * table.
     */
    private final Fragment createFragment(Navigator.NavKey key) {
        BaseFragment fragment;
        if (key instanceof Navigator.HomeKey) {
            fragment = new MainFragment();
        } else if (key instanceof Navigator.StartAlterationKey) {
            StartAlterationFragment.Factory factory = StartAlterationFragment.FACTORY;
            Navigator.StartAlterationKey alterationKey = (Navigator.StartAlterationKey) key;
            fragment = factory.newInstance(alterationKey.getProteinDays(), alterationKey.getVegetableDays());
        } else if (key instanceof Navigator.StartFixationKey) {
            Navigator.StartFixationKey fixationKey = (Navigator.StartFixationKey) key;
            fragment = StartFixationFragment.newInstance(fixationKey.getProteinDay(), fixationKey.getFixationDays(), fixationKey.getCelebrationDay());
        } else if (key instanceof Navigator.SettingsKey) {
            fragment = StartDietFragment.FACTORY.newInstance();
        } else if (key instanceof Navigator.StartStabilizationKey) {
            fragment = StartStabilizationFragment.newInstance(((Navigator.StartStabilizationKey) key).getCurrentProteinDay());
        } else if (key instanceof Navigator.DietDetailKey) {
            fragment = DietDetailFragment.newInstance();
        } else if (key instanceof Navigator.ProductsKey) {
            fragment = ProductsFragment.newInstance(((Navigator.ProductsKey) key).getDate());
        } else if (key instanceof Navigator.CartKey) {
            fragment = new RecipeCategoryFragment();
        } else if (key instanceof Navigator.RecipeListKey) {
            RecipesListFragment.Factory factory = RecipesListFragment.FACTORY;
            Navigator.RecipeListKey listKey = (Navigator.RecipeListKey) key;
            fragment = factory.newInstance(listKey.getCategoryId(), listKey.getCategoryName(), listKey.getSearchQuery());
        } else if (key instanceof Navigator.RecipeDetailKey) {
            RecipeDetailFragment.Factory factory = RecipeDetailFragment.FACTORY;
            Navigator.RecipeDetailKey detailKey = (Navigator.RecipeDetailKey) key;
            fragment = factory.newInstance(detailKey.getRecipeId(), detailKey.getRecipeName());
        } else if (key instanceof Navigator.FavoritesKey) {
            fragment = new AboutFragment();
        } else if (key instanceof Navigator.AboutDukanKey) {
            fragment = AboutDukanFragment.newInstance(((Navigator.AboutDukanKey) key).getToNotice());
        } else if (key instanceof Navigator.MenuKey) {
            fragment = new WeightChartFragment();
        } else if (key instanceof Navigator.ProfileKey) {
            fragment = new WaterCalculator();
        } else if (key instanceof Navigator.LoginKey) {
            fragment = new SettingsFragment();
        } else if (key instanceof Navigator.SearchKey) {
            fragment = new RateAppFragment();
        } else {
            // A NavKey subtype missing from this chain fails at runtime, so each new key must be
            // added here.
            throw new NoWhenBranchMatchedException();
        }

        return (Fragment) fragment;
    }

    @Override
    public void goTo(Navigator.NavKey key, boolean addToBackStack) {
        FragmentManager fm = activity.getSupportFragmentManager();
        String keyName = key.describe();
        int backStackEntryCount = fm.getBackStackEntryCount();
        // Scans from the bottom of the stack, so the oldest entry with a matching name wins.
        for (int i = 0; i < backStackEntryCount; i++) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
            // already in the back stack: return to that entry instead of adding a new one
            if (Intrinsics.areEqual(keyName, entry.getName())) {
                fm.b(entry.getId(), 0);
                return;
            }
        }
        FragmentTransaction transaction = fm.beginTransaction();
        // 4097 is FragmentTransaction.TRANSIT_FRAGMENT_OPEN.
        transaction.setTransition(4097);
        if (addToBackStack) {
            // The entry is named so later goTo and canNavigateTo calls can find it.
            transaction.addToBackStack(keyName);
        } else {
            fm.c();
        }
        transaction.a(containerId, this.createFragment(key)).d();
    }

    @Override
    public boolean canNavigateTo(Navigator.NavKey key) {
        FragmentManager fm = activity.getSupportFragmentManager();
        String keyName = key.describe();
        int backStackEntryCount = fm.getBackStackEntryCount();
        for (int i = 0; i < backStackEntryCount; i++) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
            if (Intrinsics.areEqual(keyName, entry.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clearHistory() {
        goBack();
    }

    @Override
    public void goBack() {
        // An IllegalStateException from the fragment manager is dropped, so a refused call does
        // nothing.
        try {
            activity.getSupportFragmentManager().c();
        } catch (IllegalStateException e) {
            // ignored
        }

    }
}
