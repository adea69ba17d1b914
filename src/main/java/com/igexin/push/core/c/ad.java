/*
 * Task that passes f.y under key 2, then calls util f.e() when f.c() returns null or at most five
 * characters.
 */
package com.igexin.push.core.c;

class ad extends com.igexin.push.b.d
{
  final h a;

  ad(h manager)
  {
    this.a = manager;
  }
  
  @Override
  public void a()
  {
    h.access$86500(h.a(), this.d, 2, com.igexin.push.core.f.y);
    String str = com.igexin.push.util.f.c();
    if ((str == null) || (str.length() <= 5)) {
      com.igexin.push.util.f.e();
    }
  }
}
