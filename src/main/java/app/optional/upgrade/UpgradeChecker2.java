/*
 * Asks the GSDK server, through one shared singleton, whether an app version needs an upgrade, and
 * reports the outcome through an UpgradeCheckCallback. The constructor builds a Retrofit API with
 * 5-second timeouts. checkUpgrade enqueues an asynchronous request. The response handler sorts the
 * reply into an error, an upgrade or no update. Timeout failures call checkUpgrade again, and a
 * shared atomic counter tracks the retries until a final result resets it.
 */
package app.optional.upgrade;

import android.text.TextUtils;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.module.upgrade.http.IUpgradeAPI;
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import app.wrapper_net.NetRequestOptions;

import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * GSDK 升级检测类
 *
 */
public class UpgradeChecker2 {
    /**
     * Created once in the constructor against the GSDK server URL and reused by every check and
     * retry.
     */
    private IUpgradeAPI upgradeApi;

    private NetRequestOptions netConfig;

    /**
     * Holds only the most recently enqueued call; each retry overwrites it.
     */
    private Call<UpgradeCheckResponse> pendingCall;

    /**
     * The holder class is initialized on first access, so the constructor and its ModuleManager
     * service lookup run only when getInstance is first called.
     */
    public static UpgradeChecker2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    static class InstanceHolder {
        private static final UpgradeChecker2 INSTANCE = new UpgradeChecker2();

    }

    /**
     * Every call on the singleton shares this counter. A check's final result resets it, so each
     * check gets its own five retries.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);

    private UpgradeChecker2() {

        // All three timeouts are 5000 ms, and the same options object is passed with every
        // request.
        this.netConfig = new NetRequestOptions();
        netConfig.connectTimeout = 5000L;
        netConfig.readTimeout = 5000L;
        netConfig.writeTimeout = 5000L;

        upgradeApi = ModuleManager.INSTANCE
                .getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                .create(IUpgradeAPI.class);
    }

    /**
     * 检测应用是否需要进行更新，超时失败时最多重试 5 次
     *
     * @param channel       渠道编号
     * @param aid           应用 ID
     * @param versionName    版本号
     * @param callback 升级检测回调
     */
    public void checkUpgrade(final String channel, final String aid,
                             final String versionName, final UpgradeCheckCallback callback) {
        pendingCall = upgradeApi.fetchUpgradeInfo(true, "gsdk/forceupdate/valid",
                channel, aid, versionName, netConfig);
        pendingCall.enqueue(new Callback<UpgradeCheckResponse>() {
            @Override
            public void onResponse(Call<UpgradeCheckResponse> call, SsResponse<UpgradeCheckResponse> ssResponse) {
                // Reads how many retries preceded this response and clears the counter so the next
                // check starts from zero.
                int retries = retryCount.getAndSet(0);
                if (!ssResponse.isSuccessful() || ssResponse.body() == null) {
                    callback.onError(ssResponse.code(), "", retries);
                    return;
                }
                UpgradeCheckResponse resp = ssResponse.body();
                // A nonzero code is a server-side error. An upgrade needs text and a URL, except
                // for channel "bsdkintl", where the URL may be empty. channel must be non-null.
                if (resp.code != 0) {
                    callback.onError(resp.code, resp.message, retries);
                } else if (resp.data != null
                        && !TextUtils.isEmpty(resp.data.text)
                        && (!TextUtils.isEmpty(resp.data.url) || channel.equals("bsdkintl"))) {
                    callback.onSuccess(resp.data);
                } else {
                    callback.onNoUpdate();
                }
            }

            @Override
            public void onFailure(Call<UpgradeCheckResponse> call, Throwable t) {
                // A timeout is recognized either by its exception type or by the TTNet timeout
                // marker in the message.
                boolean isTtNetFailure = !TextUtils.isEmpty(t.getMessage()) && t.getMessage().contains("ERR_TTNET_APP_TIMED_OUT");
                // getAndIncrement passes for the values 0 to 4, so five retries happen and onRetry
                // receives 1 to 5; the sixth timeout sees 5 and falls through with the counter at
                // 6.
                if ((t instanceof SocketTimeoutException || isTtNetFailure) && retryCount.getAndIncrement() < 5) {
                    callback.onRetry(-1, t.toString(), retryCount.get());
                    // The retry reuses the same arguments and callback, so the eventual result
                    // still reaches the original caller.
                    checkUpgrade(channel, aid, versionName, callback);
                } else {
                    // Non-timeout failures report -1 with the retry count; after exhausted retries
                    // this count is 6.
                    callback.onError(-1, t.toString(), retryCount.getAndSet(0));
                }
            }
        });
    }
}
