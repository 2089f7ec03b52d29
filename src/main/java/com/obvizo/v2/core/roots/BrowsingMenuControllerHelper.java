/*
 * Routes menu commands from anywhere in the app to one browsing activity through a broadcast
 * limited to the app's own package. Static senders build an intent with
 * ACTION_BROADCAST_MENU_CONTROLLER, tag it with a BrowsingMenuControllerType extra plus optional
 * bundle extras, and send it; a receiver instance registered with an activity maps each type to
 * one call on that activity. The activity reference is shared state set by registerBroadcast and
 * cleared by unregisterBroadcast, so broadcasts sent before registration or after unregistration
 * do nothing. The enum can also be recovered from its stored string value.
 */
package com.obvizo.v2.core.roots;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;

public class BrowsingMenuControllerHelper extends BroadcastReceiver
{
    private static final String TAG = BrowsingMenuControllerHelper.class.getSimpleName();
    /**
     * Built from the fully qualified class name plus a suffix; the same string is used by the
     * sender's intent and by the receiver's filter, so both must keep using this constant.
     */
    public static final String ACTION_BROADCAST_MENU_CONTROLLER = BrowsingMenuControllerHelper.class.getName() + ".ACTION_BROADCAST_MENU_CONTROLLER";

    private static final String EXTRA_BROWSING_CONTROLLER_TYPE = BrowsingMenuControllerHelper.class.getName() + ".EXTRA_BROWSING_CONTROLLER_TYPE";
    /**
     * Read only for SELECT_ELEMENT; a sender must put the element id under this key in the bundle
     * given to sendActionBroadcastMessage.
     */
    private static final String EXTRA_BROWSING_CONTROLLER_SELECT_ELEMENTID = BrowsingMenuControllerHelper.class.getName() + ".EXTRA_BROWSING_CONTROLLER_SELECT_ELEMENTID";

