// Stand-in for the device-fingerprint agent SDK: thrown when the agent cannot start.
package cn.zenbedex.android.shell.exception;

public class FMException extends Exception {
    public FMException(String message) {
        super(message);
    }
}
