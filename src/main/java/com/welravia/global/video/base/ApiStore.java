/*
 * Declares each platform HTTP call as a Retrofit method that returns an RxJava Observable, grouped
 * by feature from platform lookup and login through devices, live video, talk, recordings and
 * alarms. Retrofit builds each request from the annotations only when the Observable is
 * subscribed, and each subscription sends a new request. Many calls come in families: an older
 * form parsed into a bean with code and msg, a 3_5_1 form that often parses the inner DataBean or
 * a Response directly, and a Vtwo form parsed into the video2 beans.
 */
package com.welravia.global.video.base;

import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.BroadcastApplyBean;
import com.welravia.global.video.bean.BroadcastBaseBean;
import com.welravia.global.video.bean.CloudFileBean;
import com.welravia.global.video.bean.CloudStreamBean;
import com.welravia.global.video.bean.DeviceInfo;
import com.welravia.global.video.bean.DeviceIpcInfo;
import com.welravia.global.video.bean.DeviceListBean;
import com.welravia.global.video.bean.DeviceSpace;
import com.welravia.global.video.bean.DeviceSpaceBean;
import com.welravia.global.video.bean.DistrictTree;
import com.welravia.global.video.bean.DistrictinfoBean;
import com.welravia.global.video.bean.GetDistricDeviceTreeBean;
import com.welravia.global.video.bean.GetTokenBean;
import com.welravia.global.video.bean.IpcInfoMoreBean;
import com.welravia.global.video.bean.LocalRecordList;
import com.welravia.global.video.bean.LocalRecordPlay;
import com.welravia.global.video.bean.LocalVideoInfo;
import com.welravia.global.video.bean.MobileCodeBean;
import com.welravia.global.video.bean.MobileCodeBean2;
import com.welravia.global.video.bean.MobileCodeBean3;
import com.welravia.global.video.bean.MobileLoginBean;
import com.welravia.global.video.bean.MyVersionBean;
import com.welravia.global.video.bean.NvrDeviceListBean;
import com.welravia.global.video.bean.NvrInfoBean;
import com.welravia.global.video.bean.RecordList;
import com.welravia.global.video.bean.RecordList2;
import com.welravia.global.video.bean.SearchList;
import com.welravia.global.video.bean.ServerAddressBean;
import com.welravia.global.video.bean.StartTalkBody;
import com.welravia.global.video.bean.StreamUrlBean;
import com.welravia.global.video.bean.SysDistrictInfoBean;
import com.welravia.global.video.bean.TearDownInfo;
import com.welravia.global.video.bean.TerminalInfo;
import com.welravia.global.video.bean.UpdateDevNameBean;
import com.welravia.global.video.bean.UpdateDeviceInfoBean;
import com.welravia.global.video.bean.UpdatePasswordBean;
import com.welravia.global.video.bean.UserInfoBean;
import com.welravia.global.video.bean.WarnInfoBean;
import com.welravia.global.video.video2.bean.BaseVtwoBean;
import com.welravia.global.video.video2.bean.DistrictTreeBean;
import com.welravia.global.video.video2.bean.RecordListBean;
import com.welravia.global.video.video2.bean.StreamUrlVtwoBean;
import com.welravia.global.video.video2.bean.UserInfoVtwoBean;
import com.welravia.z.cityselect.bean.PlatformBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * The platform's HTTP API (made by HttpClientUtils.getHttpUrl(host)). The relative path of each call is its
 * method name, path parameters appended. "headers" is Utils.getHeaderMap() (Authorization, Accept-Language)
 * unless a caller builds its own; maps and beans sent as @Body go out as JSON.
 */
public interface ApiStore {

    // center host: platform list, province address
    @GET("getPlatformAddress") Observable<PlatformBean> getPlatformAddress();
    /**
     * The code is put into the URL path and URL-encoded there; a null code makes Retrofit throw
     * IllegalArgumentException before anything is sent.
     */
    @GET("getServerAddress/{code}") Observable<ServerAddressBean> getServerAddress(@Path("code") String code);

