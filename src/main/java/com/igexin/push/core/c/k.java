/*
 * Task whose a() passes f.K as a string under key 11 with field d.
 */
package com.igexin.push.core.c;

class k extends com.igexin.push.b.d
{
  final h a;

  k(h manager)
  {
    this.a = manager;
  }
  
  @Override
  public void a()
  {
    h.access$86500(h.a(), this.d, 11, String.valueOf(com.igexin.push.core.f.K));
  }
}
