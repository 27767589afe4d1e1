/*
 * Plain data holder for dynamically delivered settings: contact numbers, image references for
 * backgrounds and the floating button, a fan page address, a protocol string, two raw lists and a
 * nested CommentInfo. Each field has one getter and one setter that read or write it directly,
 * with no checks or conversion, and every field stays null until its setter is called.
 */
package com.sh.androidptsdk.common.entity;

import java.util.List;

public class DynamicInfo {
    private String phone;
    private String qq;
    /**
     * Kept as text rather than a boolean, so callers must compare it against whatever string
     * values the data source uses.
     */
    private String is_change;
    private String bg_logo;
    private String sm_logo;
    private String float_logo;
    private String float_hide_logo;
    private String fb_fans;
    /**
     * A raw List with no element type, so callers must cast each element themselves; nothing here
     * constrains what it holds.
     */
    private List cs;
    private List lointype;
    /**
     * Nested object that stays null until setCommentInfo is called.
     */
    private CommentInfo commentInfo;

    private String openfbpageurl;
    private String qq_group;
    private String protocol;

    public String getFb_fans() {
        return fb_fans;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list are seen by this
     * object.
     */
    public List getCs() {
        return cs;
    }

    /**
     * Stores the caller's list reference as given, so the caller and this object share the same
     * list afterwards.
     */
    public void setCs(List cs) {
        this.cs = cs;
    }

    public List getLointype() {
        return lointype;
    }

    public void setLointype(List lointype) {
        this.lointype = lointype;
    }

    public String getOpenfbpageurl() {
        return openfbpageurl;
    }

    /**
     * Stored exactly as given; nothing here checks that it is a valid address.
     */
    public void setOpenfbpageurl(String openfbpageurl) {
        this.openfbpageurl = openfbpageurl;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public void setFb_fans(String fb_fans) {
        this.fb_fans = fb_fans;
    }

    public String getFloat_hide_logo() {
        return float_hide_logo;
    }

    public void setFloat_hide_logo(String float_hide_logo) {
        this.float_hide_logo = float_hide_logo;
    }

    public String getFloat_logo() {
        return float_logo;
    }

    public void setFloat_logo(String float_logo) {
        this.float_logo = float_logo;
    }

    public String getSm_logo() {
        return sm_logo;
    }

    public void setSm_logo(String sm_logo) {
        this.sm_logo = sm_logo;
    }

    public String getBg_logo() {
        return bg_logo;
    }

    public void setBg_logo(String bg_logo) {
        this.bg_logo = bg_logo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getIs_change() {
        return is_change;
    }

    public void setIs_change(String is_change) {
        this.is_change = is_change;
    }

    public String getQq_group() {
        return qq_group;
    }

    public void setQq_group(String qq_group) {
        this.qq_group = qq_group;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
