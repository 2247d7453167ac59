/*
 * A horizontal pager that lays its children side by side, each measured to this view's exact size,
 * and pages by scrolling its own content. onInterceptTouchEvent takes a gesture once horizontal
 * drift passes the touch slop. onTouchEvent then drags the content and, on release, flings to a
 * neighbor or snaps to the nearest screen through a Scroller that computeScroll advances each
 * frame. Releasing on the last screen without a fling ends the guide: it finishes
 * GuideActivity.guideActivity and may first start MainTabActivity. snapToScreen reports each page
 * change to the OnViewChangeListener.
 */
package com.sysalor.elivetv.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.sysalor.elivetv.activity.GuideActivity;
import com.sysalor.elivetv.activity.MainTabActivity;

public class MyScrollLayout extends ViewGroup {
    private OnViewChangeListener onViewChangeListener;
    /**
     * Recorded on each down event in onInterceptTouchEvent; paging itself only looks at X.
     */
    float lastMotionY;
    private Context context;
    private VelocityTracker velocityTracker;
    private float lastMotionX;
    /**
     * Read and written only through its getter and setter; paging uses curScreen.
     */
    private int currentScreenIndex = 0;
    private Scroller scroller;
    private int initialScreen = 0;
    private int curScreen;
    private int touchSlop;
    private String fromActivity;
    /**
     * 0 means at rest and 1 means dragging. Set during interception and reset to 0 on up or
     * cancel.
     */
    private int touchState = 0;

    /**
     * Only this constructor stores the context, which onTouchEvent uses to start MainTabActivity.
     * Creating the view through the three-argument constructor leaves it null.
     */
    public MyScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public MyScrollLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.scroller = new Scroller(context);
        this.curScreen = this.initialScreen;
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    // 设置监听事件
    public void SetOnViewChangeListener(OnViewChangeListener listener) {
        this.onViewChangeListener = listener;
    }

    // 当滑动时计算滑动时的位置
    public void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            postInvalidate();
        }
    }

    public int getCurScreen() {
        return this.curScreen;
    }

    public int getCurrentScreenIndex() {
        return this.currentScreenIndex;
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = true;
        int action = event.getAction();
        // 已在拖动中的移动事件直接拦截
        if ((action != MotionEvent.ACTION_MOVE) || (this.touchState == 0)) {
            float x = event.getX();
            float y = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    this.lastMotionX = x;
                    this.lastMotionY = y;
                    // A down event that arrives while a scroll animation is still running counts
                    // as dragging at once, so the pager takes the whole gesture.
                    this.touchState = this.scroller.isFinished() ? 0 : 1;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.touchState = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int deltaX = (int) Math.abs(this.lastMotionX - x);
                    // Only horizontal distance from the down point is tested, so purely vertical
                    // motion never starts a drag and children keep those events.
                    if (deltaX > this.touchSlop) {
                        this.touchState = 1;
                    }
                    break;
                default:
                    break;
            }
            if (this.touchState == 0) {
                intercept = false;
            }
        }
        return intercept;
    }

    /**
     * Each visible child starts at the running left edge, so with full-width children child k sits
     * at k times the width. GONE children take no space and pull later ones left.
     */
    protected void onLayout(boolean changed, int l, int t,
            int r, int b) {
        int count = getChildCount();
        int left = 0;
        for (int k = 0; k < count; k++) {
            View child = getChildAt(k);
            if (child.getVisibility() == View.GONE)
                continue;
            int childWidth = child.getMeasuredWidth();
            child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
            left += childWidth;
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Both specs must be EXACTLY. Anything else, such as wrap_content, throws an
        // IllegalStateException with an empty message.
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY) {
            throw new IllegalStateException("");
        }
        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
            throw new IllegalStateException("");
        }
        int count = getChildCount();
        // Every child gets this view's exact specs, so each page fills the viewport.
        for (int k = 0; k < count; k++) {
            getChildAt(k).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Keeps the current screen in view after a resize, e.g. width 720 on screen 2 scrolls to x
        // 1440.
        scrollTo(width * this.curScreen, 0);
    }

    /**
     * Always returns true so it receives the rest of the gesture. The velocity tracker is obtained
     * lazily and recycled on a normal release.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (this.velocityTracker == null)
            this.velocityTracker = VelocityTracker.obtain();
        this.velocityTracker.addMovement(event);
        int action = event.getAction();
        float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                }
                this.lastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // The content follows the finger: a 30 px move left scrolls 30 px right. Nothing
                // bounds this, so a drag can pass the first or last page until release snaps back.
                scrollBy((int) (this.lastMotionX - x), 0);
                this.lastMotionX = x;
                break;
            case MotionEvent.ACTION_UP:
                System.out.println("mira>>" + this.curScreen + "  "
                        + getChildCount());
                VelocityTracker tracker = this.velocityTracker;
                // Velocity is in pixels per second. Above 600 is a fling right to the previous
                // screen, below -600 a fling left to the next one, and each applies only if that
                // neighbor exists.
                tracker.computeCurrentVelocity(1000);
                int velocityX = (int) tracker.getXVelocity();
                if ((velocityX > 600) && (this.curScreen > 0)) {
                    snapToScreen(this.curScreen - 1);
                } else if ((velocityX < -600) && (this.curScreen < -1 + getChildCount())) {
                    snapToScreen(1 + this.curScreen);
                } else {
                    // 在最后一屏松手时结束引导页
                    if (this.curScreen == -1 + getChildCount()) {
                        // MainTabActivity is opened only when fromActivity is exactly
                        // "MainActivity"; otherwise the guide just closes.
                        if ((this.fromActivity != null)
                                && (this.fromActivity.equals("MainActivity"))) {
                            Intent intent = new Intent(this.context,
                                    MainTabActivity.class);
                            this.context.startActivity(intent);
                        }
                        GuideActivity.guideActivity.finish();
                        return handled;
                    }
                    snapToDestination();
                }
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                this.touchState = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                this.touchState = 0;
                break;
            default:
                break;
        }
        return true;
    }

    public void setCurrentScreenIndex(int index) {
        this.currentScreenIndex = index;
    }

    public void setFromActivity(String fromActivity) {
        this.fromActivity = fromActivity;
    }

    /**
     * Jumps without animation and without notifying the listener. The index is clamped to the
     * children, e.g. 5 with 3 children becomes 2.
     */
    public void setToScreen(int screen) {
        int target = Math.max(0, Math.min(screen, getChildCount() - 1));
        this.curScreen = target;
        scrollTo(target * getWidth(), 0);
    }

    public void snapToDestination() {
        int width = getWidth();
        // Rounds to the nearest screen, e.g. width 720 and scroll 1100 gives (1100 + 360) / 720 =
        // 2.
        int destScreen = (getScrollX() + width / 2) / width;
        snapToScreen(destScreen);
    }

    public void snapToScreen(int screen) {
        int target = Math.max(0, Math.min(screen, getChildCount() - 1));
        // When the content already sits on the target, nothing happens, not even a listener call.
        if (getScrollX() != target * getWidth()) {
            int delta = getWidth() * target - getScrollX();
            // The duration in milliseconds is twice the distance in pixels, e.g. a 360 px move
            // takes 720 ms.
            this.scroller.startScroll(getScrollX(), 0, delta, 0, 2 * Math.abs(delta));
            this.curScreen = target;
            // curScreen and the listener change as the animation starts, not when it settles.
            invalidate();
            if (this.onViewChangeListener != null) {
                this.onViewChangeListener.OnViewChange(this.curScreen);
            }
        }
    }
}
