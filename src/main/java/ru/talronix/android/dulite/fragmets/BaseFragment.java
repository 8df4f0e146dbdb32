package ru.talronix.android.dulite.fragmets;

import androidx.f.a.d_2;

import ru.talronix.android.dulite.Navigator;
import ru.talronix.android.dulite.screen.MainActivity;

public abstract class BaseFragment extends d_2 {

    /**
     * The result of o() is cast to MainActivity, so these helpers only work while that is its
     * type.
     */
    protected final Navigator getSettings() {
        return ((MainActivity) o()).getRouter();
    }

    protected final void enableOption(Navigator.NavKey key) {
        getSettings().goTo(key, true);
    }

    protected final void disableOption(Navigator.NavKey key) {
        getSettings().goTo(key, false);
    }

    @Override
    public void e() {
        super.e();
    }
}
