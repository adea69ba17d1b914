/*
 * Task holding a long given at construction and passing its decimal string under key 21.
 */
package com.igexin.push.core.c;

class j extends com.igexin.push.b.d
{
  final h b;
  final long a;

  j(h manager, long value)
  {
    this.b = manager;
    this.a = value;
  }
  
  @Override
  public void a()
  {
    h.access$86500(h.a(), this.d, 21, String.valueOf(this.a));
  }
}
