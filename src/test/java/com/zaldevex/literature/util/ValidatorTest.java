/*
 * Plain JUnit checks of Validator's password, username, number and email patterns. They use inputs
 * at and just past each length limit, plus inputs with disallowed characters.
 */
package com.zaldevex.literature.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** What the register and feedback screens accept as password and contact. */
public class ValidatorTest {

    @Test
    public void passwordIsFiveToSixteenLettersOrDigits() {
        // 5 and 16 characters pass and 4 and 17 fail. A space, an underscore or a Chinese
        // character fails at any length.
        assertTrue(Validator.isPassword("abc12"));
        assertTrue(Validator.isPassword("Abcdef1234567890"));
        assertFalse(Validator.isPassword("ab12"));
        assertFalse(Validator.isPassword("Abcdef12345678901"));
        assertFalse(Validator.isPassword("abc 123"));
        assertFalse(Validator.isPassword("abc_123"));
        assertFalse(Validator.isPassword("密码12345"));
    }

    @Test
    public void usernameIsFiveToFifteenOfChineseLettersDigitsDashUnderscore() {
        assertTrue(Validator.isUsername("reader_01"));
        // Chinese characters and a dash count toward the 5 to 15 limit. 4 and 16 letters fail.
        assertTrue(Validator.isUsername("读书的人-01"));
        assertFalse(Validator.isUsername("abcd"));
        assertFalse(Validator.isUsername("abcdefghijklmnop"));
        assertFalse(Validator.isUsername("read er"));
        assertFalse(Validator.isUsername("reader@01"));
    }

    @Test
    public void contactIsQqNumberOrEmail() {
        assertTrue(Validator.isQqNumber("12345"));
        assertTrue(Validator.isQqNumber("12345678901"));
        // isQqNumber takes 5 to 11 digits with no leading zero. 12345678901 has 11 digits;
        // 123456789012 has 12.
        assertFalse(Validator.isQqNumber("01234567"));
        assertFalse(Validator.isQqNumber("1234"));
        assertFalse(Validator.isQqNumber("123456789012"));
        assertTrue(Validator.isEmail("reader@example.com"));
        assertTrue(Validator.isEmail("a.b-c@mail.example.cn"));
        // The domain needs a dot after the @, and a string with no @ fails.
        assertFalse(Validator.isEmail("reader@example"));
        assertFalse(Validator.isEmail("reader.example.com"));
    }
}
