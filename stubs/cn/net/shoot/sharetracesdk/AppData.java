package cn.net.shoot.sharetracesdk;

/**
 * Stand-in for the attribution SDK's result: the params string of an install or wake-up.
 */
public class AppData {
    public String paramsData;

    AppData(String paramsData) {
        this.paramsData = paramsData;
    }
}
