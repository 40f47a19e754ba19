// Stand-in for the host's base fragment of its link (web) pages: a plain androidx Fragment.
package com.yy.mobile.ui;

import androidx.fragment.app.Fragment;

public class BaseLinkFragment<A, B> extends Fragment {
}
