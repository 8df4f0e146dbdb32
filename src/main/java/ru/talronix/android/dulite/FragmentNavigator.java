/*
 * Drives screen navigation for one activity by swapping fragments in a single container view
 * through the support FragmentManager. goTo names back-stack entries by key.describe(). If an
 * entry with that name already exists, it pops back to it; otherwise createFragment builds the
 * fragment for the key and a transaction replaces the container's content. canNavigateTo uses the
 * same name lookup, so it reports whether a destination is already on the back stack. goBack and
 * clearHistory both pop the top entry.
 */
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

final public class FragmentNavigator implements Navigator {
    /**
     * containerId is the view whose content every goTo replaces.
     */
    public FragmentNavigator(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    private final FragmentActivity activity;
    private final int containerId;

    /**
     * Only the key type picks the fragment.
     */
    private final Fragment createFragment(Navigator.NavKey key) {
        // Keys that carry data hand it to the fragment's factory method; keys without data
        // construct the fragment directly.
        BaseFragment fragment;
        if (key instanceof Navigator.NavKey.HomeKey) {
            fragment = new MainFragment();
        } else if (key instanceof Navigator.NavKey.StartAlterationKey) {
            StartAlterationFragment.Factory factory = StartAlterationFragment.FACTORY;
            Navigator.NavKey.StartAlterationKey alterationKey = (Navigator.NavKey.StartAlterationKey) key;
            fragment = factory.newInstance(alterationKey.getCurrentRhythm(), alterationKey.isAfterAttack());
        } else if (key instanceof Navigator.NavKey.StartFixationKey) {
            Navigator.NavKey.StartFixationKey fixationKey = (Navigator.NavKey.StartFixationKey) key;
            fragment = StartFixationFragment.newInstance(fixationKey.getProteinDay(), fixationKey.getFirstCelebrationDay(), fixationKey.getSecondCelebrationDay());
        } else if (key instanceof Navigator.NavKey.StartDietKey) {
            fragment = StartDietFragment.Companion.newInstance();
        } else if (key instanceof Navigator.NavKey.StartStabilizationKey) {
            fragment = StartStabilizationFragment.newInstance(((Navigator.NavKey.StartStabilizationKey) key).getCurrentProteinDay());
        } else if (key instanceof Navigator.NavKey.DietDetailKey) {
            fragment = DietDetailFragment.newInstance();
        } else if (key instanceof Navigator.NavKey.ProductsKey) {
            fragment = ProductsFragment.newInstance(((Navigator.NavKey.ProductsKey) key).getDate());
        } else if (key instanceof Navigator.NavKey.RecipeCategoryKey) {
            fragment = new RecipeCategoryFragment();
        } else if (key instanceof Navigator.NavKey.RecipeListKey) {
            Navigator.NavKey.RecipeListKey listKey = (Navigator.NavKey.RecipeListKey) key;
            // The three positional components of RecipeListKey are passed on in order.
            fragment = RecipesListFragment.Companion.newInstance(listKey.component1(), listKey.component2(), listKey.component3());
        } else if (key instanceof Navigator.NavKey.RecipeDetailKey) {
            Navigator.NavKey.RecipeDetailKey detailKey = (Navigator.NavKey.RecipeDetailKey) key;
            fragment = RecipeDetailFragment.Factory.newInstance(detailKey.getRecipe(), detailKey.getRecipeId());
        } else if (key instanceof Navigator.NavKey.AboutKey) {
            fragment = new AboutFragment();
        } else if (key instanceof Navigator.NavKey.AboutDukanKey) {
            fragment = AboutDukanFragment.newInstance(((Navigator.NavKey.AboutDukanKey) key).isToNotice());
        } else if (key instanceof Navigator.NavKey.WeightChartKey) {
            fragment = new WeightChartFragment();
        } else if (key instanceof Navigator.NavKey.WaterCalculatorKey) {
            fragment = new WaterCalculator();
        } else if (key instanceof Navigator.NavKey.AppSettingsKey) {
            fragment = new SettingsFragment();
        } else if (key instanceof Navigator.NavKey.RateAppKey) {
            fragment = new RateAppFragment();
        } else {
            // A key subtype not listed above throws NoWhenBranchMatchedException, which escapes
            // goTo before its transaction is committed.
            throw new NoWhenBranchMatchedException();
        }

        return (Fragment) fragment;
    }

    @Override
    public void goTo(Navigator.NavKey key, boolean addToBackStack) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // The describe() string is the back-stack name both for the lookup here and for
        // addToBackStack below, so two keys with the same description count as one destination.
        String keyName = key.describe();
        int backStackEntryCount = fm.getBackStackEntryCount();
        // Scans from the bottom entry up and stops at the first name match.
        for (int i = 0; i < backStackEntryCount; i++) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
            // already in the back stack: return to that entry instead of adding a new one
            if (Intrinsics.areEqual(keyName, entry.getName())) {
                // Flags 0 keeps the matched entry and synchronously pops only the entries above
                // it; the addToBackStack argument is ignored on this path. With entries A, B, C
                // and a key matching B, only C is removed.
                fm.popBackStackImmediate(entry.getId(), 0);
                return;
            }
        }
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (key instanceof Navigator.NavKey.HomeKey) {
            // Home is the root: going there leaves nothing beneath it.
            if (backStackEntryCount > 0) {
                // POP_BACK_STACK_INCLUSIVE removes the first entry as well, emptying the stack.
                // The Home transaction is never added to the stack, so Back from Home has no entry
                // to pop.
                fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } else if (addToBackStack) {
            transaction.addToBackStack(keyName);
        } else if (backStackEntryCount > 0) {
            // Replaces the top entry and takes its place on the back stack, so Back still leads below it.
            fm.popBackStack();
            transaction.addToBackStack(keyName);
        }
        // If addToBackStack is false and the stack is empty, this replace is recorded on no
        // back-stack entry, so Back cannot undo it. createFragment runs here, after the back-stack
        // changes above were requested.
        transaction.replace(containerId, this.createFragment(key)).commit();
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
        // Only back-stack names are checked, so with an empty stack this returns false for every
        // key, Home included.
        return false;
    }

    @Override
    public void clearHistory() {
        // Delegates to goBack, so only the top back-stack entry is popped.
        goBack();
    }

    @Override
    public void goBack() {
        try {
            // popBackStack is queued rather than run at once. An IllegalStateException from the
            // fragment manager, such as one raised after the activity's state has been saved, is
            // dropped, and nothing is popped.
            activity.getSupportFragmentManager().popBackStack();
        } catch (IllegalStateException e) {
            // ignored
        }

    }
}
