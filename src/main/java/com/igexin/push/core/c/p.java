/*
 * Task whose a() passes f.T as a string under key 18 with field d.
 */
package com.igexin.push.core.c;

class p extends com.igexin.push.b.d
{
  final h a;

  p(h manager)
  {
    this.a = manager;
  }
  
  @Override
  public void a()
  {
    h.access$86500(h.a(), this.d, 18, String.valueOf(com.igexin.push.core.f.T));
  }
}
