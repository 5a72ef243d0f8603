// Stand-in for the device-fingerprint agent SDK: a unit of collection work run by TaskExecutor.
package cn.zenbedex.android.core.device;

public abstract class Task implements Runnable {
}
