/*
 * Contract for views animated between hidden and shown, with three reportable states.
 */
package com.talnerex.licaifan.utils.behavior;

interface AnimateHelper {
	int STATE_HIDE = 0;
	int STATE_SHOW = 1;
	int STATE_ANIMATING = 2;

	void show();
	void hide();
	int getState();
}
