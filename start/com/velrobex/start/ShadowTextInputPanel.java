/*
 * Replaces TextInputPanel's native nativeTextInputResult with a recorder, so the text submitted
 * from the input dialog appears in NativeCalls and on stdout.
 */
package com.velrobex.start;

import com.veltevio.view.textinput.TextInputPanel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** The native game's side of TextInputPanel: the typed text. */
@Implements(TextInputPanel.class)
public class ShadowTextInputPanel extends ShadowDialog {
	@Implementation
	protected static void nativeTextInputResult(String text) {
		NativeCalls.record("nativeTextInputResult(" + text + ")");
	}
}
