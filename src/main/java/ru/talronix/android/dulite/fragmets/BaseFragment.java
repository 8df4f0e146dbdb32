package ru.talronix.android.dulite.fragmets;

import androidx.fragment.app.Fragment;

import ru.talronix.android.dulite.Navigator;
import ru.talronix.android.dulite.screen.MainActivity;

public abstract class BaseFragment extends Fragment {

    /**
     * The result of getActivity() is cast to MainActivity, so these helpers only work while that is its
     * type.
     */
    protected final Navigator getNavigator() {
        return ((MainActivity) getActivity()).getRouter();
    }

    protected final void openScreen(Navigator.NavKey key) {
        getNavigator().goTo(key, true);
    }

    protected final void replaceScreen(Navigator.NavKey key) {
        getNavigator().goTo(key, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
