/*
 * Keeps user profiles as rows of a local ActiveAndroid table, every column a string, and wraps the
 * queries, inserts and updates in static helpers fed from an Account, a MsgEntity or plain fields.
 * A lookup by uid that finds no row falls back to an asynchronous POST. Its parsed reply goes to
 * Msg.insert as a MsgEntity, not into this table, so a miss stays a miss here. makeUserToMsgEntity
 * turns a row into a MsgEntity, or hands back a partial one that the same request fills in later.
 * getUserPic builds a picture address from the uid alone, with no query.
 */
package com.app.sxy.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.app.sxy.MyLog;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.Entity;
import com.app.sxy.entity.MsgEntity;
import com.app.sxy.entity.UserEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "UsersTest")
public class User extends Model {
    @Column(name = "uid")
    public String uid;

    @Column(name = "username")
    public String username;

    @Column(name = "xingzuo")
      public String xingzuo;

    @Column(name = "age")
    public String age;

    @Column(name = "birthday")
    public String birthday;

    /**
     * Starts at "0", as do focuTotal and visitorNum, so rows saved by the five-field insertUser,
     * which never sets them, hold "0" rather than null; insertUser(Account) overwrites them with
     * whatever the account holds.
     */
    @Column(name = "fansTotal")
    public String fansTotal = "0";

    @Column(name = "focuTotal")
    public String focuTotal = "0";

    @Column(name = "mobile")

    public String mobile;

    @Column(name = "money")

    public String money ;

    @Column(name = "sex")

    public String sex ;

    @Column(name = "status")

    public String status;

    @Column(name = "subuid")

    public String subuid;

    @Column(name = "type")

    public String type ;

    @Column(name = "visitorNum")

    public String visitorNum = "0";

    @Column(name = "giftTotal")
    public String giftTotal ;

    @Column(name = "isV")

    public String isV ;

    @Column(name = "postTotal")
    public String postTotal ;
    public static List<User> getAll() {
        return new Select().from(User.class).execute();
    }

    /**
     * A null uid skips the query and returns null. A uid with no local row starts
     * updateUserByPost(uid) in the background and returns null. That request writes to Msg, never
     * to this table.
     */
    public static User getUserFromUid(String uid) {
        if (uid == null) {
            return null;
        }
        // executeSingle gives the first matching row or null, so with duplicate uids only one of
        // them comes back.
        User user = new Select().from(User.class).where("uid=?", uid).executeSingle();
        if (user == null) {
            updateUserByPost(uid);
        }
        return user;
    }

    /**
     * Same query as getUserFromUid, but a miss only returns false and starts no network request.
     */
    public static boolean userIsExist(String uid) {
        User user = new Select().from(User.class).where("uid =?", uid).executeSingle();
        if (user != null) {
            return true;
        }
        return false;
    }

    public static void insertUser(MsgEntity msgEntity) {
        // Needs msgEntity and its user info to be non-null. Like the Account overload, the field
        // overload saves a new row without checking for the uid, so a second call for the same uid
        // leaves two rows.
        insertUser(msgEntity.getUserInfo().getUid(), msgEntity.getUserInfo().getName(), msgEntity.getUserType(), msgEntity.getUserInfo().getIsV(),msgEntity.getSid());
    }

    public static void insertUser(UserEntity userEntity) {
    }
    public static void insertUser(Account account) {
        // Copies every column except giftTotal and postTotal, which stay null on the new row.
        User user = new User();
        user.uid =account.getUid();
        user.username =account.getUsername();
        user.xingzuo =account.getXingzuo();
        user.isV =account.getIsV();
        user.age =account.getAge();
        user.birthday =account.getBirthday();
        user.fansTotal =account.getFansTotal();
        user.focuTotal =account.getFocuTotal();
        user.mobile =account.getMobile();
        user.money =account.getMoney();
        user.sex =account.getSex();
        user.status =account.getStatus();
        user.subuid =account.getSubuid();
        user.type =account.getType();
        user.visitorNum =account.getVisitorNum();
        user.save();
    }
    public static void insertUser(String uid, String username, String type, String isV,String sid) {
        // Only uid, username, type and isV are set; the other columns stay null except the three
        // that default to "0".
        User user = new User();
        user.uid = uid;
        user.username = username;
        user.type = type;
        user.isV = isV;
        user.save();
    }

    public static void updateUser(MsgEntity msgEntity) {
        updateUser(msgEntity.getUserInfo().getUid(), msgEntity.getUserInfo().getName(), msgEntity.getUserType(), msgEntity.getUserInfo().getIsV(), msgEntity.getSid());
    }

    public static void updateUser(UserEntity userEntity) {
    }

