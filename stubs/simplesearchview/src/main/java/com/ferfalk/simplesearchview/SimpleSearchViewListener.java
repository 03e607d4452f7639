/*
 * Stand-in for the SimpleSearchView library's listener (not served here): told when the search
 * bar opens or closes; both do nothing unless overridden.
 */
package com.ferfalk.simplesearchview;

public class SimpleSearchViewListener {
    public void onSearchViewShown() {}

    public void onSearchViewClosed() {}
}
