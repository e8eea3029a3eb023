// Stand-in for the Umeng share SDK's (old 4.x API) com.umeng.socialize.bean.SocializeEntity (the type only).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
