package com.yy.platform.baseservice;

public final class R {
	private R() {
	}
}
