package cn.net.shoot.sharetracesdk;

/**
 * Stand-in for the attribution SDK's install listener.
 */
public interface ShareTraceInstallListener {
    void onInstall(AppData appData);

    void onError(int code, String msg);
}
