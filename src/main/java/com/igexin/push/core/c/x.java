/*
 * Task whose a() passes f.aE, converted to a string, under key 47 with field d.
 */
package com.igexin.push.core.c;

class x extends com.igexin.push.b.d
{
  final h a;

  x(h manager)
  {
    this.a = manager;
  }
  
  @Override
  public void a()
  {
    h.access$86500(h.a(), this.d, 47, String.valueOf(com.igexin.push.core.f.aE));
  }
}
