/*
 * Retrofit interface for the upgrade check. It sends a GET to a path given per call, with channel,
 * aid and version as query parameters, and Retrofit leaves out any that are null. The
 * add_common_params header carries the boolean as text. The NetRequestOptions object is attached
 * as the request's tag for an interceptor to read, and the body is converted to
 * UpgradeCheckResponse.
 */
package com.bytedance.ttgame.module.upgrade.http;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse;

import app.wrapper_net.NetRequestOptions;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Tag;
import retrofit2.http.Url;

public interface IUpgradeAPI {
    @GET
    Call<UpgradeCheckResponse> fetchUpgradeInfo(@Header("add_common_params") boolean addCommonParams,
                                                @Url String path,
                                                @Query("channel") String channel,
                                                @Query("aid") String aid,
                                                @Query("version") String version,
                                                @Tag NetRequestOptions options);
}
