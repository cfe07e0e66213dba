/*
 * Posted task that makes the chat view send its current input text when run.
 */
package com.tencent.mm.ui;

final class ViewRefreshTask implements Runnable 
{
    private final ChatView chatView;
    
    ViewRefreshTask(final ChatView chatView) 
    {
    	this.chatView = chatView;
    }

    public final void run() 
    {
    	this.chatView.sendInputText();
    }
}
