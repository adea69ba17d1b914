/*
 * Task whose a() passes f.P as a string under key 16 with field d.
 */
package com.igexin.push.core.c;

class n extends com.igexin.push.b.d
{
  final h a;

  n(h manager)
  {
    this.a = manager;
  }
  
  @Override
  public void a()
  {
    h.access$86500(h.a(), this.d, 16, String.valueOf(com.igexin.push.core.f.P));
  }
}
