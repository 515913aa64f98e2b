// Stand-in for baoyz SwipeMenuListView (com.baoyz.swipemenulistview), written for this project, with only the members the project calls.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The actions behind one list row, shown side by side in the order added, at the row's right end. */
public class SwipeMenu {
    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
