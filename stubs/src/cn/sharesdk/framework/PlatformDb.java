// Stand-in for ShareSDK's PlatformDb: the signed-in account of a platform; none here, so all empty.
package cn.sharesdk.framework;

public class PlatformDb {

    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getUserId() {
        return "";
    }

    public String getUserName() {
        return "";
    }

    public String getUserIcon() {
        return "";
    }

    public String getPlatformNname() {
        return platformName;
    }
}
