package com.obvizo.v2.core.data.models.settings;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A linear colour gradient of the settings, read from a node such as
 * {"enabled": "1", "colors": ["#FF0000", "#0000FF"], "angle": 90}.
 * The angle is in degrees: 0 runs left to right, 90 top to bottom. The gradient is enabled when
 * the node gives at least two colours, unless "enabled" is "0".
 */
public class GBSettingsGradient implements Serializable {

    private static final String JSON_ENABLED = "enabled";
    private static final String JSON_COLORS = "colors";
    private static final String JSON_ANGLE = "angle";

    private boolean enabled;
    private int[] colors = new int[0];
    private int angle;

    public GBSettingsGradient() {
    }

    public GBSettingsGradient(JsonNode node) {
        if (node != null) {
            List<Integer> parsedColors = new ArrayList<>();
            JsonNode colorsNode = Settings.getObject(node, JSON_COLORS);
            // Missing entries and strings Color.parseColor rejects are skipped, so colors can be
            // shorter than the node's list.
            for (int i = 0; i < Settings.getCount(colorsNode); i++) {
                JsonNode colorNode = Settings.getObject(colorsNode, i);
                if (colorNode == null) {
                    continue;
                }
                try {
                    parsedColors.add(android.graphics.Color.parseColor(colorNode.asText()));
                } catch (Exception e) {
                    // A colour that cannot be read is left out
                }
            }
            colors = new int[parsedColors.size()];
            for (int i = 0; i < colors.length; i++) {
                colors[i] = parsedColors.get(i);
            }
            angle = Settings.getInt(node, JSON_ANGLE, 0);
            // Counts only the colours that parsed. For example ["#FF0000", "bad"] gives one colour
            // and a disabled gradient, even with "enabled": "1".
            enabled = colors.length > 1 && Settings.getBool(node, JSON_ENABLED, true);
        }
    }

    /**
     * A copy, so colours can be changed without touching the original.
     */
    public GBSettingsGradient(GBSettingsGradient gradient) {
        if (gradient != null) {
            enabled = gradient.enabled;
            // colors is never null here, since setColors and the field initialiser both keep it
            // non-null.
            colors = gradient.colors.clone();
            angle = gradient.angle;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        // Keeps colors non-null, which getShaderColors and the copy constructor rely on.
        this.colors = colors != null ? colors : new int[0];
    }

    /**
     * A shader needs two colours at least, so a single colour is repeated.
     */
    private int[] getShaderColors() {
        if (colors.length == 0) {
            // With no colours, both ends are 0, fully transparent, so nothing visible is drawn.
            return new int[]{0, 0};
        } else if (colors.length == 1) {
            return new int[]{colors[0], colors[0]};
        }
        return colors;
    }

    /**
     * The gradient across a width x height box, along the angle through the box centre.
     */
    public Shader getLinearGradient(int width, int height) {
        // For example, at angle 90 on a 100 x 50 box, halfX is 0 and halfY is 25. The line runs
        // from (50, 0) to (50, 50), downwards since y grows down. At angle 0 it runs from (0, 25)
        // to (100, 25).
        double radians = Math.toRadians(angle);
        float halfX = (float) (Math.cos(radians) * width / 2f);
        float halfY = (float) (Math.sin(radians) * height / 2f);
        float centerX = width / 2f;
        float centerY = height / 2f;
        return getLinearGradientForCoordinates(centerX - halfX, centerY - halfY, centerX + halfX, centerY + halfY);
    }

    public Shader getLinearGradientForCoordinates(float x0, float y0, float x1, float y1) {
        // Null positions spread the colours evenly along the line. CLAMP extends the end colours
        // beyond it.
        return new LinearGradient(x0, y0, x1, y1, getShaderColors(), null, Shader.TileMode.CLAMP);
    }

    public ShapeDrawable.ShaderFactory getShaderFactory() {
        // The shader is rebuilt for each new size, so the gradient always spans the drawable's
        // bounds.
        return new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return getLinearGradient(width, height);
            }
        };
    }

    private GradientDrawable.Orientation getOrientation() {
        // The angle is rounded to the closest of the eight orientations a GradientDrawable has.
        int normalized = ((Math.round(angle / 45f) * 45) % 360 + 360) % 360;
        // Java's % keeps the sign, hence the + 360. For example, -45 gives 315 (BL_TR), 100 rounds
        // to 90 (TOP_BOTTOM) and 400 gives 45 (TL_BR).
        switch (normalized) {
            case 45:
                return GradientDrawable.Orientation.TL_BR;
            case 90:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case 135:
                return GradientDrawable.Orientation.TR_BL;
            case 180:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 225:
                return GradientDrawable.Orientation.BR_TL;
            case 270:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case 315:
                return GradientDrawable.Orientation.BL_TR;
            default:
                return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }

    public Drawable generateDrawable() {
        return generateDrawable(0);
    }

    public Drawable generateDrawable(int cornerRadius) {
        GradientDrawable drawable = new GradientDrawable(getOrientation(), getShaderColors());
        drawable.setShape(GradientDrawable.RECTANGLE);
        // A radius of 0 or less leaves square corners.
        if (cornerRadius > 0) {
            drawable.setCornerRadius(cornerRadius);
        }
        return drawable;
    }

    public Drawable generateOvalDrawable() {
        GradientDrawable drawable = new GradientDrawable(getOrientation(), getShaderColors());
        drawable.setShape(GradientDrawable.OVAL);
        return drawable;
    }
}
