/*
 * Holds one text style (font type name, font URL, color, selected color and size) read from
 * settings JSON, and fills gaps from a fallback font. The one-argument constructor reads a node
 * alone, and the two-argument one takes each missing value from a default font. Builder picks that
 * default: one loaded from Settings.getDefaultfontNode(), one read from another node, or a given
 * object. It then builds from its node and writes any override values on top. A size of 0 is
 * treated as unset throughout.
 */
package com.obvizo.v2.core.data.models.settings;

import android.graphics.Color;
import android.graphics.Typeface;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

public class GBSettingsFont implements Serializable {

    private String mFontType;
    private int mColor;
    private int mSize;
    private int mSelectedColor;
    private String mUrlFont;

    /**
     * Starts from black, size 0 and selected color 0, then copies only the font URL and font type
     * from the app-wide default font node; the builders and the clone method use it and overwrite
     * fields afterwards.
     */
    private GBSettingsFont() {
        this.setColor(Color.BLACK);
        this.setSize(0);
        this.setSelectedColor(0);
        GBSettingsFont gbsf = new GBSettingsFont(Settings.getDefaultfontNode());
        if (gbsf != null) {
            this.setUrlFont(gbsf.getUrlFont());
            this.setFontType(gbsf.getFontType());
        }
    }

    /**
     * Reads fields straight from the node with no fallback font; selectedColor defaults to the
     * color just read, so it must be read after mColor. When node is null, font type and URL
     * remain null.
     */
    public GBSettingsFont(JsonNode node) {

        if (node != null) {
            mFontType = Settings.getString(node, "fontType", null);
            mUrlFont = Settings.getString2(node, "urlFont", "localFont", null);
            mColor = Settings.getColor(node, "color", Color.BLACK);
            mSelectedColor = Settings.getColor(node, "selectedColor", mColor);
            mSize = Settings.getInt(node, "size", 0);
        }
        else {
            mColor = Settings.getColor(node, "color", Color.BLACK);
            mSelectedColor = Settings.getColor(node, "selectedColor", mColor);
            mSize = Settings.getInt(node, "size", 0);
        }
    }

    /**
     * Each field the node lacks or leaves empty is taken from defaultfont when one is given.
     * Example: node {"fontType":"","size":0} with a default of type "Bold" and size 14 gives type
     * "Bold" and size 14, and color and selectedColor use the default's values where the node has
     * none. Without a default, selectedColor falls back to the color just read. A null node copies
     * all five fields from defaultfont, or leaves them at null and 0 when that is null too.
     */
    public GBSettingsFont(JsonNode node, GBSettingsFont defaultfont) {

        if (node != null) {

            mFontType = Settings.getString(node, "fontType", null);
            if (!Utils.isStringValid(mFontType) && defaultfont != null && Utils.isStringValid(defaultfont.getFontType())) {
                mFontType = defaultfont.getFontType();
            }

            mUrlFont = Settings.getString2(node, "urlFont", "localFont", null);
            if (!Utils.isStringValid(mUrlFont) && defaultfont != null && Utils.isStringValid(defaultfont.getUrlFont())) {
                mUrlFont = defaultfont.getUrlFont();
            }

            if (defaultfont != null) {
                mColor = Settings.getColor(node, "color", defaultfont.getColor());
            }
            else {
                mColor = Settings.getColor(node, "color", Color.BLACK);
            }

            if (defaultfont != null) {
                mSelectedColor = Settings.getColor(node, "selectedColor", defaultfont.getSelectedColor());

            }
            else {
                mSelectedColor = Settings.getColor(node, "selectedColor", mColor);
            }

            mSize = Settings.getInt(node, "size", 0);
            // Size 0 means unset, so only a positive default size replaces it; a negative size
            // from the node is kept.
            if (mSize == 0 && defaultfont != null && defaultfont.getSize() > 0) {
                mSize = defaultfont.getSize();
            }
        }
        else if (defaultfont != null) {
            mFontType = defaultfont.getFontType();
            mUrlFont = defaultfont.getUrlFont();
            mColor = defaultfont.getColor();
            mSelectedColor = defaultfont.getSelectedColor();
            mSize = defaultfont.getSize();
        }
    }

    public String getFontType() {
        return mFontType;
    }

    public void setFontType(String fontType) {
        this.mFontType = fontType;
    }

    public String getUrlFont() {
        return mUrlFont;
    }

    public void setUrlFont(String urlFont) {
        this.mUrlFont = urlFont;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        this.mColor = color;
    }

    public int getSize() {
        return mSize;
    }

    public void setSize(int size) {
        this.mSize = size;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.mSelectedColor = selectedColor;
    }

    /**
     * Resolves the font by its URL through DataManager; fontType plays no part here.
     */
    public Typeface getTypeFace() {
        return DataManager.instance().getTypeface(mUrlFont);
    }

