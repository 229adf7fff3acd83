package app.base.fragment;

/**
 * Holds the page's view between attachView and detachView. The presenters check view before every
 * callback, so results that arrive after detachView are dropped.
 */
public class BasePresenter<V> {

    /**
     * Null before attachView and after detachView; test it before every use.
     */
    public V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }
}
