/*
 * Task whose a() passes f.H as a string under key 8 with field d.
 */
package com.igexin.push.core.c;

class t extends com.igexin.push.b.d
{
  final h a;

  t(h manager)
  {
    this.a = manager;
  }
  
  @Override
  public void a()
  {
    h.access$86500(h.a(), this.d, 8, String.valueOf(com.igexin.push.core.f.H));
  }
}
