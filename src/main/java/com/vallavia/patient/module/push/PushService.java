/*
 * Concrete subclass of the JPush common service, adding no behavior of its own.
 */
package com.vallavia.patient.module.push;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {}
