/*
 * Task whose a() passes f.G as a string under key 6 with field d.
 */
package com.igexin.push.core.c;

class w extends com.igexin.push.b.d
{
  final h a;

  w(h manager)
  {
    this.a = manager;
  }
  
  @Override
  public void a()
  {
    h.access$86500(h.a(), this.d, 6, String.valueOf(com.igexin.push.core.f.G));
  }
}
