/*
 * Keeps a static stack of form views and a single progress screen shared across the UI. pushView
 * calls startDrag on the old top and onShow on the new one. popViews calls buildContent on each
 * view it removes, and goBack then re-shows the new top with stopDrag and onShow. The other stack
 * methods are built from these two: bringing a view to the front, replacing views, or trimming
 * down to a SessionView at the bottom. showProgress and dismissProgress share the progress field
 * and a timeout task scheduled under id 22.
 */
package com.tencent.mm.ui;

import unnamed.StringTable;
import unnamed.ActionListener;
import unnamed.BaseFormView;
import unnamed.CacheManager;
import unnamed.Dialog;
import unnamed.EventHandler;
import unnamed.FileSelector;
import unnamed.LoadingScreen;
import unnamed.LogWriter;
import unnamed.MessageForm;
import unnamed.PickerBase;
import unnamed.PlatformService;
import unnamed.TaskScheduler;

public final class ViewManager
{
	/**
	 * Non-null exactly while a progress screen is shown; dismissProgress sets it back to null.
	 */
	private static LoadingScreen progressDialog;
	/**
	 * The capacity starts at 10 in the static block and grows when a push finds it full.
	 */
	private static BaseFormView[] viewStack;
	/**
	 * Number of used slots; slots at and above viewCount are null, because popViews clears each
	 * slot it vacates.
	 */
	static int viewCount;
	/**
	 * Time of the last store clear in throttleRefresh; 0 means it has not run yet.
	 */
	private static long lastRefreshTime;

	/**
	 * Logs each stacked view's index and name at error level; pushView calls it once the stack
	 * reaches 10 views.
	 */
	public static void dumpViewStack()
	{
		int index = 0;

		for ( int count = viewCount; index < count; ++index )
		{
			StringBuffer dump = new StringBuffer("dump view stack=");
			LogWriter.error("ViewManager", dump.append(index).append(",view=").append(viewStack[index].getViewName()).toString());
		}

	}

	/**
	 * A null view is ignored.
	 */
	public static void pushView( BaseFormView newView )
	{
		if ( newView == null )
		{
			return;
		}

		// At 10 entries this logs and dumps the stack, and grows it when full; it does not refuse the push.
		if ( viewCount >= 10 )
		{
			LogWriter.debug("ViewManager", "problems in View stack");
			dumpViewStack();
			if ( viewCount >= viewStack.length )
			{
				// Example: pushing a 21st view with 20 slots doubles the array to 40 and copies
				// the first 20 entries before the push.
				BaseFormView[] grown = new BaseFormView[viewStack.length * 2];
				System.arraycopy(viewStack, 0, grown, 0, viewCount);
				viewStack = grown;
			}
		}

		if ( viewCount > 0 )
		{
			// The covered view gets startDrag; goBack calls stopDrag and onShow on it once it is
			// on top again.
			viewStack[viewCount - 1].startDrag();
		}

		viewStack[viewCount++] = newView;
		// onShow runs after the view is stored, so getTopView already returns it.
		newView.onShow();
		LogWriter.debug("ViewManager", new StringBuffer("New View In :").append(newView.getViewName()).toString());
		LogWriter.logMemoryUsage();
	}

	public static void showToast( String toastString )
	{
		MessageForm.showWarning(toastString);
	}

	// Every stacked handler receives event 600; the arguments are not forwarded
	public static void dispatchEvent( int eventType, Object arg1, Object arg2)
	{
		if (viewCount <= 0)
		{
			return;
		}

		int index = 0;

		for ( int count = viewCount; index < count; ++index )
		{
			BaseFormView view;
			// Null slots and views that are not EventHandlers are skipped.
			if ( ( view = viewStack[index]) != null && view instanceof EventHandler )
			{
				(( EventHandler ) view).handleEvent(600, ( Object ) null, ( Object ) null);
			}
		}

	}

