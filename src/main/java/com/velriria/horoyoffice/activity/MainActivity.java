/*
 * Hosts the four main tabs, their fragments in the same order as the radio buttons and `tabTags`,
 * so one index selects the fragment, checks the button and names the recorded event. On creation
 * it picks the starting tab from saved state or a pending tab-switch event. It then binds push
 * alias and tags, refreshes the cached user info, loads the H5 pay whitelist and posts
 * `MainActivityCreateEvent`. Tab changes come from button clicks or sticky `TabSwitchEvent`s; an
 * event that arrives before the adapter exists is held in `pendingTabEvent` and applied when the
 * adapter is built.
 */
package com.velriria.horoyoffice.activity;

import android.Manifest;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.TabSwitchEvent;
import com.velriria.horoyoffice.fragment.CorporateServicesFragment;
import com.velriria.horoyoffice.fragment.HomePageFragment;
import com.velriria.horoyoffice.fragment.MineFragment;
import com.velriria.horoyoffice.fragment.PersonalWorldFragment;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.model.PersonalInformationResult;
import com.velriria.horoyoffice.model.UserInfoModel;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoyoffice.util.JPushUtil;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.adapter.FragmentAdapter;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.event.MainActivityCreateEvent;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.manager.ActivityManager;
import com.velriria.horoysdk.framework.manager.H5PayManager;
import com.velriria.horoysdk.framework.manager.UpdateManager;
import com.velriria.horoysdk.framework.util.MobClick;
import com.velriria.horoysdk.framework.util.SoulPermissionUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面.
 */
@Layout(R.layout.activity_main)
public class MainActivity extends BaseActivity
    implements View.OnClickListener, ActivityManager.IMainActivity {
  /**
   * Index-aligned with `fragments` and the radio group's children; a tab added to one must be
   * added to all three.
   */
  private static final String[] tabTags = new String[] {
    "tab_home", "tab_service", "tab_world", "tab_mine"
  };

  @BindView(R.id.rg_tab)
  public RadioGroup rg_tab;

  @BindView(R.id.btn_home)
  public RadioButton btn_home;
  @BindView(R.id.btn_service)
  public RadioButton btn_service;
  @BindView(R.id.btn_world)
  public RadioButton btn_world;
  @BindView(R.id.btn_mine)
  public RadioButton btn_mine;

  List<Fragment> fragments = new ArrayList<>();

  FragmentAdapter fragmentAdapter;
  /**
   * Set only when a tab event arrives before `fragmentAdapter` exists; read once in `onCreate`.
   */
  TabSwitchEvent pendingTabEvent;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    fragments.add(new HomePageFragment());
    fragments.add(new CorporateServicesFragment());
    fragments.add(new PersonalWorldFragment());
    fragments.add(new MineFragment());
    int index = 0;
    if (savedInstanceState != null) {
      // Restores the tab that `onSaveInstanceState` stored.
      index = savedInstanceState.getInt("EXTRA_INDEX", 0);
      // The restored tabs go, as the adapter below adds the tabs afresh.
      for (Fragment restored : getSupportFragmentManager().getFragments()) {
        if (restored.getId() == R.id.rl_fragment) getSupportFragmentManager().beginTransaction().remove(restored).commitNow();
      }
    }
    // A pending tab event overrides the restored index.
    if (pendingTabEvent != null) {
      index = pendingTabEvent.tab;
    }
    fragmentAdapter =
            new FragmentAdapter(this, fragments, R.id.rl_fragment, index);

    // `getChildAt(index)` assumes the index is a valid child position, 0 to 3 here.
    rg_tab.check(rg_tab.getChildAt(index).getId());
    MobClick.recordEvent(tabTags[index]);

    JPushUtil.bindAlias();
    JPushUtil.bindTags();

    loadUserInfo();
    H5PayManager.loadWhiteList();
    EventBus.getDefault().post(new MainActivityCreateEvent());
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    if (outState != null && fragmentAdapter != null) {
      // The adapter's current index is what `onCreate` reads back under "EXTRA_INDEX".
      outState.putInt("EXTRA_INDEX", fragmentAdapter.getCurrentIndex());
    }
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void initState() {
    // 透明状态栏
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      // 高版本(>=21)处理
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // On API 21+ the translucent flag is swapped for a full-screen layout with a transparent
        // status bar colour, so content draws beneath the bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
      }
    }
  }

  @Override
  protected void onStart() {
    super.onStart();

    // 获取读写权限
    SoulPermissionUtil.requestPermissionsSilently(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    UpdateManager.getInstance().checkUpdate(false);
  }

  @OnClick({ R.id.btn_home, R.id.btn_service, R.id.btn_world, R.id.btn_mine })
  @Override
  public void onClick(View v) {
    // `indexOfChild` gives -1 for a view that is not a direct child, and such clicks are ignored.
    int i = rg_tab.indexOfChild(v);
    if (i != -1) {
      MobClick.recordEvent(tabTags[i]);
      fragmentAdapter.selectFragment(i);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onTabSwitchEvent(TabSwitchEvent e) {
    // The sticky event is removed first so it is not delivered again on a later registration.
    EventBus.getDefault().removeStickyEvent(e);
    // A tab of -1 means no switch. Once the adapter exists, `performClick` routes through
    // `onClick`, so the event is recorded and the fragment selected as for a real tap.
    if (e != null && e.tab != -1) {
      if (fragmentAdapter == null) {
        pendingTabEvent = e;
      } else {
        rg_tab.getChildAt(e.tab).performClick();
      }
    }
  }

  /**
   *  获取用户信息.
   */
  private void loadUserInfo() {
    HttpApi.getUserInfo(this,
            new ToErrorCallback<PersonalInformationResult>() {
              @Override
              public void onSuccess(@NonNull PersonalInformationResult result) {
                UserInfoModel userInfoModel = AcM.getInstance().getUserInfo();
                // Only userName, nickName and headImgUrl are copied into the cached model; with no
                // cached model or an empty result, nothing is updated or broadcast.
                if (userInfoModel != null &&
                        result.getResult() != null) {
                  userInfoModel.userName = result.getResult().getUserName();
                  userInfoModel.nickName = result.getResult().getNickName();
                  userInfoModel.headImgUrl = result.getResult().getHeadImgUrl();
                  AcM.getInstance().onUserUpdated(userInfoModel);
                }
              }
            });
  }
}
