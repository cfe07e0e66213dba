/*
 * Receives the outcome of a captcha image request for a VerifyCodeView. On success it logs and
 * hands the VerifyImgResponse to the view. On both success and failure it ends with
 * resetFetching(false) on the owner.
 */
package com.tencent.mm.ui;

import unnamed.AsyncCallback;
import unnamed.LogWriter;
import unnamed.VerifyImgResponse;

final class VerifyImgCallback extends AsyncCallback
{
	private final VerifyCodeView owner;

	VerifyImgCallback(final VerifyCodeView owner) 
	{
		this.owner = owner;
	}
	
	public void onSuccess( Object result )
	{
		LogWriter.info("VerifyCodeView", "getVerifyImg success");
		VerifyCodeView.onCaptchaLoaded(this.owner, (VerifyImgResponse)result);
		VerifyCodeView.resetFetching(this.owner, false);
	}

	public void onFailure( Object error )
	{
		LogWriter.error("VerifyCodeView", "getVerifyImg fail");
		VerifyCodeView.resetFetching(this.owner, false);
	}
}
