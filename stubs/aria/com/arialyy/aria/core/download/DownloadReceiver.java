// Stand-in for Aria's download receiver (com.arialyy.aria 3.x API). register() finds the host's
// generated <Host>$$DownloadListenerProxy / $$DownloadGroupListenerProxy by name; task events go to
// every registered proxy of the matching kind, on the main thread. Tasks are kept for this process
// only (getTotalTaskList).
package com.arialyy.aria.core.download;

import android.os.Handler;
import android.os.Looper;

import com.arialyy.aria.core.inf.AbsEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadReceiver {

    private static final Map<Object, AbsSchedulerListener<DownloadTask, ?>> LISTENERS = new LinkedHashMap<>();
    private static final Map<Object, AbsSchedulerListener<DownloadGroupTask, ?>> GROUP_LISTENERS = new LinkedHashMap<>();
    private static final Map<String, AbsEntity> ENTITIES = new LinkedHashMap<>();
    private static final Map<String, AbsDownloadTask<?>> RUNNING = new LinkedHashMap<>();
    /**
     * The cached pool starts every task at once in this stub, while Aria queues any task beyond
     * its configured number of concurrent downloads.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Object host;

    public DownloadReceiver(Object host) {
        this.host = host;
    }

    @SuppressWarnings("unchecked")
    public void register() {
        synchronized (DownloadReceiver.class) {
            AbsSchedulerListener<DownloadTask, ?> listener = proxy("$$DownloadListenerProxy");
            if (listener != null) {
                LISTENERS.put(host, listener);
            }
            AbsSchedulerListener<DownloadGroupTask, ?> groupListener = proxy("$$DownloadGroupListenerProxy");
            if (groupListener != null) {
                GROUP_LISTENERS.put(host, groupListener);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T> AbsSchedulerListener<T, ?> proxy(String suffix) {
        // A generated subclass (Foo_) uses the proxy made for the class it extends.
        for (Class<?> type = host.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Class<?> c = Class.forName(type.getName() + suffix, true, type.getClassLoader());
                AbsSchedulerListener<T, ?> listener = (AbsSchedulerListener<T, ?>) c.newInstance();
                listener.setListener(host);
                return listener;
            } catch (ReflectiveOperationException e) {
                // not this class; try the one it extends
            }
        }
        return null;
    }

    public void unRegister() {
        synchronized (DownloadReceiver.class) {
            LISTENERS.remove(host);
            GROUP_LISTENERS.remove(host);
        }
    }

    public DownloadTarget load(String url) {
        return new DownloadTarget(entity(url));
    }

    public DownloadTarget load(DownloadEntity entity) {
        return new DownloadTarget(entity);
    }

    public FtpDownloadTarget loadFtp(DownloadEntity entity) {
        return new FtpDownloadTarget(entity);
    }

    public DownloadGroupTarget loadGroup(List<String> urls) {
        return new DownloadGroupTarget(new DownloadGroupEntity(urls));
    }

    public DownloadGroupTarget loadGroup(DownloadGroupEntity entity) {
        return new DownloadGroupTarget(entity);
    }

    /** Stops every task and forgets it; removeFile also deletes what was downloaded. */
    public void removeAllTask(boolean removeFile) {
        synchronized (DownloadReceiver.class) {
            for (AbsDownloadTask<?> task : RUNNING.values()) {
                task.removeFile = removeFile;
                task.endState = AbsEntity.STATE_CANCEL;
            }
            for (AbsEntity entity : ENTITIES.values()) {
                if (removeFile && entity instanceof DownloadEntity && ((DownloadEntity) entity).downloadPath != null) {
                    new File(((DownloadEntity) entity).downloadPath).delete();
                }
            }
            ENTITIES.clear();
        }
    }

    public List<AbsEntity> getTotalTaskList() {
        synchronized (DownloadReceiver.class) {
            return new ArrayList<>(ENTITIES.values());
        }
    }

    private static DownloadEntity entity(String url) {
        synchronized (DownloadReceiver.class) {
            AbsEntity known = ENTITIES.get(url);
            return known instanceof DownloadEntity ? (DownloadEntity) known : new DownloadEntity(url);
        }
    }

    static void start(AbsDownloadTask<?> task) {
        synchronized (DownloadReceiver.class) {
            String key = task.getKey();
            ENTITIES.put(key, task.entity);
            AbsDownloadTask<?> running = RUNNING.get(key);
            if (running != null && running.endState == 0) {
                return;
            }
            RUNNING.put(key, task);
        }
        EXECUTOR.execute(task);
    }

    static void end(String key, int endState) {
        synchronized (DownloadReceiver.class) {
            AbsDownloadTask<?> task = RUNNING.get(key);
            if (task != null) {
                task.removeFile = endState == AbsEntity.STATE_CANCEL;
                task.endState = endState;
            }
            if (endState == AbsEntity.STATE_CANCEL) {
                ENTITIES.remove(key);
            }
        }
    }

    static void finished(AbsDownloadTask<?> task) {
        synchronized (DownloadReceiver.class) {
            // A task started again for the same key may already have taken its place.
            if (RUNNING.get(task.getKey()) == task) {
                RUNNING.remove(task.getKey());
            }
        }
    }

    static void dispatch(final AbsDownloadTask<?> task, final int event, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                List<AbsSchedulerListener> listeners;
                synchronized (DownloadReceiver.class) {
                    listeners = new ArrayList<AbsSchedulerListener>(task instanceof DownloadGroupTask ? GROUP_LISTENERS.values() : LISTENERS.values());
                }
                for (AbsSchedulerListener listener : listeners) {
                    deliver(listener, task, event, e);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void deliver(AbsSchedulerListener listener, Object task, int event, Exception e) {
        switch (event) {
            case AbsDownloadTask.PRE: listener.onPre(task); break;
            case AbsDownloadTask.START: listener.onTaskStart(task); break;
            case AbsDownloadTask.RESUME: listener.onTaskResume(task); break;
            case AbsDownloadTask.RUNNING: listener.onTaskRunning(task); break;
            case AbsDownloadTask.STOP: listener.onTaskStop(task); break;
            case AbsDownloadTask.CANCEL: listener.onTaskCancel(task); break;
            case AbsDownloadTask.FAIL: listener.onTaskFail(task, e); break;
            case AbsDownloadTask.COMPLETE: listener.onTaskComplete(task); break;
        }
    }
}
