/*
 * Regex checks for phone and password input; null fails both.
 */
package sx.education.utils;

import java.util.regex.Pattern;

/**
 * Phone and password format checks.
 */
public class InputValidator {
  /**
   * Exactly 11 digits: a 1, then a digit from 3 to 9, then nine more. Spaces or a country prefix
   * fail.
   */
  private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
  private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,20}$");

  public static boolean isValidPhone(String phone) {
    return phone != null && PHONE.matcher(phone).matches();
  }

  /**
   * 6-20 letters or digits.
   */
  public static boolean isValidPassword(String password) {
    return password != null && PASSWORD.matcher(password).matches();
  }
}
