// Stand-in for XG push's notification-shown result; yibo only names the type.
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
