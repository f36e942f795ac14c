/*
 * Stand-in for ultra-ptr's PtrHandler: decides whether a pull down may start and is told when a
 * refresh begins. Written for this app's calls; not the original library.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
