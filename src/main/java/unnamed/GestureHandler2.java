/*
 * Base class for gesture callbacks tied weakly to a PickerBase. register stores the target and
 * registers the handler with the current implementation only when that implementation is a
 * KeyboardRenderer; unregister unregisters it and clears the target. Subclasses supply onGesture, and
 * getMask exposes the mask given at construction, or the default.
 */
package unnamed;

import com.nokia.mid.ui.gestures.GestureEvent;

import java.lang.ref.WeakReference;

public abstract class GestureHandler2 {
   /**
    * Weak so that a registered handler does not keep its picker from being collected.
    */
   private WeakReference targetRef;
   private int mask = 49279;

   public GestureHandler2() {
   }

   public GestureHandler2(int mask) {
      this.mask = mask;
   }

   public final int getMask() {
      return this.mask;
   }

   public static void register(PickerBase target, GestureHandler2 handler) {
      handler.targetRef = new WeakReference(target);
      Implementation implementation;
      if ((implementation = CacheManager.getInstance().getImplementation()) instanceof Implementation) {
         implementation.register(handler);
      }

   }

   public static void unregister(GestureHandler2 handler) {
      Implementation implementation;
      if ((implementation = CacheManager.getInstance().getImplementation()) instanceof Implementation) {
         implementation.unregister(handler);
      }

      handler.targetRef = null;
   }

   public final PickerBase getTarget() {
      // Valid only while bound, because targetRef is null before bind and after unbind; it returns
      // null once the picker has been collected.
      return (PickerBase)this.targetRef.get();
   }

   public abstract void onGesture(GestureEvent event);
}
