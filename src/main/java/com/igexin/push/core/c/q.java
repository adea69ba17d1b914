/*
 * Task that runs its constructor string through h.access$91800 and passes the result under key 31.
 */
package com.igexin.push.core.c;

class q extends com.igexin.push.b.d
{
  final h b;
  final String a;

  q(h manager, String value)
  {
    this.b = manager;
    this.a = value;
  }
  
  @Override
  public void a()
  {
    h.access$87600(h.a(), this.d, 31, h.access$91800(this.b, this.a));
  }
}
