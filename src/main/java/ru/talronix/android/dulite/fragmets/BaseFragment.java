package ru.talronix.android.dulite.fragmets;

import androidx.fragment.app.Fragment;

import ru.talronix.android.dulite.Navigator;
import ru.talronix.android.dulite.screen.MainActivity;

public abstract class BaseFragment extends Fragment {

    /**
     * The result of getActivity() is cast to MainActivity, so these helpers only work while that is its
     * type.
     */
    protected final Navigator getSettings() {
        return ((MainActivity) getActivity()).getRouter();
    }

    protected final void enableOption(Navigator.NavKey key) {
        getSettings().goTo(key, true);
    }

    protected final void disableOption(Navigator.NavKey key) {
        getSettings().goTo(key, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
