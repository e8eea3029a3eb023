/*
 * Declares the "getProjectListFragment" caller contract, a single test against a name string.
 */
package com.quaronix.base.android.middleware;

import com.ralsatix.qiaoba.annotation.communication.Caller;

@Caller("getProjectListFragment")
public interface IProjectListFragmentMethod {

    boolean isEquals(String name);

}
