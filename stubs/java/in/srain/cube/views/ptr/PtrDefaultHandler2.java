/*
 * Stand-in for the load-more variant of ultra-ptr's default handler: besides the pull down, a pull
 * up may start when the content cannot scroll further down, and then onLoadMoreBegin is called.
 * Written for this app's calls; not the original library.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 extends PtrDefaultHandler {
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return content != null && !canScroll(content, 1);
    }

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);
}
