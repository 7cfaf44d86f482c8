/*
 * Keeps a process-wide stack of activities, newest on top, and offers helpers to start screens
 * from the top activity and to finish activities by class. Callers push and remove activities
 * themselves. Entries that are already finishing are pruned lazily by peekTop and popFinishing,
 * not at the moment they finish. Lookups by class walk from bottom to top, so the oldest match
 * wins. finishAbove, popUntilActivity and finishDuplicates close ranges of screens relative to
 * such a match. The static start helpers do not touch the stack and work with any activity.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.ichang.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Activity 堆栈管理
 */
public final class ActivityStack {

    /**
     * Created lazily on the first getInstance call and held in a static field for the life of the
     * process.
     */
    private static ActivityStack instance;

    private Stack<Activity> activities;

    private ActivityStack() {
        activities = new Stack<Activity>();    // 默认10个对象大小的空间
    }

    // 获取堆栈实例
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * Returns the live stack itself, so a caller's changes are seen by every helper here.
     */
    public final Stack<Activity> getActivities() {
        return activities;
    }

    /**
     * 开启一个activityForResult
     * 
     * @param activity 启动来源activity
     * @param classType 启动的目标Activity
     * @param data 传递数据
     * @param requestCode 回调标示
     * @param flags 参数
     */
    public static void startActivityForResult(final Activity activity, final Class<? extends Activity> classType, final Bundle data,
            final int requestCode, final int... flags) {
        // A null source or target makes this a silent no-op. Flags are added one by one, so
        // passing none leaves the intent's defaults.
        if (activity == null || classType == null) {
            return;
        }
        Intent intent = new Intent(activity,classType);
        if (null != flags) {
            for (int f : flags) {
                intent.addFlags(f);
            }
        }
        if (data != null) {
            intent.putExtras(data);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * <p>
     * 开启一个activityForResult.
     * <p>
     * <p>
     * 如果没有栈顶Activity则不会开启新的Activity
     * </p>
     * 
     * @param classType 目标类型载
     * @param data 传递数据
     * @param requestCode 回调标示
     * @param flags 参数
     */
    public final void startTopActivityForResult(final Class<? extends Activity> classType, final Bundle data, final int requestCode,
            final int... flags) {
        // peekTop skips and discards finishing activities, so the start comes from the newest live
        // screen. With none left, nothing starts.
        Activity atyTop = peekTop();
        if (atyTop == null) {
            return;
        }
        startActivityForResult(atyTop,classType,data,requestCode,flags);
    }

    /**
     * <p>
     * 开启一个activity
     * </p>
     * 
     * @param classType 目标类型载
     * @param flags 参数
     */
    public final void startTopActivity(final Class<? extends Activity> classType, final int... flags) {
        int sz = activities.size();
        if (sz <= 0) {
            return;
        }
        // Unlike startTopActivityForResult, this takes the raw top entry without skipping
        // finishing activities.
        Activity atyTop = activities.get(sz - 1);
        Intent intent = new Intent(atyTop,classType);
        if (null != flags) {
            for (int flag : flags) {
                intent.addFlags(flag);
            }
        }
        atyTop.startActivity(intent);
    }

    /**
     * <p>
     * 开启并关闭一个activity
     * </p>
     * 
     * @param classType 目标类型
     * @param isFinish 当前activity是否关闭
     * @param data 传递数据
     * @param flags 参数
     */
    public final void startTopActivityAndFinish(final Class<? extends Activity> classType, final boolean isFinish, final Bundle data, final int... flags) {
        int sz = activities.size();
        if (sz <= 0) {
            return;
        }
        // Also uses the raw top entry. isFinish decides whether that entry is finished after the
        // start.
        Activity atyTop = activities.get(sz - 1);
        startActivityAndFinish(atyTop,classType,isFinish,data,flags);
    }

    /**
     * 开启并关闭一个activity
     * 
     * @param activity 当前Activity
     * @param classType 目标类型
     * @param isFinish 当前activity是否关闭
     * @param data 传递数据
     * @param flags 参数
     */
    public static void startActivityAndFinish(final Activity activity, final Class<? extends Activity> classType, final boolean isFinish, final Bundle data,
            final int... flags) {
        Intent intent = new Intent(activity,classType);
        if (null != flags) {
            for (int f : flags) {
                intent.addFlags(f);
            }
        }
        if (data != null) {
            intent.putExtras(data);
        }
        // The new activity is started before the source is finished. Finishing here does not
        // remove the source from the stack.
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * <p>
     * 查找堆栈中的给定类型的Activity</p>
     * 
     * @param classType 要查找的Activity类型。不能为空
     * @return 找到的activity或null
     */
    public final Activity findActivity(final Class<? extends Activity> classType) {
        for (Activity activity : activities) {
            // Matches on the exact class name, so subclasses do not match, and null and finishing
            // entries are skipped. Iteration runs from the bottom, so with two instances the older
            // one is returned.
            if (activity == null || !activity.getClass().getName().equals(classType.getName()) || activity.isFinishing()) {
                continue;
            }
            return activity;
        }
        return null;
    }

    /**
     * <p>
     * 查找堆栈中的给定类型的Activity并执行finish</p>
     * 
     * @param classType 不能为空
     * @return 是否查找到Activity并执行了finish
     */
    public final boolean finishActivity(final Class<? extends Activity> classType) {
        boolean result = false;
        // Only the lowest live match is finished and other instances stay. The finished entry
        // remains in the stack until it is pruned or removed.
        final Activity activity = findActivity(classType);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            result = true;
        }
        return result;
    }

    /**
     * <p>
     * 关闭activity直到找到给定类型的Activity为止<p>
     * 
     * @param classType 目标activity的类型
     * @return
     */
    public final boolean popUntilActivity(final Class<? extends Activity> classType) {
        boolean result = false;
        final Activity activity = findActivity(classType);
        if (activity != null && !activity.isFinishing()) {
            // Pops from the top, finishing each live activity until the target comes up; finishing
            // entries are dropped by popFinishing without another finish. The target is popped as
            // the loop stops, so it is pushed back on top. Example: stack [A, B, C] with A as
            // target finishes C and B and leaves [A].
            Activity top = popFinishing();
            while (top != null && top != activity) {
                top.finish();
                top = popFinishing();
            }
            push(activity);
            result=true;
        }
        return result;
    }

    /**
     * <p>
     * 关闭堆栈中指定Activity之上的所有Activity<p>
     * 
     * @param classType 目标activity的类型
     * @return 是否进行了finish()方法的安全调用 
     */
    public final boolean finishAbove(final Class<? extends Activity> classType) {
        // An empty stack returns false at once.
        if(StringUtils.isEmpty(activities)){
            return false;
        }
        List<Activity> targets = new ArrayList<Activity>();
        int sz = activities.size();
        // Walks down from the top, collecting every activity until the first one whose class is
        // assignable from classType, and only then finishes the collected ones. With no such entry
        // nothing is finished and false is returned. Example: [A, B, C] for A finishes C and B and
        // returns true. The finished entries stay in the stack.
        int i = sz - 1;
        for (; i >= 0; i--) {
            Activity aBase = activities.get(i);
            if (!aBase.getClass().isAssignableFrom(classType)) {
                if (i == sz - 1) {
                    targets.add(aBase);
                } else if (i != sz - 1) {
                    targets.add(aBase);
                }
            } else {
                for (Activity aFinish : targets) {
                    aFinish.finish();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭栈顶Activity
     */
    public final void finishTop() {
        Activity top = peekTop();
        if (top != null) {
            top.finish();
        }
    }

    /**
     * 关闭所有处在堆栈中的Activity
     */
    public final void finishAll() {
        // Pops every entry, so the stack is empty afterwards; null entries are simply dropped.
        while (!activities.empty()) {
            Activity activity = activities.pop();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * 将activity放入堆栈
     * 
     * @param activity 不做null和finished判断，调用类负责检查
     */
    public final void push(final Activity activity) {
        activities.push(activity);
    }

    /**
     * <p>
     * 清除栈顶多余的finishing Activity，并返回非finishing的Activity<p>
     * 
     * @return 如果没有可用的Activity，则返回null。不要对其进行任何引用
     */
    private Activity popFinishing() {
        // Finishing entries are popped and dropped until a live one is found. That live one is
        // popped too, so the caller takes it off the stack. Returns null when the stack runs out.
        if (!activities.isEmpty()) {
            Activity top = activities.pop();
            while (top != null && top.isFinishing()) {
                if (activities.isEmpty()) {
                    return null;
                }
                top = activities.pop();
            }
            return top;
        } else {
            return null;
        }
    }

    /**
     * 获取堆栈顶部activity
     * 
     * @return 本方法可能会返回null
     */
    public final Activity peekTop() {
        // Same pruning as popFinishing, but the live top stays on the stack. Finishing entries
        // above it are removed as a side effect.
        if (!activities.isEmpty()) {
            Activity top = activities.peek();
            while (top != null && top.isFinishing()) {
                activities.pop();
                if (activities.isEmpty()) {
                    return null;
                }
                top = activities.peek();
            }
            return top;
        } else {
            return null;
        }
    }

    /**
     * 将指定的Activity移除堆栈
     * 
     * @param activity
     */
    public final void remove(final Activity activity) {
        // Stack.remove removes only the first occurrence counted from the bottom. A missing
        // activity leaves the stack unchanged.
        activities.remove(activity);
    }
    
    /**
     * <p>
     * 移除重复的同类Activity：存在多个时，关闭第一个同类Activity及其后直到下一个同类Activity之前的所有Activity<p>
     * 本方法不调用finishActivity(Class<? extends Activity> classType)方法
     * 
     * @param classType
     */
    public final void finishDuplicates(final Class<? extends Activity> classType) {
        boolean delete = false;
        int count = 0;
        // Counts entries whose class is assignable from classType, stopping at two because only
        // "more than one" matters.
        for (Activity activity : activities) {
            if (activity.getClass().isAssignableFrom(classType)) {
                if (++count == 2) {
                    break;
                }
            }
        }
        if (count >= 2) {    // 如果存在多个
            // From the bottom, finishes and removes the first match and every entry above it, up
            // to but not including the next match. Example: [A, X, Y, A, Z] for A finishes A, X
            // and Y and leaves [A, Z]. iterator.remove keeps the removal legal during the walk.
            Iterator<Activity> iterator = activities.iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                if (activity.getClass().isAssignableFrom(classType)) {
                    if (!delete) {    // 从第一个开始关闭
                        delete = true;
                    } else {
                        break;    // 遇到下一个同类Activity时结束
                    }                
                }
                if (delete) {
                    activity.finish();
                    iterator.remove();
                }
            }
        }
    }
}