    // login, tokens, SMS codes
    @GET("getCode/{randomStr}") Observable<ResponseBody> getCode(@Path("randomStr") String randomStr);
    /**
     * No header map is taken here, so no Authorization from Utils.getHeaderMap() goes with this
     * call; the map is the whole JSON body.
     */
    @POST("getToken") Observable<GetTokenBean> getToken(@Body Map<String, String> body);
    /**
     * Same answer type as getToken, but this form also sends the caller's header map.
     */
    @POST("getNewToken") Observable<GetTokenBean> getNewToken(@HeaderMap Map<String, String> headers, @Body Map<String, String> body);
    /**
     * Shares its path with the next method; callers choose the form by whether they pass a query
     * map.
     */
    @GET("getMobileCode/{phone}") Observable<MobileCodeBean> getMobileCode(@Path("phone") String phone);
    /**
     * An empty map adds no query string, so the request then matches the one-argument form
     * exactly; a null key or value in the map makes Retrofit throw IllegalArgumentException.
     */
    @GET("getMobileCode/{phone}") Observable<MobileCodeBean> getMobileCode(@Path("phone") String phone, @QueryMap Map<String, String> query);
    /**
     * No path part: every input travels as a query parameter, and the answer parses into
     * MobileCodeBean2 rather than MobileCodeBean.
     */
    @GET("getMobileCode3_5_1") Observable<MobileCodeBean2> getMobileCode3_5_1(@QueryMap Map<String, String> query);
    @POST("postMobileSms") Observable<MobileLoginBean> postMobileSms(@Body Map<String, String> body);
    /**
     * Same body and answer types as postMobileSms; only the relative path differs.
     */
    @POST("postMobileSms3_5_1") Observable<MobileLoginBean> postMobileSms3_5_1(@Body Map<String, String> body);
    @GET("getMyversion") Observable<MyVersionBean> getMyversion(@HeaderMap Map<String, String> headers);
    @POST("logout") Observable<BaseBean> logout(@HeaderMap Map<String, String> headers);
    @POST("logout3_5_1") Observable<BaseBean> logout3_5_1(@HeaderMap Map<String, String> headers);
    /**
     * Unlike the two logout calls above, this one also carries query parameters.
     */
    @POST("logoutVtwo") Observable<BaseBean> logoutVtwo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    // user and account
    @GET("getUserInfo/{username}") Observable<UserInfoBean> getUserInfo(@HeaderMap Map<String, String> headers, @Path("username") String username);
    /**
     * Parses the body straight into UserInfoBean.DataBean, so the answer must be the bare user
     * object, not the wrapper with code and msg that getUserInfo parses.
     */
    @GET("getUserInfo3_5_1/{username}") Observable<UserInfoBean.DataBean> getUserInfo3_5_1(@HeaderMap Map<String, String> headers, @Path("username") String username);
    @GET("getUserInfoVto") Observable<UserInfoVtwoBean> getUserInfoVto(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);
    @POST("updateUserInfo") Observable<BaseBean> updateUserInfo(@HeaderMap Map<String, String> headers, @Body UserInfoBean.DataBean body);
    @POST("updateUserInfo2") Observable<BaseBean> updateUserInfo2(@HeaderMap Map<String, String> headers, @Body UserInfoBean.DataBean body);
    /**
     * Returns Response so the caller sees the HTTP status and headers; with the RxJava adapter a
     * non-2xx status arrives as a Response instead of an HttpException error, and only network
     * failures reach onError.
     */
    @POST("updateUserInfo3_5_1/{userId}") Observable<Response<BaseBean>> updateUserInfo3_5_1(@HeaderMap Map<String, String> headers, @Path("userId") String userId, @Body UserInfoBean.DataBean body);
    @POST("updatePasswordNoOldPassword3_5_1") Observable<Response<BaseBean>> updatePasswordNoOldPassword3_5_1(@HeaderMap Map<String, String> headers, @Body UserInfoBean.DataBean body);
    @POST("updateLowPassword") Observable<BaseBean> updateLowPassword(@HeaderMap Map<String, String> headers, @Body UpdatePasswordBean body);
    /**
     * Same Response pattern as above: the caller must check isSuccessful() itself, because an
     * error status is not an Observable error.
     */
    @POST("updateLowPassword3_5_1") Observable<Response<BaseBean>> updateLowPassword3_5_1(@HeaderMap Map<String, String> headers, @Body UpdatePasswordBean body);
    @GET("getVerificationCode3_5_1/{randomStr}") Observable<MobileCodeBean3> getVerificationCode3_5_1(@Path("randomStr") String randomStr);
    @POST("getBindMobile") Observable<BaseBean> getBindMobile(@HeaderMap Map<String, String> headers, @Body Map<String, String> body);
    /**
     * A prebuilt RequestBody goes out as it is, without the JSON converter, so its content type is
     * whatever the caller gave it.
     */
    @POST("phoneBinding3_5_1") Observable<Response<BaseBean>> phoneBinding3_5_1(@HeaderMap Map<String, String> headers, @Body RequestBody body);
    /**
     * Takes no header map: only the caller's prebuilt body is sent.
     */
    @POST("forgetPassword3_5_1") Observable<Response<BaseBean>> forgetPassword3_5_1(@Body RequestBody body);
    /**
     * The map's values are Object, so numbers, booleans or nested maps are written to the JSON
     * body as they are, not as strings.
     */
    @POST("addSuggest") Observable<BaseBean> addSuggest(@HeaderMap Map<String, String> headers, @Body Map<String, Object> body);

