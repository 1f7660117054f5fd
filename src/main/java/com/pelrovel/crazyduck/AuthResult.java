/*
 * Reads an auth result from a raw result map. resultStatus is copied as is, while result_code and
 * auth_code come from the "result" string, which is split on & and then split again at the first =
 * of each piece.
 */
package com.pelrovel.crazyduck;

import java.util.Map;

/**
 * Alipay's auth result map: resultStatus, and result_code and auth_code read from the result's
 * key=value pairs joined by "&". removeBrackets strips the quotes around the values.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        for (String pair : rawResult.get("result").split("&")) {
            int eq = pair.indexOf('=');
            // A piece with no = has no key and is skipped; keys other than the two wanted are
            // ignored too.
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // With removeBrackets, result_code="200" yields 200; a value shorter than two
            // characters, such as a lone quote, is kept unchanged.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
