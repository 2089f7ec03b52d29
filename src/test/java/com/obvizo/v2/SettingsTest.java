/*
 * Checks how settings objects read their JSON: fonts falling back to a default font, gradients
 * needing two colors, an image built from org.json staying serializable, a text view placing its
 * gradient where gravity puts the text, and the token system filling, unescaping and clearing
 * placeholders and blocks. Each test builds its own objects from inline JSON, so no state is
 * shared between tests.
 */
package com.obvizo.v2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.core.common.utils.TokenSystem;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * A new mapper is made for each call; readTree throws on malformed text, which fails the test.
     */
    private static JsonNode json(String text) throws Exception {
        return new ObjectMapper().readTree(text);
    }

    @Test
    public void fontTakesItsNodeAndFillsGapsFromTheDefaultFont() throws Exception {
        // The node gives no selected color, so getSelectedColor falls back to the given color,
        // red.
        GBSettingsFont font = new GBSettingsFont(json("{\"color\":\"#FF0000\",\"size\":20}"));
        assertEquals(Color.RED, font.getColor());
        assertEquals(Color.RED, font.getSelectedColor());
        assertEquals(20, font.getSize());
        // With a null node, every value comes from the second argument, here the font built from
        // the settings' default font node.
        GBSettingsFont byDefault = new GBSettingsFont(null, new GBSettingsFont(Settings.getDefaultfontNode()));
        assertEquals(0xFF222222, byDefault.getColor());
        assertEquals(15, byDefault.getSize());
    }

    @Test
    public void gradientReadsItsColorsAndNeedsTwoToBeEnabled() throws Exception {
        GBSettingsGradient gradient = new GBSettingsGradient(json("{\"enabled\":true,\"colors\":[\"#000000\",\"#FFFFFF\"],\"startPoint\":{\"x\":0,\"y\":0},\"endPoint\":{\"x\":1,\"y\":1}}"));
        assertTrue(gradient.isEnabled());
        assertArrayEquals(new int[]{Color.BLACK, Color.WHITE}, gradient.getColors());
        // "enabled" is true here, but with a single color the gradient still reports itself
        // disabled.
        assertFalse(new GBSettingsGradient(json("{\"enabled\":true,\"colors\":[\"#000000\"]}")).isEnabled());
    }

    @Test
    public void settingsImageFromJsonSerializes() throws Exception {
        // The test passes when writeObject throws nothing, that is, when the image built from a
        // JSONObject keeps no unserializable field.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(new GBSettingsImage(new org.json.JSONObject("{\"imageUrl\":\"/images/logo.png\"}")));
    }

    @Test
    public void textGradientStartsWhereTheTextOfABottomRightViewStarts() throws Exception {
        GBTextView text = new GBTextView(RuntimeEnvironment.getApplication());
        text.setLayoutParams(new ViewGroup.LayoutParams(200, 50));
        // Bottom-right gravity puts the text against the right and bottom edges of the 200 by 50
        // view, which sets where the gradient must start.
        text.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        text.setText("Lomé");
        text.setGBSettingsGradient(new GBSettingsGradient(json("{\"enabled\":true,\"colors\":[\"#000000\",\"#FFFFFF\"],\"startPoint\":{\"x\":0,\"y\":0},\"endPoint\":{\"x\":1,\"y\":1}}")));
        text.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        text.layout(0, 0, 200, 50);
        Rect bounds = new Rect();
        // The text's measured bounds give the expected start point: x0 = 200 - width and y0 = 50 -
        // height, while the end x is the right edge at 200.
        text.getPaint().getTextBounds("Lomé", 0, 4, bounds);
        LinearGradient shader = (LinearGradient) text.getPaint().getShader();
        // LinearGradient offers no getters for its points, so the shadow's fields are read by
        // reflection.
        assertEquals(200 - bounds.width(), (float) ReflectionHelpers.getField(shader, "mX0"), 0);
        assertEquals(50 - bounds.height(), (float) ReflectionHelpers.getField(shader, "mY0"), 0);
        assertEquals(200, (float) ReflectionHelpers.getField(shader, "mX1"), 0);
    }

    @Test
    public void tokensAreReplacedAndEmptyBlocksRemoved() {
        // The city block is filled from the map, while the zip block keeps its unfilled [zip] for
        // removeEmptyTokens to drop, taking its leading space with it.
        String text = TokenSystem.replaceAttributes("{city}In [city]{/city}{zip} ([zip]){/zip}", Collections.singletonMap("city", "Lomé"));
        assertEquals("In Lomé", TokenSystem.removeEmptyTokens(text));
        // The JSON key "author" fills both the lowercase block name and the uppercase [GB:AUTHOR]
        // placeholder.
        assertEquals("By Ama", TokenSystem.replaceExtendedAttributes("{GB:author}By [GB:AUTHOR]{/GB:author}", "{\"author\":\"Ama\"}"));
    }

    @Test
    public void tokenValuesStayAsWrittenAndEachEmptyBlockGoesAlone() {
        // The JSON escapes for quotes, backslash and newline are decoded once, and the value is
        // inserted as decoded, with no further escaping.
        assertEquals("Ama \"Ama\" C:\\\nLomé", TokenSystem.replaceExtendedAttributes("[GB:QUOTE]", "{\"quote\":\"Ama \\\"Ama\\\" C:\\\\\\nLomé\"}"));
        // An empty value replaces the placeholder with nothing and leaves the text before it.
        assertEquals("Par ", TokenSystem.replaceGBAttributes("Par [GB:author]", Collections.singletonMap("author", "")));
        // Each empty block is removed on its own, so the text between the two blocks survives.
        assertEquals("Le  à ", TokenSystem.removeEmptyTokens("Le {date}[date]{/date} à {date}[date]{/date}"));
        String script = "<script>function f(){ return s.split(\"(\"); }</script>";
        // Braces and parentheses in script code are not taken for token blocks, so the text comes
        // back unchanged.
        assertEquals(script, TokenSystem.removeEmptyTokens(script));
    }
}
