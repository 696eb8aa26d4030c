/*
 * Event object carrying the BaseFragment whose activity has just been created; BaseFragment posts
 * it on EventBus.
 */
package com.velriria.horoysdk.framework.event;

import com.velriria.horoysdk.framework.fragment.BaseFragment;

/**
 * 子Fragment创建事件
 * <p>
 */
public class FragmentCreateEvent {

    public BaseFragment fragment;

    public FragmentCreateEvent(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
