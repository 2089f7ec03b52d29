/*
 * Builds the single newsletter item, optionally with a header, and handles its button press.
 * buildGBWidgetItems reads the form's texts and colours from WidgetsSettings by widget id,
 * registers this loader as the item's listener, then notifies that data changed. onRegister runs
 * when the adapter's button is pressed: it checks the input, posts it on a background thread and
 * then goes back to the field's UI thread to show the result.
 */
package com.obvizo.v2.core.widgets.content.newsletter.loaders;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.newsletter.data.GBWidgetNewsletter;
import com.obvizo.v2.data.Settings;

import java.util.Collections;

/**
 * The newsletter form: an e-mail field and a button, from the widget's settings. The button posts
 * the entered address ("email") to the widget's content source "request"; once registered the
 * field is emptied, a refusal or a network failure shows the error title.
 */
public class WidgetLoaderNewsletterClassic extends WidgetLoader implements GBWidgetNewsletter.RegisterListener {

    public WidgetLoaderNewsletterClassic(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void selfInit() {
        mNbItems = WidgetsSettings.getGbsettingsWidgetsNbitems(mWidgetId);
    }

    @Override
    public void buildGBWidgetItems() {
        // Read once, because it decides both the form's top margin and whether the form may start
        // under the navbar.
        boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        // Cleared first so a rebuild replaces the form instead of adding a second one.
        mWidgetItems.clear();
        mWidgetItems.add(new GBWidgetNewsletter.Builder(mWidgetId, 94)
                .setForm(WidgetsSettings.getGbsettingsWidgetsPlaceholder(mWidgetId),
                        WidgetsSettings.getGbsettingsWidgetsActionButtonText(mWidgetId),
                        WidgetsSettings.getGbsettingsWidgetsActionButtonColor(mWidgetId),
                        WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundColor(mWidgetId))
                .setRegisterListener(this)
                .setSpanWidth(1f)
                .setShoulApplyMarginTop(!headerEnabled)
                .setShoulApplyMarginBottom(true)
                .setShouldBeginUnderNavbar(mIsFirstWidget && !headerEnabled)
                .setId(mWidgetId + "_NEWSLETTER")
                .build());
        if (headerEnabled) {
            addHeaderWidgetItem(false);
        }
        // Called last, after the form and any header are in mWidgetItems.
        notifyDataRefreshed();
    }

    @Override
    public void onRegister(final TextView emailField) {
        // Trimmed so an address typed with spaces around it is sent bare, and a field of only
        // spaces counts as empty.
        final String email = emailField.getText().toString().trim();
        final String url = Settings.getString(WidgetsSettings.getGbsettingsWidgetsContentSource(mWidgetId), "request", null);
        // A blank address or a missing "request" setting returns at once, with no request and no
        // message.
        if (!Utils.isStringValid(email) || !Utils.isStringValid(url)) {
            return;
        }
        // The post runs off the UI thread, because a network call there would block the UI.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Only a 2xx status counts as registered; any other status counts as a refusal.
                final boolean registered = GBNetworkManager.instance().post(url, Collections.singletonMap("email", email)).is2XX();
                // Back on the UI thread through the field's own handler, since setText and Toast
                // must run there.
                emailField.post(new Runnable() {
                    @Override
                    public void run() {
                        if (registered) {
                            emailField.setText("");
                        } else {
                            Toast.makeText(mContext, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
}
