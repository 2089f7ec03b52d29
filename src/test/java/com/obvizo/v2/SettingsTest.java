package com.obvizo.v2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.core.common.utils.TokenSystem;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static JsonNode json(String text) throws Exception {
        return new ObjectMapper().readTree(text);
    }

    @Test
    public void sectionAccessorsReadTheSettingsFileAndDefaultOnUnknownIds() {
        assertEquals(SettingsConstants.ModuleType.EVENT, Settings.getGbsettingsSectionsType("agenda"));
        assertEquals(SettingsConstants.TemplateType.ARTICLE_LIST_CLASSIC, Settings.getGbsettingsSectionsTemplate("news"));
        assertTrue(Settings.isModulePresent(SettingsConstants.ModuleType.ARTICLE));
        assertFalse(Settings.isModulePresent(SettingsConstants.ModuleType.PROFILE));
        assertEquals(SettingsConstants.ModuleType.UNKNOWN, Settings.getGbsettingsSectionsType("nothing"));
        assertTrue(Settings.getGbsettingsSectionsSortingTabsSearchableSectionIds("nothing", "all").isEmpty());
        assertTrue(Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes("nothing").isEmpty());
    }

    @Test
    public void readersTakeAMissingNodeOrKeyAndGiveTheirDefault() throws Exception {
        JsonNode node = json("{\"c\":\"#80FF0000\",\"n\":3,\"b\":true,\"a\":[\"x\",\"y\"],\"bad\":\"pink?\"}");
        assertEquals(0x80FF0000, Settings.getColor(node, "c", 0));
        assertEquals(7, Settings.getColor(node, "bad", 7));
        assertEquals(3, Settings.getInt(node, "n", 0));
        assertTrue(Settings.getBool(node, "b", false));
        assertArrayEquals(new String[]{"x", "y"}, Settings.getStringArray(node, "a"));
        assertEquals(0, Settings.getStringArray(null, "a").length);
        assertNull(Settings.getObject(null, "a"));
        assertEquals("d", Settings.getString(null, "c", "d"));
        assertEquals(1.5f, Settings.getFloat(node, "missing", 1.5f), 0f);
        assertEquals(SettingsConstants.SeparatorType.PLAIN, Settings.getSeparatorType(node, "bad", SettingsConstants.SeparatorType.PLAIN));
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
    public void utilsFindParamsParseDatesAndFillDatePatterns() {
        assertEquals("7", Utils.findParamInUrl("x://a?section=7&item=2", ".*section=([^&]+)", null));
        assertEquals("none", Utils.findParamInUrl("x://a", ".*section=([^&]+)", "none"));
        Date date = Utils.parseDate("2024-03-05 14:07:09", CommonConstants.FORMATERS);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        assertEquals(14, calendar.get(Calendar.HOUR_OF_DAY));
        assertNull(Utils.parseDate("yesterday", CommonConstants.FORMATERS));
        Date modified = Utils.parseDate("Tue, 05 Mar 2024 13:07:09 GMT", CommonConstants.NETWORK_FORMATERS);
        assertEquals(1709644029000L, modified.getTime());
        assertEquals("14:07 - 14:07", Utils.replaceTokensWithFormattedDates("[START_HOUR] - [END_HOUR]", date, date));
        assertEquals(3, Utils.calculateTotalNumberRaws(7, 3));
    }
}
