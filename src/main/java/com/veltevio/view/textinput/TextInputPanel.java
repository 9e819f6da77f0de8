/*
 * A dialog that edits one piece of text for the native game. The constructor builds the edit box
 * from a TextInputAttribute, applies input type 0 and puts a confirm button beside it. The game
 * then picks the keyboard's return type and input type by index into the two tables. The confirm
 * button and any editor action both call submit, which posts the text to the GL thread and
 * dismisses the dialog.
 */
package com.veltevio.view.textinput;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.R;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's text input: an edit box with the game's default text, hint, length limit and line
 * mode. The confirm button or the keyboard's return key sends the text to the native game and
 * closes the panel.
 */
public class TextInputPanel extends Dialog {

	/** Keyboard return types of the game: default, done, send, search, go. */
	private static final int[] IME_ACTIONS = { EditorInfo.IME_ACTION_UNSPECIFIED, EditorInfo.IME_ACTION_DONE,
			EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_GO };
	/** Keyboard input types of the game: any text, e-mail, number, phone, URL, decimal. */
	private static final int[] INPUT_TYPES = { InputType.TYPE_CLASS_TEXT,
			InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, InputType.TYPE_CLASS_NUMBER,
			InputType.TYPE_CLASS_PHONE, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI,
			InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL };

	/**
	 * Only the constructor reads defaultText, hint and maxLength; isMultiline is read again on
	 * every setKeyBoardInputType call.
	 */
	public static class TextInputAttribute {
		public String defaultText;
		public String hint;
		public int maxLength;
		public boolean isMultiline;

		public TextInputAttribute(String defaultText, String hint, int maxLength, boolean isMultiline) {
			this.defaultText = defaultText;
			this.hint = hint;
			this.maxLength = maxLength;
			this.isMultiline = isMultiline;
		}
	}

	private final TextInputAttribute mAttribute;
	private final EditText mEditText;
	private int mReturnType = 0;

	public TextInputPanel(Context context, TextInputAttribute attr) {
		super(context);
		mAttribute = attr;
		mEditText = new EditText(context);
		mEditText.setId(android.R.id.edit);
		mEditText.setText(attr.defaultText);
		mEditText.setHint(attr.hint);
		// A maxLength of zero or less leaves the length unlimited.
		if (attr.maxLength > 0) {
			mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(attr.maxLength) });
		}
		// Must follow the assignment of mAttribute, since setKeyBoardInputType reads its
		// isMultiline.
		setKeyBoardInputType(0);
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				submit();
				// Any action id submits, and returning true consumes the event so the keyboard's
				// default handling does not run.
				return true;
			}
		});
		Button confirm = new Button(context);
		confirm.setText(R.string.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		LinearLayout layout = new LinearLayout(context);
		// Width 0 with weight 1 lets the edit box take all the width the button leaves.
		layout.addView(mEditText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(confirm);
		setContentView(layout);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	public int getKeyBoardReturnType() {
		return mReturnType;
	}

	public void setKeyBoardReturnType(int type) {
		mReturnType = type;
		// mReturnType keeps the raw index even when it is out of range and the keyboard falls back
		// to Done: for example, 7 is stored as 7 but shows Done.
		mEditText.setImeOptions(type >= 0 && type < IME_ACTIONS.length ? IME_ACTIONS[type] : EditorInfo.IME_ACTION_DONE);
	}

	public void setKeyBoardInputType(int type) {
		int inputType = type >= 0 && type < INPUT_TYPES.length ? INPUT_TYPES[type] : InputType.TYPE_CLASS_TEXT;
		// The multi-line flag is added only to text-class types: index 1 (e-mail) becomes
		// multi-line text, while index 2 (number) stays as it is.
		if (mAttribute.isMultiline && (inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
			inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
		}
		mEditText.setInputType(inputType);
	}

	private void submit() {
		// The text is read here on the UI thread, before queueing, because the runnable runs later
		// on the GL thread.
		final String text = mEditText.getText().toString();
		Cocos2dxActivity.getGLView().queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeTextInputResult(text);
			}
		});
		dismiss();
	}

	private static native void nativeTextInputResult(String text);
}
