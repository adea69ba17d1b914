/*
 * Task whose a() encrypts the bytes of f.w with EncryptUtils and passes them under key 19.
 */
package com.igexin.push.core.c;

import com.igexin.push.util.EncryptUtils;

class ab extends com.igexin.push.b.d
{
  final h a;

  ab(h manager)
  {
    this.a = manager;
  }
  
  @Override
  public void a()
  {
    h.access$87600(h.a(), this.d, 19, EncryptUtils.getBytesEncrypted(com.igexin.push.core.f.w.getBytes()));
  }
}
