/*
 * Holds the server's answer to an order, filled by CommonUtils.encodePayInfo from the reply's
 * code, msg and data fields. encodePayInfo leaves data null when the reply has no data object.
 */
package com.sh.androidptsdk.common.entity;

/**
 * The server's answer to an order. code 1 means the order was made; data then holds it.
 */
public class PTPayInfo {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public PTPayInfo.Data getData() {
        return data;
    }

    public void setData(PTPayInfo.Data data) {
        this.data = data;
    }

    /**
     * encodePayInfo fills each field with optString, optInt or optDouble, so a missing string
     * becomes "" and a missing int 0.
     */
    public static class Data {
        private String ordernum;
        private String product_id;
        private int player_id;
        /**
         * Read with optDouble and cast to float, so a missing money field gives NaN, not 0.
         */
        private float money;
        // A pay page to open instead of Google billing, or empty.
        private String url;

        public String getOrdernum() {
            return ordernum;
        }

        public void setOrdernum(String ordernum) {
            this.ordernum = ordernum;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public int getPlayer_id() {
            return player_id;
        }

        public void setPlayer_id(int player_id) {
            this.player_id = player_id;
        }

        public float getMoney() {
            return money;
        }

        public void setMoney(float money) {
            this.money = money;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
