/*
 * Fetches temporary OSS credentials for one region through an RPC the caller can block on. The
 * request asks for a token for the "cim-<region>" bucket prefix. Success stores an
 * OSSFederationToken, an error leaves the token null, and both release the latch. Callers wait
 * with waitUntilFinish before reading getCachedToken.
 */
package com.syroren.im._internals.services.upload.YYaliOSS;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.syroren.im.Error;
import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.shared.StringChain;

import java.util.concurrent.CountDownLatch;

public final class GetOSSTokenMessage extends IMRPC<GetOssTokenRequest, GetOssTokenRequest.Builder, GetOssTokenResponse> {

  private final String region;
  private OSSFederationToken token = null;
  /**
   * Count of one, released by whichever response handler runs.
   */
  private final CountDownLatch latch = new CountDownLatch(1);

  GetOSSTokenMessage(String region) {
    this.region = region;
  }

  @Override
  public String getHummerFunction() {
    return "GetOssToken";
  }

  @Override
  public void buildHummerRequest(@NonNull GetOssTokenRequest.Builder builder) {
    builder.setBucketPrefix("cim-" + region);
  }

  @Override
  public String describeHummerRequest(GetOssTokenRequest request) {
    return "region: " + region;
  }

  @Override
  public void handleHummerSuccess(@NonNull GetOssTokenResponse response) {
    token = new OSSFederationToken(response.getAk(), response.getSk(), response.getToken(), response.getExpiration());
    latch.countDown();
  }

  @Override
  public void handleHummerError(@Nullable GetOssTokenResponse response, @NonNull Error e) {
    latch.countDown();
  }

  @Override
  public String describeHummerResponse(@NonNull GetOssTokenResponse response) {
    // secret key and security token are masked so they never reach the logs
    return new StringChain()
        .acceptNullElements()
        .add("ak", response.getAk())
        .add("sk", "***")
        .add("token", "***")
        .add("expiration", response.getExpiration())
        .toString();
  }

  /**
   * Returns null before a response, after an error, or when the wait was interrupted.
   */
  OSSFederationToken getCachedToken() {
    return token;
  }

  /**
   * Blocks the calling thread with no timeout until a success or error arrives. An interrupt is
   * logged and the method returns early, possibly with no token.
   */
  void waitUntilFinish() {
    try {
      latch.await();
    } catch (InterruptedException e) {
      Log.e("GetOSSTokenMessage", "send getOssTokenRequest latch await excepted,exceptionDesc:" + e.getMessage());
    }
  }
}
