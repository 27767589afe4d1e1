package com.sh.androidptsdk.common.entity;

/**
 * Pay result passed to the observer: 9000 for a completed purchase, 6002 when the order could not
 * be made, otherwise the billing error's code and msg.
 */
public class PTPayBackInfo {
    private int code;
    private String msg;
    private String productId;
    private float money;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String toString() {
        return "PTPayBackInfo{code=" + code + ", msg='" + msg + '\'' + ", productId='" + productId + '\'' + ", money=" + money + '}';
    }
}
