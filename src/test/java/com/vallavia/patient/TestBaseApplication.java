package com.vallavia.patient;

import stub.backend.BackendServer;

/**
 * Robolectric 以同包的 "Test" + 应用类名代替清单中的 BaseApplication。
 * 测试中的应用类只加载一次（各测试类共用），BaseData.URL_REQUEST 在首次加载时读取系统属性
 * app.url.request；此处在应用与 BaseData 加载之前启动服务器替身（stubs/backend）并设置该属性，
 * 测试类再调用 BackendServer.startForApp() 得到的即是同一个服务器。
 */
public class TestBaseApplication extends BaseApplication {

    static {
        BackendServer.startForApp();
    }
}
