/*
 * Task whose a() passes key 1 encrypted with EncryptUtils and key 20 run through access$91800 with
 * its h, then calls util f.a().
 */
package com.igexin.push.core.c;

import com.igexin.push.util.EncryptUtils;

class ac extends com.igexin.push.b.d
{
  final h a;

  ac(h manager)
  {
    this.a = manager;
  }
  
  @Override
  public void a()
  {
    h.access$87600(h.a(), this.d, 1, EncryptUtils.getBytesEncrypted(String.valueOf(com.igexin.push.core.f.q_2).getBytes()));
    h.access$87600(h.a(), this.d, 20, h.access$91800(this.a, com.igexin.push.core.f.r));
    com.igexin.push.util.f.a();
  }
}
