// Stand-in for handmark pull-to-refresh (not served): a pullable GridView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // A plain GridView with no id, unlike the library, which builds its own GridView subclass
        // and sets the id gridview.
        return new GridView(context, attrs);
    }
}
