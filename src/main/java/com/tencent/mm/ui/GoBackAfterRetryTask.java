/*
 * Posted after a successful single-user verification notice; pops one view.
 */
package com.tencent.mm.ui;

final class GoBackAfterRetryTask implements Runnable {
   public final void run() {
      ViewManager.goBackOne();
   }

   GoBackAfterRetryTask(VerifyUserCallback callback) {
   }
}
