/*
 * Shows the user's city weather cards, a hot-city grid and a city search panel, and serves as the
 * CityView that a CityPresenter drives. onViewCreated creates and attaches the presenter, and the
 * presenter answers through showCityCards, showHotCities, showSearchResults, onCardsAdded,
 * onCardsRemoved and the loading and error callbacks. pageIndicate and mSelected decide whether
 * tapping a city opens its weather detail or returns a LocationInfo to the hosting
 * CityManagerActivity. Edit state is held in editModel and also encoded as a string tag on the
 * title buttons, which onManageClick and onBackClick read to decide what a click means. The
 * presenter's busy flags stop a request from being sent again while an earlier one of the same
 * kind is still running.
 */
package app.city.index;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.fragment.BaseFragment;
import app.base.user.UserSession;
import app.base.util.ActivityUtils;
import app.base.util.AppLog;
import app.base.util.CacheManager;
import app.base.util.ClickGuard;
import app.base.util.ToastUtil;
import app.city.index.adapter.CardCityAdapter;
import app.city.index.adapter.HotCityAdapter;
import app.city.index.adapter.SearchResultAdapter;
import app.city.presenter.CityPresenter;
import app.city.view.CityView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.bookshelf.popular.drive.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yiye.weather.WZApplication;
import com.yiye.weather.city.bean.CardCityInfo;
import com.yiye.weather.city.bean.HotCityInfo;
import com.yiye.weather.city.ui.activity.CityManagerActivity;
import com.yiye.weather.city.view.CityFooterView;
import com.yiye.weather.index.ui.activity.TodayWeatherActivity;
import com.yiye.weather.location.LocationInfo;
import com.yiye.weather.view.widget.IndexLinLayoutManager;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * <p>城市管理--Fragment</p>
 * <p>pageIndicate=0 时作为首页Tab，创建后直接加载城市卡片
 * <p>mSelected="1" 时由{@link CityManagerActivity}打开，用于选择城市并返回结果
 */
public class IndexCityFragment extends BaseFragment<CityPresenter> implements CityView {

    /**
     * 城市卡片展示Adapter
     */
    public CardCityAdapter cardAdapter;

    /**
     * 热门城市Adapter
     */
    public HotCityAdapter hotAdapter;

    /**
     * 搜索城市Adapter
     */
    public SearchResultAdapter searchAdapter;

    /**
     * 自定义线性布局管理器
     */
    public IndexLinLayoutManager layoutManager;

    /**
     * 右上角编辑按钮
     */
    public TextView editWeather;

    /**
     * 当前是否是编辑模式：
     * <p>false：非编辑模式
     * <p>true：编辑模式
     */
    public boolean editModel;

    /*
     * 打开方式（0-Tab）
     */
    public int pageIndicate;

    /*
     * 作为Activity打开之后，支持的操作类型：
     * <p>1-选择城市并返回结果
     */
    public String mSelected = null;

    /**
     * 有参构造方法
     *
     * @param indicatePage PageIndicate
     * @param selected     mSelected
     */
    @SuppressLint("ValidFragment")
    public IndexCityFragment(int indicatePage, String selected) {
        // When selected is "1", the card, hot-city and search-result listeners all switch to
        // selection mode and return a LocationInfo instead of opening details or adding cities.
        this.mSelected = selected;
        pageIndicate = indicatePage;
    }

    /**
     * mSelected stays null here, so every "1".equals(mSelected) check fails and the fragment
     * behaves as a plain city manager.
     */
    @SuppressLint("ValidFragment")
    public IndexCityFragment(int indicatePage) {
        pageIndicate = indicatePage;
    }

    /**
     * 无参构造方法
     */
    public IndexCityFragment() {
    }

