package cn.misatix.data.chatrecoverlib.core.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of WeChat's message table (type, isSend, createTime, talker, content, imgPath) with its
 * sender: id, name, rcontact type and avatar. In a group chat a received row's content starts
 * with "senderid:\n"; sendermsg is the text without it. resourcePath is the account's folder,
 * which holds the pictures that imgPath names. itemType is the type, or -1 for a type the list
 * does not show.
 */
public class WxMessageBean implements MultiItemEntity {

    private int itemType;
    private int isSend;
    private long createTimel;
    private String talker;
    private String content;
    private String sendermsg;
    private String sendername;
    private String senderid;
    private int senderType;
    private String headurl;
    private String imgPath;
    private String resourcePath;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getIsSend() {
        return isSend;
    }

    public void setIsSend(int isSend) {
        this.isSend = isSend;
    }

    public long getCreateTimel() {
        return createTimel;
    }

    public void setCreateTimel(long createTimel) {
        this.createTimel = createTimel;
    }

    public String getTalker() {
        return talker;
    }

    public void setTalker(String talker) {
        this.talker = talker;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendermsg() {
        return sendermsg;
    }

    public void setSendermsg(String sendermsg) {
        this.sendermsg = sendermsg;
    }

    public String getSendername() {
        return sendername;
    }

    public void setSendername(String sendername) {
        this.sendername = sendername;
    }

    public String getSenderid() {
        return senderid;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }
}
