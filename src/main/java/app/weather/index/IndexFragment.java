/*
 * Shows the weather page either for the device location or for a city passed in through
 * newInstance. An IndexPresenter fetches a WeatherIndexBean and calls back showWeather,
 * showNetError and complete, which fill the header weather view and the hourly and daily lists.
 * onCreate reads the city arguments and registers with ObserverManager; initView builds the views
 * and styles the header for the two modes; onViewCreated attaches the presenter and starts the
 * first load. Later loads come from pull-to-refresh, reload, lazy loading, a tap on the address, a
 * location permission result or a location broadcast. The cityId field decides the mode
 * throughout, and an empty value means the location page.
 */
package app.weather.index;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.callback.LocationCallback;
import app.base.fragment.BaseFragment;
import app.base.location.LocationManager;
import app.base.observer.ObserverManager;
import app.base.util.AppLog;
import app.base.util.CacheManager;
import app.weather.adapter.DayWeatherAdapter;
import app.weather.adapter.HourWeatherAdapter;
import app.weather.contract.IndexView;
import app.weather.presenter.IndexPresenter;

import com.bookshelf.popular.drive.R;
import com.yiye.weather.WZApplication;
import com.yiye.weather.index.bean.WeatherIndexBean;
import com.yiye.weather.location.LocationInfo;
import com.yiye.weather.user.ui.AboutUsActivity;
import com.yiye.weather.view.widget.LinearLayoutManagerWithScrollTop;
import com.yiye.weather.view.widget.YYWeatherView;

import java.util.Observable;
import java.util.Observer;

public class IndexFragment extends BaseFragment<IndexPresenter> implements IndexView, Observer {

    public SwipeRefreshLayout refreshLayout;
    public TextView addressView;
    public HourWeatherAdapter hourAdapter;
    public DayWeatherAdapter dayAdapter;
    /**
     * cityId and area start from the arguments and are replaced when the address tap resolves a
     * location. latitude and longitude are passed as they stand to every requestWeather call from
     * refresh, reload and lazy loading.
     */
    public String cityId, cityName, area, latitude, longitude;
    public YYWeatherView weatherView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment IndexFragment.
     */
    public static IndexFragment newInstance(String cityId, String area) {
        IndexFragment fragment = new IndexFragment();
        Bundle args = new Bundle();
        args.putString("cityId", cityId);
        args.putString("area", area);
        // Keys "cityId" and "area" must match the keys read back in onCreate.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. If either call is removed, the observer outlives
        // the fragment or misses location broadcasts.
        ObserverManager.getInstance().register(this);
        // Without arguments, cityId stays null and the page runs in location mode.
        Bundle argus = getArguments();
        if (argus != null) {
            cityId = argus.getString("cityId");//当前选择的区域城市id
            area = argus.getString("area");//当前选择的城市区域名
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_home;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter lives from onViewCreated until here, and a new one is attached if the view
        // is created again.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (weatherView != null) {
            // The weather view is released only when the fragment itself is destroyed, not when
            // its view is.
            weatherView.destroy();
        }
        ObserverManager.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadWeather and its two helpers use presenter without a null check, so they may only run
        // after this line.
        presenter = new IndexPresenter();
        presenter.attachView(this);
        loadWeather();
    }

