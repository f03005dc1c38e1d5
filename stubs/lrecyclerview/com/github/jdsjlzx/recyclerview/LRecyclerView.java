/*
 * Stand-in for com.github.jdsjlzx.recyclerview.LRecyclerView (LRecyclerView library).
 * Why: LRecyclerView is not served. Written from the app's callers (list activities/fragments,
 * RefreshLoadMoreHelper, HomepageFragment): a RecyclerView whose LRecyclerViewAdapter shows a
 * pull-refresh header at position 0 and a load-more footer at the end. Pulling the list down past
 * the header's height and letting go calls the OnRefreshListener; coming to rest at the footer calls
 * the OnLoadMoreListener; refreshComplete / setNoMore / setOnNetWorkErrorListener set the
 * header and footer states. The header and footer are built in code (no resources of their own).
 */
package com.github.jdsjlzx.recyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {

    /**
     * Scroll events in the form the callers read them.
     */
    public interface LScrollListener {

        /**
         * 内容向上滚动（手指上滑）
         */
        void onScrollUp();

        /**
         * 内容向下滚动（手指下滑）
         */
        void onScrollDown();

        /**
         * @param distanceX 累计横向滚动距离
         * @param distanceY 累计纵向滚动距离（回到顶部时为 0）
         */
        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }

    /**
     * The pull distance is divided by this, so the header follows the finger at half speed.
     */
    private static final float DRAG_RATE = 2.0f;

    private final RefreshHeader refreshHeader;
    private final LoadingFooter loadingFooter;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnNetWorkErrorListener netWorkErrorListener;
    private LScrollListener scrollListener;

    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;

    private float lastY = -1;
    private int scrolledX;
    private int scrolledY;

    public LRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new RefreshHeader(context);
        loadingFooter = new LoadingFooter(context);
        loadingFooter.setOnClickListener(v -> {
            if (loadingFooter.state == LoadingFooter.STATE_NET_ERROR && netWorkErrorListener != null) {
                loadingMore = true;
                loadingFooter.setState(LoadingFooter.STATE_LOADING);
                netWorkErrorListener.reload();
            }
        });
        loadingFooter.setClickable(false);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(contentObserver);
        }
        if (adapter instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) adapter).setRefreshHeader(refreshHeader);
            ((LRecyclerViewAdapter) adapter).setLoadMoreFooter(loadingFooter);
            adapter.registerAdapterDataObserver(contentObserver);
        }
        super.setAdapter(adapter);
        updateFooterContent();
    }

    /**
     * Keeps the footer blank while the list has no items of its own.
     */
    private final AdapterDataObserver contentObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateFooterContent();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateFooterContent();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateFooterContent();
        }
    };

    private void updateFooterContent() {
        Adapter adapter = getAdapter();
        boolean empty = !(adapter instanceof LRecyclerViewAdapter)
                || ((LRecyclerViewAdapter) adapter).getInnerAdapter().getItemCount() == 0;
        loadingFooter.setListEmpty(empty);
    }

    //region 监听
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Puts the footer into its network-error state; tapping it calls the listener to load again.
     */
    public void setOnNetWorkErrorListener(OnNetWorkErrorListener listener) {
        this.netWorkErrorListener = listener;
        loadingMore = false;
        loadingFooter.setState(LoadingFooter.STATE_NET_ERROR);
    }

    public void setLScrollListener(LScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }
    //endregion

    //region 样式
    /**
     * Progress style of the header. Every style is shown with the platform's spinning ProgressBar.
     */
    public void setRefreshProgressStyle(int style) {
        // The value is stored but never read in this stub, so every style looks the same. The
        // library instead draws the header indicator in the animated style chosen here.
        refreshHeader.progressStyle = style;
    }

    public void setArrowImageView(@DrawableRes int resId) {
        refreshHeader.arrow.setImageResource(resId);
    }

    /**
     * @param indicatorColor 进度条颜色
     * @param hintColor      提示文字颜色
     * @param backgroundColor 背景颜色
     */
    public void setHeaderViewColor(@ColorRes int indicatorColor, @ColorRes int hintColor, @ColorRes int backgroundColor) {
        refreshHeader.setColors(color(indicatorColor), color(hintColor), color(backgroundColor));
    }

    public void setFooterViewColor(@ColorRes int indicatorColor, @ColorRes int hintColor, @ColorRes int backgroundColor) {
        loadingFooter.setColors(color(indicatorColor), color(hintColor), color(backgroundColor));
    }

    /**
     * @param loading   加载中提示
     * @param noMore    没有更多提示
     * @param noNetWork 网络错误提示
     */
    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        loadingFooter.loadingHint = loading;
        loadingFooter.noMoreHint = noMore;
        loadingFooter.netErrorHint = noNetWork;
        loadingFooter.setState(loadingFooter.state);
    }

    private int color(@ColorRes int res) {
        return ContextCompat.getColor(getContext(), res);
    }
    //endregion

    //region 状态
    /**
     * Ends the running refresh and load-more: the header folds away and the footer goes back to
     * rest (or stays at "no more").
     *
     * @param pageSize the page size of the load that finished; whether more pages exist is told
     *                 through {@link #setNoMore(boolean)}
     */
    public void refreshComplete(int pageSize) {
        if (refreshing) {
            refreshing = false;
            refreshHeader.refreshComplete();
        }
        if (loadingMore) {
            loadingMore = false;
        }
        if (loadingFooter.state == LoadingFooter.STATE_LOADING) {
            loadingFooter.setState(noMore ? LoadingFooter.STATE_NO_MORE : LoadingFooter.STATE_NORMAL);
        }
    }

    /**
     * true: the footer shows the end text and loading more stops; false: loading more is allowed again.
     */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        loadingFooter.setState(noMore ? LoadingFooter.STATE_NO_MORE : LoadingFooter.STATE_NORMAL);
    }
    //endregion

    //region 下拉刷新
    private boolean canPull() {
        return pullRefreshEnabled && refreshListener != null && !refreshing && refreshHeader.getParent() != null
                && !canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = e.getRawY();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = (e.getRawY() - lastY) / DRAG_RATE;
                lastY = e.getRawY();
                if (canPull() && (deltaY > 0 || refreshHeader.getVisibleHeight() > 0)) {
                    refreshHeader.onMove(deltaY);
                    if (refreshHeader.getVisibleHeight() > 0) {
                        // The header takes the movement; the list itself does not scroll.
                        return false;
                    }
                }
                break;
            default:
                lastY = -1;
                if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    if (canPull() && refreshHeader.releaseAction()) {
                        refreshing = true;
                        loadingMore = false;
                        refreshListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }
    //endregion

    //region 加载更多与滚动
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(state);
        }
        if (state != SCROLL_STATE_IDLE || loadMoreListener == null || refreshing || loadingMore || noMore) {
            return;
        }
        Adapter adapter = getAdapter();
        if (!(adapter instanceof LRecyclerViewAdapter)) return;
        LRecyclerViewAdapter lAdapter = (LRecyclerViewAdapter) adapter;
        // Only a list with content loads its next page.
        if (lAdapter.getInnerAdapter().getItemCount() == 0) return;
        if (lastVisiblePosition() >= adapter.getItemCount() - 1) {
            loadingMore = true;
            loadingFooter.setState(LoadingFooter.STATE_LOADING);
            loadMoreListener.onLoadMore();
        }
    }

    private int lastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int last = NO_POSITION;
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        return NO_POSITION;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrolledX = Math.max(0, scrolledX + dx);
        scrolledY = Math.max(0, scrolledY + dy);
        if (!canScrollVertically(-1)) {
            scrolledY = 0;
        }
        if (!canScrollHorizontally(-1)) {
            scrolledX = 0;
        }
        if (scrollListener != null) {
            if (dy > 0) {
                scrollListener.onScrollUp();
            } else if (dy < 0) {
                scrollListener.onScrollDown();
            }
            scrollListener.onScrolled(scrolledX, scrolledY);
        }
    }
    //endregion

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Header at position 0: zero high at rest, grows while pulled, holds its full height while
     * refreshing and folds away when done.
     */
    private class RefreshHeader extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;
        static final int STATE_DONE = 3;

        final ImageView arrow;
        final ProgressBar progressBar;
        final TextView hint;
        final LinearLayout content;
        final int contentHeight;
        int progressStyle;
        int state = STATE_NORMAL;
        ValueAnimator animator;

        RefreshHeader(Context context) {
            super(context);
            setGravity(Gravity.BOTTOM);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

            contentHeight = dp(56);
            content = new LinearLayout(context);
            content.setOrientation(HORIZONTAL);
            content.setGravity(Gravity.CENTER);
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight));

            FrameLayout indicator = new FrameLayout(context);
            content.addView(indicator, new LayoutParams(dp(24), dp(24)));
            arrow = new ImageView(context);
            indicator.addView(arrow, new FrameLayout.LayoutParams(dp(24), dp(24)));
            progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(GONE);
            indicator.addView(progressBar, new FrameLayout.LayoutParams(dp(24), dp(24)));

            hint = new TextView(context);
            hint.setPadding(dp(10), 0, 0, 0);
            content.addView(hint, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setState(STATE_NORMAL);
        }

        void setColors(int indicator, int text, int background) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(indicator));
            arrow.setImageTintList(ColorStateList.valueOf(indicator));
            hint.setTextColor(text);
            setBackgroundColor(background);
        }

        void setState(int state) {
            this.state = state;
            switch (state) {
                case STATE_RELEASE_TO_REFRESH:
                    arrow.setVisibility(VISIBLE);
                    arrow.setRotation(180);
                    progressBar.setVisibility(GONE);
                    hint.setText("释放立即刷新");
                    break;
                case STATE_REFRESHING:
                    arrow.setVisibility(GONE);
                    progressBar.setVisibility(VISIBLE);
                    hint.setText("正在刷新...");
                    break;
                case STATE_DONE:
                    arrow.setVisibility(GONE);
                    progressBar.setVisibility(GONE);
                    hint.setText("刷新完成");
                    break;
                default:
                    arrow.setVisibility(VISIBLE);
                    arrow.setRotation(0);
                    progressBar.setVisibility(GONE);
                    hint.setText("下拉刷新");
                    break;
            }
        }

        int getVisibleHeight() {
            ViewGroup.LayoutParams lp = getLayoutParams();
            return lp == null ? 0 : Math.max(lp.height, 0);
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp == null) {
                lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            }
            lp.height = Math.max(height, 0);
            setLayoutParams(lp);
        }

        void onMove(float delta) {
            if (animator != null) animator.cancel();
            setVisibleHeight(getVisibleHeight() + (int) delta);
            if (state <= STATE_RELEASE_TO_REFRESH) {
                setState(getVisibleHeight() > contentHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }

        /**
         * On release: past the threshold it starts refreshing (returns true) and settles at its
         * full height; otherwise it folds away.
         */
        boolean releaseAction() {
            boolean refresh = state == STATE_RELEASE_TO_REFRESH;
            if (refresh) {
                setState(STATE_REFRESHING);
                animateTo(contentHeight);
            } else if (state != STATE_REFRESHING) {
                animateTo(0);
            }
            return refresh;
        }

        void refreshComplete() {
            setState(STATE_DONE);
            postDelayed(() -> {
                animateTo(0);
            }, 200);
        }

        void animateTo(int height) {
            if (animator != null) animator.cancel();
            animator = ValueAnimator.ofInt(getVisibleHeight(), height);
            animator.setDuration(300);
            animator.addUpdateListener(a -> {
                setVisibleHeight((Integer) a.getAnimatedValue());
                if (height == 0 && (Integer) a.getAnimatedValue() == 0 && state == STATE_DONE) {
                    setState(STATE_NORMAL);
                }
            });
            animator.start();
        }
    }

    /**
     * Footer after the last item: a blank line at rest (none under an empty list), so that reaching
     * it can be seen; otherwise a loading / no-more / network-error line.
     */
    private class LoadingFooter extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_LOADING = 1;
        static final int STATE_NO_MORE = 2;
        static final int STATE_NET_ERROR = 3;

        final ProgressBar progressBar;
        final TextView hint;
        String loadingHint = "正在加载...";
        String noMoreHint = "已经全部为你呈现了";
        String netErrorHint = "网络不给力啊，点击再试一次吧";
        int state = STATE_NORMAL;
        boolean listEmpty = true;

        LoadingFooter(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setMinimumHeight(0);

            progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            addView(progressBar, new LayoutParams(dp(20), dp(20)));

            hint = new TextView(context);
            hint.setPadding(dp(10), dp(14), dp(10), dp(14));
            addView(hint, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setState(STATE_NORMAL);
        }

        void setColors(int indicator, int text, int background) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(indicator));
            hint.setTextColor(text);
            setBackgroundColor(background);
        }

        void setListEmpty(boolean listEmpty) {
            this.listEmpty = listEmpty;
            setState(state);
        }

        void setState(int state) {
            this.state = state;
            setClickable(state == STATE_NET_ERROR);
            switch (listEmpty ? STATE_NORMAL : state) {
                case STATE_LOADING:
                    progressBar.setVisibility(VISIBLE);
                    hint.setVisibility(VISIBLE);
                    hint.setText(loadingHint);
                    break;
                case STATE_NO_MORE:
                    progressBar.setVisibility(GONE);
                    hint.setVisibility(VISIBLE);
                    hint.setText(noMoreHint);
                    break;
                case STATE_NET_ERROR:
                    progressBar.setVisibility(GONE);
                    hint.setVisibility(VISIBLE);
                    hint.setText(netErrorHint);
                    break;
                default:
                    progressBar.setVisibility(GONE);
                    hint.setVisibility(listEmpty ? GONE : INVISIBLE);
                    break;
            }
        }
    }
}
