/*
 * Turns each live-streaming API call into an RxJava Observable. On subscribe it posts a form to a
 * fixed endpoint, parses the JSON reply with fastjson into a MessageWrapper of the expected data
 * type, and emits it once on the Android main thread. The public methods only fill a parameter map
 * and choose a URL and a type token; request does the rest, including adding the signed-in user's
 * uid. HTTP failures and parse failures both reach the subscriber as a DataException. Nothing is
 * sent until subscribe, and each subscription sends its own request.
 */
package com.app.sxy.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.app.sxy.data.entity.MessageDetails;
import com.app.sxy.data.entity.MessageLive;
import com.app.sxy.data.entity.MessageLiveBean;
import com.app.sxy.data.entity.MessageMyLive;
import com.app.sxy.data.entity.MessageWrapper;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.http.HttpUrl;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 直播模块的数据来源（整个应用一个实例）。每个方法返回一个 Observable：订阅时发出请求（地址经
 * HttpClient 按 sxy.server 改写），在主线程发出解析好的返回体；code 非 0 或网络错误时 onError。
 * 请求都带上当前用户的 uid。
 */
public class DataManager {
    /**
     * The list, my-lives and enter-room addresses come from HttpUrl constants; the detail and
     * members addresses are built on HttpUrl.DOMAIN here.
     */
    public static final String LIVE_LIST = HttpUrl.ZHIBO_INDEX;              // 直播列表
    public static final String LIVE_MY = HttpUrl.ZHIBO_MY_LIST;              // 我的直播
    public static final String LIVE_INTO = HttpUrl.ZHIBO_LIVE_ING;           // 进入直播间
    public static final String LIVE_DETAIL = HttpUrl.DOMAIN + "live/detail";  // 直播详情（购买页）
    public static final String LIVE_MEMBERS = HttpUrl.DOMAIN + "live/members"; // 直播间成员

    /**
     * 直播列表，type 1 全部，2 正在直播，3 直播预告，4 点播/回看
     */
    public Observable<MessageWrapper<MessageLive>> live(int page, int pageSize, int type) {
        // Numbers are sent as decimal text because the parameter map holds strings only.
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("type", String.valueOf(type));
        // The anonymous TypeReference subclass keeps the full generic type at runtime. That lets
        // fastjson fill data with MessageLive rows instead of plain JSON objects.
        return request(LIVE_LIST, map, new TypeReference<MessageWrapper<MessageLive>>() {
        });
    }

    /**
     * 我的直播，selectType 1 已购买，2 我申请的
     */
    public Observable<MessageWrapper<MessageMyLive>> myLive(int page, int pageSize, int selectType) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("selectType", String.valueOf(selectType));
        return request(LIVE_MY, map, new TypeReference<MessageWrapper<MessageMyLive>>() {
        });
    }

    /**
     * 进入直播间：播放地址、聊天室、回放
     */
    public Observable<MessageWrapper<MessageLiveBean>> getLiveInfo(String liveId) {
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        return request(LIVE_INTO, map, new TypeReference<MessageWrapper<MessageLiveBean>>() {
        });
    }

    /**
     * 直播详情和当前用户是否已购买
     */
    public Observable<MessageWrapper<MessageDetails>> getLiveDetails(String videoId) {
        Map<String, String> map = new HashMap<>();
        map.put("id", videoId);
        return request(LIVE_DETAIL, map, new TypeReference<MessageWrapper<MessageDetails>>() {
        });
    }

    /**
     * 直播间成员
     */
    public Observable<MessageWrapper<List<MessageLiveBean.MemberBean>>> getLiveMemberList(String liveId) {
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        return request(LIVE_MEMBERS, map, new TypeReference<MessageWrapper<List<MessageLiveBean.MemberBean>>>() {
        });
    }

    private <T> Observable<T> request(final String url, final Map<String, String> map, final TypeReference<T> type) {
        // observeOn moves onNext, onCompleted and onError to the main thread, whichever thread the
        // HTTP callback runs on.
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                // uid is read at subscribe time, not when the Observable is built, so a later
                // sign-in is picked up. With no user the request goes out without uid. The same
                // map is reused on every subscription, so uid is simply overwritten.
                String uid = Account.getInstance().getUid();
                if (uid != null) {
                    map.put("uid", uid);
                }
                HttpClient.postAsync(url, HttpClient.getRequestParams(map), new HttpResponseHandler() {
                    @Override
                    protected void onSuccess(JSONObject response) {
                        T data;
                        try {
                            // A body that does not match the target type is sent through onFail
                            // with an empty code and a fixed message, so the subscriber gets
                            // onError instead of an uncaught exception.
                            data = JSON.parseObject(response.toString(), type);
                        } catch (RuntimeException e) {
                            onFail(e, "", "服务器数据格式错误！");
                            return;
                        }
                        // Delivery is skipped if the subscriber has already unsubscribed before
                        // the reply arrived.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(data);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    protected void onFail(Throwable error, String code, String msg) {
                        if (!subscriber.isUnsubscribed()) {
                            // Server and network failures are wrapped together with their code and
                            // message, so callers can branch on getCode().
                            subscriber.onError(new DataException(code, msg, error));
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 请求失败：code 为返回体的 code（网络错误时为 HTTP 状态码），message 为提示文字
     */
    public static class DataException extends RuntimeException {
        /**
         * Kept as text. It is an empty string when the failure came from parsing rather than from
         * the server.
         */
        private final String code;

        public DataException(String code, String msg, Throwable cause) {
            super(msg, cause);
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
