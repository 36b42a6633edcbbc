/*
 * Runs registered startup tasks once, on the main thread, in dependency order. Each task runs only
 * after every class it lists as a dependency has completed, and completing a task immediately
 * tries the tasks that depend on it. Tasks must be registered before start, and a callback must be
 * set before start. While the callback reports launch as unfinished, any newly created activity
 * the callback does not allow is finished. Persistent tasks are held back until launch is finished
 * unless their config marks them auto-launch. All state is static, and completion is tracked per
 * task class rather than per instance.
 */
package com.talleren.lib.launchbox;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 启动项调度器管理类
 */
public class LaunchManager {

    /**
     * 启动过程中所需的回调，在启动过程中会对回调中的部分方法进行调用，其中主要是启动过程中的监听、放行、结束
     *
     * @see #setCallback(LaunchCallback)
     */
    public interface LaunchCallback {
        // 启动是否结束
        boolean isFinished();

        // 启动放行的页面
        boolean isAllowedActivity(Class<? extends Activity> activityClass);

        // 当某页面被限制启动（被结束时），回调该方法
        void onPrepared(Context c);

        // 完成启动时回调该方法
        void onFinished();
    }
    // 启动项列表
    private static final LinkedList<LaunchTask> tasks = new LinkedList<>();
    // 启动项完成列表，用于标识启动项是否执行过了
    private static final HashSet<Class<? extends LaunchTask>> completedTasks = new HashSet<>();
    // 延迟启动项列表，启动结束前仅在配置为自动启动时才会被调度
    private static final HashSet<LaunchTask> keepAliveTasks = new HashSet<>();
    // 启动过程回调
    private static LaunchCallback callback;
    // 启动状态指示器，防止多次调用
    private static final AtomicBoolean started = new AtomicBoolean(false);
    // 启动依赖关系表
    private static final HashMap<Class<? extends LaunchTask>, HashSet<Class<? extends LaunchTask>>> dependents = new HashMap<>();


