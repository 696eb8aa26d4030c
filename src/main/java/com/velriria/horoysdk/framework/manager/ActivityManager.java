/*
 * Keeps one process-wide list of activities in the order addActivity received them, and treats the
 * last entry as the top page. It finishes groups of them: all pages, all but main-marked pages,
 * all but one class, all of one class, or OneFragmentActivity pages holding a given fragment
 * class. Each finishing method walks the list from the end backwards. redirectToLogin combines
 * these by starting the login page and then finishing every page of another class.
 */
package com.velriria.horoysdk.framework.manager;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.base.Initor;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.util.CollectionUtil;
import com.velriria.horoysdk.util.ContextUtils;
import com.velriria.horoysdk.util.L;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * desc：activity管理器
 */
public class ActivityManager {
    //单例
    private volatile static ActivityManager instance = null;

    private ActivityManager() {
    }

    /**
     * Double-checked locking. The unlocked null test keeps later calls lock-free. The second test
     * inside the lock stops two threads that both saw null from each creating an instance. The
     * volatile field makes the finished object visible to other threads.
     */
    public static ActivityManager getInstance() {
        if (instance == null) {
            synchronized (ActivityManager.class) {
                if (instance == null) {
                    instance = new ActivityManager();
                }
            }
        }
        return instance;
    }

    //activity列表
    public List<Activity> activities = new ArrayList<>();

    //计数器
    public int counter = 0;

    /**
     * Because addActivity appends, the last element is the most recently added page. After adding
     * A and then B, B is returned; an empty list gives null.
     */
    @Nullable
    public Activity getTopActivity() {
        if (activities == null || activities.size() <= 0) {
            return null;
        } else {
            return activities.get(activities.size() - 1);
        }
    }

    /**
     * Going from the last index down means an entry removed during the loop does not shift the
     * indices still to be visited. Null entries are skipped, and an exception from one finish call
     * is logged so the remaining pages are still closed.
     */
    public void finishAll() {
        if (activities != null) {
            int size = activities.size();
            for (int i = size - 1; i >= 0; i--) {
                Activity a = activities.get(i);
                if (a != null) {
                    try {
                        a.finish();
                    } catch (Exception e) {
                        L.e("ActivityManager", "close activity error", e);
                    }
                }
            }
        }
    }

    public void finishAllExceptMain() {
        if (activities != null) {
            int size = activities.size();
            for (int i = size - 1; i >= 0; i--) {
                Activity a = activities.get(i);
                // Every page implementing IMainActivity is kept, however many there are.
                if (!(a instanceof IMainActivity)) {
                    a.finish();
                }
            }
        }
    }

    public void finishAllExceptClass(Class<? extends Activity> cls) {
        if (activities != null) {
            int size = activities.size();
            for (int i = size - 1; i >= 0; i--) {
                Activity a = activities.get(i);
                // Compares exact runtime classes, so an instance of a subclass of cls counts as
                // different and is finished too.
                if (a.getClass() != cls) {
                    try {
                        a.finish();
                    } catch (Exception e) {
                        L.e("ActivityManager", "close activity error", e);
                    }
                }
            }
        }
    }

    /**
     * 结束所有指定类型的页面
     */
    public void finishAllOfClass(Class<? extends Activity> clz) {
        if (!CollectionUtil.isEmpty(activities)) {
            int size = activities.size();
            for (int i = size - 1; i >= 0; i--) {
                Activity a = activities.get(i);
                // Exact class match via equals, so subclasses of clz are left open.
                if (a.getClass().equals(clz)) {
                    a.finish();
                }
            }
        }
    }

    /**
     * 结束所有指定类型的列表页面
     */
    public void finishListFragment(Class<? extends BaseListFragment> clz) {
        finishFragmentsOfClass(clz);
    }

    /**
     * 结束容纳指定类型Fragment的页面
     */
    public void finishFragmentsOfClass(Class clz) {
        if (!CollectionUtil.isEmpty(activities)) {
            int size = activities.size();
            for (int i = size - 1; i >= 0; i--) {
                Activity a = activities.get(i);
                // Only pages whose class is exactly OneFragmentActivity and whose fragment is set
                // are checked. The fragment's exact class must equal clz, so fragments of a
                // subclass are not matched.
                if (a.getClass().equals(OneFragmentActivity.class)) {
                    if (((OneFragmentActivity) a).fragment != null) {
                        if (((OneFragmentActivity) a).fragment.getClass().equals(clz)) {
                            a.finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * 结束容纳指定类型Fragment的页面，除了当前页面
     */
    public void finishOtherFragments(Class clz, Activity curAct) {
        if (!CollectionUtil.isEmpty(activities)) {
            int size = activities.size();
            for (int i = size - 1; i >= 0; i--) {
                Activity a = activities.get(i);
                // Compared by identity, so the caller's own page stays open and only the other
                // copies holding that fragment class are finished.
                if (a == curAct) {
                    continue;
                }
                if (a.getClass().equals(OneFragmentActivity.class)) {
                    if (((OneFragmentActivity) a).fragment != null) {
                        if (((OneFragmentActivity) a).fragment.getClass().equals(clz)) {
                            a.finish();
                        }
                    }
                }
            }
        }
    }

    @Nullable
    public IMainActivity getMainActivity() {
        if (activities != null) {
            // Returns the first marked page in list order, which is the earliest added if several
            // exist.
            for (Activity a : activities) {
                if (a instanceof IMainActivity) {
                    return (IMainActivity) a;
                }
            }
        }
        return null;
    }

    public void redirectToLogin() {
        Intent intent = new Intent();
        intent.setClassName(ContextUtils.getAppContext(), Initor.initor.getLoginActivityClsName());
        // The intent is started from the application context rather than an activity, which
        // Android only allows with FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextUtils.getAppContext().startActivity(intent);
        try {
            // Pages are finished only after the login start has been requested. The login class is
            // resolved by name, and if that lookup fails the error is logged and no page is
            // finished.
            finishAllExceptClass((Class) Class.forName(Initor.initor.getLoginActivityClsName()));
        } catch (Exception e) {
            L.e(e);
        }
    }

    public boolean hasMainActivity() {
        return getMainActivity() != null;
    }

    /**
     * 是否有打开着的页面
     */
    public boolean hasActivities() {
        return !CollectionUtil.isEmpty(activities);
    }

    /**
     * Appends without a duplicate check, so adding the same page twice lists it twice.
     */
    public void addActivity(@NonNull Activity a) {
        if (activities != null) {
            activities.add(a);
        }
    }

    public void removeActivity(@NonNull Activity activity) {
        if (activities != null) {
            // List.remove(Object) drops only the first matching entry.
            activities.remove(activity);
        }
    }

    /**
     * 标记主页面
     */
    public interface IMainActivity {
    }

}
