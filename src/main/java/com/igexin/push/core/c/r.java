package com.igexin.push.core.c;

class r extends com.igexin.push.b.d
{
  final h b;
  final String a;

  r(h manager, String value)
  {
    this.b = manager;
    this.a = value;
  }
  
  @Override
  public void a()
  {
    h.access$87600(h.a(), this.d, 30, h.access$91800(this.b, this.a));
  }
}