    /**
     * The layout must provide every id that initView and the search methods look up with
     * findViewById.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_city;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化：
     * <p>创建并绑定Presenter
     * <p>Tab模式时，调用onVisible方法
     *
     * @param view               View
     * @param savedInstanceState Bundle
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Each listener set up in initView checks presenter for null, so any callback that fires
        // before this point does nothing.
        super.onViewCreated(view, savedInstanceState);

        //创建Presenter并与当前的View绑定
        presenter = new CityPresenter();
        // Attaching lets the presenter call the CityView methods below on this fragment.
        presenter.attachView(this);

        //启动时，根据所属页面，初始化内容
        //Tab首页
        if (pageIndicate == 0) {
            // Only tab mode starts loading here; onVisible fetches cards only if the adapter is
            // empty and the presenter is not already loading.
            onVisible();
        }
    }

    /**
     * 初始化页面组件和View
     */
    @Override
    public void initView() {
        //（1）初始化卡片展示
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter starts with no data. Elsewhere an empty getData() list is read as "no cards
        // loaded yet", which controls loading, error display and whether edit mode may be entered.
        cardAdapter = new CardCityAdapter(null);
        layoutManager = new IndexLinLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        cardAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull @NotNull BaseQuickAdapter<?, ?> adapter, @NonNull @NotNull View view, int position) {
                ClickGuard.guard(view);
                // The row's tag must be the CardCityInfo bound by the adapter; rows without one
                // are ignored, and position is not used.
                if (view.getTag() != null && view.getTag() instanceof CardCityInfo) {
                    CardCityInfo info = (CardCityInfo) view.getTag();
                    // In edit mode a tap only logs. Card removal arrives separately through
                    // OnCardRemoveListener.
                    if (editModel) {
                        AppLog.d("IndexCityFragment", "initViews-->编辑状态");
                        //编辑模式
                        if ("1".equals(info.getIs_position())) {
                            //自己定位的城市不允许编辑
                            AppLog.d("IndexCityFragment", "initViews-->自己定位的城市不允许编辑");
                        }
                    } else {
                        // Selection needs both mSelected "1" and a CityManagerActivity host; if
                        // either is missing, the tap falls through to the detail page.
                        if ("1".equals(mSelected) && getActivity() != null && getActivity() instanceof CityManagerActivity) {
                            //选择城市时，点击卡片退出并返回结果
                            AppLog.d("IndexCityFragment", "initViews-->选择城市");
                            // The returned result uses the card's city_id as the code and its
                            // location as the city name.
                            LocationInfo locationInfo = new LocationInfo();
                            locationInfo.setCityCode(info.getCity_id());
                            locationInfo.setCity(info.getLocation());
                            ((CityManagerActivity) getActivity()).closeFinish(locationInfo);

                        } else {
                            //跳转天气详情页
                            AppLog.d("IndexCityFragment", "initViews-->查看详情: " + info.getCity_id() + " " + info.getArea());
                            TodayWeatherActivity.startWeatherActivity(info.getCity_id(), info.getLocation());
                        }

                    }
                }


            }
        });
        // The checks run in this order: selection mode, already in edit mode, then the card for
        // the user's own position. Returning false leaves the long press unconsumed.
        cardAdapter.setOnItemLongClickListener(new com.chad.library.adapter.base.listener.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                AppLog.d("IndexCityFragment", "onItemLongClick-->position：" + position);
                if ("1".equals(mSelected)) {
                    AppLog.d("IndexCityFragment", "onItemLongClick-->卡片设置场景，禁用长按");
                    return false;
                }
                if (editModel) {
                    AppLog.d("IndexCityFragment", "onItemLongClick-->编辑状态，禁用长按");
                    return false;
                }
                if (view.getTag() != null && view.getTag() instanceof CardCityInfo) {
                    CardCityInfo cardCityInfo = (CardCityInfo) view.getTag();
                    // A card whose is_position is "1" is the located city and never starts edit
                    // mode on a long press.
                    if ("1".equals(cardCityInfo.getIs_position())) {
                        //自己定位的城市，不允许编辑
                        AppLog.d("IndexCityFragment", "onItemLongClick-->不允许编辑");
                        return false;
                    }
                }
                ClickGuard.guard(view);
                // Passing null takes the tagless branch of onManageClick, which enters edit mode
                // only when at least one card exists.
                onManageClick(null);
                return true;
            }
        });
        //卡片移除监听
        cardAdapter.setOnCardRemoveListener(new CardCityAdapter.OnCardRemoveListener() {
            @Override
            public void onCardRemove(CardCityInfo cityInfo) {
                // An empty city_id shows a toast. Removal itself is keyed by card_id, not city_id.
                if (cityInfo != null && !TextUtils.isEmpty(cityInfo.getCity_id())) {
                    AppLog.d("IndexCityFragment", "editWeather-->待移除的卡片——>" + cityInfo.getCity_id());
                    // While a removal is running, further remove taps are dropped. The card is not
                    // removed from the list here; onCardsRemoved reloads the whole list.
                    if (presenter != null && !presenter.isRemoving()) {
                        //防止快速多次调用
                        presenter.removeCard(cityInfo.getCard_id());
                    }
                } else {
                    ToastUtil.show("请选择城市");
                }

            }
        });
        recyclerView.setAdapter(cardAdapter);

        // 初始化热门城市列表
        GridView hotView = (GridView) findViewById(R.id.city_search_hot);
        // A transparent selector hides the grid's default highlight when an item is pressed.
        hotView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        hotView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<HotCityInfo> hotCityInfos = hotAdapter.getData();
                // The size check guards against a position from a list that has since been
                // replaced with fewer items.
                if (hotCityInfos.size() > position) {
                    HotCityInfo info = hotCityInfos.get(position);
                    if ("1".equals(mSelected) && getActivity() != null && getActivity() instanceof CityManagerActivity) {
                        //选择城市
                        AppLog.d("IndexCityFragment", "onItemClick-->选择城市");
                        LocationInfo locationInfo = new LocationInfo();
                        locationInfo.setCityCode(info.getCity_id());
                        // is_mine "1" marks the entry inserted by addLocationToHotCities. Its city
                        // field holds only the label "定位", so the real name is taken from
                        // user_city.
                        if ("1".equals(info.getIs_mine())) {
                            AppLog.d("IndexCityFragment", "onItemClick-->选择城市-点击了定位");
                            locationInfo.setCity(info.getUser_city());
                        } else {
                            AppLog.d("IndexCityFragment", "onItemClick-->选择城市-点击了：" + info.getCity());
                            locationInfo.setCity(info.getCity());
                        }
                        ((CityManagerActivity) getActivity()).closeFinish(locationInfo);
                    } else {
                        // Outside selection mode, a hot-city tap fills the search box and runs a
                        // search instead of adding the city directly.
                        if ("1".equals(info.getIs_mine())) {
                            //点击了定位
                            AppLog.d("IndexCityFragment", "onItemClick-->点击了定位");
                            searchCity(info.getUser_city());
                        } else {
                            AppLog.d("IndexCityFragment", "onItemClick-->点击了：" + info.getCity());
                            searchCity(info.getCity());
                        }
                    }

                }
            }
        });
        // Created after the grid listener is set, but the listener reads hotAdapter only at click
        // time, by which point it is assigned.
        hotAdapter = new HotCityAdapter(getContext(), null);
        hotView.setAdapter(hotAdapter);

        //设置按钮点击事件
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five title and search buttons share this one listener, which dispatches on
                // the view id.
                switch (v.getId()) {
                    case R.id.city_title_manage:
                        //编辑和完成按钮
                        onManageClick(v);
                        break;
                    case R.id.city_title_cancel:
                        //退出编辑或者退出管理页面
                        onBackClick(v);
                        break;
                    case R.id.search_btn_bar:
                        //显示搜索框
                        showSearchView();
                        break;
                    case R.id.city_search_cancel:
                        //隐藏搜索框
                        hideSearchView();
                        break;
                    case R.id.city_search_search:
                        // The search button trims the key; the keyboard search action below does
                        // not.
                        String key = ((EditText) findViewById(R.id.city_search_key)).getText().toString().trim();
                        if (!TextUtils.isEmpty(key)) {
                            doSearch(key);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        //编辑
        editWeather = (TextView) findViewById(R.id.city_title_manage);
        // Tag codes on the title button: "0" edit, "1" done, "2" add city in selection mode. On
        // the cancel button: "3" leave edit mode, "4" close the activity. onManageClick and
        // onBackClick branch on these values.
        editWeather.setTag("0");
        //取消
        ImageView cancelView = (ImageView) findViewById(R.id.city_title_cancel);
        cancelView.setTag("3");

        AppLog.d("IndexCityFragment", "mSelected:" + mSelected);
        // In selection mode the title button becomes an add icon tagged "2" that opens search, and
        // the back button becomes visible, tagged "4", to close the activity.
        if ("1".equals(mSelected)) {
            //切换城市
            editWeather.setTag("2");
            cancelView.setTag("4");
            editWeather.setText("");
            editWeather.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_city_add, 0, 0, 0);

            cancelView.setImageResource(R.drawable.ic_city_back);
            cancelView.setVisibility(View.VISIBLE);
        }

        editWeather.setOnClickListener(listener);
        findViewById(R.id.city_title_cancel).setOnClickListener(listener);
        findViewById(R.id.search_btn_bar).setOnClickListener(listener);
        findViewById(R.id.city_search_cancel).setOnClickListener(listener);
        findViewById(R.id.city_search_search).setOnClickListener(listener);

        //关键字
        EditText searchKey = (EditText) findViewById(R.id.city_search_key);
        searchKey.setHint(getResources().getString(R.string.city_search_input));
        searchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes every editor action, including actions other than
                // search, which are then ignored.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = v.getText().toString();
                    AppLog.d("IndexCityFragment", "onEditorAction-->key:" + key);
                    if (!TextUtils.isEmpty(key)) {
                        doSearch(key);
                    }
                }
                return true;
            }
        });
        searchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is not forwarded, so clearing the box leaves the last matches and
                // results on screen.
                if (!TextUtils.isEmpty(s)) {
                    onSearchTextChanged(s.toString());
                }
            }
        });

        //搜索结果
        RecyclerView sView = (RecyclerView) findViewById(R.id.city_search_result);
        // Child-view clicks on a result add the city; whole-row clicks either select the city or
        // add it, depending on mode.
        searchAdapter = new SearchResultAdapter(null);
        sView.setLayoutManager(new IndexLinLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        searchAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Adding a city from a child view requires a logged-in session; otherwise only a
                // toast is shown.
                if (!UserSession.getInstance().isLoggedIn()) {
                    //未登录
                    ToastUtil.show("请先登录");
                    return;
                }
                if (view.getTag() != null && view.getTag() instanceof CardCityInfo) {
                    CardCityInfo info = (CardCityInfo) view.getTag();
                    if (presenter != null) {
                        //调用方法添加城市
                        presenter.addCity(info.getCity_id());
                    }
                }
            }
        });
        searchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getTag() != null && view.getTag() instanceof CardCityInfo) {
                    CardCityInfo info = (CardCityInfo) view.getTag();
                    // In selection mode the result's area is returned as the city name, where
                    // cards use location, and no login check applies.
                    if ("1".equals(mSelected)) {
                        //选择城市
                        LocationInfo locationInfo = new LocationInfo();
                        locationInfo.setCityCode(info.getCity_id());
                        locationInfo.setCity(info.getArea());
                        ((CityManagerActivity) getActivity()).closeFinish(locationInfo);
                    } else {
                        // Outside selection mode a row click also adds the city, behind the same
                        // login check as the child view.
                        if (!UserSession.getInstance().isLoggedIn()) {
                            //未登录
                            ToastUtil.show("请先登录");
                            return;
                        }
                        if (presenter != null) {
                            //调用方法添加城市
                            presenter.addCity(info.getCity_id());
                        }
                    }

                }
            }
        });
        sView.setAdapter(searchAdapter);
    }

    /**
     * 设置编辑模式：右上角编辑/完成按钮和左上角取消或者后退按钮
     *
     * @param model 编辑状态：
     *              <p>true-编辑模式
     *              <p>false-非编辑模式
     */
    public final void setEditMode(boolean model) {
        // Besides the label, icon and tag, this hides the back button in both branches. In
        // selection mode it would also replace tag "2" with "0" or "1", which is why onCardsAdded
        // skips it there.
        this.editModel = model;
        if (model) {
            //点击之后是进入编辑模式
            editWeather.setTag("1");
            editWeather.setText("完成");
            editWeather.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_city_title_done, 0, 0, 0);
        } else {
            editWeather.setTag("0");
            editWeather.setText("编辑");
            editWeather.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_city_title_manage, 0, 0, 0);
        }

        //始终隐藏后退按钮
        findViewById(R.id.city_title_cancel).setVisibility(View.GONE);

        //设置编辑样式
        if (cardAdapter != null) {
            // The adapter gets the same flag so that cards can draw their edit style.
            cardAdapter.setEditMode(editModel);
        }
    }


    /*
     * 搜索城市
     * @param area String
     */
    public final void searchCity(String area) {
        // Nothing happens unless the area is non-empty and both presenter and hotAdapter exist.
        if (!TextUtils.isEmpty(area) && presenter != null && hotAdapter != null) {
            findViewById(R.id.city_main).setVisibility(View.GONE);
            findViewById(R.id.city_search).setVisibility(View.VISIBLE);
            //设置搜索框的内容
            EditText searchKey = (EditText) findViewById(R.id.city_search_key);
            searchKey.setText(area);
            // setText fires the TextWatcher, so matchCity may be requested before doSearch runs.
            // doSearch then skips if the presenter reports a search in progress.
            searchKey.setSelection(area.length());
            //如果热门列表未展示，则请求
            if (presenter != null && hotAdapter.getData().size() == 0
                    && !presenter.isLoadingHotCities()) {
                // Hot cities load lazily: only when the grid is still empty and no hot-city
                // request is in flight.
                presenter.loadHotCities();
            }
            doSearch(area);
        }
    }

    /*
     * 显示搜索Layout
     */
    public final void showSearchView() {
        // Only switches panels and loads hot cities; the search box keeps whatever text it held.
        if (presenter != null && hotAdapter != null) {
            findViewById(R.id.city_main).setVisibility(View.GONE);
            findViewById(R.id.city_search).setVisibility(View.VISIBLE);
            //如果热门列表未展示，则请求
            if (presenter != null && hotAdapter.getData().size() == 0
                    && !presenter.isLoadingHotCities()) {
                presenter.loadHotCities();
            }
        }
    }

    /*
     * 隐藏搜索Layout
     */
    public final void hideSearchView() {
        // The keyboard is hidden before the panel goes away, while the EditText is still shown.
        ActivityUtils.hideKeyboard(getActivity(), (EditText) findViewById(R.id.city_search_key));
        findViewById(R.id.city_search).setVisibility(View.GONE);
        findViewById(R.id.city_main).setVisibility(View.VISIBLE);
        //隐藏搜索结果
        findViewById(R.id.city_search_result).setVisibility(View.GONE);
        //展示热门列表
        findViewById(R.id.search_hot).setVisibility(View.VISIBLE);
        //清空搜索
        if (searchAdapter != null) {
            // Clearing the results and restoring the hot list means reopening search shows hot
            // cities rather than stale matches. The typed key is not cleared.
            searchAdapter.setList(null);
        }

    }

    /*
     * 实际进行搜索
     * @param key String
     */
    public final void doSearch(String key) {
        //隐藏软键盘
        ActivityUtils.hideKeyboard(getActivity(), (EditText) findViewById(R.id.city_search_key));
        // A key that arrives while a search is running is dropped, not queued.
        if (presenter != null && !presenter.isSearching()) {
            presenter.search(key);
        }

    }

    /*
     * 将定位信息插入热门城市列表
     * @param list List<HotCityInfo>
     */
    public final List<HotCityInfo> addLocationToHotCities(List<HotCityInfo> list) {
        // Reads the cached "user_location" object; null means no location has been cached and the
        // list is returned unchanged.
        LocationInfo info = (LocationInfo) CacheManager.get(WZApplication.getInstance().getApplicationContext())
                .getAsObject("user_location");
        if (info != null) {
            //获取定位城市信息
            HotCityInfo locationInfo = new HotCityInfo();
            locationInfo.setCity("定位");
            locationInfo.setIs_mine("1");
            locationInfo.setUser_city(info.getCity());
            // Inserting at index 0 makes the location entry the first grid cell. The given list is
            // changed in place, so it must be mutable.
            list.add(0, locationInfo);
        }
        return list;
    }

    @Override
    public void complete() {
        // Ends both kinds of loading UI: the progress dialog and the full-page loading state.
        dismissLoadingDialog();
        showContent();
    }

    @Override
    public void showLoadingMessage(String type) {
        // Type codes: "1" card load, which shows full-page loading only when no cards are shown
        // yet; "4" search; "5" add; "6" remove. Any other type shows nothing.
        if ("1".equals(type)) {
            if (cardAdapter != null && cardAdapter.getData().size() == 0) {
                showLoading();
            }
        } else if ("5".equals(type)) {
            showProgressDialog("添加中,请稍后...");
        } else if ("6".equals(type)) {
            showProgressDialog("移除中,请稍后...");
        } else if ("4".equals(type)) {
          //隐藏软键盘
            ActivityUtils.hideKeyboard(getActivity(), (EditText) findViewById(R.id.city_search_key));
            showProgressDialog("搜索中,请稍后...");
        }
    }

    @Override
    public void showCityCards(List<CardCityInfo> list) {
        showContent();
        if (cardAdapter != null) {
            // Footers are removed before setList so they never stack across reloads. The footer is
            // added only for exactly one card; with two cards, for example, none is shown.
            cardAdapter.removeAllFooterView();
            cardAdapter.setList(list);
            if (list.size() == 1) {
                //只有一个城市时添加底部视图，点击进入搜索
                RelativeLayout footerView = new CityFooterView(getContext());
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSearchView();
                    }
                });
                cardAdapter.addFooterView(footerView);
            }

        }
    }

    @Override
    public void onCardsStatus(String type, int error, String message) {
        //加载卡片失败，错误显示逻辑如下：
        if ("1".equals(type) && cardAdapter != null && cardAdapter.getData().size() == 0) {
            //当前无数据，展示无网络
            super.showNetError();
        }
    }

    @Override
    public void onCardsAdded(List<CardCityInfo> list) {
        // The search panel is closed only when the returned list is non-empty.
        ToastUtil.show("添加成功!");
        //退出编辑（选择城市时不在编辑，标题按钮保持选择模式）
        if (!"1".equals(mSelected)) {
            // Skipped in selection mode because setEditMode would rewrite the title tag "2" and
            // hide the back button.
            setEditMode(false);
        }
        // A non-empty list is shown directly. A null or empty list falls back to a full reload
        // through onRefresh.
        if (list != null && list.size() > 0) {
            hideSearchView();
            //刷新列表
            if (cardAdapter != null) {
                cardAdapter.removeAllFooterView();
                cardAdapter.setList(list);
                if (list.size() == 1) {
                    //只有一个城市时添加底部视图，点击进入搜索
                    RelativeLayout footerView = new CityFooterView(getContext());
                    footerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSearchView();
                        }
                    });
                    cardAdapter.addFooterView(footerView);
                } else {
                    //重置在顶部
                    if (layoutManager != null) {
                        // With more than one card, for example right after a second city is added,
                        // the list is scrolled back to the top.
                        layoutManager.scrollToPositionWithOffset(0, 0);
                    }
                }

            }
        } else {
            onRefresh();
        }

    }

    @Override
    public void onCardsRemoved() {
        // The list is reloaded from the presenter rather than edited locally.
        ToastUtil.show("移除成功!");
        //刷新列表
        onRefresh();
    }

    @Override
    public void onVisible() {
        //可见时，重新加载（如果当前无数据且未在加载）
        super.onVisible();
        // Loads only if no cards are shown and no load is running, so returning to the tab does
        // not refetch an existing list.
        if (cardAdapter != null && cardAdapter.getData().size() == 0
                && presenter != null && !presenter.isLoading()) {
            presenter.loadCityCards(null);
        }
    }

    @Override
    public void onRefresh() {
        //重新加载（如果未在加载）
        super.onRefresh();
        // Unlike onVisible, a refresh passes the cached location when one exists, and null
        // otherwise.
        if (presenter != null && !presenter.isLoading()) {
            //获取缓存的定位信息，拉取最新的城市卡片列表
            LocationInfo info = (LocationInfo) CacheManager.get(WZApplication.getInstance().getApplicationContext())
                    .getAsObject("user_location");
            if (info != null) {
                presenter.loadCityCards(info);
            } else {
                presenter.loadCityCards(null);
            }
        }
    }

    @Override
    public void showHotCities(List<HotCityInfo> list) {
        if (hotAdapter != null) {
            //插入定位城市
            list = addLocationToHotCities(list);
            hotAdapter.setData(list);
        }
    }

    @Override
    public void showSearchResults(String key, List<CardCityInfo> list) {
        //隐藏热门列表
        findViewById(R.id.search_hot).setVisibility(View.GONE);
        //展示搜索结果
        findViewById(R.id.city_search_result).setVisibility(View.VISIBLE);
        //刷新搜索结果
        if (searchAdapter != null) {
            searchAdapter.setList(list);
        }
    }

    /*
     * 点击后退按钮
     *
     * @param view View
     */
    public final void onBackClick(View view) {
        // A missing or non-String tag, as well as any tag other than "4" (for example "3"), only
        // leaves edit mode.
        if (view == null || view.getTag() == null || !(view.getTag() instanceof String)) {
            setEditMode(false);
        } else {
            // Tag "4" is set only in selection mode. With a CityManagerActivity host it returns a
            // null result; with any other host the activity is just finished.
            if ("4".equals(view.getTag())) {
                //退出城市管理
                if (getActivity() != null && getActivity() instanceof CityManagerActivity) {
                    ((CityManagerActivity) getActivity()).closeFinish(null);
                } else {
                    getActivity().finish();
                }
            } else {
                //退出编辑
                setEditMode(false);
            }
        }
    }

    /*
     * 点击编辑/完成按钮
     *
     * @param view View
     */
    public final void onManageClick(View view) {
        // A null view comes from the long-press path and only enters edit mode, and only when at
        // least one card exists.
        if (view == null || view.getTag() == null) {
            AppLog.d("IndexCityFragment", "editWeather-->长按时触发编辑状态");
            if (cardAdapter != null && cardAdapter.getData().size() > 0) {
                //进入编辑状态
                setEditMode(true);
            }
        } else {
            // The cast assumes the tag is a String; the values set in initView and setEditMode all
            // are.
            String tag = (String) view.getTag();
            AppLog.d("IndexCityFragment", "editWeather-->tag:" + tag);
            //编辑/完成Click事件
            if ("0".equals(tag)) {
                //点击编辑按钮：进入编辑状态
                if (cardAdapter != null && cardAdapter.getData().size() > 0) {
                    //进入编辑状态
                    setEditMode(true);
                }
            } else if ("2".equals(tag)) {
                //点击切换城市按钮：显示搜索Layout
                showSearchView();
            } else if ("1".equals(tag)) {
                //点击完成按钮：退出编辑状态
                setEditMode(false);
            } else {
                // Tags "3" and "4" belong to the back button and are not handled here.
                AppLog.d("IndexCityFragment", "editWeather-->无法识别的事件类型");
            }
        }
    }

    /*
     * 搜索文字变换的事件触发
     *
     * @param key String
     */
    public final void onSearchTextChanged(String key) {
        AppLog.d("IndexCityFragment", "mateGames-->key:" + key);
        // Matching is skipped while a full search runs, so typing during a search requests no
        // matches.
        if (presenter != null && !TextUtils.isEmpty(key)) {
            if (!presenter.isSearching()) {
                presenter.matchCity(key);
            }
        }
    }
}
