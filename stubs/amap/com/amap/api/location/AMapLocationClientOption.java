/*
 * Stand-in for com.amap.api.location.AMapLocationClientOption (AMap location SDK).
 * Why: the served AMap jars need a location device, AMap's servers and native parts. Written from
 * the app's caller (utils.location.LocationHelper).
 */
package com.amap.api.location;

/**
 * 定位参数
 */
public class AMapLocationClientOption {

    /**
     * 定位模式。The stand-in reads every provider of the device in this mode.
     */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    /**
     * Time between fixes when not locating once, in milliseconds.
     */
    static final long INTERVAL = 2000;

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;
    private boolean onceLocationLatest;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    /**
     * true：只定位一次，之后客户端停止
     */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /**
     * true：单次定位时取最新的位置
     */
    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocationLatest = onceLocationLatest;
        return this;
    }

    boolean isOnceLocation() {
        return onceLocation || onceLocationLatest;
    }
}
