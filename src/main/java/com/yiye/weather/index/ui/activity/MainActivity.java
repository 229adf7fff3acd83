/*
 * Hosts the weather page and the city page side by side in a two-page ViewPager. On every start it
 * checks the private "app" preferences for "privacy_agreed" and, while that is false, shows a
 * privacy dialog that cannot be dismissed without a button. Agreeing stores the flag and asks for
 * fine and coarse location through the weather fragment. Cancelling finishes the activity.
 */
package com.yiye.weather.index.ui.activity;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.city.index.IndexCityFragment;
import app.weather.dialog.PrivacyDialog;
import app.weather.index.IndexFragment;

import com.bookshelf.popular.drive.R;

import java.util.Arrays;
import java.util.List;

/**
 * 首页：天气页和城市页左右切换；首次启动时显示隐私协议，同意后由天气页申请定位权限
 */
public class MainActivity extends FragmentActivity {

    /**
     * Request code for the location permission request made in the dialog's agree callback.
     */
    public static final int REQUEST_LOCATION = 1;

    public IndexFragment indexFragment;
    public IndexCityFragment cityFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        indexFragment = new IndexFragment();
        cityFragment = new IndexCityFragment(0);
        // This list fixes page order: position 0 is the weather page and position 1 is the city
        // page.
        final List<Fragment> fragments = Arrays.asList(indexFragment, cityFragment);
        ViewPager viewPager = findViewById(R.id.main_pager);
        // 旧构造方法使用 setUserVisibleHint 通知可见性，页面的 onVisible/onInvisible 依赖它
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instances held in the fields, so on a fresh start indexFragment and
                // cityFragment are the pages the user sees.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        final SharedPreferences preferences = getSharedPreferences("app", MODE_PRIVATE);
        // The default is false, so the dialog appears on each start until onAgree stores true.
        if (!preferences.getBoolean("privacy_agreed", false)) {
            // With both cancel options off, neither a back press nor an outside tap closes the
            // dialog, and the user must press one of the buttons.
            PrivacyDialog.create(this).cancelable(false).canceledOnTouchOutside(false)
                    .setButtonCallback(new PrivacyDialog.ButtonCallback() {
                        @Override
                        public void onCancel() {
                            finish();
                        }

                        @Override
                        public void onAgree() {
                            // apply writes in the background, but the new value is already in
                            // memory for the next getBoolean in this process.
                            preferences.edit().putBoolean("privacy_agreed", true).apply();
                            // The request goes through the weather fragment rather than the
                            // activity, so that fragment's permission callback receives the
                            // result.
                            indexFragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
                        }
                    }).show();
        }
    }
}
