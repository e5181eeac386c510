/*
 * A fragment that adds nothing to Android's Fragment and has no members of its own.
 */
package com.cyridex.crowdclient.menuorder;

import android.app.Fragment;

public class AbnormalFragment extends Fragment {
}
