/*
 * When run, passes fields d, b and c of the held object to a static method.
 */
package com.tencent.android.tpush.service.b;

class c implements Runnable {
   final b a;

   c(b task) {
      this.a = task;
   }

   @Override
   public void run() {
      a_2.access$300(this.a.d, this.a.b, this.a.c);
   }
}
