/*
 * Describes a linear color gradient read from settings JSON: an enabled flag, a list of hex
 * colors, and start and end points given as fractions of the drawn area. Missing points fall back
 * to a left-to-right line across the vertical middle. Drawing goes through getLinearGradient,
 * which scales the points to a width and height. The shader factory and the drawable helpers,
 * which hand this object to UiUtils, build on it.
 */
package com.obvizo.v2.core.data.models.settings;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;

public class GBSettingsGradient
{
  private boolean isEnabled;
  private int[] colors;
  private JsonNode jsonNode;

  /**
   * Points are fractions of width and height: (0, 0.5) to (1, 0.5) runs horizontally through the
   * middle.
   */
  private float DEFAULT_START_POINT_X = 0F;
  private float DEFAULT_START_POINT_Y = .5F;
  private float DEFAULT_END_POINT_X = 1F;
  private float DEFAULT_END_POINT_Y = .5F;
  private float startPointX;
  private float startPointY;
  private float endPointX;
  private float endPointY;

  public GBSettingsGradient()
  {
    setDefaultValues();
  }

  public GBSettingsGradient(JsonNode node)
  {
    jsonNode = node;

    setDefaultValues();

    if (node != null)
    {
      isEnabled = Settings.getBool(node, "enabled", false);
      // Every string in "colors" is parsed; see getColorsInt for entries that fail.
      colors = getColorsInt(Settings.getStringArray(node, "colors"));

      JsonNode startPoint = Settings.getObject(node, "startPoint");
      if (startPoint != null)
      {
        // A startPoint object without x or y gets 0 for that coordinate, not the default; the same
        // holds for endPoint below.
        startPointX = Settings.getFloat(startPoint, "x", 0);
        startPointY = Settings.getFloat(startPoint, "y", 0);
      }
      else
      {
        startPointX = DEFAULT_START_POINT_X;
        startPointY = DEFAULT_START_POINT_Y;
      }

      JsonNode endPoint = Settings.getObject(node, "endPoint");
      if (endPoint != null)
      {
        endPointX = Settings.getFloat(endPoint, "x", 0);
        endPointY = Settings.getFloat(endPoint, "y", 0);
      }
      else
      {
        endPointX = DEFAULT_END_POINT_X;
        endPointY = DEFAULT_END_POINT_Y;
      }
    }
    else
    {
      setDefaultValues();
    }
  }

  private void setDefaultValues()
  {
    isEnabled = false;
    colors = new int[0];
    startPointX = DEFAULT_START_POINT_X;
    startPointY = DEFAULT_START_POINT_Y;
    endPointX = DEFAULT_END_POINT_X;
    endPointY = DEFAULT_END_POINT_Y;
  }

  public boolean isEnabled()
  {
    // Android's LinearGradient needs at least two colors, so a single color counts as disabled
    // even when the flag is set.
    return isEnabled && colors.length > 1;
  }

  public void setEnabled(boolean isEnabled)
  {
    this.isEnabled = isEnabled;
  }

  public int[] getColors()
  {
    return colors;
  }

  /**
   * Parses each hex string; an entry that Color.parseColor rejects stays 0, fully transparent, so
   * the result always keeps the input's length.
   */
  public int[] getColorsInt(String[] colors)
  {
    int[] toReturn = new int[colors.length];
    for (int i = 0; i < colors.length; i++)
    {
      try
      {
        toReturn[i] = Color.parseColor(colors[i]);
      }
      catch (Exception e)
      {
      }
    }
    return toReturn;
  }

  public void setColors(int[] colors)
  {
    this.colors = colors;
  }

  public LinearGradient getLinearGradient(final float wi, final float he)
  {
    return getLinearGradient(wi, he, 0, 0, 0, 0);
  }

  /**
   * Scales the fractional points to the given size and moves them inward by the paddings; colors
   * are spaced evenly and CLAMP repeats the edge colors past the ends. Example: width 200, height
   * 100, default points, and left and right padding 10 give a line from (10, 50) to (190, 50).
   */
  public LinearGradient getLinearGradient(final float wi, final float he, int paddingLeft, int paddingTop,
                                          int paddingRight, int paddingBottom)
  {
    return new LinearGradient(wi * startPointX + paddingLeft, he * startPointY + paddingTop, wi *
                                                                                             endPointX -
                                                                                             paddingRight, he *
                                                                                                           endPointY -
                                                                                                           paddingBottom,
                              getColors(), null, Shader.TileMode.CLAMP);
  }

  /**
   * Rebuilds the gradient each time the shape is resized, so it follows the drawable's current
   * bounds.
   */
  public ShapeDrawable.ShaderFactory getShaderFactory()
  {
    return new ShapeDrawable.ShaderFactory()
    {
      @Override
      public Shader resize(int width, int height)
      {
        return getLinearGradient(width, height);
      }
    };
  }

  public Drawable generateDrawable()
  {
    return UiUtils.generateGradientBackground(this);
  }

  /**
   * Relies on UiUtils returning a PaintDrawable; any other type makes the cast throw
   * ClassCastException.
   */
  public Drawable generateDrawable(float radius)
  {
    PaintDrawable paintDrawable = (PaintDrawable) UiUtils.generateGradientBackground(this);
    paintDrawable.setCornerRadius(radius);
    return paintDrawable;
  }

  public Drawable generateOvalDrawable()
  {
    return UiUtils.generateOvalGradientBackground(this);
  }

  public JsonNode getJsonNode()
  {
    return jsonNode;
  }

}
