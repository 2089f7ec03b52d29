/*
 * Holds what the newsletter cell shows and routes the button press back to whoever built it. A
 * loader fills it through the Builder, which sets the fields on a hidden instance, and the home
 * adapter reads the getters and calls register when the button is pressed.
 */
package com.obvizo.v2.core.widgets.content.newsletter.data;

import android.widget.TextView;

import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * The newsletter form of a widget: the e-mail field's placeholder, the button's text and colours,
 * and what the button does with the field.
 */
public class GBWidgetNewsletter extends GBWidgetItem {

    /**
     * Set by the loader that builds the item, so the press is handled by the loader, not by the
     * view.
     */
    public interface RegisterListener {
        /** The button was pressed; emailField holds the entered address. */
        void onRegister(TextView emailField);
    }

    private String mPlaceholder;
    private String mButtonText;
    /**
     * Both colours are passed straight to the button as colour ints.
     */
    private int mButtonColor;
    private int mButtonBackgroundColor;
    private RegisterListener mRegisterListener;

    private GBWidgetNewsletter(String widgetId, int typeCode) {
        super(widgetId, typeCode);
    }

    public String getPlaceholder() {
        return mPlaceholder;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public int getButtonColor() {
        return mButtonColor;
    }

    public int getButtonBackgroundColor() {
        return mButtonBackgroundColor;
    }

    /**
     * Does nothing when no listener was set, so a form built without one has a dead button.
     */
    public void register(TextView emailField) {
        if (mRegisterListener != null) {
            mRegisterListener.onRegister(emailField);
        }
    }

    public static class Builder extends GBWidgetItem.Builder {

        public Builder(String widgetId, int typeCode) {
            super(new GBWidgetNewsletter(widgetId, typeCode));
        }

        /**
         * All four values are set together; placeholder and button text may be null, which leaves
         * the hint or label empty.
         */
        public Builder setForm(String placeholder, String buttonText, int buttonColor, int buttonBackgroundColor) {
            GBWidgetNewsletter newsletter = (GBWidgetNewsletter) mItem;
            newsletter.mPlaceholder = placeholder;
            newsletter.mButtonText = buttonText;
            newsletter.mButtonColor = buttonColor;
            newsletter.mButtonBackgroundColor = buttonBackgroundColor;
            return this;
        }

        public Builder setRegisterListener(RegisterListener listener) {
            ((GBWidgetNewsletter) mItem).mRegisterListener = listener;
            return this;
        }

        @Override
        public GBWidgetNewsletter build() {
            // Returns the instance the setters filled, not a copy.
            return (GBWidgetNewsletter) mItem;
        }
    }
}
