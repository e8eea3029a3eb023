// Stand-in for Tencent Bugly's com.tencent.bugly.beta.UpgradeInfo (the type only: no upgrade ever comes).
package com.tencent.bugly.beta;

public class UpgradeInfo {
}
