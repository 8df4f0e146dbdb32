package ru.talronix.android.dulite.view.lib.views;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.g;
import androidx.appcompat.view.menu.h;
import androidx.appcompat.view.menu.n;
import androidx.appcompat.view.menu.o;

/**
 * Forwards item clicks and close events from the menu built in the constructor to optional
 * listeners.
 */
public final class PopupMenuHelper implements h.a_2, o.a_2 {

    private Context context;
    private h menu;
    private View anchorView;

    public interface OnMenuCloseListener {
        void onMenuClosed(PopupMenuHelper helper);
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    private n popup;
    private OnMenuCloseListener closeListener;

    public PopupMenuHelper(final Context context, final View anchorView) {
        this.context = context;
        this.menu = new h(context);
        this.menu.a(this);
        this.anchorView = anchorView;
        this.popup = new n(context, this.menu, anchorView);
        this.popup.a(this);
        this.popup.a(true);
    }

    public final Menu getMenu() {
        return this.menu;
    }

    @Override
    public void a(h menu) {
        //NOP
    }

    /**
     * closeListener is called on every close, whatever allMenusAreClosing says. Without a listener
     * nothing happens.
     */
    @Override
    public void a(h menu, boolean allMenusAreClosing) {
        if (this.closeListener != null) {
            this.closeListener.onMenuClosed(this);
        }
    }

    private OnMenuItemClickListener listener;

    public final void setOnMenuItemClickListener(final OnMenuItemClickListener onMenuItemClickListener) {
        this.listener = onMenuItemClickListener;
    }

    /**
     * Returns false when no item listener is set.
     */
    @Override
    public boolean a(h menu, MenuItem item) {
        boolean handled = false;
        if (this.listener != null) {
            handled = this.listener.onMenuItemClick(item);
        }

        return handled;
    }

    /**
     * A null submenu gives false. A submenu with no visible items returns true without opening
     * anything. Otherwise a new n is built for it on the same anchor view every time.
     */
    @Override
    public boolean a_(final h subMenu) {
        if (subMenu == null) {
            return false;
        } else if (!subMenu.hasVisibleItems()) {
            return true;
        } else {
            new n(this.context, subMenu, this.anchorView).a();
            return true;
        }
    }

    public final MenuInflater createMenuInflater() {
        return new g(this.context);
    }

    public final void show() {
        this.popup.a();
    }

}
