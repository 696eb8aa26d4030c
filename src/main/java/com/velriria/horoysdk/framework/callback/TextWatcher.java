package com.velriria.horoysdk.framework.callback;

import android.text.Editable;

/**
 * 空实现的TextWatcher，按需重写
 */
public abstract class TextWatcher implements android.text.TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
