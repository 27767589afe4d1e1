/*
 * Plain holder for an order request: role, server, product, price and extra game data, which
 * PTSdk.doPayVersion reads when it sends the order. Nothing here checks the values. Strings that
 * were never set stay null and numbers stay 0.
 */
package com.sh.androidptsdk.common.entity;

/**
 * What the game asks to pay for; PTSdk.doPayVersion sends it to the server as the order.
 */
public class PTRequestPayInfo {
    private String orderId;
    private String cpExtend;
    private int serverId;
    /**
     * An int kept apart from money; nothing in this class ties the two together.
     */
    private int gold;
    /**
     * A float price, so a decimal amount such as 0.1 is held only approximately.
     */
    private float money;
    private String roleId;
    private String roleName;
    private String product;
    private String productId;
    private String grepType;
    private String version;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCpExtend() {
        return cpExtend;
    }

    public void setCpExtend(String cpExtend) {
        this.cpExtend = cpExtend;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getGrepType() {
        return grepType;
    }

    public void setGrepType(String grepType) {
        this.grepType = grepType;
    }

    // Nothing sets it, so the order goes with an empty version.
    public String getVersion() {
        return version;
    }
}
