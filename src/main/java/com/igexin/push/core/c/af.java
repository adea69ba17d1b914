/*
 * Task whose a() passes f.A under key 48 with the inherited field d.
 */
package com.igexin.push.core.c;

class af extends com.igexin.push.b.d
{
  final h a;

  af(h manager)
  {
    this.a = manager;
  }
  
  @Override
  public void a()
  {
    h.access$86500(h.a(), this.d, 48, com.igexin.push.core.f.A);
  }
}
