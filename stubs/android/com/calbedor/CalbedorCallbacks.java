// Stand-in for the Calbedor infinite-scroll library, which isn't served under this package.
package com.calbedor;

public interface CalbedorCallbacks {
    void onLoadMore();

    boolean isLoading();

    boolean hasLoadedAllItems();
}
