/*
 * Singleton that turns IM SDK callbacks into java.util.Observable notifications. Incoming
 * messages, messages pushed in by app code and revoke events all reach the same observers, so the
 * argument is either a TIMMessage or a TIMMessageLocator and observers must check which. The
 * constructor registers with TIMManager, and reset undoes that so the next getInstance registers a
 * new instance.
 */
package com.quaronix.im.event;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;

import java.util.List;
import java.util.Observable;

public class MessageNotifier extends Observable implements TIMMessageListener, TIMMessageRevokedListener {

    private static volatile MessageNotifier instance;

    private MessageNotifier() {
		TIMManager.getInstance().addMessageListener(this); //消息监听
    }

    public TIMUserConfig enhanceConfig(TIMUserConfig config){
    	// The returned extension, not the config passed in, carries the revoke listener, read
    	// receipts and local storage settings.
    	TIMUserConfigMsgExt ext = new TIMUserConfigMsgExt(config);
    	ext.setMessageRevokedListener(this);
    	ext.enableReadReceipt(true);
    	ext.enableStorage(true);
    	return ext;
	}

    public static MessageNotifier getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check stops two threads from both constructing one.
        if (instance == null) {
            synchronized (MessageNotifier.class) {
                if (instance == null)
                    instance = new MessageNotifier();
            }
        }
        return instance;
    }

	@Override
	public boolean onNewMessages(List<TIMMessage> list) {
		for(TIMMessage msg : list){
			// Observable ignores notifyObservers unless setChanged was called first, so it is set
			// again for each message and each one is delivered separately.
			setChanged();
			notifyObservers(msg);
		}
		return false;
	}

	//通知
	public void notifyMessage(TIMMessage message) {
        setChanged();
        notifyObservers(message);
	}

	public void reset() {
        TIMManager.getInstance().removeMessageListener(this);
        // Clearing the field makes the next getInstance build and register a new notifier;
        // observers added to this one are not carried over.
        instance = null;
    }

	@Override
	public void onMessageRevoked(TIMMessageLocator locator) {
		setChanged();
		notifyObservers(locator);
	}

}
