/*
 * Task holding a boolean from construction and passing it as "true" or "false" under key 40.
 */
package com.igexin.push.core.c;

class y extends com.igexin.push.b.d
{
  final h b;
  final boolean a;

  y(h manager, boolean flag)
  {
    this.b = manager;
    this.a = flag;
  }
  
  @Override
  public void a()
  {
    h.access$86500(h.a(), this.d, 40, String.valueOf(this.a));
  }
}
