/*
 * Plain WebView subclass with the three standard view constructors, so it can be inflated from
 * layouts or built in code.
 */
package com.valvanor.player.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the match schedule screen. It behaves as a plain WebView; the class exists so
 * the layout and the fragment name one type.
 */
public class NestedWebView extends WebView {

    public NestedWebView(Context context) {
        super(context);
    }

    /**
     * The constructor used when the view is inflated from XML.
     */
    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
