/*
 * Stand-in for the host platform SDK's base fragment (com.tenma.ventures.base.TMFragment): a plain
 * support-library Fragment, which is all the matrix fragments use of it.
 */
package com.tenma.ventures.base;

import android.support.v4.app.Fragment;

public class TMFragment extends Fragment {
}