	public static void popViews( int popNumber )
	{
		// Pops at most viewCount views, top first; a popNumber of zero or less pops nothing but
		// still runs System.gc.
		for(int remaining = Math.min(viewCount, popNumber); remaining > 0; --remaining) {
	         int topIndex;
	         BaseFormView view;
	         if((view = viewStack[topIndex = viewCount - 1]) != null) {
	            LogWriter.debug("ViewManager", new StringBuffer("View Out : ").append(view.getViewName()).toString());
	            // buildContent is the removal hook; VerifyUserView, for example, unregisters its
	            // event handlers there.
	            view.buildContent();
	         } else {
	            LogWriter.debug("ViewManager", "problems in View stack");
	         }

	         // The slot is nulled so the array no longer references the popped view.
	         viewStack[topIndex] = null;
	         --viewCount;
	         LogWriter.logMemoryUsage();
	      }

	      System.gc();
	}

	public static void goBackOne()
	{
		goBack(1);
	}

	// Pops back to an existing view of the same class, or pushes the view if none is stacked
	public static void bringViewToFront( BaseFormView view )
	{
		// The view must not be null, since getClass is called on it; matching is by exact class,
		// not subclass.
		Class viewClass = view.getClass();
		int index = 0;

		int found;
		while(true) {
			if(index >= viewCount) {
				found = -1;
				break;
			}

			if(viewStack[index].getClass() == viewClass) {
				found = index;
				break;
			}

			++index;
		}

		if(found < 0) {
			pushView(view);
			return;
		}

		// Example: with stack A, B, C and a new B, found is 1, so 3 - 1 = 2 pops remove C and the
		// old B, leaving A under the new B.
		popViews(viewCount - found);
		pushView(view);
	}

	/**
	 * Pops popCount views and then pushes the replacement; the view left on top gets startDrag
	 * from pushView, not onShow.
	 */
	public static void replaceView( final BaseFormView view, final int popCount )
	{
		popViews(popCount);
		pushView(view);
	}

	public static int getViewCount()
	{
		return viewCount;
	}

	/**
	 * Unlike popViews alone, goBack re-shows the new top with stopDrag then onShow; an empty stack
	 * after popping shows nothing.
	 */
	public static void goBack(final int popNumber)
	{
		LogWriter.debug("ViewManager", new StringBuffer("goBack:").append(popNumber).toString());
		popViews(popNumber);
		if(viewCount <= 0) {
			return;
		}

		BaseFormView topView;
		if((topView = viewStack[viewCount - 1]) != null) {
			LogWriter.debug("ViewManager", new StringBuffer().append(topView.getViewName()).append(" goto foregroundImpl").toString());
			topView.stopDrag();
			topView.onShow();
		} else {
			LogWriter.debug("ViewManager", "problems in View stack");
		}

		System.gc();
	}

	public static BaseFormView getTopView()
	{
		if(viewCount <= 0) {
			return null;
		} else {
			return viewStack[viewCount - 1];
		}
	}

	/**
	 * Keeps a SessionView at the bottom: it pops everything above it and calls startDrag on it.
	 * Otherwise the whole stack is emptied.
	 */
	public static void releaseViewResource()
	{
		LogWriter.debug("ViewManager", "releaseViewResource");
		if(viewCount <= 0) {
			return;
		}

		BaseFormView bottomView;
		if((bottomView = viewStack[0]) != null && bottomView instanceof SessionView) {
			if(viewCount > 1) {
				popViews(viewCount - 1);
			}

			bottomView.startDrag();
		} else {
			popViews(viewCount);
		}
	}

	/**
	 * Returns the bottom view only when it is a SessionView, otherwise null.
	 */
	public static BaseFormView getSessionView()
	{
		if(viewCount <= 0) {
			return null;
		} else {
			BaseFormView bottomView;
			return (bottomView = viewStack[0]) != null && bottomView instanceof SessionView?bottomView:null;
		}
	}

	/**
	 * Pops down to the bottom view and re-shows it if it is a SessionView. When the stack is
	 * empty, the bottom is not a SessionView, or an exception is caught, it falls through to
	 * setSimpleMode(false); a caught exception is also shown as a warning.
	 */
	public static void tryResumeSessionView()
	{
		LogWriter.debug("ViewManager", "tryResumeSessionView");

		try {
			if(viewCount > 0) {
				if(viewCount > 1) {
					popViews(viewCount - 1);
				}

				BaseFormView bottomView;
				if((bottomView = viewStack[0]) != null && bottomView instanceof SessionView) {
					LogWriter.debug("ViewManager", new StringBuffer().append(bottomView.getViewName()).append(" goto foregroundImpl").toString());
					bottomView.stopDrag();
					bottomView.onShow();
					LogWriter.debug("ViewManager", "tryResumeSessionView show SessionView");
					return;
				}
			}
		} catch (Exception e) {
			MessageForm.showWarning(new StringBuffer(" ").append(e).toString());
		}

		PlatformService.setSimpleMode(false);
	}

