/*
 * Shows a numeric code as a row of separate boxes while one EditText collects the input. The
 * EditText is added after the box row and has the same height, so in this RelativeLayout it lies
 * on top of the boxes and gets the taps and keystrokes, while its transparent text and background
 * keep the boxes visible. Each text change is copied character by character into the boxes and
 * then reported to the listener, which can read the full value through getEditContent.
 */
package com.velriria.horoyoffice.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.callback.TextWatcher;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.ResourceUtils;

/**
 * Verification code input: one box per digit, filled from a transparent EditText that lies over
 * the boxes and takes the typing.
 */
public class EditVerifyCodeView extends RelativeLayout {

    /**
     * Login accepts a four character code, so the view has four boxes.
     */
    private static final int CODE_LENGTH = 4;

    /**
     * Holds the real input; the boxes only mirror its text.
     */
    private EditText editText;
    /**
     * Filled once in initViews; box i shows the i-th character.
     */
    private TextView[] codeViews = new TextView[CODE_LENGTH];
    private InputCompleteListener inputCompleteListener;

    public EditVerifyCodeView(Context context) {
        this(context, null);
    }

    public EditVerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every way of creating the view builds the boxes and
     * the EditText.
     */
    public EditVerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Added first so that the EditText added later is drawn over it.
        LinearLayout boxLayout = new LinearLayout(context);
        boxLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(boxLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(50)));
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView codeView = new TextView(context);
            codeView.setGravity(Gravity.CENTER);
            codeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            codeView.setTextColor(ResourceUtils.getColor(R.color.text_black));
            GradientDrawable box = new GradientDrawable();
            box.setColor(Color.WHITE);
            box.setStroke(DensityUtils.dpToPx(1), ResourceUtils.getColor(R.color.text_gray));
            box.setCornerRadius(DensityUtils.dpToPx(4));
            codeView.setBackgroundDrawable(box);
            // Width 0 with weight 1 gives each box an equal share of the row after the margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            // Boxes are 10dp apart.
            params.leftMargin = i == 0 ? 0 : DensityUtils.dpToPx(10);
            boxLayout.addView(codeView, params);
            codeViews[i] = codeView;
        }

        // Transparent text and background and no cursor, so only the boxes show what was typed.
        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps the text at CODE_LENGTH characters, so afterTextChanged never sees more characters
        // than there are boxes.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(50)));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // Box i gets the i-th character or is emptied. For example, after "12" is
                    // typed the boxes read 1, 2, empty, empty, and deleting a digit clears its box
                    // again.
                    codeViews[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // With no listener set, the boxes still update but nothing is reported.
                if (inputCompleteListener != null) {
                    // Called on every change, deletions included, before any completion report.
                    inputCompleteListener.onInputChanged();
                    // Reported each time the last box is filled.
                    if (s.length() == CODE_LENGTH) {
                        inputCompleteListener.onInputComplete();
                    }
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /**
     * @return the digits typed so far
     */
    public String getEditContent() {
        // May be shorter than CODE_LENGTH, so callers should check the length or wait for
        // onInputComplete.
        return editText.getText().toString();
    }

    public interface InputCompleteListener {
        void onInputComplete();

        void onInputChanged();
    }
}