    @Override
    public void onReload() {
        super.onReload();
        if (presenter != null) {
            // Repeats the request with the current location and city fields.
            presenter.requestWeather(latitude, longitude, cityId);
        }
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Lazy loading shows the full loading state before requesting, while refresh relies on the
        // swipe spinner; complete clears both.
        showLoading();
        if (presenter != null) {
            presenter.requestWeather(latitude, longitude, cityId);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The weather view is paused and resumed with page visibility, not in onPause and
        // onResume, which only call super.
        if (weatherView != null) {
            weatherView.resume();
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (weatherView != null) {
            weatherView.pause();
        }
    }

    @Override
    public void initView() {
        findView(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), AboutUsActivity.class));
            }
        });
        refreshLayout = findView(R.id.swipe_container);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.app_style));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.requestWeather(latitude, longitude, cityId);
                }
            }
        });
        addressView = findView(R.id.index_top_address);
        weatherView = findView(R.id.index_weather_view);
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the address asks for a fresh fix. On success, the location's city code
                // and name replace cityId and area and the weather loads for that city, which also
                // ends location mode for update and for the address label in showWeather.
                LocationManager.getInstance().requestLocation(new LocationCallback() {
                    @Override
                    public void onSuccess(LocationInfo locationInfo) {
                        AppLog.d("BaseFragment", "onSuccess-->");
                        if (locationInfo != null) {
                            AppLog.d("BaseFragment", "onSuccess-->locationInfo:" + locationInfo.toString());
                            cityId = locationInfo.getCityCode();
                            area = locationInfo.getCity();
                            addressView.setText(area);
                            loadWeatherByCity();
                        }
                    }
                });
            }
        });
        ImageView backButton = findView(R.id.index_back_btn);
        // Location mode: the header is filled from the cached bean before any request returns, the
        // address gets an add icon on its start side, and the back button is hidden.
        if (TextUtils.isEmpty(cityId)) {
            WeatherIndexBean weatherIndexBean = (WeatherIndexBean) CacheManager.get(WZApplication.getInstance().getApplicationContext()).getAsObject("index_weather");
            if (weatherIndexBean != null) {
                // The last argument is a fixed "1", not the cached bean's weather code as in
                // showWeather.
                weatherView.setWeather(weatherIndexBean.getTemperature(),
                        weatherIndexBean.getWeather_text(),
                        weatherIndexBean.getWind_direction(),
                        weatherIndexBean.getWind_scale(),
                        weatherIndexBean.getHumidity(),
                        "1");
            }
            addressView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.ic_index_addplus),
                    null,
                    getResources().getDrawable(R.drawable.ic_top_address), null);
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
            // City mode: the cast requires the address view's parent to be a RelativeLayout. The
            // address is centered and shows the passed area, and the back button returns to the
            // previous screen.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) addressView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            addressView.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                    null,
                    getResources().getDrawable(R.drawable.ic_top_address), null);
            addressView.setText(area);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
        }
        RecyclerView weatherRecyclerView = findView(R.id.weather_hour_recycler);
        weatherRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Both adapters start with no data, and showWeather fills them with setList.
        hourAdapter = new HourWeatherAdapter(null);
        weatherRecyclerView.setAdapter(hourAdapter);

        weatherRecyclerView = findView(R.id.weather_day_recycler);
        weatherRecyclerView.setLayoutManager(new LinearLayoutManagerWithScrollTop(getContext(), LinearLayoutManager.VERTICAL, false));
        dayAdapter = new DayWeatherAdapter(null);
        weatherRecyclerView.setAdapter(dayAdapter);
    }

    public final void loadWeather() {
        // An empty or null cityId chooses location; any other value loads that city.
        if (TextUtils.isEmpty(cityId)) {
            loadWeatherByLocation();
        } else {
            loadWeatherByCity();
        }
    }

    public final void loadWeatherByLocation() {
        // All three arguments are null here, while loadWeatherByCity sends empty coordinates with
        // the city id. This path shows no progress dialog.
        presenter.requestWeather(null, null, null);
    }

    public final void loadWeatherByCity() {
        showProgressDialog("天气获取中…");
        presenter.requestWeather("", "", cityId);
    }

    @Override
    public void showWeather(WeatherIndexBean weatherIndexBean) {
        // The location page caches the result under "index_weather" so its next cold start has
        // something to show. A chosen city's page, started with a cityId, doesn't.
        if (getArguments() == null || TextUtils.isEmpty(getArguments().getString("cityId"))) {
            CacheManager.get(WZApplication.getInstance().getApplicationContext()).put("index_weather", weatherIndexBean);
        }
        // weatherIndexBean is dereferenced without a null check, so the presenter must pass a
        // non-null bean.
        weatherView.setWeather(weatherIndexBean.getTemperature(),
                weatherIndexBean.getWeather_text(),
                weatherIndexBean.getWind_direction(),
                weatherIndexBean.getWind_scale(),
                weatherIndexBean.getHumidity(),
                weatherIndexBean.getWeather_code());
        // Lists are replaced only when present, so a response without hourly or daily data leaves
        // the previous lists in place. The daily title is made visible only when a daily list
        // arrives.
        if (weatherIndexBean.getHourly() != null) {
            hourAdapter.setList(weatherIndexBean.getHourly());
        }
        if (weatherIndexBean.getDaily() != null) {
            findView(R.id.daily_title).setVisibility(View.VISIBLE);
            dayAdapter.setList(weatherIndexBean.getDaily());
        }
        // The response's location name labels the header only while no city or area has been set,
        // so a page opened for a city, or re-targeted by the address tap, keeps its own label.
        if (TextUtils.isEmpty(cityName) && TextUtils.isEmpty(cityId) && TextUtils.isEmpty(area)) {
            addressView.setText(weatherIndexBean.getLocation());
        }
    }

    @Override
    public void showNetError(int code, String errorMsg) {
        showErrorMessage(errorMsg);
    }

    @Override
    public void complete() {
        // Ends every loading indicator this page can show: the progress dialog from
        // loadWeatherByCity, the loading state from onLazyLoad, and the swipe spinner.
        dismissLoadingDialog();
        showContent();
        if (refreshLayout != null) {
            // setRefreshing(false) is posted to the layout's message queue, so it runs on the UI
            // thread after the current work rather than inside this call.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any location permission named in the result triggers loadWeather, whatever grantResults
        // holds; a result naming both coarse and fine location runs it twice.
        if (permissions != null && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[i])
                        || Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
                    AppLog.d("BaseFragment", "已完成位置权限申请,开始获取位置信息");
                    //已完成位置权限申请,开始获取位置信息
                    loadWeather();
                }
            }
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // Only String messages are handled, and any other object broadcast through ObserverManager
        // is ignored.
        if (o instanceof String) {
            // A "cmd_position_success" broadcast reloads by location only when this page shows no
            // fixed city.
            if ("cmd_position_success".equals(o) && TextUtils.isEmpty(cityId)) {//定位成功
                loadWeatherByLocation();
            }
        }
    }
}
