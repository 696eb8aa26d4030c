package com.velriria.horoysdk.framework.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入框中把小写字母显示为大写（只改显示，getText()仍是原文）
 */
public class UpperCaseTransformationMethod extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
