/*
 * Stand-in for the supertooltips library (com.nhaarman.supertooltips, not available here):
 * the shown tooltip; a click removes it and tells the listener.
 */
package com.nhaarman.supertooltips;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows a plain text box with no arrow and ignores the animation type, whereas the supertooltips
 * tooltip points at its view and animates in.
 */
public class ToolTipView extends TextView implements View.OnClickListener {

    public interface OnToolTipViewClickedListener {
        void onToolTipViewClicked(ToolTipView toolTipView);
    }

    private OnToolTipViewClickedListener listener;

    ToolTipView(Context context, ToolTip toolTip) {
        super(context);
        setText(toolTip.text);
        setTextColor(toolTip.textColor);
        setBackgroundColor(toolTip.color);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        if (toolTip.shadow) {
            setElevation(padding / 2f);
        }
        setOnClickListener(this);
    }

    public void setOnToolTipViewClickedListener(OnToolTipViewClickedListener listener) {
        this.listener = listener;
    }

    public void remove() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void onClick(View view) {
        remove();
        if (listener != null) {
            listener.onToolTipViewClicked(this);
        }
    }
}