    public static Builder Builder() {
        return new Builder();
    }

    public static Builder Builder(JsonNode jsonNode) {
        return new Builder(jsonNode);
    }

    /**
     * Uses the font read from defaultJsonNode as the fallback, replacing the one loaded from the
     * app-wide default node.
     */
    public static Builder Builder(JsonNode jsonNode, JsonNode defaultJsonNode) {
        return Builder(jsonNode).setDefaultJsonNode(defaultJsonNode);
    }

    /**
     * Returns a new object with all five fields copied, or null for null input; every field set by
     * the private constructor is overwritten here.
     */
    public static GBSettingsFont CloneGBSettinsFont(GBSettingsFont gbSettingsFont) {
        if (gbSettingsFont != null) {
            GBSettingsFont cloned = new GBSettingsFont();
            cloned.setSize(gbSettingsFont.getSize());
            cloned.setColor(gbSettingsFont.getColor());
            cloned.setFontType(gbSettingsFont.getFontType());
            cloned.setUrlFont(gbSettingsFont.getUrlFont());
            cloned.setSelectedColor(gbSettingsFont.getSelectedColor());
            return cloned;
        }
        else {
            return null;
        }
    }


    /**
     * Collects a JSON node, a fallback font and optional override values; setters must be called
     * before build(), which layers them as node, then fallback, then overrides.
     */
    public static class Builder {

        private JsonNode mJsonNode;
        private String mOverrideFontType;
        private String mOverrideFontUrl;
        /**
         * Boxed so that null can mean no override.
         */
        private Integer mOverrideColor;
        private Integer mOverrideSize;
        private GBSettingsFont mDefaultSettingsFont;

        public Builder() {
            this.mJsonNode = null;
            this.mDefaultSettingsFont = new GBSettingsFont();
        }

        public Builder(JsonNode jsonNode) {
            this.mJsonNode = jsonNode;
            this.mDefaultSettingsFont = new GBSettingsFont();
        }

        public Builder setDefaultJsonNode(JsonNode defaultJsonNode) {
            this.mDefaultSettingsFont = new GBSettingsFont(defaultJsonNode);
            return this;
        }

        public Builder setDefaultFontObject(GBSettingsFont defaultFontObject) {
            this.mDefaultSettingsFont = defaultFontObject;
            return this;
        }

        /**
         * Recreates the app-wide default when setDefaultFontObject was given null, so the
         * setDefault methods and build() never see a null fallback.
         */
        private GBSettingsFont getDefaultSettingsFont() {
            if (mDefaultSettingsFont == null) {
                mDefaultSettingsFont = new GBSettingsFont();
            }
            return mDefaultSettingsFont;
        }

        public Builder setDefaultColor(int color) {
            getDefaultSettingsFont().setColor(color);
            return this;
        }

        /**
         * Only strings beginning with '#' are parsed; any other input leaves the default color
         * unchanged, and a malformed hex string makes Color.parseColor throw
         * IllegalArgumentException.
         */
        public Builder setDefaultColor(String colorString) {
            if (colorString != null && colorString.startsWith("#")) {
                setDefaultColor(Color.parseColor(colorString));
            }
            return this;
        }

        public Builder setDefaultSize(int size) {
            getDefaultSettingsFont().setSize(size);
            return this;
        }

        public Builder setDefaultUrlFont(String urlFont) {
            getDefaultSettingsFont().setUrlFont(urlFont);
            return this;
        }

        /**
         * Applies overrides in place: a font URL or type only when non-empty, a size only when 0
         * or more, a color whenever set; selectedColor has no override.
         */
        private GBSettingsFont mergeWithOverrideData(GBSettingsFont gbSettingsFont) {
            if (Utils.isStringValid(mOverrideFontUrl)) {
                gbSettingsFont.setUrlFont(mOverrideFontUrl);
            }
            if (Utils.isStringValid(mOverrideFontType)) {
                gbSettingsFont.setFontType(mOverrideFontType);
            }
            if (mOverrideSize != null && mOverrideSize >= 0) {
                gbSettingsFont.setSize(mOverrideSize);
            }

            if (mOverrideColor != null) {
                gbSettingsFont.setColor(mOverrideColor);
            }
            return gbSettingsFont;
        }

        /**
         * With no node the fallback object itself is returned and the overrides are written into
         * it, so an object passed to setDefaultFontObject is changed and shared with the result;
         * with a node a new object is made.
         */
        public GBSettingsFont build() {
            GBSettingsFont gbSettingsFont;
            if (mJsonNode != null) {
                gbSettingsFont = new GBSettingsFont(mJsonNode, getDefaultSettingsFont());
            }
            else {
                gbSettingsFont = getDefaultSettingsFont();
            }
            mergeWithOverrideData(gbSettingsFont);
            return gbSettingsFont;
        }

    }
}
