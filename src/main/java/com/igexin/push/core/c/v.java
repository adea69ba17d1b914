/*
 * Task whose a() passes f.M as a string under key 32 with field d.
 */
package com.igexin.push.core.c;

class v extends com.igexin.push.b.d
{
  final h a;

  v(h manager)
  {
    this.a = manager;
  }
  
  @Override
  public void a()
  {
    h.access$86500(h.a(), this.d, 32, String.valueOf(com.igexin.push.core.f.M));
  }
}
