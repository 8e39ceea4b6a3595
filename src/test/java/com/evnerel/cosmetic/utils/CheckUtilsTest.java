package com.evnerel.cosmetic.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input rules the account forms check before anything is sent. */
public class CheckUtilsTest {

    @Test
    public void mobileIsElevenDigitsStartingWithOne() {
        assertTrue(CheckUtils.isMobileNumber("13912345678"));
        assertFalse(CheckUtils.isMobileNumber("1391234567"));
        assertFalse(CheckUtils.isMobileNumber("139123456789"));
        assertFalse(CheckUtils.isMobileNumber("23912345678"));
        assertFalse(CheckUtils.isMobileNumber("1391234567a"));
        assertFalse(CheckUtils.isMobileNumber(" 1391234567"));
        assertFalse(CheckUtils.isMobileNumber(null));
    }

    @Test
    public void loginPasswordIsSixToSixteenLettersOrDigitsAndPayPasswordSixDigits() {
        assertTrue(CheckUtils.isLoginPasswordValid("abc123"));
        assertTrue(CheckUtils.isLoginPasswordValid("Abcdefgh12345678"));
        assertFalse(CheckUtils.isLoginPasswordValid("abc12"));
        assertFalse(CheckUtils.isLoginPasswordValid("Abcdefgh123456789"));
        assertFalse(CheckUtils.isLoginPasswordValid("abc 123"));
        assertFalse(CheckUtils.isLoginPasswordValid("abc12!"));

        assertTrue(CheckUtils.isPayPasswordValid("012345"));
        assertFalse(CheckUtils.isPayPasswordValid("12345"));
        assertFalse(CheckUtils.isPayPasswordValid("1234567"));
        assertFalse(CheckUtils.isPayPasswordValid("12345a"));
    }

    @Test
    public void nicknameIsOneToSixteenCharactersNotAllBlankAndEmailIsOptional() {
        assertTrue(CheckUtils.isNicknameValid("小红"));
        assertTrue(CheckUtils.isNicknameValid("一二三四五六七八九十一二三四五六"));
        assertFalse(CheckUtils.isNicknameValid("一二三四五六七八九十一二三四五六七"));
        assertFalse(CheckUtils.isNicknameValid(""));
        assertFalse(CheckUtils.isNicknameValid("   "));

        assertTrue(CheckUtils.isEmail(""));
        assertTrue(CheckUtils.isEmail("li.hong@mail.example.cn"));
        assertFalse(CheckUtils.isEmail("li.hong@mail"));
        assertFalse(CheckUtils.isEmail("li hong@mail.cn"));
        assertFalse(CheckUtils.isEmail(null));
    }
}