	public static void resumeWeChatView()
	{
		PickerBase picker = CacheManager.getInstance().getCurrentPicker();
		// Dismisses the current picker only when it is a visible Dialog that is not a
		// BaseFormView.
		if (picker != null && !(picker instanceof BaseFormView)) {
			if (picker instanceof Dialog && picker.isVisible()) {
				((Dialog) picker).dismiss();
			}
		}
	}

	public static void initApp()
	{
		WeChat.getInstance();
	}

	public static boolean isProgressShowing()
	{
		return progressDialog != null;
	}

	public static void showProgress( String title, String subTitle, ActionListener al, long timeout)
	{
		// Any shown progress screen is dismissed first, which also cancels its pending timeout.
		if ( progressDialog != null )
		{
			dismissProgress();
		}

		// Without a subtitle the screen gets no listener, even if al was passed.
		if ( subTitle == null )
		{
			progressDialog = new LoadingScreen(title, null);
		}
		else
		{
			if ( al == null )
			{
				// With a subtitle, a missing listener becomes ViewCloseListener, so cancelling
				// dismisses the screen.
				al = new ViewCloseListener();
			}

			progressDialog = new LoadingScreen(title, al);
			progressDialog.setStatus(subTitle);
		}

		// A positive timeout schedules ProgressDismissTask under id 22; zero or negative means no
		// automatic dismissal.
		if ( timeout > 0L )
		{
			TaskScheduler.reschedule(22, new ProgressDismissTask(), timeout);
		}

		progressDialog.show();
	}

	public static void showProgressMessage( String message )
	{
		showProgress(message,  null,  null, 0L);
	}

	public static void dismissProgress()
	{
		// Returns at once when no screen is shown, so callers can call it unconditionally.
		if ( progressDialog == null )
		{
			return;
		}

		progressDialog.dismiss();
		// Cancels the timeout task and clears the field so isProgressShowing reports false.
		TaskScheduler.cancel(22);
		progressDialog = null;
	}

	public static void showProgressWithCallback( final String title, final ActionListener al )
	{
		// Always passes the loading text as subtitle, so the screen gets a cancel listener,
		// ViewCloseListener when al is null.
		showProgress(title,  StringTable.instance.loadingText, al, 0L);
	}



	public static void showFileSelector(final EventHandler handler)
	{
		// Configures a FileSelector with the arguments 1, false and a fixed gallery path, then
		// attaches a FileSelectorHandler wrapping the handler. Any exception is logged, not
		// thrown.
		FileSelectorHandler selectorHandler = new FileSelectorHandler(handler);

		try {
			FileSelector selector;
			(selector = new FileSelector()).configure(1, false, "c:/predefgallery");
			selector.setListener(selectorHandler);
		} catch (Exception e) {
			LogWriter.error("FileSelectorView", new StringBuffer("show file select error =").append(e.getMessage()).toString());
		}
	}

	// Clears the store at most once per second
	public static void throttleRefresh() {
       // The first call only records the time and returns, since the elapsed time is then 0.
       if(lastRefreshTime == 0L) {
          lastRefreshTime = System.currentTimeMillis();
       }

       long now = System.currentTimeMillis();
       // Example: a call 400 ms after the last clear returns; one 1500 ms after clears the store
       // and restarts the window.
       if(now - lastRefreshTime < 1000L) {
          return;
       }

       lastRefreshTime = System.currentTimeMillis();
       CacheManager.getInstance().getStore().clear();
    }

	static 
	{
		// The initial capacity of 10 matches the depth at which pushView starts logging.
		viewStack = new BaseFormView[10];
		progressDialog = null;
		viewCount = 0;
	}
}
