/*
 * Task whose a() passes f.N under key 13 with the inherited field d.
 */
package com.igexin.push.core.c;

class l extends com.igexin.push.b.d
{
  final h a;

  l(h manager)
  {
    this.a = manager;
  }
  
  @Override
  public void a()
  {
    h.access$86500(h.a(), this.d, 13, com.igexin.push.core.f.N);
  }
}
