/*
 * Task whose a() passes f.O as a string under key 15 with field d.
 */
package com.igexin.push.core.c;

class m extends com.igexin.push.b.d
{
  final h a;

  m(h manager)
  {
    this.a = manager;
  }
  
  @Override
  public void a()
  {
    h.access$86500(h.a(), this.d, 15, String.valueOf(com.igexin.push.core.f.O));
  }
}
