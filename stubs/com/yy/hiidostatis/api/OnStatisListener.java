// Stand-in for the Hiido statistics SDK's listener handed in at start (a vendor SDK with no registry).
package com.yy.hiidostatis.api;

public interface OnStatisListener {
}
