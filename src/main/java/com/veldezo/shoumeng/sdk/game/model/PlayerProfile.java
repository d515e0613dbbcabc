/*
 * Plain holder for a player's profile: login account, nickname and icon as strings, and level,
 * coin and score as ints. It is filled through setters and read through getters, with no checks.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 用户信息
 */

public class PlayerProfile {
    private String loginAccount;
    private String nickName;
    /**
     * The int fields default to 0 when never set, so a real 0 cannot be told apart from an absent
     * value.
     */
    private int level;
    private int coin;
    private int score;
    private String icon;

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
