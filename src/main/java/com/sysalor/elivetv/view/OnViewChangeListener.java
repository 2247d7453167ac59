/*
 * Callback that MyScrollLayout.snapToScreen calls with the target screen index when it starts
 * moving to a different screen.
 */
package com.sysalor.elivetv.view;

public interface OnViewChangeListener {
    // 声明接口
    void OnViewChange(int view);
}
