// Stand-in for the Hiido statistics SDK's listener that adds fields to each act (a vendor SDK with no registry).
package com.yy.hiidostatis.api;

public interface ActAdditionListener {
}
