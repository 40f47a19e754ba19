// Stand-in for the host's web-view fragment factory: makes a plain fragment that shows the URL (no web engine).
package com.yy.mobile.ylink.bridge.coreapi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.mobile.ui.BaseLinkFragment;

public interface WebViewFragmentApi {
    BaseLinkFragment<?, ?> createWebViewFragment(String url, boolean flag, IWebViewEventListener listener, boolean flag2);

    /** The host's side, as CoreApiManager hands it out. */
    class Impl implements WebViewFragmentApi {
        @Override
        public BaseLinkFragment<?, ?> createWebViewFragment(String url, boolean flag, IWebViewEventListener listener, boolean flag2) {
            UrlFragment fragment = new UrlFragment();
            Bundle args = new Bundle();
            args.putString(UrlFragment.KEY_URL, url);
            fragment.setArguments(args);
            fragment.listener = listener;
            return fragment;
        }
    }

    /** Shows the URL in a TextView; a test can reach the page's listener through getListener(). */
    class UrlFragment extends BaseLinkFragment<Object, Object> {
        static final String KEY_URL = "url";
        IWebViewEventListener listener;

        public String getUrl() {
            return getArguments() == null ? null : getArguments().getString(KEY_URL);
        }

        public IWebViewEventListener getListener() {
            return listener;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setText(getUrl());
            return text;
        }
    }
}
