// Stand-in for the LRecyclerView library's pull-to-refresh callback (com.github.jdsjlzx), written
// from the project's callers; not the library's code.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
