// Stand-in for baoyz SwipeMenuListView (com.baoyz.swipemenulistview), written for this project, with only the members the project calls.
package com.baoyz.swipemenulistview;

/** Fills the swipe menu of a list row (called once for each row view made). */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
