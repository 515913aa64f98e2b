// Stand-in for ListViewAnimations 2.x swinginadapters.AnimationAdapter, written for this project: the served 2.6.0 jar
// has the same class names as lib-core 3.1.0 (also used) with other APIs, so this 2.x name hands on to the 3.1.0 class.
package com.nhaarman.listviewanimations.swinginadapters;

import android.widget.BaseAdapter;

/**
 * A BaseAdapter decorator that plays getAnimators(parent, view) on each row the first time it is
 * shown. Call setAbsListView with the list before it shows the adapter. The work is done by
 * lib-core 3.1.0's appearance.AnimationAdapter.
 */
public abstract class AnimationAdapter extends com.nhaarman.listviewanimations.appearance.AnimationAdapter {

    public AnimationAdapter(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }
}