    /**
     * Non-null only between registerBroadcast and unregisterBroadcast; onReceive ignores every
     * message while it is null.
     */
    private AbsRootBrowsingActivity mAbsRootBrowsingActivity;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction() != null)
        {
            if (intent.getAction().equals(ACTION_BROADCAST_MENU_CONTROLLER))
            {
                if (mAbsRootBrowsingActivity != null)
                {
                    // A broadcast with the right action but no type extra yields null here and is
                    // dropped by the check below.
                    BrowsingMenuControllerType senderType = (BrowsingMenuControllerType)intent.getSerializableExtra(EXTRA_BROWSING_CONTROLLER_TYPE);

                    if (senderType != null)
                    {
                         // Each type delegates to exactly one activity method; UNKNOWN only logs.
                         switch (senderType) {
                            case TOGGLE_VISIBILITY:
                                mAbsRootBrowsingActivity.toggleMenu();
                                break;
                            case HIDE_MENU:
                                mAbsRootBrowsingActivity.hideMenu();
                                break;
                            case SHOW_MENU:
                                mAbsRootBrowsingActivity.showMenu();
                                break;
                            case REFRESH_UI:
                                mAbsRootBrowsingActivity.refreshMenuElementsUI();
                                break;
                            case SELECT_ELEMENT:
                                String elementRealId = intent.getStringExtra(EXTRA_BROWSING_CONTROLLER_SELECT_ELEMENTID);

                                // Only an id that passes Utils.isStringNonNull is opened,
                                // otherwise the message has no effect.
                                if (Utils.isStringNonNull(elementRealId))
                                {
                                    mAbsRootBrowsingActivity.openElementByElementId(elementRealId);
                                }
                                break;
                            case SELECT_FIRST_ELEMENT:
                                mAbsRootBrowsingActivity.openFirstSection(false);
                                break;
                            case UNKNOWN:
                                GBLog.d(TAG, "Unknown Browsing Controller message");
                                break;
                        }
                    }
                }
            }
        }
    }

    public void registerBroadcast(AbsRootBrowsingActivity absRootBrowsingActivity)
    {
        if (absRootBrowsingActivity != null)
        {
            // Stored before registering, so a broadcast delivered right after registration already
            // finds the activity; a null argument registers nothing and keeps any earlier
            // reference.
            mAbsRootBrowsingActivity = absRootBrowsingActivity;

            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_BROADCAST_MENU_CONTROLLER);

            // From API 33 on, RECEIVER_NOT_EXPORTED stops broadcasts from other apps reaching this
            // receiver; older versions use the two-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                mAbsRootBrowsingActivity.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            }
            else
            {
                mAbsRootBrowsingActivity.registerReceiver(this, filter);
            }
        }
    }

    public void unregisterBroadcast()
    {
        if (mAbsRootBrowsingActivity != null)
        {
            // The reference is cleared after unregistering, so a second call sees null and skips
            // unregisterReceiver, which would otherwise throw for a receiver that is no longer
            // registered.
            mAbsRootBrowsingActivity.unregisterReceiver(this);
            mAbsRootBrowsingActivity = null;
        }
    }

    /**
     * Tell us if the current browsing mode has the menu button
     */
    public static boolean hasBrowsingModeMenuButton()
    {
        BrowsingSettings.GBBrowsingModeType rootType = BrowsingSettings.getRootType();
        // True only for slate, swipe, little swipe, mosaic and old grid; any other mode, or a null
        // root type, gives false.
        return rootType == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE || rootType == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE || rootType == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE || rootType == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_MOSAIC || rootType == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID;
    }

    /**
     * Send the ACTION_BROADCAST_MENU_CONTROLLER broadcast message by adding
     *  the EXTRA_BROWSING_CONTROLLER_TYPE serializable BrowsingMenuControllerType param with its value
     * @param context
     * @param type
     * @param bundle: contains all additional informations needed for each type message
     */
    private static void sendActionBroadcastMessage(final Context context, final BrowsingMenuControllerType type, final Bundle bundle)
    {
        Intent intent = new Intent(ACTION_BROADCAST_MENU_CONTROLLER);
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_BROWSING_CONTROLLER_TYPE, type);

        // A null or empty bundle adds nothing; entries are copied after the type, so a bundle key
        // equal to EXTRA_BROWSING_CONTROLLER_TYPE would replace it.
        if (bundle != null && !bundle.isEmpty())
        {
            intent.putExtras(bundle);
        }

        context.sendBroadcast(intent);
    }

    /**
     * As a Java enum it is Serializable, which lets it travel as an intent extra; each constant's
     * string value equals its name.
     */
    public enum BrowsingMenuControllerType
    {
        TOGGLE_VISIBILITY("TOGGLE_VISIBILITY"),
        SHOW_MENU("SHOW_MENU"),
        HIDE_MENU("HIDE_MENU"),
        REFRESH_UI("REFRESH_UI"),
        SELECT_ELEMENT("SELECT_ELEMENT"),
        SELECT_FIRST_ELEMENT("SELECT_FIRST_ELEMENT"),
        UNKNOWN("UNKNOWN");

        private String typeValue;

        private BrowsingMenuControllerType(String typeValue)
        {
            this.typeValue = typeValue;
        }

        /**
         * Matching is exact and case-sensitive: "HIDE_MENU" returns HIDE_MENU, while "hide_menu"
         * falls to the else branch and returns UNKNOWN without logging; only a string failing
         * isStringNonNull reaches the log below.
         */
        public static BrowsingMenuControllerType getBrowsingMenuControllerType(final String typeValue)
        {
            if (Utils.isStringNonNull(typeValue))
            {
                if (typeValue.equals(TOGGLE_VISIBILITY.getTypeValue()))
                {
                    return TOGGLE_VISIBILITY;
                }
                else if (typeValue.equals(SHOW_MENU.getTypeValue()))
                {
                    return SHOW_MENU;
                }
                else if (typeValue.equals(HIDE_MENU.getTypeValue()))
                {
                    return HIDE_MENU;
                }
                else if (typeValue.equals(REFRESH_UI.getTypeValue()))
                {
                    return REFRESH_UI;
                }
                else if (typeValue.equals(SELECT_ELEMENT.getTypeValue()))
                {
                    return SELECT_ELEMENT;
                }
                else if (typeValue.equals(SELECT_FIRST_ELEMENT.getTypeValue()))
                {
                    return SELECT_FIRST_ELEMENT;
                }
                else
                {
                    return UNKNOWN;
                }
            }

            GBLog.d(BrowsingMenuControllerType.class.getSimpleName(), "Failed on getting the Enum Type of " + typeValue);
            return UNKNOWN;
        }

        public String getTypeValue() {
            return typeValue;
        }
    }

    //region static functions

    /**
     * Send to the navigation view in the activity a notification to toggle the visibility of the menu
     * @param context
     */
    public static void sendToggleMenuVisibilityAction (final Context context)
    {
        // No extra data is needed; the registered activity's toggleMenu is called.
        sendActionBroadcastMessage(context,
                BrowsingMenuControllerType.TOGGLE_VISIBILITY,
                null);
    }

    /**
     * Select the first section to display after the home activity is shown
     * @param context
     */
    public static void sendOpenFirstSectionAction (final Context context)
    {
        // Handled by calling openFirstSection(false) on the registered activity.
        sendActionBroadcastMessage(context,
                BrowsingMenuControllerType.SELECT_FIRST_ELEMENT,
                null);
    }

    /**
     * Send to the navigation view in the activity a notification to hide the menu
     * @param context
     */
    public static void sendHideMenuAction (final Context context)
    {
        // Handled by calling hideMenu on the registered activity.
        sendActionBroadcastMessage(context,
                BrowsingMenuControllerType.HIDE_MENU,
                null);
    }

    //endregion
}
