package com.p1.tornenix.base;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments; a plain support Fragment.
 */
public class BaseFragment extends Fragment {
}
