/*
 * Serializable order record that PayActivity reads as the goods Intent extra and converts to JSON
 * for the pay page URL. All four fields are plain public strings that also have getters and
 * setters.
 */
package com.peltatix.sdk.model;

import java.io.Serializable;

public class Goods implements Serializable {
    public String cp_out_trade_no;
    public String game_id;
    public String game_server_id;
    /**
     * Amount kept as a String and sent as is; nothing here parses or checks it.
     */
    public String money;

    /**
     * Leaves every field null, and Gson's default serialization omits null fields from the JSON.
     */
    public Goods() {
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getGame_server_id() {
        return game_server_id;
    }

    public void setGame_server_id(String game_server_id) {
        this.game_server_id = game_server_id;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public Goods(String cp_out_trade_no, String game_id, String game_server_id, String money) {
        this.cp_out_trade_no = cp_out_trade_no;
        this.game_id = game_id ;
        this.game_server_id = game_server_id;
        this.money = money;
    }

    public String getCp_out_trade_no() {
        return cp_out_trade_no;
    }

    public void setCp_out_trade_no(String cp_out_trade_no) {
        this.cp_out_trade_no = cp_out_trade_no;
    }
}
