package cn.net.shoot.sharetracesdk;

/**
 * Stand-in for the attribution SDK's wake-up listener.
 */
public interface ShareTraceWakeUpListener {
    void onWakeUp(AppData appData);
}
