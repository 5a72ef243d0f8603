/*
 * Runnable that collects one device profile: it starts accelerometer sampling, reads the profile
 * bytes from the helper's state, uploads them with request parameters, and records the server's
 * verdict in the helper, the agent status and the error log. Process-wide state is shared through
 * static fields of FMAgent, ProfileConfig, ServerUrls and ProfileHelper. Whatever the outcome, the
 * finally block records the duration, releases the latch and calls any registered callback.
 * Listener removal comes last.
 */
package cn.zenbedex.android.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;

import cn.zenbedex.android.core.ProfileModels.ProfileReporter;
import cn.zenbedex.android.core.ProfileModels.SensorSampler;
import cn.zenbedex.android.core.config.ProfileConfig;
import cn.zenbedex.android.core.config.ServerUrls;
import cn.zenbedex.android.core.net.HttpUploader;
import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.common.CollectorError;
import cn.zenbedex.android.shell.inter.FMCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceProfileTask implements Runnable {

    public final ProfileHelper profiler;
    public final Context context;

    public final String sessionId;
    /**
     * Optional; when present, a waiting thread is released once per run, on success or failure.
     */
    public final CountDownLatch doneLatch;

    public DeviceProfileTask(ProfileHelper profiler, Context context, String sessionId, CountDownLatch doneLatch) {
        this.profiler = profiler;
        this.context = context;
        this.sessionId = sessionId;
        this.doneLatch = doneLatch;

    }

    @Override
    public void run() {

        String result = "";

        // 开启G-sensor
        SensorSampler.prepare();
        SensorManager sensorMgr = (SensorManager) context.getSystemService("");
        // The sampler is kept local so the same instance can be unregistered at the end of run.
        SensorSampler sensorSampler = new SensorSampler();

        Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Registered before profiling starts so samples can build up while the upload is in
        // progress; getDefaultSensor may return null, which is why removal checks the sensor.
        ProfileHelper.registerListener(profiler, sensorMgr, sensorSampler, sensor);

        // 采集设备信息
        try {
            // Static field, so each run overwrites the timestamp seen by every helper instance.
            ProfileHelper.profileTimestamp = System.currentTimeMillis();
            // Profiling goes ahead only when the state's status equals 233; returning here still
            // runs the finally block.
            if (ProfileHelper.getState(profiler).getStatus() != 233) {
                return;
            }

            if (!TextUtils.isEmpty(sessionId)) {
            }
            byte[] block = ProfileHelper.getState(profiler).getProfileBytes();
            if (block == null) {
                return;
            }

            // 服务器反馈之前先准备好错误信息,以便转入降级流程
            FMAgent.mStatus = FMAgent.STATUS_PROFILING;
            // Recorded before the request so a delay error already exists if the upload or parsing
            // throws; it is removed only after a response has been handled.
            CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_DELAY,
                    ProfileHelper.decodeKey(""));
            Map<String,String> params = new HashMap<>();
            params.put(ProfileHelper.decodeKey(""),
                    ProfileConfig.profileTag);
            params.put(ProfileHelper.decodeKey(""),
                    ServerUrls.reportUrl);
            ProfileHelper.setStartTime(profiler, System.currentTimeMillis());
            // In always-demote mode nothing is uploaded, the agent status stays at profiling and
            // the delay error is left in place.
            if (ProfileConfig.alwaysDemote){
                CollectorError.addError(CollectorError.TYPE.ERROR_ALWAYS_DEMOTION,
                        ProfileHelper.decodeKey(""));
            } else {
                String url = ServerUrls.productionUrl;
                // A non-empty host prefix overrides the environment; otherwise sandbox picks the
                // sandbox URL and any other value keeps production. This url is used only when
                // neither primary nor secondary URL is set.
                if (TextUtils.isEmpty(ProfileConfig.hostPrefix)) {
                    if (ProfileConfig.environment != null && ProfileConfig.environment.equals(FMAgent.ENV_SANDBOX)) {
                        url = ServerUrls.sandboxUrl;
                    } else if (ProfileConfig.environment != null && ProfileConfig.environment.equals(FMAgent.ENV_PRODUCTION)) {
                        url = ServerUrls.productionUrl;
                    }
                } else {
                    url = ProfileConfig.hostPrefix + ServerUrls.pathSuffix;
                }
                Random rd = new Random();
                // The random part is not zero-padded, so millis 5000 with random 42 gives "500042"
                // and the value's length varies.
                String randomSuffix = "" + rd.nextInt(999999);
                params.put(ProfileHelper.decodeKeyWithSeed("", 44),System.currentTimeMillis() + randomSuffix);

                // 根据已配置的地址选择上传目标
                if (ProfileConfig.primaryUrl != null){
                    result = HttpUploader.send(ProfileConfig.primaryUrl, params, block, true);

                }else if (ProfileConfig.secondaryUrl != null && ProfileConfig.fallbackUrl != null){
                    result = HttpUploader.send(ProfileConfig.secondaryUrl, params, block, false);
                    HttpUploader.send(ProfileConfig.fallbackUrl, params, block, true);

                }else if (ProfileConfig.secondaryUrl != null){
                    result = HttpUploader.send(ProfileConfig.secondaryUrl, params, block, true);

                }else if (ProfileConfig.fallbackUrl != null){
                    result = HttpUploader.send(url, params, block, false);
                    HttpUploader.send(ProfileConfig.fallbackUrl, params, block, true);

                }else {
                    result = HttpUploader.send(url, params, block, false);
                }
                if (result != null && "".equals(result)){
                }

                // Text that is not a JSON object throws JSONException, which is handled below as a
                // JSON error.
                JSONObject ret = new JSONObject(result);
                if (ProfileHelper.decodeKeyWithSeed("", 110).equals(ret.optString(ProfileHelper.decodeKey("")))) {
                    // Success path: marks the helper done, stores the returned data field and
                    // passes report data to the reporter.
                    ProfileHelper.markDone(profiler, true);
                    ProfileHelper.setOk(profiler, true);
                    FMAgent.mStatus = FMAgent.STATUS_SUCCESSFUL;
                    ProfileHelper.setProfileData(profiler, ret.getString(ProfileHelper.decodeKeyWithSeed("", 4)));
                    ProfileReporter.getInstance().report(ProfileHelper.getReportData());

                } else if (ProfileHelper.decodeKeyWithSeed("", 11).equals(ret.optString(ProfileHelper.decodeKey("")))) {
                    // Here ok is set to false and the raw reply is stored, unlike the other
                    // failure paths, which set ok to true.
                    FMAgent.mStatus = FMAgent.STATUS_FAILED;
                    ProfileHelper.setOk(profiler, false);
                    ProfileHelper.setResult(profiler, result);

                } else {
                    ProfileHelper.setOk(profiler, true);
                    FMAgent.mStatus = FMAgent.STATUS_FAILED;// degrade
                    CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_FAILED, result);
                }
                // Skipped when anything above throws, so the delay error then stays recorded.
                CollectorError.remove(CollectorError.TYPE.ERROR_PROFILE_DELAY);
            }

        } catch (JSONException ex) {
            ProfileHelper.setOk(profiler, true);
            FMAgent.mStatus = FMAgent.STATUS_FAILED;
            CollectorError.addError(CollectorError.TYPE.ERROR_JSONERROR, result);
        } catch (Throwable tr) {
            ProfileHelper.setOk(profiler, true);
            FMAgent.mStatus = FMAgent.STATUS_FAILED;
            JSONObject content = CollectorError.catchErr(tr);
            CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_FAILED, content);
        } finally {
            // Runs after early returns too; the duration is measured from whatever start time the
            // helper currently holds.
            ProfileHelper.setDuration(profiler, System.currentTimeMillis() - ProfileHelper.getStartTime(profiler));
            if (doneLatch != null) {
                doneLatch.countDown();
            }
            FMCallback callback = FMAgent.mfmCallBack;
            if (callback != null){
                // The callback receives the helper's built result on every path through the try,
                // including failures.
                callback.onEvent(profiler.buildResult(context));
            }
        }

        // 关闭G-sensor
        if (sensor != null) {
            // Detaches the same sampler that was registered at the start so sampling stops after
            // profiling.
            sensorMgr.unregisterListener(sensorSampler);
        }
    }
}
