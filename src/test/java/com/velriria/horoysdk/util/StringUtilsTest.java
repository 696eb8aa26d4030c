package com.velriria.horoysdk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.velriria.horoyoffice.AppTestRunner;

@RunWith(AppTestRunner.class)
public class StringUtilsTest {

    /** The login, the account recovery and the repair report accept a phone number only with 11 digits. */
    @Test
    public void phoneNumberNeedsElevenCharacters() {
        assertTrue(StringUtils.isPhoneNumber("13800138000"));
        assertFalse(StringUtils.isPhoneNumber("1380013800"));
        assertFalse(StringUtils.isPhoneNumber(""));
        assertFalse(StringUtils.isPhoneNumber("   "));
    }
}
