/*
 * Reports one voice-chunk upload back to its VoiceUploadManager. Success signals progress, plus
 * the end of the file when uploadFinished is 1, and failure signals an error; both then start the
 * next queued upload.
 */
package unnamed;

final class VoiceUploadCallback extends AsyncCallback {

	private final String fileName;
	private final VoiceUploadManager owner;
    private final int uploadFinished;

    VoiceUploadCallback(VoiceUploadManager vumgr, String s, int i) {
    	owner = vumgr;
    	fileName = s;
    	uploadFinished = i;
    }
    
    public final void onAdd(Object obj){
    	VoiceUploadManager.onUploadProgress(owner, fileName);

        if (uploadFinished == 1) {
        	VoiceUploadManager.onUploadEnd(owner, fileName);
        }

        VoiceUploadManager.continueUpload(owner);    	
    }
    
    public final void onRemove(Object obj){
    	VoiceUploadManager.handleUploadError(owner, fileName);
    	VoiceUploadManager.continueUpload(owner);
    }
}
