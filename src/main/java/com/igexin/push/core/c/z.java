/*
 * Task that runs its string through h.access$91800 and passes the result under key 50 when its
 * flag is true, otherwise under key 49.
 */
package com.igexin.push.core.c;

class z extends com.igexin.push.b.d
{
  final h c;
  final boolean a;
  final String b;

  z(h manager, boolean flag, String value)
  {
    this.c = manager;
    this.a = flag;
    this.b = value;
  }
  
  @Override
  public void a()
  {
    h.access$87600(h.a(), this.d, this.a ? 50 : 49, h.access$91800(this.c, this.b));
  }
}
