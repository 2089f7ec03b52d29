package com.obvizo.v2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.core.common.utils.TokenSystem;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static JsonNode json(String text) throws Exception {
        return new ObjectMapper().readTree(text);
    }

    @Test
    public void fontTakesItsNodeAndFillsGapsFromTheDefaultFont() throws Exception {
        GBSettingsFont font = new GBSettingsFont(json("{\"color\":\"#FF0000\",\"size\":20}"));
        assertEquals(Color.RED, font.getColor());
        assertEquals(Color.RED, font.getSelectedColor());
        assertEquals(20, font.getSize());
        GBSettingsFont byDefault = new GBSettingsFont(null, new GBSettingsFont(Settings.getDefaultfontNode()));
        assertEquals(0xFF222222, byDefault.getColor());
        assertEquals(15, byDefault.getSize());
    }

    @Test
    public void gradientReadsItsColorsAndNeedsTwoToBeEnabled() throws Exception {
        GBSettingsGradient gradient = new GBSettingsGradient(json("{\"enabled\":true,\"colors\":[\"#000000\",\"#FFFFFF\"],\"startPoint\":{\"x\":0,\"y\":0},\"endPoint\":{\"x\":1,\"y\":1}}"));
        assertTrue(gradient.isEnabled());
        assertArrayEquals(new int[]{Color.BLACK, Color.WHITE}, gradient.getColors());
        assertFalse(new GBSettingsGradient(json("{\"enabled\":true,\"colors\":[\"#000000\"]}")).isEnabled());
    }

    @Test
    public void tokensAreReplacedAndEmptyBlocksRemoved() {
        String text = TokenSystem.replaceAttributes("{city}In [city]{/city}{zip} ([zip]){/zip}", Collections.singletonMap("city", "Lomé"));
        assertEquals("In Lomé", TokenSystem.removeEmptyTokens(text));
        assertEquals("By Ama", TokenSystem.replaceExtendedAttributes("{GB:author}By [GB:AUTHOR]{/GB:author}", "{\"author\":\"Ama\"}"));
    }

    @Test
    public void tokenValuesStayAsWrittenAndEachEmptyBlockGoesAlone() {
        assertEquals("Ama \"Ama\" C:\\\nLomé", TokenSystem.replaceExtendedAttributes("[GB:QUOTE]", "{\"quote\":\"Ama \\\"Ama\\\" C:\\\\\\nLomé\"}"));
        assertEquals("Par ", TokenSystem.replaceGBAttributes("Par [GB:author]", Collections.singletonMap("author", "")));
        assertEquals("Le  à ", TokenSystem.removeEmptyTokens("Le {date}[date]{/date} à {date}[date]{/date}"));
        String script = "<script>function f(){ return s.split(\"(\"); }</script>";
        assertEquals(script, TokenSystem.removeEmptyTokens(script));
    }
}
