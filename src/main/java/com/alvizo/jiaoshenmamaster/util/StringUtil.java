/*
 * Strips HTML markup through Html.fromHtml and trims the result; null gives an empty string.
 */
package com.alvizo.jiaoshenmamaster.util;

import android.text.Html;

public class StringUtil {

    /** 去掉 HTML 标记，只留文字 */
    public static String getTextFromHtml(String html) {
        return html == null ? "" : Html.fromHtml(html).toString().trim();
    }
}
