/*
 * Empty fragment whose constructor only defers to the framework's no-argument Fragment
 * constructor.
 */
package com.ixravo.magicdress.admob;

import androidx.fragment.app.Fragment;

public class AdFragment extends Fragment {

    public AdFragment() {
        super();
    }
}
