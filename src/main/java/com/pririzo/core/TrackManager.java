/*
 * Keeps every tracking service loaded from config and forwards each tracking call to them in load
 * order. initServiceConfig loads a class by name as a BaseAppTrack, puts it in both lists and then
 * hands it its config; a class that does not load is skipped. Event calls go to each service, so
 * one game event is reported once per loaded tracker. GetDeviceInformation is the only call that
 * returns a value: it takes the first non-empty answer.
 */
package com.pririzo.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.pririzo.baseservice.BaseAppTrack;
import com.pririzo.config.ServiceConfig;
import com.pririzo.interfaces.AppTrackInterface;
import com.pririzo.interfaces.CommonInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 打点管理类
 * 每个调用按加载顺序发给所有打点服务
 */

public class TrackManager extends BaseManager implements AppTrackInterface {

    private static final String TAG = "HG-TrackManager";

    /**
     * 打点接口集合
     */
    private List<BaseAppTrack> trackServiceList = new ArrayList<>();

    /**
     * 生命周期接口集合
     */
    private List<CommonInterface> commonInterfaces = new ArrayList<>();

    @Override
    public void initServiceConfig(ServiceConfig serviceConfig) {
        // A null result means the class could not be loaded as a BaseAppTrack, so nothing is added
        // for it.
        BaseAppTrack trackService = loadService(serviceConfig.getClassName(), BaseAppTrack.class);
        if (trackService == null) {
            return;
        }
        trackServiceList.add(trackService);
        // The same object goes in both lists, so the base class's lifecycle calls reach it as
        // well.
        commonInterfaces.add(trackService);
        trackService.initServiceConfig(serviceConfig);
    }

    @Override
    public void onApplicationCreate(Application application) {
        for (BaseAppTrack cs : trackServiceList) {
            cs.onApplicationCreate(application);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        for (BaseAppTrack cs : trackServiceList) {
            cs.onCreate(activity, savedInstanceState);
        }
    }

    /**
     * Hands the base class the list of every loaded tracking service.
     */
    @Override
    protected List<CommonInterface> commonInterfaces() {
        return commonInterfaces;
    }

    @Override
    public void AddProgressionEvent(int status, String id1, String id2, String id3) {
        // Each service builds its own progression parameters, so a service that overrides Track
        // receives them as a "progression" event.
        for (BaseAppTrack cs : trackServiceList) {
            cs.AddProgressionEvent(status, id1, id2, id3);
        }
    }

    @Override
    public void TrackWithEventToken(String eventToken, String revenue) {
        for (BaseAppTrack cs : trackServiceList) {
            cs.TrackWithEventToken(eventToken, revenue);
        }
    }

    @Override
    public void Track(String eventToken) {
        for (BaseAppTrack cs : trackServiceList) {
            cs.Track(eventToken);
        }
    }

    @Override
    public void Track(String eventToken, String revenue) {
        for (BaseAppTrack cs : trackServiceList) {
            cs.Track(eventToken, revenue);
        }
    }

    @Override
    public void Track(String eventToken, HashMap<String, String> callbackParameters) {
        for (BaseAppTrack cs : trackServiceList) {
            cs.Track(eventToken, callbackParameters);
        }
    }

    /**
     * 返回第一个非空的设备信息
     */
    @Override
    public String GetDeviceInformation() {
        // Services are asked in load order. Example: if the first returns "" and the second
        // returns device JSON, the second answer is returned and later services are not asked.
        // TextUtils.isEmpty also treats null as empty. With no services, or with all answers
        // empty, the result is "".
        for (BaseAppTrack cs : trackServiceList) {
            String info = cs.GetDeviceInformation();
            if (!TextUtils.isEmpty(info)) {
                return info;
            }
        }
        return "";
    }

    @Override
    public void ShowAdDebugger() {
        for (BaseAppTrack cs : trackServiceList) {
            cs.ShowAdDebugger();
        }
    }
}
