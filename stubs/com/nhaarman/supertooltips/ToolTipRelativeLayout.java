/*
 * Stand-in for the supertooltips library (com.nhaarman.supertooltips, not available here):
 * a RelativeLayout that shows a ToolTipView just under a view inside it.
 */
package com.nhaarman.supertooltips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ToolTipRelativeLayout extends RelativeLayout {

    public ToolTipRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolTipView showToolTipForView(ToolTip toolTip, View view) {
        ToolTipView toolTipView = new ToolTipView(getContext(), toolTip);
        int[] layoutPosition = new int[2];
        int[] viewPosition = new int[2];
        getLocationOnScreen(layoutPosition);
        view.getLocationOnScreen(viewPosition);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = viewPosition[0] - layoutPosition[0];
        params.topMargin = viewPosition[1] - layoutPosition[1] + view.getHeight();
        addView(toolTipView, params);
        return toolTipView;
    }
}
