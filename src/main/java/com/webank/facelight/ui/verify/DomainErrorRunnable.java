/*
 * Wraps FaceLiveFragment.handleError for one fragment and one error domain string in a Runnable,
 * so the error handling can be posted and run later.
 */
package com.webank.facelight.ui.verify;

/**
 * 异常逻辑
 */
class DomainErrorRunnable implements Runnable {


    final FaceLiveFragment fragment;
    final String domain;

    DomainErrorRunnable(FaceLiveFragment fragment, String domain) {
        this.fragment = fragment;
        this.domain = domain;
    }

    @Override
    public void run() {
        FaceLiveFragment.handleError(fragment,domain);
    }

}
