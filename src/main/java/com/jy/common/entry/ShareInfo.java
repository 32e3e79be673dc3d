/*
 * Share content that SlotMgr.share hands to the ISlotShare proxy for the requested SDK. Most
 * fields have setters only; otherParam is typed Object so it can carry the whole parameter set as
 * received.
 */
package com.jy.common.entry;

/**
 * 分享内容; otherParam 带上lua传来的全部参数
 */
public class ShareInfo {
    private String url;
    private String comment;
    private String imagePath;
    private String imageUrl;
    private String text;
    private String title;
    private Object otherParam;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getOtherParam() {
        return otherParam;
    }

    public void setOtherParam(Object otherParam) {
        this.otherParam = otherParam;
    }
}
