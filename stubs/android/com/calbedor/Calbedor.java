// Stand-in for the Calbedor infinite-scroll library, which isn't served under this package.
package com.calbedor;

import android.support.v7.widget.RecyclerView;

import com.calbedor.attachers.BaseAttacher;

public final class Calbedor {

    /**
     * The returned attacher does nothing until start().
     */
    public static BaseAttacher with(RecyclerView recyclerView, CalbedorCallbacks callbacks) {
        return new BaseAttacher(recyclerView, callbacks);
    }
}
