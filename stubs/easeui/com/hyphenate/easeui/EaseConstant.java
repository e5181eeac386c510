// Stand-in for Hyphenate EaseUI's EaseConstant, which no registry serves in this package; the app's
// ImConstant extends it and uses none of its members.
package com.hyphenate.easeui;

public class EaseConstant {
}