    // district / device tree
    @GET("getDistrict") Observable<DistrictTree> getDistrict(@HeaderMap Map<String, String> headers);
    @GET("getDeviceIpcTree") Observable<GetDistricDeviceTreeBean> getDeviceIpcTree(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);
    /**
     * Each Integer in the page map becomes a query parameter through its toString; for example, a
     * map holding 1 and 20 under two keys sends those two parameters as "1" and "20".
     */
    @GET("getDistrictinfo/{districtId}") Observable<DistrictinfoBean> getDistrictinfo(@HeaderMap Map<String, String> headers, @Path("districtId") String districtId, @QueryMap Map<String, Integer> page);
    @GET("getDistrictdeviceNvr/{districtId}") Observable<NvrInfoBean> getDistrictdeviceNvr(@HeaderMap Map<String, String> headers, @Path("districtId") String districtId, @QueryMap Map<String, Integer> page);
    @GET("getDistrictIpcInfo/{districtId}") Observable<IpcInfoMoreBean> getDistrictIpcInfo(@HeaderMap Map<String, String> headers, @Path("districtId") String districtId, @QueryMap Map<String, Integer> page);
    /**
     * Keyed by a device id instead of a district id, yet parsed into the same IpcInfoMoreBean as
     * getDistrictIpcInfo.
     */
    @GET("getDvrNvrIpcInfo/{deviceId}") Observable<IpcInfoMoreBean> getDvrNvrIpcInfo(@HeaderMap Map<String, String> headers, @Path("deviceId") String deviceId, @QueryMap Map<String, Integer> page);
    /**
     * Answers with BaseBean, so the result comes back only in its untyped data field.
     */
    @GET("getRootSysDistrictCode") Observable<BaseBean> getRootSysDistrictCode(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);
    @GET("getListAndCountByParentCode") Observable<SysDistrictInfoBean> getListAndCountByParentCode(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);
    @GET("getDistrictDvrAndNvr/{districtId}") Observable<NvrInfoBean> getDistrictDvrAndNvr(@HeaderMap Map<String, String> headers, @Path("districtId") String districtId, @QueryMap Map<String, Integer> page);
    /**
     * The Sys variants mirror the three district calls above with a different path and the same
     * answer beans.
     */
    @GET("getSysDistrictIpcInfo/{districtId}") Observable<IpcInfoMoreBean> getSysDistrictIpcInfo(@HeaderMap Map<String, String> headers, @Path("districtId") String districtId, @QueryMap Map<String, Integer> page);
    @GET("getSysDvrNvrIpcInfo/{deviceId}") Observable<IpcInfoMoreBean> getSysDvrNvrIpcInfo(@HeaderMap Map<String, String> headers, @Path("deviceId") String deviceId, @QueryMap Map<String, Integer> page);
    /**
     * No page map here: the whole list for the district is requested at once.
     */
    @GET("getDeviceList/{districtId}") Observable<DeviceListBean> getDeviceList(@HeaderMap Map<String, String> headers, @Path("districtId") String districtId);
    @GET("getNvrDeviceList/{districtId}") Observable<NvrDeviceListBean> getNvrDeviceList(@HeaderMap Map<String, String> headers, @Path("districtId") String districtId);
    /**
     * The Vtwo form takes query parameters instead of only headers and parses into the video2
     * DistrictTreeBean.
     */
    @GET("getDistrictVtwo") Observable<DistrictTreeBean> getDistrictVtwo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);
    @GET("searchDevice") Observable<SearchList> searchDevice(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    // device edits
    @POST("updateDeviceName") Observable<UpdateDevNameBean> updateDeviceName(@HeaderMap Map<String, String> headers, @Body RequestBody body);
    /**
     * The whole DeviceListBean.DataBean is serialized as the body, so fields the caller did not
     * change travel too.
     */
    @POST("updateDeviceInfo") Observable<UpdateDeviceInfoBean> updateDeviceInfo(@HeaderMap Map<String, String> headers, @Body DeviceListBean.DataBean body);
    @POST("updateDeviceInfo2") Observable<UpdateDeviceInfoBean> updateDeviceInfo2(@HeaderMap Map<String, String> headers, @Body DeviceListBean.DataBean body);
    /**
     * Same body type as updateDeviceInfo, but the answer is parsed as a plain BaseBean.
     */
    @POST("updateNvrDeviceInfo") Observable<BaseBean> updateNvrDeviceInfo(@HeaderMap Map<String, String> headers, @Body DeviceListBean.DataBean body);

    // live video, PTZ
    @GET("getDeviceIpcInfo/{deviceId}") Observable<DeviceIpcInfo> getDeviceIpcInfo(@HeaderMap Map<String, String> headers, @Path("deviceId") String deviceId);
    /**
     * Parameters go in the query string here, while the 3_5_1 form below posts a prebuilt body and
     * parses StreamUrlBean.DataBean directly.
     */
    @GET("getStreamUrl") Observable<StreamUrlBean> getStreamUrl(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);
    @POST("getStreamUrl3_5_1") Observable<StreamUrlBean.DataBean> getStreamUrl3_5_1(@HeaderMap Map<String, String> headers, @Body RequestBody body);
    @GET("getStreamUrlVtwo") Observable<StreamUrlVtwoBean> getStreamUrlVtwo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);
    @POST("ptzControl") Observable<BaseBean> ptzControl(@HeaderMap Map<String, String> headers, @Body Map<String, String> body);
    /**
     * Same body map as ptzControl; the answer uses the video2 BaseVtwoBean, whose fields differ
     * from BaseBean.
     */
    @POST("ptzVtwoControl") Observable<BaseVtwoBean> ptzVtwoControl(@HeaderMap Map<String, String> headers, @Body Map<String, String> body);

    // talk and broadcast
    @GET("getTerminal/{userId}") Observable<TerminalInfo> getTerminal(@HeaderMap Map<String, String> headers, @Path("userId") String userId);
    /**
     * Same path as the one above, with extra query parameters; an empty map makes the two requests
     * identical.
     */
    @GET("getTerminal/{userId}") Observable<TerminalInfo> getTerminal(@HeaderMap Map<String, String> headers, @Path("userId") String userId, @QueryMap Map<String, String> query);
    /**
     * One StartTalkBody type serves this call and both stop calls, so the same object can be
     * posted to each.
     */
    @POST("startTerminal") Observable<BaseBean> startTerminal(@HeaderMap Map<String, String> headers, @Body StartTalkBody body);
    @POST("stopTerminal") Observable<BaseBean> stopTerminal(@HeaderMap Map<String, String> headers, @Body StartTalkBody body);
    @POST("stopTerminal2") Observable<BaseBean> stopTerminal2(@HeaderMap Map<String, String> headers, @Body StartTalkBody body);
    /**
     * The apply answer carries the media server address and stream id in its DataBean, in the
     * field set the platform fills.
     */
    @POST("broadcastApply") Observable<BroadcastApplyBean> broadcastApply(@HeaderMap Map<String, String> headers, @Body Map<String, String> body);
    @POST("broadcastConfirm") Observable<BroadcastBaseBean> broadcastConfirm(@HeaderMap Map<String, String> headers, @Body Map<String, String> body);
    @POST("broadcastBreak") Observable<BroadcastBaseBean> broadcastBreak(@HeaderMap Map<String, String> headers, @Body Map<String, String> body);
    @POST("broadcastApply3_5_1") Observable<BroadcastApplyBean.DataBean> broadcastApply3_5_1(@HeaderMap Map<String, String> headers, @Body Map<String, String> body);
    /**
     * Unlike the map-bodied apply and break calls around it, confirm takes a prebuilt RequestBody
     * that skips the JSON converter.
     */
    @POST("broadcastConfirm3_5_1") Observable<BroadcastBaseBean.DataBean> broadcastConfirm3_5_1(@HeaderMap Map<String, String> headers, @Body RequestBody body);
    @POST("broadcastBreak3_5_1") Observable<BroadcastBaseBean.DataBean> broadcastBreak3_5_1(@HeaderMap Map<String, String> headers, @Body Map<String, String> body);

    // cloud recordings
    @GET("getDeviceSpace/{deviceId}") Observable<DeviceSpace> getDeviceSpace(@HeaderMap Map<String, String> headers, @Path("deviceId") String deviceId);
    /**
     * The answer is a top-level JSON array parsed into a list; the path key is a device number,
     * not the device id used by getDeviceSpace.
     */
    @GET("getDeviceSpace3_5_1/{deviceNum}") Observable<List<DeviceSpaceBean>> getDeviceSpace3_5_1(@HeaderMap Map<String, String> headers, @Path("deviceNum") String deviceNum);
    @GET("getRecordList") Observable<RecordList> getRecordList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);
    @GET("getCloudRecordList3_5_1") Observable<RecordList2> getCloudRecordList3_5_1(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);
    @GET("getRecordListVtwo") Observable<RecordListBean> getRecordListVtwo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);
    /**
     * The answer lists recording spans whose start and end are epoch milliseconds.
     */
    @GET("getCloudFile") Observable<CloudFileBean> getCloudFile(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);
    /**
     * The answer's rtsp field holds the playback stream address.
     */
    @GET("getCloudStream") Observable<CloudStreamBean> getCloudStream(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    // device-side recordings
    @GET("getDeviceInfo/{deviceId}") Observable<DeviceInfo> getDeviceInfo(@HeaderMap Map<String, String> headers, @Path("deviceId") String deviceId);
    @GET("getLocalVideoInfo") Observable<LocalVideoInfo> getLocalVideoInfo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);
    @GET("getLocalRecordList") Observable<LocalRecordList> getLocalRecordList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);
    @GET("getLocalRecordPlay") Observable<LocalRecordPlay> getLocalRecordPlay(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);
    /**
     * Parses LocalRecordPlay.DataBean directly, with no code/msg wrapper around it, unlike
     * getLocalRecordPlay.
     */
    @GET("getLocalRecordPlay3_5_1") Observable<LocalRecordPlay.DataBean> getLocalRecordPlay3_5_1(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);
    @GET("getTearDown") Observable<TearDownInfo> getTearDown(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);
    /**
     * Response<Void> throws the body away, so only the HTTP status and headers reach the caller;
     * success must be judged from the status.
     */
    @GET("getTearDown3_5_1") Observable<Response<Void>> getTearDown3_5_1(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    // alarms; updateWarnInfo3_5_1's third argument ("put") travels as a method-override header
    @GET("getWarnInfo") Observable<WarnInfoBean> getWarnInfo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);
    @POST("updateWarnInfo/{alarmId}") Observable<BaseBean> updateWarnInfo(@HeaderMap Map<String, String> headers, @Path("alarmId") String alarmId);
    @POST("updateWarnInfo2/{alarmId}") Observable<BaseBean> updateWarnInfo2(@HeaderMap Map<String, String> headers, @Path("alarmId") String alarmId);
    /**
     * A null method argument makes Retrofit leave the override header off, so the request then
     * goes out as a plain POST.
     */
    @POST("updateWarnInfo3_5_1/{alarmId}") Observable<BaseBean> updateWarnInfo3_5_1(@HeaderMap Map<String, String> headers, @Path("alarmId") String alarmId, @Header("X-HTTP-Method-Override") String method);
    /**
     * A DELETE carrying no body; the alarm id is the only input besides the headers.
     */
    @DELETE("deleteWarnInfo/{alarmId}") Observable<BaseBean> deleteWarnInfo(@HeaderMap Map<String, String> headers, @Path("alarmId") String alarmId);
}
