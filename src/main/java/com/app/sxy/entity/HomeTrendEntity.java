/*
 * Holds one home feed trend item: its uid, title lines, subtitle, username, target uid, charge and
 * author as strings, plus a picture object parsed through Entity.Pic. Its single parse method is
 * spelled prase. It requires "uid" and "username"; the other keys are optional.
 */
package com.app.sxy.entity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTrendEntity implements Serializable{

    private String uid;
    private String title;
    private String subtitle;
    private String username;
    private String toUid;
    private Entity.Pic pic;
    String title1;
    String title2;

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCharge() {

        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    String author;
    String charge;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    public String getTitle(){
        return title;
    }
    public void setTitle(String title){
        this.title=title;
    }

    public String getSubtitle(){
        return subtitle;
    }
    public void setSubtitle(String subtitle){
        this.subtitle=subtitle;
    }
    public String getUsername(){
        return username;
    }

    public void setUsername(String username){
        this.username=username;
    }
    public String getToUid(){
        return toUid;
    }
    public void setToUid(String toUid){
        this.toUid=toUid;
    }
    public Entity.Pic getPic(){
        return pic;
    }
    public void setPic(Entity.Pic pic){
        this.pic=pic;
    }
    /**
     * Runs in one try block that prints and swallows JSONException. A missing "uid" throws before
     * pic is replaced, so pic keeps its previous value. Once uid has been read, pic is always a
     * new Entity.Pic, filled only when "userPic" exists.
     */
    public void prase(JSONObject jso){
        try {
            uid=jso.getString("uid");
            pic=new Entity.Pic();
           if(jso.has("title")) {
               title=jso.getString("title");
           }
            if(jso.has("userPic")){
                pic.parse(jso.getJSONObject("userPic"));
            }
            // Read without a has check after uid, pic and title are set. A missing "username"
            // keeps those updates but skips every key below.
            username=jso.getString("username");
           // When "titleArr" exists, its first element overrides any "title" value. It needs at
           // least two elements, because getString(1) on a one-element array throws and skips
           // subtitle, toUid, charge and author. For ["A","B"] the result is title "A", title1 "B"
           // and title2 "".
           if( jso.has("titleArr")){
              JSONArray jsonArray= jso.getJSONArray("titleArr");
               title=jsonArray.getString(0);
               title1=jsonArray.getString(1);
               // the third line is optional
               if (jsonArray.length() > 2) {
                   title2 = jsonArray.getString(2);
               } else {
                   title2 = "";
               }
           }
            if(jso.has("subtitle")) {
                subtitle = jso.getString("subtitle");
            }
            if(jso.has("toUid")){
            toUid=jso.getString("toUid");
            }
            if(jso.has("charge")){
                charge=jso.getString("charge");
            }
            if(jso.has("author")){
                author=jso.getString("author");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        };
    }

}
