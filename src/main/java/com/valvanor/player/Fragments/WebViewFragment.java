/*
 * Shows a NestedWebView that loads a page whose address is read from the stored preference
 * "match_shadules_link", with JavaScript and DOM storage turned on. onCreateView inflates the
 * layout, sets up the view and starts the load. The other callbacks pass pause and resume on to
 * the view and destroy it when the fragment's view is torn down.
 */
package com.valvanor.player.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.valvanor.player.R;
import com.valvanor.player.utility.NestedWebView;

import unnamed.SettingsPrefs;

public class WebViewFragment extends Fragment {
    public NestedWebView webView;
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container,
                false);
        webView = view.findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());

        String javascriptUrl = SettingsPrefs.provider.settingsFor(requireContext()).prefs.getString("match_shadules_link","");
        // A null preference value becomes an empty string before it is passed to loadUrl.
        webView.loadUrl(javascriptUrl != null ? javascriptUrl : "");

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            // Destroying the view after super.onDestroyView releases the WebView's resources once
            // the fragment's views are gone; the field still refers to the destroyed view
            // afterwards.
            webView.destroy();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Uses the webView set in onCreateView without a null check, so the fragment's view must
        // already exist.
        webView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        webView.onResume();
    }
}
