/*
 * Plain data holder for one lost-card record. `SchoolCardHttpUtil.listCardLoses` fills it from the
 * JSON fields of the same names. Every field starts as an empty string, so a getter returns ""
 * rather than null for any value that was never set.
 */
package com.dk.mp.apps.schoolcard.entity;

/**
 * 获取掉损信息
 */

public class LoseInfo {

    /**
     * `listCardLoses` never sets this field, so records built there keep the empty default.
     */
    private String id = "";
    private String loseNo = ""; //原卡号
    private String loseUser = "";  //原用户
    private String getUser = "";   //获取用户
    private String loseNum = "";   //原卡流水
    private String getNum = "";    //获取卡流水
    private String createTime = ""; //创建时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoseNo() {
        return loseNo;
    }

    public void setLoseNo(String loseNo) {
        this.loseNo = loseNo;
    }

    public String getLoseUser() {
        return loseUser;
    }

    public void setLoseUser(String loseUser) {
        this.loseUser = loseUser;
    }

    public String getGetUser() {
        return getUser;
    }

    public void setGetUser(String getUser) {
        this.getUser = getUser;
    }

    public String getLoseNum() {
        return loseNum;
    }

    public void setLoseNum(String loseNum) {
        this.loseNum = loseNum;
    }

    public String getGetNum() {
        return getNum;
    }

    public void setGetNum(String getNum) {
        this.getNum = getNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
