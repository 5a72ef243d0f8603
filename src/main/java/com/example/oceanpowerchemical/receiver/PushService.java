/*
 * Adds nothing to JCommonService; all its behavior comes from that base class.
 */
package com.example.oceanpowerchemical.receiver;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
