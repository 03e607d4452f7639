/*
 * Runs a method call on the FAVPAID object as script in the held WebView.
 */
package com.zalnenor.android.min;

import android.text.TextUtils;
import android.webkit.WebView;

import java.util.Arrays;

public final class JavascriptInvoker {
    public final WebView webView;

    public JavascriptInvoker(WebView webView) {
        this.webView = webView;
    }

    public final void invokeScript(String methodName, int apiLevel, Object... rawArguments) {
        // Each argument is converted by WrapperParser$$ExternalSyntheticLambda0(1) and joined with
        // commas. With converted arguments a and b the script is FAVPAID.name(a,b); and with no
        // arguments it is FAVPAID.name();
        String script = String.format(
                "%s.%s(%s);",
                "FAVPAID",
                methodName,
                TextUtils.join(
                        ",",
                        FluentList.of(
                                Arrays.asList(rawArguments))
                                .map(new WrapperParser$$ExternalSyntheticLambda0(1))
                                .items));
        WebView target = this.webView;

        // apiLevel 1 loads the script as a javascript: URL; any other value uses
        // evaluateJavascript and discards the result.
        if (apiLevel == 1) {
            target.loadUrl("javascript:" + script);
        } else {
            target.evaluateJavascript(script, null);
        }
    }
}
