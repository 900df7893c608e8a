/*
 * Lays a content view over a menu view and slides the content sideways by an offset, from 0
 * (closed) to the menu width (open), to reveal the menu. Every position change goes through
 * setOffset, which clamps the offset, translates the content and redraws. slideTo either jumps to
 * the target or drives setOffset from a 250 ms animator. Touches run through startTracking on
 * down, checkDragStart on move, and a settle-or-close decision on up. The intercept and touch
 * handlers share those fields, so a drag can start over a child and continue here.
 */
package com.elbenor.tejia.views.slidingmenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单：内容视图(above)盖在菜单视图(behind)之上，内容滑开即露出菜单
 */
public class SlidingMenu extends ViewGroup {

    // 模式：0 菜单在左，1 在右
    public static final int LEFT = 0;

    // 触摸模式：0 从边缘拖动，1 全屏拖动，2 不可拖动
    public static final int TOUCHMODE_MARGIN = 0;
    /**
     * Any touch mode other than this and TOUCHMODE_MARGIN makes canStartDrag refuse every drag
     * while the menu is closed.
     */
    private static final int TOUCHMODE_FULLSCREEN = 1;

    private static final int ANIMATION_DURATION = 250;
    // 边缘拖动区域的宽度(dp)
    private static final int MARGIN_DP = 48;

    private View above;
    private View behind;

    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    /**
     * Pixels of width the menu leaves uncovered; the fully open content still shows this much.
     */
    private int behindOffset;
    private Drawable shadowDrawable;
    private int shadowWidth;
    private boolean fadeEnabled;
    private float fadeDegree;
    private final Paint fadePaint = new Paint();

    private boolean menuShowing;
    // 内容已滑开的距离：0 为关闭，菜单宽度为打开
    private int offset;
    private ValueAnimator animator;

