/*
 * Task whose a() passes f.z under key 46 with the inherited field d.
 */
package com.igexin.push.core.c;

class ae extends com.igexin.push.b.d
{
  final h a;

  ae(h manager)
  {
    this.a = manager;
  }
  
  @Override
  public void a()
  {
    h.access$86500(h.a(), this.d, 46, com.igexin.push.core.f.z);
  }
}
