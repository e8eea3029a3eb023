/*
 * Chat message entity that is both parsed from JSON and stored through greenDAO. An attached
 * DaoSession supplies both its own DAO and the DAO that loads its related MessageInfo.
 * __setDaoSession must be called first: without it, delete, update and refresh throw DaoException,
 * and so does getMessage whenever its cache does not match messageId. getMessage loads the
 * MessageInfo keyed by messageId lazily and caches it with the key it used, reloading only when
 * that key no longer matches. setMessage and setMessageInfoId keep this cache in step. Equality
 * and hashing rest on messageId alone.
 */
package com.quaronix.base.android.model;

import com.quaronix.commonlib.db.DaoSession;
import com.quaronix.commonlib.db.dao.MessageProjectDao;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

/**
 * 消息详情对象
 */
public class MessageProject implements Serializable {
    @Expose
    @SerializedName("messageId")
    private Long messageId;

    @Expose
    @SerializedName("from")
    private Integer from;

    @Expose
    @SerializedName("to")
    private Integer to;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("avatar")
    private String avatar;

    @Expose
    @SerializedName("groupId")
    private Integer groupId;

    @Expose
    @SerializedName("sendTime")
    private String sendTime;

    @Expose
    @SerializedName("creationTime")
    private String creationTime;

    @Expose
    @SerializedName("received")
    private Integer received;


    @Expose
    @SerializedName("message")
    private MessageInfo message;

    /**
     * Local send state with no JSON key, meant to hold a SEND_STATE value. getSendState reports 0
     * when the field is unset, which matches none of those constants.
     */
    private Integer sendState;//用于本地存储该消息发送状态


    public MessageProject() {
    }

    public MessageProject(Long messageId) {
        this.messageId = messageId;
    }

    /**
     * The int sendState is boxed on assignment. The message is not set here and its resolved key
     * stays null, so the first getMessage call loads the message from the DAO.
     */
    public MessageProject(Long messageId, String avatar, String creationTime, String name, String sendTime, Integer from, Integer received, Integer to, Integer groupId, int sendState) {
        this.messageId = messageId;
        this.avatar = avatar;
        this.creationTime = creationTime;
        this.name = name;
        this.sendTime = sendTime;
        this.from = from;
        this.received = received;
        this.to = to;
        this.groupId = groupId;
        this.sendState = sendState;
    }

    public Long getMessageId() {
        return this.messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreationTime() {
        return this.creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSendTime() {
        return this.sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public Integer getFrom() {
        return this.from;
    }

    public void setFrom(Integer from) {
        this.from = from;
    }

    public Integer getReceived() {
        // The 0 is stored in the field, so later reads return it directly.
        if (received == null) {
            received = 0;
        }
        return this.received;
    }

    public void setReceived(Integer received) {
        this.received = received;
    }

    public Integer getTo() {
        return this.to;
    }

    public void setTo(Integer to) {
        this.to = to;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public Integer getSendState() {
        if (sendState == null) {
            // Integer.decode("0") yields 0, and the value is stored so later reads skip the
            // decode.
            sendState = Integer.decode("0");
        }
        return sendState;
    }

    public void setSendState(Integer sendState) {
        this.sendState = sendState;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public MessageInfo getMessage() {
        Long __key = this.messageId;
        // The cache is valid only when the key it was loaded for equals the current messageId. A
        // null resolved key always forces a load, which happens on first access, after
        // setMessageInfoId, and after setMessage(null).
        if (message__resolvedKey == null || !message__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock, so two threads can each run it. The synchronized
            // block only ensures that the message and its key are updated together.
            MessageInfo messageNew = daoSession.getMessageInfoDao().load(__key);
            synchronized (this) {
                message = messageNew;
                message__resolvedKey = __key;
            }
        }
        return message;
    }

    public void setMessage(MessageInfo message) {
        synchronized (this) {
            this.message = message;
            // messageId follows the given entity's id and the key is marked resolved, so the next
            // getMessage returns this object without a database load. Passing null clears both,
            // and the next getMessage goes back to the DAO.
            messageId = (message == null) ? null : message.getId();
            message__resolvedKey = messageId;
        }
    }

    /**
     * Returns the field directly with no DAO access, so the result can be null in cases where
     * getMessage would load. It never throws on a detached entity.
     */
    public MessageInfo getMessageInfo() {
        return this.message;
    }

    public void setMessageInfoId(int id) {
        synchronized (this) {
            // Clearing the resolved key makes the next getMessage load by the new id, even when
            // that id equals the old one. For example, an id of 7 becomes messageId 7L and is
            // loaded on the next access.
            messageId = Long.valueOf(id);
            message__resolvedKey = null;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is non-null only after __setDaoSession has received a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Equality uses the full messageId. Returns false for null or any object that is not a
     * MessageProject.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MessageProject)) {
            return false;
        }
        MessageProject messageProject = (MessageProject) o;
        return this.messageId == null ? messageProject.messageId == null : this.messageId.equals(messageProject.messageId);
    }

    @Override
    public int hashCode() {
        // Hashes only messageId to stay consistent with equals, and a null id gives 0.
        return messageId == null ? 0 : messageId.hashCode();
    }


    /**
     * Transient, so Java serialization drops the session and DAO, and a deserialized copy stays
     * detached until __setDaoSession is called again.
     */
    private transient DaoSession daoSession;
    private transient MessageProjectDao myDao;
    /**
     * The key the cached message was loaded for. It is not transient, so Java serialization writes
     * it.
     */
    private Long message__resolvedKey;

    /**
     * Constants container used as MessageProject.SEND_STATE.SENDING and so on, with no instance
     * needed. SENDING is 16 and FAILED is 32, so SUCCESS is their bitwise OR, 48, which has both
     * bits set. A bit test with & against SENDING or FAILED therefore also matches SUCCESS.
     */
    public class SEND_STATE {
        //消息发送中
        public static final int SENDING = 1 << 4;
        //消息发送失败
        public static final int FAILED = 1 << 5;
        //消息发送成功
        public static final int SUCCESS = SENDING | FAILED;
    }

    /**
     * used internally by greenDao session.
     * called by internal greenDao classes.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity by clearing myDao as well.
        myDao = (daoSession != null) ? daoSession.getMessageProjectDao() : null;
    }

}
