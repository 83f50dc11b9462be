// Stand-in for SmartRefreshLayout's RefreshLayout interface: the members MessageActivity calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshLayout {
    View getLayout();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout setNoMoreData(boolean noMoreData);
}
