/*
 * Stand-in for cn.jpush.android.api.CmdMessage (JPush Android SDK).
 * Why: the Android push SDK is not served (io.github.jpush:jiguang-sdk is a server-side library).
 * Written from the app's caller (module.push.PushMessageReceiver.onCommandResult, which logs it).
 */
package cn.jpush.android.api;

import java.io.Serializable;

/**
 * 推送服务内部命令的执行结果
 */
public class CmdMessage implements Serializable {

    public int cmd;
    public int errorCode;
    public String msg;

    public CmdMessage(int cmd, int errorCode, String msg) {
        this.cmd = cmd;
        this.errorCode = errorCode;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", errorCode=" + errorCode + ", msg='" + msg + "'}";
    }
}
