/*
 * Base for network requests. Subclasses build and send a request and report through callback,
 * which holds an EmptyCallback until setCallback is called and again after resetCallback.
 */
package unnamed;

public abstract class NetScene {
        private final AsyncCallback defaultCallback = new EmptyCallback(this);
        protected AsyncCallback callback = defaultCallback;
        
        public final void setCallback(final AsyncCallback callback) {
                this.callback = callback;
        }
        
        public final void resetCallback() {
                this.callback = defaultCallback;
        }
        
        public abstract boolean send();
        
        public abstract void cancel();
}
