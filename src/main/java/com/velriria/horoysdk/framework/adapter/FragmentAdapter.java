/*
 * Switches a fixed list of Fragments in one container by hiding the visible one and showing the
 * chosen one. Each fragment is added to the container only the first time it is shown and then
 * kept. currentIndex tracks the visible fragment and is -1 until the first selection, which the
 * constructor makes.
 */
package com.velriria.horoysdk.framework.adapter;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * 在同一个容器里以显示/隐藏切换多个Fragment（如底部Tab）
 */
public class FragmentAdapter {

    private FragmentActivity activity;
    private List<Fragment> fragments;
    private int containerId;
    private int currentIndex = -1;

    public FragmentAdapter(FragmentActivity activity, List<Fragment> fragments, @IdRes int containerId, int index) {
        this.activity = activity;
        this.fragments = fragments;
        this.containerId = containerId;
        selectFragment(index);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 显示第index个Fragment，首次显示时才添加到容器
     */
    public void selectFragment(int index) {
        // Out-of-range and repeated indexes are ignored, so a constructor index of -1 shows
        // nothing yet.
        if (index < 0 || index >= fragments.size() || index == currentIndex) {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (currentIndex != -1) {
            transaction.hide(fragments.get(currentIndex));
        }
        Fragment fragment = fragments.get(index);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        // commitAllowingStateLoss lets a switch made after state saving go through, though it may
        // be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        currentIndex = index;
    }
}
