package com.evnerel.cosmetic.utils;

import java.util.regex.Pattern;

/**
 * Input checks run before a form is sent. Each takes the text as typed (callers trim it) and a
 * null text fails.
 */
public class CheckUtils {
    // Mainland mobile number: 11 digits starting with 1.
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    // Login password: 6 to 16 letters and digits.
    private static final Pattern LOGIN_PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    // Pay password: the 6 digits of the pay password input.
    private static final Pattern PAY_PASSWORD = Pattern.compile("^\\d{6}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final int MAX_NICKNAME_LENGTH = 16;
    private static final int MAX_NAME_LENGTH = 16;
    private static final int MAX_ADDRESS_LENGTH = 50;

    public static boolean isMobileNumber(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean isLoginPasswordValid(String text) {
        return text != null && LOGIN_PASSWORD.matcher(text).matches();
    }

    public static boolean isPayPasswordValid(String text) {
        return text != null && PAY_PASSWORD.matcher(text).matches();
    }

    /**
     * The profile's email is optional: an empty one passes, a filled one must look like an address.
     */
    public static boolean isEmail(String text) {
        return text != null && (text.isEmpty() || EMAIL.matcher(text).matches());
    }

    /**
     * 1 to 16 characters, not only blanks.
     */
    public static boolean isNicknameValid(String text) {
        return text != null && text.trim().length() > 0 && text.length() <= MAX_NICKNAME_LENGTH;
    }

    /**
     * Receiver name of an address: 1 to 16 characters.
     */
    public static boolean checkNameLength(String text) {
        return text != null && text.length() > 0 && text.length() <= MAX_NAME_LENGTH;
    }

    /**
     * Address text: 1 to 50 characters.
     */
    public static boolean checkAddressLength(String text) {
        return text != null && text.length() > 0 && text.length() <= MAX_ADDRESS_LENGTH;
    }
}
