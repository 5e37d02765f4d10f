/*
 * Holds one process-wide listener and forwards each sendEvent to it; events sent before
 * setListener, or while the listener is null, are dropped.
 */
package unnamed;

import java.util.Map;

public class EventDispatcher {
	
	private static EventDispatcher instance = null;
	
	private EventListener listener = null;
	
	public static EventDispatcher getInstance() {
		// Created on the first call and reused after that.
		if (instance == null) {
			instance = new EventDispatcher();
		}
		
		return instance;
	}

	private EventDispatcher() {
		
	}

	/**
	 * 设置监听器
	 */
	public void setListener(EventListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 发送事件
	 */
	public void sendEvent(String category, String action, Long value, Map<String, String> params) {
		if (listener != null) {
			LogUtil.debug("jdoe", "sendEvent" + category + action);
			listener.onEvent(category, action, value, params);
		}
	}
}
