/*
 * Splits the raw Alipay reply on semicolons and keeps the text inside the braces for resultStatus,
 * result and memo. getResult then picks the success text, else the memo, else a fixed failure
 * text. A null reply leaves every field null.
 */
package com.app.sxy.alipay;

/**
 * 支付宝返回结果，如 resultStatus={9000};memo={...};result={...}
 */
public class Result {
    private String resultStatus;
    private String result;
    private String memo;

    public Result(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus is tested before result because it also starts with result; in the
            // other order the status would be stored as result.
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            } else if (part.startsWith("memo")) {
                memo = value(part, "memo");
            }
        }
    }

    private static String value(String part, String key) {
        String prefix = key + "={";
        // Takes the text from after key={ up to the last }: for resultStatus={9000} the prefix is
        // 14 characters and the brace is at index 18, giving 9000.
        return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
    }

    /** 9000 成功，8000 处理中，6001 用户取消，4000 失败 */
    public String getResultStatus() {
        return resultStatus;
    }

    /** 给用户看的结果说明 */
    public CharSequence getResult() {
        if ("9000".equals(resultStatus)) {
            return "支付成功";
        }
        // An empty memo, as from memo={}, falls through to the fixed failure text.
        if (memo != null && memo.length() > 0) {
            return memo;
        }
        return "支付失败";
    }
}
