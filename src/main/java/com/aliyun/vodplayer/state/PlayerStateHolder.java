/*
 * Keeps the player's current state, starting at Idle, and answers whether an action is allowed
 * from it. canPerform only checks and logs; it never changes the state, so callers must call
 * setState themselves once the action has run. Each refusal is logged as a warning and each
 * allowed action as a debug line.
 */
package com.aliyun.vodplayer.state;

import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;

/**
 * 播放器状态切换映射
 */
public class PlayerStateHolder {

    public enum PlayerAction{
        Prepare,
        Start,
        Pause,
        Release,
        Stop,
        Seek,
        ChangeQuality,
        NoLimit
    }

    public static final String TAG = "c";
    /**
     * 播放器状态
     */
    public IAliyunVodPlayer.PlayerState state;

    public PlayerStateHolder() {
        state = IAliyunVodPlayer.PlayerState.Idle;
    }

    /**
     * 获取播放器当前状态
     * @return 播放器状态枚举
     */
    public IAliyunVodPlayer.PlayerState getState() {
        return state;
    }

    /**
     * 设置播放器状态
     * @param s 播放器状态值
     */
    public void setState(IAliyunVodPlayer.PlayerState s){
        this.state = s;
        VcPlayerLog.d(TAG, "播放器状态" + state);
    }

    /**
     * 检查是否允许切换到目标状态
     * @param action 目标状态
     * @return 是否允许
     */
    public boolean canPerform(PlayerAction action){
        // Any action not matched below stays refused; all eight actions have a branch.
        boolean isLegal = false;
        if (action == PlayerAction.Prepare){
            // 在空闲状态和停止状态可以进行准备
            isLegal = (state == IAliyunVodPlayer.PlayerState.Idle
                    || state == IAliyunVodPlayer.PlayerState.Stopped
                    || state == IAliyunVodPlayer.PlayerState.Replay
                    || state == IAliyunVodPlayer.PlayerState.ChangeQuality
                    || state == IAliyunVodPlayer.PlayerState.Completed
                    );
        }else if (action == PlayerAction.Start){
            // Start is also allowed while already Started, so a repeated start passes the check.
            isLegal = (state == IAliyunVodPlayer.PlayerState.Prepared
                    || state == IAliyunVodPlayer.PlayerState.Paused
                    || state == IAliyunVodPlayer.PlayerState.Started
            );
        }else if (action == PlayerAction.Seek){
            isLegal = (state == IAliyunVodPlayer.PlayerState.Started
                    || state == IAliyunVodPlayer.PlayerState.Paused
                    || state == IAliyunVodPlayer.PlayerState.Prepared
            );
        }else if (action == PlayerAction.ChangeQuality){
            // Error is accepted here, so a quality change can be requested after a failure;
            // Prepared and Idle are refused.
            isLegal = (state == IAliyunVodPlayer.PlayerState.Started
                    || state == IAliyunVodPlayer.PlayerState.Paused
                    || state == IAliyunVodPlayer.PlayerState.Stopped
                    || state == IAliyunVodPlayer.PlayerState.Error);

        }else if (action == PlayerAction.Pause){
            // 开始播放状态可以暂停
            isLegal = state == IAliyunVodPlayer.PlayerState.Started;
        }else if (action == PlayerAction.Stop){
            // 所有状态都能进行停止操作
            isLegal = true;
        }else if (action == PlayerAction.Release){
            // 所有状态都能释放播放器
            isLegal = true;
        }else if (action == PlayerAction.NoLimit){
            // Example: in state Error, NoLimit gives false and logs a warning; in any other state
            // it gives true.
            isLegal = state != IAliyunVodPlayer.PlayerState.Error;
        }

        // Example: state Paused with action Pause fails the Started check, so a warning naming
        // both is logged and false is returned.
        if (!isLegal){
            VcPlayerLog.w(TAG, "播放器无法在" + state + "状态下进行" + action + "的操作");
        }else{
            VcPlayerLog.d(TAG, "播放器进行" + action);
        }

        return isLegal;
    }
}
