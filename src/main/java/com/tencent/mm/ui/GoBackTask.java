/*
 * Posted after the batch success toast; pops one view off the stack.
 */
package com.tencent.mm.ui;

final class GoBackTask implements Runnable {
   public final void run() {
      ViewManager.goBackOne();
   }

   GoBackTask(VerifyUserView view) {
   }
}
