/*
 * Task whose a() passes f.R as a string under key 17 with field d.
 */
package com.igexin.push.core.c;

class o extends com.igexin.push.b.d
{
  final h a;

  o(h manager)
  {
    this.a = manager;
  }
  
  @Override
  public void a()
  {
    h.access$86500(h.a(), this.d, 17, String.valueOf(com.igexin.push.core.f.R));
  }
}