    /**
     * 进行整个启动任务的分发与调度，包含结束、放行方法
     */
    public static void start(final Application app) {
        // setCallback must come first: start throws here, and runTask and the lifecycle listener
        // both read callback without a null check.
        if (callback == null) {
            throw new IllegalStateException("sCallback is null");
        }
        // compareAndSet lets only the first call proceed; later calls do nothing, and register
        // ignores tasks once this flag is set.
        if (started.compareAndSet(false, true)) {
            // 运行启动调度器启动调度
            runAllTasks(app);
            // 启动未结束，则继续监听页面
            if (!callback.isFinished()) {
                // The listener is registered only if the first scheduling pass left launch
                // unfinished; it removes itself on the first activity created after the callback
                // reports finished.
                app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        // 结束启动监听
                        if (callback.isFinished()) {
                            app.unregisterActivityLifecycleCallbacks(this);
                            return;
                        }
                        // 拦截未被放行的页面
                        if (!callback.isAllowedActivity(activity.getClass())) {
                            // onPrepared receives the rejected activity as its Context before that
                            // activity is finished.
                            callback.onPrepared(activity);
                            activity.finish();
                        }
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {

                    }

                    @Override
                    public void onActivityResumed(Activity activity) {

                    }

                    @Override
                    public void onActivityPaused(Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {

                    }
                });
            }
        }
    }

    /**
     * 任务分发
     */
    private static void runTask(Context context, LaunchTask task) {
        // Completion is keyed by class, so once one instance of a class completes, every other
        // instance of that class is skipped.
        if (completedTasks.contains(task.getClass())) {
            return;
        }
        // A persistent task passes this check only when the callback already reports finished or
        // the task's config sets auto-launch. That holds even inside finishLaunch, which calls
        // runTask before onFinished.
        if (keepAliveTasks.contains(task) && !callback.isFinished() && !task.isAutoLaunch()) {
            return;
        }
        Class<? extends LaunchTask>[] dependencies = task.getDependencies();
        // 启动依赖关系进行处理
        if (dependencies != null) {
            for (Class<? extends LaunchTask> dependency : dependencies) {
                // 依赖未完成则不进行执行
                if (!completedTasks.contains(dependency)) {
                    // A task with an unfinished dependency returns without being marked. It is
                    // retried when that dependency completes, through the dependents table. A
                    // dependency class that is never registered keeps the task from ever running.
                    return;
                }
            }
        }
        // 根据安装后的抑制时间与任务自身条件决定是否启动
        if (!task.isDue(context)) {
            return;
        }
        // 完成记录追加任务数据
        completedTasks.add(task.getClass());
        // 分发下一步任务(追加任务完成记录后进行)
        HashSet<Class<? extends LaunchTask>> classes = dependents.get(task.getClass());
        if (classes != null) {
            for (Class<? extends  LaunchTask> clazz: classes) {
                runTaskOfClass(context, clazz);
            }
        }
    }

    /**
     * 通过任务类型进行任务分发
     * @param context 分发任务的启动上下文对象
     * @param clazz 分发任务类
     */
    private static void runTaskOfClass(Context context, Class<? extends LaunchTask> clazz) {
        // Off the main thread this returns silently, so dependents are dispatched only on the main
        // thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            return;
        }
        // Matching uses exact class equality, so a subclass instance does not match, and only the
        // first registered instance of the class is tried.
        for (LaunchTask task: tasks) {
            if (task.getClass() == clazz) {
                runTask(context, task);
                break;
            }
        }
    }

    public static void setCallback(LaunchCallback launchCallback) {
        callback = launchCallback;
    }

    /**
     * 注册启动项
     */
    public static void register(LaunchTask task) {
        // Registration is silently ignored after start or off the main thread.
        if (started.get()) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            return;
        }
        // 添加当前任务实例
        tasks.add(task);
        // 延迟调度的任务需要单独记录
        if (task.isPersistent()) {
            // Persistent tasks also stay in tasks, so runAllTasks and runAutoTasks reach them too,
            // and the check in runTask holds them back.
            keepAliveTasks.add(task);
        }
        Class<? extends LaunchTask>[] dependencies = task.getDependencies();
        if (dependencies != null) {
            // The loop builds the reverse map from each dependency class to the classes that wait
            // on it, which runTask uses to dispatch dependents.
            for (Class<? extends LaunchTask> clazz: dependencies) {
                // 记录依赖于该依赖项的任务类
                HashSet<Class<? extends LaunchTask>> dependentTasks = dependents.get(clazz);
                if (dependentTasks == null) {
                    dependentTasks = new HashSet<>();
                    dependents.put(clazz, dependentTasks);
                }
                dependentTasks.add(task.getClass());
            }
        }
    }


    /**
     * The context is unused. The result is false when no callback is set.
     */
    public static boolean isLaunched(Context context) {
        if (callback == null) return false;
        return callback.isFinished();
    }

    private static void runAllTasks(Application app) {
        // Tasks are tried in registration order. A task whose dependency is registered later still
        // runs in this same pass, triggered when that dependency completes.
        for (LaunchTask task: tasks) {
            runTask(app, task);
        }
    }

    /**
     * 对未完成且在配置中设置为自动启动的任务进行调度
     */
    public static void runAutoTasks(Context context) {
        // Only unfinished tasks whose config marks them auto-launch are retried here; others wait
        // for finishLaunch or their dependencies.
        for (LaunchTask task: tasks) {
            if (completedTasks.contains(task.getClass())) continue;
            if (task.isAutoLaunch()) {
                runTask(context, task);
            }
        }
    }

    /**
     * 完成启动
     */
    public static void finishLaunch(Context context) {
        // Only persistent tasks are retried here, and onFinished is called after that whether or
        // not they ran.
        for (LaunchTask task: keepAliveTasks) {
            runTask(context, task);
        }
        callback.onFinished();
    }
}
