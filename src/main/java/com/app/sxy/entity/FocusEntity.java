/*
 * Parses one carousel response into parallel string lists (links, titles, ids, view, praise and
 * comment counts, icon URLs, subtypes) and into a list of ZhiboEntity items, one per element of
 * the "subData" array. Each list is built from its own JSON array within a single parse call that
 * swallows JSONException. A malformed key therefore stops parsing of every later key while keeping
 * what was already read. The lists are filled independently and nothing checks that their lengths
 * agree, so code that reads entry i across several lists has to bound i by each list's own size.
 */
package com.app.sxy.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播主轮播的实体，可能会包括个人信息，直播信息 ，话题信息。。。。。。
 */
public class FocusEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<String> website;//网址
    private List<String> title;//标题
    private List<String> idList;//id 列表
    private List<String> commentNum;//评论数
    private List<String> praiseNum;//点赞数
    /**
     * Package-private and never set by parse; it is filled only through setUserPic.
     */
    Entity.Pic userPic;
    private List<String> urlList;//图标
    private List<String> play_numList;//观看数
    private List<String> subType;//类型
    /**
     * Filled by parse from "subData". Its setter is named setZhiboEntities, not setSubData.
     */
    private List<ZhiboEntity> subData;

    public List<ZhiboEntity> getSubData() {
        return subData;
    }

    public void setZhiboEntities(List<ZhiboEntity> subData) {
        this.subData = subData;
    }

    public List<String> getWebsite() {
        return website;
    }

    public void setWebsite(List<String> website) {
        this.website = website;
    }

    public List<String> getTitle() {
        return title;
    }

    public void setTitle(List<String> title) {
        this.title = title;
    }

    public List<String> getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(List<String> praiseNum) {
        this.praiseNum = praiseNum;
    }

    public List<String> getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(List<String> commentNum) {
        this.commentNum = commentNum;
    }


    public Entity.Pic getUserPic() {
        return userPic;
    }

    public void setUserPic(Entity.Pic userPic) {
        this.userPic = userPic;
    }

    public List<String> getIdList() {
        return idList;
    }

    public void setIdList(List<String> idList) {
        this.idList = idList;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public List<String> getPlay_numList() {
        return play_numList;
    }

    public void setPlay_numList(List<String> play_numList) {
        this.play_numList = play_numList;
    }

    public List<String> getSubType() {
        return subType;
    }

    public void setSubType(List<String> subType) {
        this.subType = subType;
    }

    /**
     * Some JSON keys differ from the field names: "ids" fills idList and "viewNum" fills
     * play_numList. A list whose key is absent keeps its earlier value, which is null on a new
     * instance. A list whose key is present is replaced by a fresh one.
     */
    public void parse(JSONObject jso) {
        try {
            if (jso.has("website")) {
                website = new ArrayList<String>();
                JSONArray jsa = jso.getJSONArray("website");
                for (int i = 0; i < jsa.length(); i++) {
                    website.add(jsa.getString(i));
                }
            }
            if (jso.has("ids")) {
                idList = new ArrayList<String>();
                JSONArray jsa = jso.getJSONArray("ids");
                for (int i = 0; i < jsa.length(); i++) {
                    idList.add(jsa.getString(i));
                }
            }
            if (jso.has("viewNum")) {
                play_numList = new ArrayList<String>();
                JSONArray jsa = jso.getJSONArray("viewNum");
                for (int i = 0; i < jsa.length(); i++) {
                    play_numList.add(jsa.getString(i));
                }
            }
            // Unlike the other lists, urlList is recreated whenever parse reaches this step, even
            // when neither icon key exists, so it is non-null from here on. Entries from
            // "icon_new" come first and "icon" entries are appended after them. For example,
            // icon_new ["a","b"] and icon ["c"] give ["a","b","c"].
            urlList = new ArrayList<String>();
            if (jso.has("icon_new")) {
                JSONArray jsa = jso.getJSONArray("icon_new");
                for (int i = 0; i < jsa.length(); i++) {
                    urlList.add(jsa.getString(i));
                }
            }
            if (jso.has("icon")) {
                JSONArray jsa = jso.getJSONArray("icon");
                for (int i = 0; i < jsa.length(); i++) {
                    urlList.add(jsa.getString(i));
                }
            }
            if (jso.has("subType")) {
                subType = new ArrayList<String>();
                JSONArray jsa = jso.getJSONArray("subType");
                for (int i = 0; i < jsa.length(); i++) {
                    subType.add(jsa.getString(i));
                }
            }
            if (jso.has("praiseNum")) {
                praiseNum = new ArrayList<String>();
                JSONArray jsa = jso.getJSONArray("praiseNum");
                for (int i = 0; i < jsa.length(); i++) {
                    praiseNum.add(jsa.getString(i));
                }
            }
            if (jso.has("commentNum")) {
                commentNum = new ArrayList<String>();
                JSONArray jsa = jso.getJSONArray("commentNum");
                for (int i = 0; i < jsa.length(); i++) {
                    commentNum.add(jsa.getString(i));
                }
            }
            if (jso.has("title")) {
                title = new ArrayList<String>();
                JSONArray jsa = jso.getJSONArray("title");
                for (int i = 0; i < jsa.length(); i++) {
                    title.add(jsa.getString(i));
                }
            }
            if (jso.has("subData")) {
                subData = new ArrayList<ZhiboEntity>();
                JSONArray jsa = jso.getJSONArray("subData");
                for (int i = 0; i < jsa.length(); i++) {
                    // A ZhiboEntity is added even for elements that are not objects; those are
                    // left unparsed. This keeps subData the same length and in the same index
                    // order as the JSON array.
                    ZhiboEntity entity=new ZhiboEntity();
                    Object obj = jsa.get(i);
                    if (obj instanceof JSONObject) {
                        entity.parse((JSONObject) obj);
                    }
                    subData.add(entity);
                }
            }
        } catch (JSONException e) {
            // The exception is printed and swallowed, so the caller cannot tell a failed parse
            // from a complete one. A list created just before the failure stays in its field,
            // holding only the elements read so far.
            e.printStackTrace();
        }
    }
}
