/*
 * Base for binders that receive a host context through attach.
 */
package com.quaronix.commonlib.base;

/**
 * 持有宿主上下文，由子类实现绑定逻辑
 */
public abstract class Binder {

    public HostContext host;

    public abstract void attach(HostContext hostContext);
}
