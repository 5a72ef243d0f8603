package cn.zenbedex.android.core.device;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 执行采集工作的执行器
 */
public class TaskExecutor {
    public static final TaskExecutor instance = new TaskExecutor();
    public int poolSize = 64;
    public ExecutorService executor = Executors.newFixedThreadPool(64);

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void submit(Task task) {
        executor.execute(task);
    }

}