    /**
     * Does nothing when no row matches. A non-null account uid with no row also fires the
     * background request from getUserFromUid.
     */
    public static void updateUser(Account account) {
        User user = User.getUserFromUid(account.getUid());
        if (user != null) {
            // The stored uid is kept since the lookup already matched it; giftTotal and postTotal
            // keep their stored values.
            user.username =account.getUsername();
            user.xingzuo =account.getXingzuo();
            user.isV =account.getIsV();
            user.age =account.getAge();
            user.birthday =account.getBirthday();
            user.fansTotal =account.getFansTotal();
            user.focuTotal =account.getFocuTotal();
            user.mobile =account.getMobile();
            user.money =account.getMoney();
            user.sex =account.getSex();
            user.status =account.getStatus();
            user.subuid =account.getSubuid();
            user.type =account.getType();
            user.visitorNum =account.getVisitorNum();
            user.save();
        }
    }
    public static void updateUser(String uid, String username, String type, String isV, String sid) {
        // Queries directly rather than through getUserFromUid, so an unknown uid is skipped
        // silently and no request is sent.
        User user = new Select().from(User.class).where("uid = ?", uid).executeSingle();
        if (user != null) {
            user.username = username;
            user.type = type;
            user.isV = isV;
            user.save();
        }
    }

    public static MsgEntity makeUserToMsgEntity(User user, String toUid) {
        MsgEntity msgEntity = new MsgEntity();
        MsgEntity.UserInfo userInfo = new MsgEntity.UserInfo();
        // Set before the null check so the no-row branch still carries the target uid.
        userInfo.setUid(toUid);
        msgEntity.setUserType("");
        if(user ==null){
            msgEntity.setUserInfo(userInfo);
            // The entity is returned before the reply arrives. On success the handler parses into
            // this same object, so the caller's copy gains its fields later; on failure it keeps
            // just the uid and an empty user type.
            updateUserByPost2(toUid, msgEntity);
        }
        else {
            userInfo.setIsV(user.isV);
            userInfo.setUid(user.uid);
            userInfo.setType(user.type);
            userInfo.setName(user.username);
            // The picture is a fresh Pic with nothing set; no address from getUserPic is filled in
            // here.
            Entity.Pic pic =new  Entity.Pic();
            userInfo.setPic(pic);
            msgEntity.setUserInfo(userInfo);
            msgEntity.setUserType(user.type);
        }
        return msgEntity;
    }

    public static void copyInfoToMsg(String toUid) {
        // The result is dropped: the only effect is the background request when the uid has no
        // row, and nothing at all for a null uid.
        getUserFromUid(toUid);
    }
    public static String getUserPic(String uid, String sizeTag) {
        if (uid == null || sizeTag == null) {
            return null;
        }

        // Throws NumberFormatException for a non-numeric uid. The uid modulo 255 picks a path
        // segment: uid "1000" gives 1000 % 255 = 235, so the path ends /235/1000/ and then
        // sizeTag. A negative uid gives a negative segment, since Java's % keeps the dividend's
        // sign.
        long uidToken = Long.parseLong(uid);
        return "http://www.app.example/user/" + uidToken % 255 + "/" + uid + "/" + sizeTag;
    }

    public static void updateUserByPost(String serve_uid) {
        Map<String, String> params = new HashMap<>();
        // Sends the logged-in account's uid as uid and the looked-up one as serve_uid; failures
        // are ignored in onFail.
        params.put("uid", Account.getInstance().getUid());
        params.put("serve_uid", serve_uid);
        RequestParams requestParams = HttpClient.getRequestParams(params);
        HttpClient.postAsync("http://www.app.example/service/get-service-v13", requestParams, new HttpResponseHandler() {
            @Override
            protected void onFail(Throwable error, String code, String msg) {

            }

            @Override
            protected void onSuccess(JSONObject response) {
                MyLog.e(response.toString() + "+++++++++++++++++++++++++");
                try {
                    // A missing or non-object data key throws JSONException, caught below, so
                    // nothing is written; a data object without list is skipped quietly.
                    JSONObject data = response.getJSONObject("data");
                    if ( data.has("list")) {
                        JSONObject jsa = data.getJSONObject("list");
                        MyLog.e(jsa.toString());
                        // Each reply gets its own MsgEntity, unlike updateUserByPost2, which fills
                        // the one it was given.
                        MsgEntity msgEntity = new MsgEntity();
                        msgEntity.parse(jsa);
                        Msg.insert(msgEntity);
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same request and reply handling as updateUserByPost, but it parses into the caller's
     * msgEntity, which is why the parameter is final for use inside the handler.
     */
    public static void updateUserByPost2(String serve_uid, final MsgEntity msgEntity) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", Account.getInstance().getUid());
        params.put("serve_uid", serve_uid);
        RequestParams requestParams = HttpClient.getRequestParams(params);
        HttpClient.postAsync("http://www.app.example/service/get-service-v13", requestParams, new HttpResponseHandler() {
            @Override
            protected void onFail(Throwable error, String code, String msg) {

            }

            @Override
            protected void onSuccess(JSONObject response) {
                MyLog.e(response.toString() + "+++++++++++++++++++++++++");
                try {
                    JSONObject data = response.getJSONObject("data");
                    if ( data.has("list")) {
                        JSONObject jsa = data.getJSONObject("list");
                        MyLog.e(jsa.toString());

                        msgEntity.parse(jsa);
                        Msg.insert(msgEntity);
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        });
    }
}
