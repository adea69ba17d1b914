/*
 * Task whose a() passes f.L, converted to a string, under key 12 with field d.
 */
package com.igexin.push.core.c;

class ag extends com.igexin.push.b.d
{
  final h a;

  ag(h manager)
  {
    this.a = manager;
  }
  
  @Override
  public void a()
  {
    h.access$86500(h.a(), this.d, 12, String.valueOf(com.igexin.push.core.f.L));
  }
}
