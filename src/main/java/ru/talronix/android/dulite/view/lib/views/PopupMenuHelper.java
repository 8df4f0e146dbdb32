/*
 * Builds a popup menu anchored to a view using appcompat's MenuBuilder and MenuPopupHelper. The
 * constructor creates both and registers this object as the callback for each, so item selection,
 * closing and submenu requests all come back here. Callers fill getMenu(), set a click listener
 * and then call show(). A selected item is passed to the click listener, and a close is passed to
 * closeListener when it is non-null.
 */
package ru.talronix.android.dulite.view.lib.views;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.menu.MenuPresenter;

public final class PopupMenuHelper implements MenuBuilder.Callback, MenuPresenter.Callback {

    private Context context;
    private MenuBuilder menu;
    private View anchorView;

    public interface OnMenuCloseListener {
        void onMenuClosed(PopupMenuHelper helper);
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    private MenuPopupHelper popup;
    private OnMenuCloseListener closeListener;

    public PopupMenuHelper(final Context context, final View anchorView) {
        this.context = context;
        this.menu = new MenuBuilder(context);
        // Routes onMenuItemSelected, onMenuModeChange and onOpenSubMenu from the MenuBuilder to
        // this object.
        this.menu.setCallback(this);
        this.anchorView = anchorView;
        this.popup = new MenuPopupHelper(context, this.menu, anchorView);
        // Routes onCloseMenu from the popup to this object.
        this.popup.setPresenterCallback(this);
        // Makes item icons show in the popup.
        this.popup.setForceShowIcon(true);
    }

    public final Menu getMenu() {
        return this.menu;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        //NOP
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (this.closeListener != null) {
            this.closeListener.onMenuClosed(this);
        }
    }

    private OnMenuItemClickListener listener;

    public final void setOnMenuItemClickListener(final OnMenuItemClickListener onMenuItemClickListener) {
        this.listener = onMenuItemClickListener;
    }

    /**
     * With no listener, or when the listener returns false, the selection is reported as not
     * handled.
     */
    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        boolean handled = false;
        if (this.listener != null) {
            handled = this.listener.onMenuItemClick(item);
        }

        return handled;
    }

    /**
     * A null submenu gives false. A submenu with no visible items returns true without opening
     * anything. Otherwise a new MenuPopupHelper is built for it on the same anchor view every time.
     */
    @Override
    public boolean onOpenSubMenu(final MenuBuilder subMenu) {
        if (subMenu == null) {
            return false;
        } else if (!subMenu.hasVisibleItems()) {
            return true;
        } else {
            new MenuPopupHelper(this.context, subMenu, this.anchorView).show();
            return true;
        }
    }

    /**
     * Returns a new SupportMenuInflater on each call; inflate into getMenu() before calling
     * show().
     */
    public final MenuInflater createMenuInflater() {
        return new SupportMenuInflater(this.context);
    }

    /**
     * Shows the MenuPopupHelper built in the constructor, so every call reuses the same popup and
     * menu.
     */
    public final void show() {
        this.popup.show();
    }

}
