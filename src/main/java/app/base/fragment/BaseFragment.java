/*
 * Gives fragments a base that wraps each subclass layout inside a shared frame holding a loading
 * view, and switches between loading, error and content states on it. onCreateView inflates the
 * frame and adds the getLayoutId content to it. onViewCreated then finds the loading view, wires
 * its refresh callback, and calls initView, so view lookups work from initView on. onDestroyView
 * stops the loading view and detaches and clears the presenter. A progress dialog is built on
 * demand and shown or dismissed apart from the in-page loading view.
 */
package app.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.base.widget.dialog.LoadingDialog;

import com.bookshelf.popular.drive.R;
import com.yiye.weather.view.layout.DataLoadingView;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment {

    /**
     * Detached and set to null in onDestroyView, so it has to be assigned again if the view is
     * recreated.
     */
    public P presenter;
    public LoadingDialog loadingDialog;
    public DataLoadingView loadingView;

    public View contentView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The frame is inflated with no parent, so its root layout params are not taken from
        // container.
        View rootView = inflater.inflate(R.layout.fragment_base, null);
        // Uses the host activity's inflater, so getActivity() must be non-null at this point.
        contentView = getActivity().getLayoutInflater().inflate(this.getLayoutId(), null);
        if (contentView != null) {
            // Stretches the content to fill the content_view frame in both directions.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            contentView.setLayoutParams(params);
            FrameLayout frameLayout = rootView.findViewById(R.id.content_view);
            frameLayout.addView(contentView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingView != null) {
            loadingView.stopLoading();
            loadingView = null;
        }
        if (null != presenter) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires fragment_base to hold a DataLoadingView under this id; getView() is
        // already set here, so the lookup can find it.
        loadingView =  (DataLoadingView) findViewById(R.id.base_loading_view);
        loadingView.setOnRefreshListener(new DataLoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh request from the loading view runs both hooks, onRefresh first and
                // then onReload.
                BaseFragment.this.onRefresh();
                BaseFragment.this.onReload();
            }
        });
        initView();
    }

    public View findViewById(int viewId) {
        return findView(viewId);
    }
    public <T extends View> T findView(int viewId) {
        // Returns null before a view exists or after it is gone; the cast is unchecked, so a wrong
        // T fails only where the result is assigned.
        return (null == getView()) ? null : (T) getView().findViewById(viewId);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back rather than using the argument, and calls a hook on every call, even
        // when the hint did not change.
        if (this.getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }

    }
    public void onVisible() {

    }

    public void onInvisible() {

    }
    /**
     * 显示网络错误
     */
    public void showNetError() {
        showError(R.drawable.ic_net_error, getString(R.string.net_error));
    }

    /**
     * 显示错误信息
     */
    public void showError(int resId, String errMsg) {
        if (contentView != null) {
            // INVISIBLE keeps the content's space in the layout while the loading view shows the
            // error.
            this.contentView.setVisibility(View.INVISIBLE);
        }
        if (loadingView != null) {
            this.loadingView.showError(errMsg, resId);
        }
    }

    /**
     * 显示错误信息
     *
     * @param errMsg 具体错误信息
     */
    public void showErrorMessage(String errMsg) {
        showError(R.drawable.ic_net_error, errMsg);
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        // Passing false leaves the content visible under the loading indicator.
        setLoading(false);
    }

    /***
     * 设置加载状态，是否隐藏内容视图
     */
    public void setLoading(boolean isHintView) {
        if (isHintView) {
            if (this.contentView != null) {
                this.contentView.setVisibility(View.INVISIBLE);
            }
        }
        if (loadingView != null) {
            this.loadingView.showLoading();
        }
    }
    public void showContent() {
        if (loadingView != null) {
            this.loadingView.stopLoading();
            // The loading view goes GONE and the content becomes VISIBLE, the reverse of what
            // showError does.
            this.loadingView.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示加载中进度环
     */
    public void showProgressDialog( String tip) {
        // Does nothing when detached or when the activity is finishing, since the dialog needs a
        // live activity window.
        if (getActivity() == null || getActivity().isFinishing()) return;

        // One dialog is reused across calls, with only its message updated, until
        // dismissLoadingDialog drops it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setMessage(tip);
        loadingDialog.show();
    }

    public void onRetry() {
    }

    public void onRefresh() {
    }

    public void onReload() {
    }

    public void onLazyLoad() {
    }

    /**
     * Called from onViewCreated after the loading view is wired.
     */
    public abstract void initView();

    /**
     * Layout resource of the subclass content, inflated into content_view.
     */
    public abstract int getLayoutId();

    public void dismissLoadingDialog() {
        // Dismisses only a dialog that is showing on a live activity, but clears the reference
        // either way, so the next showProgressDialog builds a new one.
        if (loadingDialog != null && loadingDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

}
