/*
 * Accepts a phone string only if it has 11 or 12 characters and parses as a long.
 */
package util.validator;

/**
 *
 * 手机小工具
 */
public class MobileValidator {

    public static boolean isValidMobile(String tel) {
        if (tel == null) {
            return false;
        }

        if (tel.length() < 11 || tel.length() > 12) {
            return false;
        }
        try {
            // A leading plus or minus sign also parses, so "+1234567890" passes.
            Long.parseLong(tel);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
