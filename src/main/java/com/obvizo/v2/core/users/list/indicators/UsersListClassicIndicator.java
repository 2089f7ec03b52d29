/*
 * Builds a user row in code rather than from a layout resource. createView makes a vertical
 * LinearLayout holding a bold name TextView and a details TextView, and bindView finds them again
 * by child index 0 and 1, so the two methods must keep the same child order.
 */
package com.obvizo.v2.core.users.list.indicators;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.content.GBUser;

/** A user's row: its name, then its description and location. */
public class UsersListClassicIndicator extends GBRecyclerViewIndicator {

    /**
     * Protected so the grid indicator, which reuses these views and bindView, binds the same user.
     */
    protected final GBUser mUser;

    public UsersListClassicIndicator(GBUser user) {
        mUser = user;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        int padding = UiUtils.convertDpToPixel(12, context);
        cell.setPadding(padding, padding, padding, padding);
        // Layout params are set explicitly because the cell is not inflated against a parent.
        cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(context);
        name.setTypeface(Typeface.DEFAULT_BOLD);
        cell.addView(name);
        cell.addView(new TextView(context));
        return cell;
    }

    @Override
    public void bindView(View view, int position) {
        ViewGroup cell = (ViewGroup) view;
        ((TextView) cell.getChildAt(0)).setText(mUser.getDisplayName());
        // Description and location are joined with a middle dot only when both are valid. For
        // example, "Baker" and "Lyon" give "Baker · Lyon", location alone gives "Lyon", and
        // neither gives an empty string.
        String details = Utils.isStringValid(mUser.getDescription()) ? mUser.getDescription() : "";
        if (Utils.isStringValid(mUser.getLocation())) {
            details += (details.isEmpty() ? "" : " \u00B7 ") + mUser.getLocation();
        }
        ((TextView) cell.getChildAt(1)).setText(details);
    }
}
