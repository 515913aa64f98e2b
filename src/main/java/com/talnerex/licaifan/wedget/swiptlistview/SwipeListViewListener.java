/*
 * Callbacks a swipe list raises for item swipes, the start and end of opening and closing, front
 * and back view clicks, choice changes, reaching the first or last item, removals and list
 * changes.
 */
package com.talnerex.licaifan.wedget.swiptlistview;

public interface SwipeListViewListener {

    /**
     * 回调方法，在删除时调用
     * 
     * @param reverseSortedPositions 要删除的item的position数组
     */
    void onDismiss(int[] reverseSortedPositions);
    
    void onListChanged();

    /**
     * 滑动时调用
     */
    void onMove(int position, float x);
    
    /**
     * Reports the position whose selection changed and its new state.
     */
    void onChoiceChanged(int position, boolean selected);
    
    /**
     * onChoiceStarted and onChoiceEnded take no arguments and carry no position.
     */
    void onChoiceStarted();    
    void onChoiceEnded();

    /**
     * 滑动之前调用
     * 
     * @param position
     */
    int onChangeSwipeMode(int position);


    /**
     * 判断是否到达可见窗口底部调用
     */
    void onLastListItem();
    

    /**
     * 判断是否到达可见窗口顶部调用
     */
    void onFirstListItem();

    /**
     * 每次滑动开始的时调用
     * 
     * @param position 当前滑动的position
     */
    void onStartOpen(int position, int action, boolean toLeft);

    /**
     * Paired with onStartOpen, but it takes no action argument.
     */
    void onStartClose(int position, boolean toRight);  
    
    /**
     * The front and back click callbacks receive only the item position.
     */
    void onClickFrontView(int position);
    
    void onClickBackView(int position);    

    /**
     * 完全关闭滑动时才调用
     */    
    void onClosed(int position, boolean fromRight);

    /**
     * 完全滑开滑动时调用
     * 
     * @param position 当前滑动的position
     */
    void onOpened(int position, boolean toRight);
}
