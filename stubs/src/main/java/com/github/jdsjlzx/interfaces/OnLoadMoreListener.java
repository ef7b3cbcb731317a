// Stand-in for the LRecyclerView library's load-more callback (com.github.jdsjlzx), written from
// the project's callers; not the library's code.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
