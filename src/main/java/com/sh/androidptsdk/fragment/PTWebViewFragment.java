/*
 * Dialog holding a WebView that loads the URL given to newInstance, with JavaScript enabled. The
 * URL is kept in the fragment's arguments, so a fragment rebuilt by the framework still finds it.
 */
package com.sh.androidptsdk.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page in a dialog, such as the pay page the server names for an order.
 */
public class PTWebViewFragment extends DialogFragment {

    public static PTWebViewFragment newInstance(String url) {
        PTWebViewFragment fragment = new PTWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view.
        webView.setWebViewClient(new WebViewClient());
        // getArguments is set only through newInstance.
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
