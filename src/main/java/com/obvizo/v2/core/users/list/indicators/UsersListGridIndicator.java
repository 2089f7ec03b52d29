/*
 * Takes the classic row's views and restyles them as a grid cell: content centred, texts centred
 * horizontally, and a minimum height of half the parent's width. With the adapter's two columns
 * this makes cells about square. bindView is inherited unchanged.
 */
package com.obvizo.v2.core.users.list.indicators;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.core.data.models.content.GBUser;

/** A user's cell of the grid: the row's texts, centred in a square-ish cell. */
public class UsersListGridIndicator extends UsersListClassicIndicator {

    public UsersListGridIndicator(GBUser user) {
        super(user);
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        LinearLayout cell = (LinearLayout) super.createView(context, parent);
        cell.setGravity(Gravity.CENTER);
        // Casts each child to TextView, which relies on the parent createView adding only
        // TextViews.
        for (int i = 0; i < cell.getChildCount(); i++) {
            ((TextView) cell.getChildAt(i)).setGravity(Gravity.CENTER_HORIZONTAL);
        }
        // Uses the parent's current width. If the parent has not been laid out yet, getWidth() is
        // 0 and no minimum height applies.
        cell.setMinimumHeight(parent.getWidth() / 2);
        return cell;
    }
}
