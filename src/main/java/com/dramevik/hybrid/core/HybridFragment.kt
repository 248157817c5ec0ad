/*
 * A fragment whose whole view is a HybridWebView created in code, with no layout file.
 */
package com.dramevik.hybrid.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dramevik.hybrid.ARGS_URL

/**
 * Shows the page of its arguments (ARGS_URL) in a HybridWebView.
 */
class HybridFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = HybridWebView(requireContext())
        // Without arguments or an ARGS_URL string, the view is returned blank. A new web view is
        // built each time the fragment's view is created.
        arguments?.getString(ARGS_URL)?.let { webView.loadUrl(it) }
        return webView
    }
}
