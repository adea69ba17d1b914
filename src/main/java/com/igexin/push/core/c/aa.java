/*
 * Task subclass whose a() passes values under keys 2, 1 and 20 to h's static helpers, then calls
 * f() on its h.
 */
package com.igexin.push.core.c;

class aa extends com.igexin.push.b.d
{
  final h a;

  aa(h manager)
  {
    this.a = manager;
  }
  
  @Override
  public void a()
  {
    h.access$86500(h.a(), this.d, 2, com.igexin.push.core.f.y);
    h.access$87600(h.a(), this.d, 1, h.access$91800(this.a, String.valueOf(com.igexin.push.core.f.q_2)));
    h.access$87600(h.a(), this.d, 20, h.access$91800(this.a, com.igexin.push.core.f.r));
    this.a.f();
  }
}