    private final int touchSlop;
    private final int marginWidth;
    private float downX;
    private float downY;
    private int startOffset;
    private boolean tracking;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // For example, at density 2.0 the 48 dp edge strip is 96 px wide.
        marginWidth = (int) (MARGIN_DP * getResources().getDisplayMetrics().density);
    }

    public void setContent(View view) {
        if (above != null) {
            removeView(above);
        }
        above = view;
        addView(view);
    }

    public void setMenu(View view) {
        if (behind != null) {
            removeView(behind);
        }
        behind = view;
        // Index 0 keeps the menu beneath the content in child order, whichever of setMenu and
        // setContent runs first.
        addView(view, 0);
    }

    public void setMode(int mode) {
        this.mode = mode;
        requestLayout();
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getContext().getDrawable(resId);
        invalidate();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
        invalidate();
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
        invalidate();
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu(boolean animate) {
        slideTo(true, animate);
    }

    /**
     * 显示内容，关闭菜单；animate 为 false 时立即完成
     */
    public void showContent(boolean animate) {
        slideTo(false, animate);
    }

    private int menuWidth() {
        // For example, a 1080 px view with a 300 px behindOffset opens by 780 px. This is 0 before
        // the first layout, while getWidth() is 0.
        return Math.max(0, getWidth() - behindOffset);
    }

    private void slideTo(boolean open, boolean animate) {
        // Set before any movement, so isMenuShowing reports the target while the animation still
        // runs.
        menuShowing = open;
        if (animator != null) {
            // Cancelling stops an older slide from writing stale values once the new one starts.
            animator.cancel();
        }
        int target = open ? menuWidth() : 0;
        if (!animate) {
            setOffset(target);
            return;
        }
        // Starts from the current offset, so reversing midway takes the full 250 ms over a shorter
        // distance.
        animator = ValueAnimator.ofInt(offset, target).setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(int value) {
        // Clamping stops drags and animations at closed or fully open.
        offset = Math.max(0, Math.min(value, menuWidth()));
        if (above != null) {
            // In the right-hand mode, a negative translation moves the content left to uncover a
            // menu on the right.
            above.setTranslationX(mode == LEFT ? offset : -offset);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        if (above != null) {
            above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        }
        if (behind != null) {
            behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (above != null) {
            above.layout(0, 0, r - l, b - t);
        }
        if (behind != null) {
            // In the right-hand mode the menu starts at behindOffset, so its right edge meets the
            // view's right edge.
            int left = mode == LEFT ? 0 : behindOffset;
            behind.layout(left, 0, left + behind.getMeasuredWidth(), b - t);
        }
        // Re-snapping picks up a new menuWidth(). For example, showMenu(false) before the first
        // layout clamps the offset to 0, and this step then opens the menu fully. A drag or
        // running animation owns the offset, so it is left alone in those cases.
        if (!dragging && (animator == null || !animator.isStarted())) {
            setOffset(menuShowing ? menuWidth() : 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        long time = getDrawingTime();
        // The menu is skipped while fully covered. offset > 0 also implies menuWidth() > 0, so the
        // fade below never divides by zero.
        if (behind != null && offset > 0) {
            drawChild(canvas, behind, time);
            if (fadeEnabled) {
                // 菜单越是被遮住越暗
                int alpha = (int) (255 * fadeDegree * (1 - (float) offset / menuWidth()));
                fadePaint.setColor(Color.argb(alpha, 0, 0, 0));
                canvas.drawRect(behind.getLeft(), 0, behind.getRight(), getHeight(), fadePaint);
            }
        }
        if (above != null) {
            if (shadowDrawable != null) {
                // getX() includes the translation, so the shadow follows the sliding content's
                // edge.
                int edge = (int) above.getX() + (mode == LEFT ? 0 : above.getWidth());
                int left = mode == LEFT ? edge - shadowWidth : edge;
                shadowDrawable.setBounds(left, 0, left + shadowWidth, getHeight());
                shadowDrawable.draw(canvas);
            }
            drawChild(canvas, above, time);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // While closed, returning false lets children handle taps; MOVE can still take
                // over once the gesture becomes a drag.
                startTracking(ev);
                // 菜单打开时，内容上的触摸归菜单处理：点击即关闭
                return menuShowing && tracking;
            case MotionEvent.ACTION_MOVE:
                return tracking && checkDragStart(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child consumed the down event; returning false gives up the
                // rest of the gesture.
                startTracking(ev);
                return tracking;
            case MotionEvent.ACTION_MOVE:
                if (tracking && checkDragStart(ev)) {
                    float dx = ev.getX() - downX;
                    // For example, starting closed at 0 and moving 200 px right in left mode sets
                    // the offset to 200.
                    setOffset(startOffset + (int) (mode == LEFT ? dx : -dx));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Settles by the halfway mark: with a 780 px menu, an offset of 391 opens and
                    // 390 closes.
                    slideTo(offset > menuWidth() / 2, true);
                } else if (menuShowing && tracking && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    showContent(true);
                }
                tracking = false;
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startTracking(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        startOffset = offset;
        dragging = false;
        // While open, only touches on the shifted content are tracked; while closed, only touches
        // that canStartDrag allows.
        tracking = menuShowing ? isOnContent(downX) : canStartDrag(downX);
    }

    private boolean isOnContent(float x) {
        return above != null && x >= above.getX() && x < above.getX() + above.getWidth();
    }

    private boolean canStartDrag(float x) {
        switch (touchModeAbove) {
            case TOUCHMODE_FULLSCREEN:
                return true;
            case TOUCHMODE_MARGIN:
                return mode == LEFT ? x < marginWidth : x > getWidth() - marginWidth;
            default:
                return false;
        }
    }

    private boolean checkDragStart(MotionEvent ev) {
        float dx = ev.getX() - downX;
        // Requires more than touchSlop of horizontal movement, and more horizontal than vertical
        // movement, so vertical scrolls stay with the children. Once set, dragging stays true
        // until up or cancel.
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            dragging = true;
            if (animator != null) {
                animator.cancel();
            }
        }
        return dragging;
    }
}
