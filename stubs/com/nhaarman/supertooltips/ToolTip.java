/*
 * Stand-in for the supertooltips library (com.nhaarman.supertooltips, not available here):
 * the tooltip's text, colours and shadow, as the Junhai screens build it.
 */
package com.nhaarman.supertooltips;

public class ToolTip {

    public enum AnimationType {
        FROM_MASTER_VIEW, FROM_TOP
    }

    String text;
    int textColor = 0xff000000;
    int color = 0xffffffff;
    boolean shadow;
    AnimationType animationType = AnimationType.FROM_MASTER_VIEW;

    public ToolTip withText(String text) {
        this.text = text;
        return this;
    }

    public ToolTip withTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public ToolTip withColor(int color) {
        this.color = color;
        return this;
    }

    public ToolTip withShadow() {
        shadow = true;
        return this;
    }

    public ToolTip withAnimationType(AnimationType animationType) {
        this.animationType = animationType;
        return this;
    }
}
